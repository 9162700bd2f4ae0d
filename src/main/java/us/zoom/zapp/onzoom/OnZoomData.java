/*
 * Groups two mutable value types for passing lobby pages around. PageInfo holds a title and URL,
 * and PageRequest pairs a route with one PageInfo. Both are filled through setters after
 * construction and return exactly what was set.
 */
package us.zoom.zapp.onzoom;

import androidx.annotation.Nullable;

/**
 * Plain holders with no validation. Every field may be null.
 */
public class OnZoomData {

    /**
     * Pairs a route with the page to show. Both start null.
     */
    public static class PageRequest {
        @Nullable
        private String mRoute;
        /**
         * Stores the PageInfo reference it was given, so later changes to that object are seen
         * here too.
         */
        @Nullable
        private PageInfo mPage;

        public @Nullable String getRoute() {
            return mRoute;
        }

        public void setRoute(@Nullable String route) {
            this.mRoute = route;
        }

        public void setPage(@Nullable PageInfo page) {
            this.mPage = page;
        }

        public @Nullable PageInfo getPage() {
            return mPage;
        }
    }

    /**
     * Title and URL of one page, both unchecked.
     */
    public static class PageInfo {
        @Nullable
        private String mTitle;
        @Nullable
        private String mUrl;

        public @Nullable String getTitle() {
            return mTitle;
        }

        public @Nullable String getUrl() {
            return mUrl;
        }

        public void setTitle(@Nullable String title) {
            this.mTitle = title;
        }

        public void setUrl(@Nullable String url) {
            this.mUrl = url;
        }
    }

}
