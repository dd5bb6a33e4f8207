package com.selbeza.reliable.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager for the headlines that turns to the next page every interval ms once
 * startAutoScroll is called. Direction 0 moves left (to the next page), 1 moves right. With cycle
 * on, the last page is followed by the first. Slide border mode 1 lets a swipe past the first or
 * last page wrap around; 2 hands such a swipe to the parent; 0 does nothing special. A finger on
 * the pager pauses the auto scroll until it is lifted.
 */
public class FirstNewsScrollViewPager extends ViewPager {
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int SLIDE_BORDER_MODE_NONE = 0;
    private static final int SLIDE_BORDER_MODE_CYCLE = 1;
    private static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private long interval = 1500;
    private int direction = LEFT;
    private boolean isCycle = true;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean isAutoScroll = false;
    private boolean isStopByTouch = false;
    private float downX;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public FirstNewsScrollViewPager(Context context) {
        super(context);
    }

    public FirstNewsScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    /** Turns one page in the set direction. */
    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int current = getCurrentItem();
        int next = direction == LEFT ? current + 1 : current - 1;
        if (next < 0) {
            if (isCycle) {
                setCurrentItem(count - 1, false);
            }
        } else if (next == count) {
            if (isCycle) {
                setCurrentItem(0, false);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
            isStopByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
            isStopByTouch = false;
            startAutoScroll();
        }
        if (slideBorderMode != SLIDE_BORDER_MODE_NONE && getAdapter() != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            }
            int count = getAdapter().getCount();
            int current = getCurrentItem();
            float touchX = ev.getX();
            // a swipe right on the first page or left on the last one
            boolean atBorder = (current == 0 && downX <= touchX) || (current == count - 1 && downX >= touchX);
            if (atBorder && slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                if (atBorder && action == MotionEvent.ACTION_UP && count > 1
                        && Math.abs(downX - touchX) > getWidth() / 8f) {
                    setCurrentItem(current == 0 ? count - 1 : 0, false);
                }
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
