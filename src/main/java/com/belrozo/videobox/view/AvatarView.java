/*
 * Draws an avatar from a ParamsBuilder. setAvatar picks the picture source and stores a letter and
 * colour, and onDraw paints the letter tile only when setAvatar left a letter set. The builder
 * collects the shape, the drawable and path, and the name and key.
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A contact's or chat's picture: the image file at the given path when it can be read, else the
 * given drawable, else the name's first letter on a colour picked by the key (the same key, the
 * same colour).
 */
public class AvatarView extends ImageView {
    /**
     * The palette the key indexes; its length is the modulus used in setAvatar.
     */
    private static final int[] COLORS = {0xFF0E72ED, 0xFF00A86B, 0xFFE8730C, 0xFF8A4BD8, 0xFFD93D65};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String initial;
    private int initialColor;
    private boolean round;

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(ParamsBuilder params) {
        // Cleared first, so a picture or drawable shown now stops the letter drawn for an earlier
        // avatar.
        initial = null;
        round = params.round;
        setContentDescription(params.name);
        // decodeFile returns null for a missing or unreadable file, which falls through to the
        // drawable.
        Bitmap bitmap = TextUtils.isEmpty(params.path) ? null : BitmapFactory.decodeFile(params.path);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else if (params.resId != 0) {
            setImageResource(params.resId);
        } else {
            setImageDrawable(null);
            // A null or empty name leaves the initial empty, so only the coloured shape is drawn.
            initial = TextUtils.isEmpty(params.name) ? "" : params.name.substring(0, 1).toUpperCase();
            int key = params.key == null ? 0 : params.key.hashCode();
            // floorMod keeps negative hash codes in range: a hash of -7 gives index 3, where %
            // would give -2. A null key always gets COLORS[0].
            initialColor = COLORS[Math.floorMod(key, COLORS.length)];
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (initial == null) {
            return;
        }
        float w = getWidth(), h = getHeight();
        paint.setColor(initialColor);
        if (round) {
            canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, paint);
        } else {
            canvas.drawRect(0, 0, w, h, paint);
        }
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(w, h) / 2);
        // ascent is negative, so this moves the baseline down by half the text height. With ascent
        // -30 and descent 8 it sits 11 pixels below centre, which centres the letter.
        canvas.drawText(initial, w / 2, h / 2 - (paint.descent() + paint.ascent()) / 2, paint);
    }

    /** What an avatar shows. type is the avatar's kind (0: a person or chat); round draws a circle. */
    public static class ParamsBuilder {
        final int type;
        final boolean round;
        int resId;
        String path;
        String name;
        String key;

        public ParamsBuilder(int type, boolean round) {
            this.type = type;
            this.round = round;
        }

        /** The drawable resId, or the picture at path when that file can be read. */
        public ParamsBuilder setResource(int resId, String path) {
            this.resId = resId;
            this.path = path;
            return this;
        }

        /** The name whose first letter shows, in the colour picked by key. */
        public ParamsBuilder setName(String name, String key) {
            this.name = name;
            this.key = key;
            return this;
        }
    }
}
