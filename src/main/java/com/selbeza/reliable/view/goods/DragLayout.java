/*
 * Touch events go to a ViewDragHelper: onInterceptTouchEvent lets it decide when a drag has
 * started, and onTouchEvent feeds it the rest of the gesture. Its callback limits how far each
 * page may move and shifts the other page by the same amount, so the two always touch. On release
 * it picks an end position and starts a settle, which computeScroll then advances frame by frame.
 * onLayout keeps the current page offset and sets viewHeight, which the callback reads. The pages
 * are the first two children, taken once inflation ends.
 */
package com.selbeza.reliable.view.goods;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two pages stacked one above the other, each as tall as this layout: the first child shows,
 * the second waits below it. Dragging the first page up (its {@link CustScrollView} hands the
 * gesture over at its bottom) far or fast enough slides the second page in and tells the
 * ShowNextPageNotifier; dragging the second page down from its top slides the first back.
 */
public class DragLayout extends ViewGroup {
    /**
     * Release velocity from ViewDragHelper, in pixels per second. A flick faster than this in the
     * page's direction turns the page however short the drag was.
     */
    private static final int VEL_THRESHOLD = 100;
    /**
     * 100 dp in pixels, for example 300 px at density 3.
     */
    private final int distanceThreshold;
    private final ViewDragHelper mDragHelper;
    private View frameView1, frameView2;
    /**
     * Set in onLayout from page 1's measured height. Until then it is 0, so both clamps hold the
     * pages at top 0.
     */
    private int viewHeight;
    private ShowNextPageNotifier nextPageListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        distanceThreshold = (int) (100 * getResources().getDisplayMetrics().density);
        // A sensitivity above 1 shrinks the helper's touch slop, here to a tenth, so a short
        // movement is enough to capture a page.
        mDragHelper = ViewDragHelper.create(this, 10f, new DragHelperCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read only once. Children added after inflation are not picked up as pages.
        frameView1 = getChildAt(0);
        frameView2 = getChildAt(1);
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Either page may be captured. The clamps below decide where each one can go.
            return true;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // The helper only takes a vertical drag that starts on a clickable child when this
            // range is above 0.
            return viewHeight;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // page 1 moves between 0 and -viewHeight, page 2 between viewHeight and 0
            if (child == frameView1) {
                return Math.max(-viewHeight, Math.min(0, top));
            }
            // Page 2 stays between 0 and viewHeight.
            return Math.max(0, Math.min(viewHeight, top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // the other page follows
            if (changedView == frameView1) {
                // Moves the partner by the same dy, so page 2's top stays at page 1's bottom. For
                // example, dragging page 1 up by 50 also lifts page 2 by 50.
                frameView2.offsetTopAndBottom(dy);
            } else {
                frameView1.offsetTopAndBottom(dy);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int finalTop;
            boolean next = false;
            if (releasedChild == frameView1) {
                // A negative yvel means upward. With viewHeight 1920 and a threshold of 300: a
                // release at top -350 with no speed turns the page (final top -1920). At -200 with
                // yvel -150 it also turns. At -200 with yvel -50 it snaps back to 0.
                next = yvel < -VEL_THRESHOLD || frameView1.getTop() < -distanceThreshold;
                finalTop = next ? -viewHeight : 0;
            } else {
                // A downward flick, or pulling page 2 more than the threshold down, sends it to
                // viewHeight. Page 1 follows it back to 0 through onViewPositionChanged.
                boolean back = yvel > VEL_THRESHOLD || frameView2.getTop() > distanceThreshold;
                finalTop = back ? viewHeight : 0;
            }
            // smoothSlideViewTo returns true while movement remains. The invalidate starts the
            // computeScroll loop that runs the settle.
            if (mDragHelper.smoothSlideViewTo(releasedChild, 0, finalTop)) {
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
            // Fires at release, while the slide is still running.
            if (next && nextPageListener != null) {
                nextPageListener.onDragNext();
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each step moves the captured page, and onViewPositionChanged moves its partner along.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each page is measured against the layout's own specs, so a full-height page takes the
        // layout's height.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // keep the page offset a drag has made
        viewHeight = frameView1.getMeasuredHeight();
        // On the first layout getTop is 0. After the page has turned it is -viewHeight, and the
        // clamp keeps it there across relayouts.
        int top1 = Math.max(-viewHeight, Math.min(0, frameView1.getTop()));
        frameView1.layout(0, top1, r - l, top1 + viewHeight);
        // Page 2 goes right below page 1, with its own measured height.
        frameView2.layout(0, top1 + viewHeight, r - l, top1 + viewHeight + frameView2.getMeasuredHeight());
    }

    public interface ShowNextPageNotifier {
        void onDragNext();
    }
}
