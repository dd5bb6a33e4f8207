/*
 * Clips all drawing to a circle centred in the view, with a radius of half the shorter side. The
 * path is rebuilt on every draw, so it follows size changes.
 */
package com.selbeza.reliable.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to the largest circle that fits in the view.
 */
public class CircleImageView1 extends ImageView {
    private final Path mClip = new Path();

    public CircleImageView1(Context context) {
        super(context);
    }

    public CircleImageView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        mClip.reset();
        mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // The canvas state is saved before clipping and restored afterwards, so the clip does not
        // affect anything drawn after this view.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
