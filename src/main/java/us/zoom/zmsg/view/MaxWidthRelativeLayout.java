/*
 * A RelativeLayout whose width can be capped by the rl_max_width attribute. The cap is read once
 * at construction and applied by rewriting the width spec before normal measuring.
 */
package us.zoom.zmsg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import us.zoom.videomeetings.R;

public class MaxWidthRelativeLayout extends RelativeLayout {
    private int maxWidth;

    public MaxWidthRelativeLayout(Context context) {
        this(context, null);
    }

    public MaxWidthRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxWidthRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.maxWidth = 0;
        // The attribute defaults to 0, which leaves the width uncapped; the TypedArray is recycled
        // once the value has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthRelativeLayout, defStyle, 0);
        this.maxWidth = a.getDimensionPixelSize(R.styleable.MaxWidthRelativeLayout_rl_max_width, 0);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Compares only the spec's size, whatever its mode. With a 300px cap, a 500px AT_MOST or
        // EXACTLY spec becomes 300px, while a 200px spec passes through unchanged.
        int maxMeasuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int finalWidthMeasureSpec = widthMeasureSpec;
        if (this.maxWidth > 0 && maxMeasuredWidth > this.maxWidth) {
            // The layout is forced to exactly maxWidth.
            finalWidthMeasureSpec = MeasureSpec.makeMeasureSpec(this.maxWidth, MeasureSpec.EXACTLY);
        }

        super.onMeasure(finalWidthMeasureSpec, heightMeasureSpec);
    }
}
