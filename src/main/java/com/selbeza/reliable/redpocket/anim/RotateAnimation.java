package com.selbeza.reliable.redpocket.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a card over about its vertical axis through (centerX, centerY). Past the half way the
 * back shows the right way round (not mirrored). Each frame reports its progress (0..1) with the
 * view given to setInterpolatedTimeListener, so the owner can swap the face when it is edge-on.
 */
public class RotateAnimation extends Animation {
    private static final long DURATION = 800;
    private final float centerX;
    private final float centerY;
    private final Camera camera = new Camera();
    private InterpolatedTimeListener listener;
    private View view;

    public RotateAnimation(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        setDuration(DURATION);
    }

    public void setInterpolatedTimeListener(InterpolatedTimeListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (listener != null) {
            listener.interpolatedTime(interpolatedTime, view);
        }
        float degrees = 180f * interpolatedTime;
        if (interpolatedTime > 0.5f) {
            degrees -= 180f;
        }
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    public interface InterpolatedTimeListener {
        void interpolatedTime(float percent, View v);
    }
}
