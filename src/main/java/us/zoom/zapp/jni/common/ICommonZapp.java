package us.zoom.zapp.jni.common;

import us.zoom.zapp.protos.ZappProtos;

/** The native core's common web-app module as the pages ask it. */
public interface ICommonZapp {
    /** 0 when the page may go to the URL inside the app; anything else sends it to the browser. */
    int verifyUrl(ZappProtos.ZappVerifyUrl param);
}
