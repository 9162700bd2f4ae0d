/*
 * Static helpers for setting view properties when the view may be null. ofView, ofImageView and
 * ofTextView wrap a possibly-null view in a builder; each of its setters skips the call on null
 * and returns the builder for chaining. setVisibility applies one visibility value to several
 * views and skips null ones.
 */
package us.zoom.zmsg.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class ZmViewWrapper {
    private ZmViewWrapper() { }

    /**
     * A marker with no elements for visibility values; CLASS retention keeps it in class files but
     * hides it from runtime reflection.
     */
    @Retention(RetentionPolicy.CLASS)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface VisibilityRestriction {
    }

    public static ImageViewBuilder ofImageView(
            @Nullable ImageView imageView) {
        return new ImageViewBuilder(imageView);
    }

    public static TextViewBuilder ofTextView(
            @Nullable TextView textView) {
        return new TextViewBuilder(textView);
    }

    public static ViewBuilder ofView(
            @Nullable View view) {
        return new ViewBuilder(view);
    }

    /**
     * Both a null varargs array and null entries are ignored.
     */
    public static void setVisibility(@VisibilityRestriction int visibility,
            @Nullable View... views) {
        if (views != null) {
            for (View v : views) {
                if (v != null) {
                    v.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Its setters return ImageViewBuilder, but the inherited ViewBuilder setters return
     * ViewBuilder, so image calls must come first in a chain.
     */
    public static class ImageViewBuilder extends ViewBuilder {

        private final ImageView imageView;

        private ImageViewBuilder(@Nullable ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }

        public ImageViewBuilder setImageDrawable(@Nullable Drawable drawable) {
            if (imageView != null) {
                imageView.setImageDrawable(drawable);
            }

            return this;
        }

        public ImageViewBuilder setImageResource(@DrawableRes int resId) {
            if (imageView != null) {
                imageView.setImageResource(resId);
            }

            return this;
        }
    }

    /**
     * Text setters likewise return TextViewBuilder, so chain them before any inherited ViewBuilder
     * setter.
     */
    public static class TextViewBuilder extends ViewBuilder {
        private final TextView textView;

        private TextViewBuilder(@Nullable TextView textView) {
            super(textView);
            this.textView = textView;
        }

        public TextViewBuilder setText(@Nullable CharSequence text) {
            if (textView != null) {
                // A null text is shown as an empty string.
                textView.setText(text != null ? text : "");
            }

            return this;
        }

        public TextViewBuilder setTextResource(@StringRes int resId) {
            if (textView != null) {
                textView.setText(resId);
            }

            return this;
        }
    }

    /**
     * The wrapped view is fixed at creation; a null view makes every setter a no-op that still
     * returns this.
     */
    public static class ViewBuilder {
        private final View view;

        /**
         * Private, so builders come only from ZmViewWrapper's factory methods.
         */
        private ViewBuilder(@Nullable View view) {
            this.view = view;
        }

        public ViewBuilder setAccessibilityDelegate(
                @Nullable View.AccessibilityDelegate accessibilityDelegate) {
            if (view != null) {
                view.setAccessibilityDelegate(accessibilityDelegate);
            }

            return this;
        }

        public ViewBuilder setOnClickListener(@Nullable View.OnClickListener onClickListener) {
            if (view != null) {
                view.setOnClickListener(onClickListener);
            }

            return this;
        }

        public ViewBuilder setVisibility(@VisibilityRestriction int visibility) {
            if (view != null) {
                view.setVisibility(visibility);
            }

            return this;
        }
    }
}
