/*
 * Provides a round button that floats over the activity's content near the bottom right. show adds
 * it to the content frame only the first time and makes it visible, while hide only sets it to
 * GONE, so it stays attached. onTouchEvent moves it by translation once the finger passes the
 * touch slop. It also swallows the release that ends a drag, so only an undragged tap reaches the
 * normal click handling.
 */
package com.selbeza.reliable.redpocket.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selbeza.reliable.R;

/**
 * A round button that floats over the activity's content, near the bottom right corner. show
 * puts it on the screen (once) and hide takes it away; it can be dragged to another place, and a
 * tap without a drag is a click. Until setImgResource it shows the red-pocket placeholder.
 */
public class FloatView extends ImageView {
    private final int touchSlop;
    /**
     * These hold the finger position in screen coordinates and the view's translation at the down
     * event; a move adds the finger's offset to that start translation.
     */
    private float downRawX, downRawY, startX, startY;
    private boolean dragged;

    public FloatView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
        setImageResource(R.drawable.views_float_red);
    }

    public void setImgResource(int resId) {
        setImageResource(resId);
    }

    public void show() {
        // Adding only when there is no parent keeps repeated show calls from adding it twice; a
        // context that is not an Activity gets no parent, and show then only sets visibility.
        if (getParent() == null && getContext() instanceof Activity) {
            ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
            float density = getResources().getDisplayMetrics().density;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
            // The margins are in dp: at a density of 3 they are 48 and 240 pixels.
            params.rightMargin = (int) (16 * density);
            params.bottomMargin = (int) (80 * density);
            content.addView(this, params);
        }
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getTranslationX();
                startY = getTranslationY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX, dy = event.getRawY() - downRawY;
                // Once dragged is true, small moves still follow the finger, so moving back near
                // the start point doesn't stop the drag.
                if (dragged || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragged = true;
                    setTranslationX(startX + dx);
                    setTranslationY(startY + dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    // Clearing the pressed state and returning without calling super keeps a drag
                    // from also firing a click.
                    setPressed(false);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
