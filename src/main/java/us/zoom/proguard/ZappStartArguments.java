/*
 * Carries the arguments a web-app page is opened with through a Parcel: the running environment, a
 * nested description of the start page, and the launcher's extra ids and detail-page request. The
 * short constructor fills only the start page, with no page type, and leaves every launcher field
 * null. writeToParcel flattens the nested page info into the same stream. CREATOR reads the fields
 * back in exactly the order they were written, so the two must change together.
 */
package us.zoom.proguard;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import us.zoom.zapp.data.ZappAppInst;
import us.zoom.zapp.data.ZappStartPageType;

/**
 * What a web-app page is opened with (the "ZAPP_START_ARGUMENTS" argument): the running
 * environment, the page and app to show, and for the launcher the invited app and detail page.
 */
public class ZappStartArguments implements Parcelable {
    private final ZappAppInst appInst;
    private final StartPageInfo startPageInfo;
    @Nullable
    private final String launcherAppId;
    @Nullable
    private final String invitedAppId;
    @Nullable
    private final String detailUrl;
    @Nullable
    private final HashMap<String, String> detailHeaders;

    public ZappStartArguments(@NonNull ZappAppInst appInst, @NonNull StartPageInfo startPageInfo,
                              @Nullable String launcherAppId, @Nullable String invitedAppId,
                              @Nullable String detailUrl, @Nullable HashMap<String, String> detailHeaders) {
        this.appInst = appInst;
        this.startPageInfo = startPageInfo;
        this.launcherAppId = launcherAppId;
        this.invitedAppId = invitedAppId;
        this.detailUrl = detailUrl;
        this.detailHeaders = detailHeaders;
    }

    /** The page of one app. */
    public ZappStartArguments(@NonNull ZappAppInst appInst, @NonNull String appId, @Nullable String bundleId,
                              @Nullable String homeUrl) {
        // The page type is null, so getStartPageType returns null for arguments built this way,
        // and the four launcher fields are null too.
        this(appInst, new StartPageInfo(null, appId, bundleId, homeUrl), null, null, null, null);
    }

    @NonNull
    public ZappAppInst getAppInst() {
        return appInst;
    }

    @NonNull
    public StartPageInfo getStartPageInfo() {
        return startPageInfo;
    }

    @Nullable
    public ZappStartPageType getStartPageType() {
        return startPageInfo.getPageType();
    }

    @Nullable
    public String getLauncherAppId() {
        return launcherAppId;
    }

    @Nullable
    public String getInvitedAppId() {
        return invitedAppId;
    }

    @Nullable
    public String getDetailUrl() {
        return detailUrl;
    }

    @Nullable
    public HashMap<String, String> getDetailHeaders() {
        return detailHeaders;
    }

    /** The page to open: its type, and the app with its home URL when the opener knows it. */
    public static class StartPageInfo {
        @Nullable
        private final ZappStartPageType pageType;
        @Nullable
        private final String appId;
        @Nullable
        private final String bundleId;
        @Nullable
        private final String homeUrl;

        public StartPageInfo(@Nullable ZappStartPageType pageType, @Nullable String appId,
                             @Nullable String bundleId, @Nullable String homeUrl) {
            this.pageType = pageType;
            this.appId = appId;
            this.bundleId = bundleId;
            this.homeUrl = homeUrl;
        }

        @Nullable
        public ZappStartPageType getPageType() {
            return pageType;
        }

        @Nullable
        public String getAppId() {
            return appId;
        }

        @Nullable
        public String getBundleId() {
            return bundleId;
        }

        @Nullable
        public String getHomeUrl() {
            return homeUrl;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there is nothing to flag.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The environment goes by enum name and comes back through valueOf, so a name that matches
        // no constant makes reading throw.
        dest.writeString(appInst.name());
        ZappStartPageType type = startPageInfo.getPageType();
        // A null page type is written as a null string, and the reader checks for it before
        // valueOf, which would throw on null.
        dest.writeString(type == null ? null : type.name());
        dest.writeString(startPageInfo.getAppId());
        dest.writeString(startPageInfo.getBundleId());
        dest.writeString(startPageInfo.getHomeUrl());
        dest.writeString(launcherAppId);
        dest.writeString(invitedAppId);
        dest.writeString(detailUrl);
        // The headers go as a Serializable, which HashMap is; null is allowed, and the creator
        // casts the value back without a check.
        dest.writeSerializable(detailHeaders);
    }

    @SuppressWarnings("unchecked")
    public static final Creator<ZappStartArguments> CREATOR = new Creator<ZappStartArguments>() {
        @Override
        public ZappStartArguments createFromParcel(Parcel in) {
            ZappAppInst inst = ZappAppInst.valueOf(in.readString());
            String type = in.readString();
            // Java evaluates arguments left to right, so the three readString calls yield the app
            // id, bundle id and home URL in that order, matching the writes.
            StartPageInfo info = new StartPageInfo(type == null ? null : ZappStartPageType.valueOf(type),
                    in.readString(), in.readString(), in.readString());
            // Continues the same order: launcher app id, invited app id, detail URL, then the
            // headers map.
            return new ZappStartArguments(inst, info, in.readString(), in.readString(), in.readString(),
                    (HashMap<String, String>) in.readSerializable());
        }

        @Override
        public ZappStartArguments[] newArray(int size) {
            return new ZappStartArguments[size];
        }
    };
}
