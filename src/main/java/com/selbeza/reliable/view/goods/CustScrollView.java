/*
 * Gives a vertical scroll view that lets its parent take over a drag once the content is at one
 * edge. On ACTION_DOWN it records the touch Y and checks whether it is at the top (page 2) or at
 * the bottom (page 1). On ACTION_MOVE, a drag of more than 2 px toward that edge clears
 * needConsumeTouch, which lets the parent intercept for the rest of the gesture.
 */
package com.selbeza.reliable.view.goods;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.selbeza.reliable.R;

public class CustScrollView extends ScrollView {

    /**
     * 按下时记录按下的Y坐标，来判断是上滑还是下滑
     */
    private float downY = 0;

    // 决定是否需要截断事件分发机制
    private boolean needConsumeTouch = true;

    // 最大滑动高度
    private int maxScroll = -1;
    // 所在页的索引：1 时在底部可上滑交给父控件，2 时在顶部可下滑交给父控件
    private int pageIndex;

    private boolean allowDragTop;
    private boolean allowDragBottom;

    public CustScrollView(Context context) {
        this(context, null);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        // The three-argument constructor sets pageIndex to 1 first, and then the styled attribute
        // at index 0 overrides it, defaulting to 1.
        this(context, attrs, 0);

        TypedArray attrArr = context.obtainStyledAttributes(attrs, R.styleable.CustScrollView);

        if (attrArr != null) {
            pageIndex = attrArr.getInteger(0, 1);
            attrArr.recycle();
        }
    }

    public CustScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pageIndex = 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every new gesture resets needConsumeTouch, so the handoff to the parent lasts only one
        // gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();

            needConsumeTouch = true;
            if (pageIndex == 2) { // 记录按下时是否位于顶部
                allowDragTop = isAtTop();
            } else {
                // This counts as at the bottom when the visible bottom is past the child's
                // measured height. For example, with a child height of 1000, scrollY 500 and
                // height 600, 1100 > 1000 holds.
                if (getChildAt(0).getMeasuredHeight() < getScrollY() + getHeight()) {
                    allowDragBottom = true;
                } else if(maxScroll > 0 && getScrollY() + getMeasuredHeight() >= maxScroll - 2){
                    allowDragBottom = true;
                }else{
                    allowDragBottom = false;
                }
            }


        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

            // Once released, the later move events of the gesture return false and leave
            // interception to the parent.
            if (!needConsumeTouch){
                getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }

            if (allowDragTop && pageIndex == 2){
                if (ev.getRawY() - downY > 2){
                    needConsumeTouch = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }else if(allowDragBottom && pageIndex == 1) {
                /*
                 * 在底部时判断是否是向上的
                 * 如果向上滑动则交给父控件拦截事件
                 */
                if (downY - ev.getRawY() > 2) {
                    needConsumeTouch = false;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
        }

        // While this view keeps the gesture, it stops the parent from intercepting. After handoff,
        // the parent may intercept again.
        getParent().requestDisallowInterceptTouchEvent(needConsumeTouch);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The range is measured once, on the first scroll change, and kept after that.
        if (maxScroll < 0) {
            // 计算scrollview可滚动到的最大高度
            maxScroll = computeVerticalScrollRange();
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private boolean isAtTop() {
        return getScrollY() == 0;
    }
}
