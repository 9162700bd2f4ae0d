package us.zoom.module.api.zapp.internal;

/** The web-app layer's internal module in the meeting: it also keeps the sidecar in sync. */
public interface IZmZappInternalConfService extends IZmZappInternalService {
}
