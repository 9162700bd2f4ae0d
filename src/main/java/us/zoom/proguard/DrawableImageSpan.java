/*
 * ImageSpan whose draw override centres the drawable vertically in the line.
 */
package us.zoom.proguard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * Draws a drawable (a badge) in place of the text it spans, centred on the line. The drawable's
 * bounds give its size, so set them before the span is used.
 */
public class DrawableImageSpan extends ImageSpan {
    public DrawableImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // The offset is half the spare line height: with top 0, bottom 40 and a drawable 24 px
        // high, drawing starts at y = 8. save and restore undo the translation.
        canvas.translate(x, top + (bottom - top - drawable.getBounds().height()) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
