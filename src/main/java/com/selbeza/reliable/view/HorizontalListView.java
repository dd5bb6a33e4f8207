/*
 * Builds a child view for each adapter row when the data changes, measures each child at its own
 * width, and lays the children end to end from the left padding. The whole row scrolls with
 * scrollTo. A GestureDetector fed from dispatchTouchEvent turns drags into clamped scrolling,
 * flings into Scroller runs that computeScroll reads back, and taps into item clicks. mDataChanged
 * makes the next measure or layout rebuild the children, and mMaxScrollX, computed in layout,
 * bounds every scroll position.
 */
package com.selbeza.reliable.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out in one row that scrolls sideways. Every row of the adapter is a child (the
 * lists shown here are short); a tap on a row calls the OnItemClickListener with its position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    private boolean mDataChanged = true;
    /**
     * Content width minus view width, never below 0. It stays 0 until the first layout, so any
     * scroll before then clamps to 0.
     */
    private int mMaxScrollX;
    /**
     * Child index chosen by setSelection; -1 means none.
     */
    private int mSelected = -1;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final Rect mRect = new Rect();

    /**
     * Both a data change and an invalidation rebuild every child on the next layout pass; old rows
     * are not reused.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // onDown must return true for the detector to report the scrolls and flings that
                // follow. Stopping the scroller lets a touch catch a running fling.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Parents are kept from intercepting only for a mainly horizontal drag. dx is the
                // distance since the last event, so adding it to scrollX moves the content with
                // the finger.
                if (Math.abs(dx) > Math.abs(dy)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scrollTo(clamp(getScrollX() + (int) dx), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Velocity is negated because a finger moving right should lower scrollX. The min
                // and max X keep the fling within 0 to mMaxScrollX.
                mScroller.fling(getScrollX(), 0, (int) -vx, 0, 0, mMaxScrollX, 0, 0);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding the scroll offset puts the tap in content coordinates, where child hit
                // rects live. The child index equals the adapter position because fillChildren
                // adds one child per row, in order.
                int x = (int) e.getX() + getScrollX();
                int y = (int) e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(mRect);
                    if (mRect.contains(x, y)) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, mMaxScrollX));
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A running fling is stopped and the scroll reset, so new data starts at its first row.
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        mDataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return mSelected >= 0 && mSelected < getChildCount() ? getChildAt(mSelected) : null;
    }

    /** Scrolls so that the row at position starts at the left edge. */
    @Override
    public void setSelection(int position) {
        mSelected = position;
        View child = getSelectedView();
        if (child != null) {
            // Example: with left padding 10, a child whose left is 210 scrolls to 200, clamped to
            // mMaxScrollX. Before the first layout the children are missing, so nothing moves.
            scrollTo(clamp(child.getLeft() - getPaddingLeft()), 0);
        }
    }

    private void fillChildren() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View child = mAdapter.getView(i, null, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Passing true as preventRequestLayout keeps this from starting another layout
                // pass during measure or layout.
                addViewInLayout(child, -1, lp, true);
            }
        }
        mDataChanged = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            fillChildren();
        }
        int padV = getPaddingTop() + getPaddingBottom();
        int maxH = 0, sumW = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A child with a fixed width gets exactly that width. Any other child measures at its
            // natural width with no limit, because the row scrolls.
            int ws = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(ws, getChildMeasureSpec(heightMeasureSpec, padV, lp.height));
            maxH = Math.max(maxH, child.getMeasuredHeight());
            sumW += child.getMeasuredWidth();
        }
        // An unspecified width takes the summed child widths plus padding. Otherwise the given
        // size is used, even in AT_MOST mode.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? sumW + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(maxH + padV, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mDataChanged) {
            fillChildren();
            // If the data changed after measuring, the new children have not been measured yet, so
            // they are measured here at the current size.
            measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
        }
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: padding 10 on each side, three 100 px children and a 200 px view. x ends at
        // 310, the content is 320 wide, so the maximum scroll is 120. Re-clamping on the next line
        // keeps the scroll valid when the content shrinks.
        mMaxScrollX = Math.max(0, x + getPaddingRight() - (right - left));
        scrollTo(clamp(getScrollX()), 0);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // While the Scroller runs, each frame applies its position and asks for another frame.
            scrollTo(clamp(mScroller.getCurrX()), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first. The detector still sees every event, including those a
        // child consumed.
        boolean handled = super.dispatchTouchEvent(ev);
        return mGesture.onTouchEvent(ev) || handled;
    }
}
