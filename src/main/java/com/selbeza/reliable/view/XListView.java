/*
 * Tracks vertical finger movement in onTouchEvent. At the top of the list a drag grows or shrinks
 * the header's height; at the bottom, with loading enabled, it grows the footer text's bottom
 * padding. Both move by 1/1.8 of the finger distance. A release past a threshold sets
 * mPullRefreshing or mPullLoading and calls onRefresh or onLoadMore. One Scroller, read in
 * computeScroll and pointed at the header or footer by mScrollBack, animates the stretch back.
 * onScroll keeps the total row count, which includes the header and footer, to tell when the last
 * row is showing.
 */
package com.selbeza.reliable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * A ListView with a pull-down header that refreshes and a footer that loads the next page
 * (pulled up, or tapped). The header is row 0, so item positions start at 1. The owner calls
 * stopRefresh / stopLoadMore when its reply arrives.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private static final int SCROLL_DURATION = 400;
    /**
     * Finger movement is divided by this, so a 90 px drag changes the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    private float mLastY = -1;
    private final Scroller mScroller;
    /**
     * Tells computeScroll whether the running Scroller animates the header height or the footer
     * padding. Both share mScroller, so starting one animation replaces the other.
     */
    private int mScrollBack;
    private IXListViewListener mListViewListener;

    private final LinearLayout mHeaderView;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    /**
     * Height a pull must exceed to start a refresh, and the height the header rests at while
     * refreshing.
     */
    private final int mHeaderViewHeight;
    private boolean mPullRefreshing = false;

    private final LinearLayout mFooterView;
    private final TextView mFooterText;
    private final int mFooterPadding;
    /**
     * Extra footer padding a pull must exceed to load more.
     */
    private final int mPullLoadDelta;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Keeps the footer from being added twice when setAdapter is called again.
     */
    private boolean mIsFooterReady = false;
    private int mTotalItemCount;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        super.setOnScrollListener(this);
        mHeaderViewHeight = dp(60);
        mFooterPadding = dp(12);
        mPullLoadDelta = dp(50);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderView.addView(mHeaderHint);
        mHeaderView.addView(mHeaderTime);
        mHeaderHint.setText("下拉刷新");
        // The header starts collapsed at 0 height and appears only when pulled.
        setHeaderVisibleHeight(0);
        addHeaderView(mHeaderView);

        // the text sits in a wrapper so that, once hidden, the footer row takes no height
        mFooterView = new LinearLayout(context);
        mFooterText = new TextView(context);
        mFooterText.setGravity(Gravity.CENTER);
        mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        setFooterBottom(0);
        // Loading starts disabled, so the footer text stays hidden until the owner enables it.
        setPullLoadEnable(false);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes last, after any footer the owner added
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    /** Shows the load-more footer (true) or hides it once there is nothing more to load. */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Enabling clears any load in progress, so the footer can be pulled or tapped again.
            mPullLoading = false;
            mFooterText.setText("查看更多");
            mFooterText.setVisibility(View.VISIBLE);
        } else {
            mFooterText.setVisibility(View.GONE);
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText("下拉刷新");
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // The text is reset only while loading is enabled; a footer disabled in the meantime
            // stays hidden.
            if (mEnablePullLoad) {
                mFooterText.setText("查看更多");
            }
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    private int getHeaderVisibleHeight() {
        return mHeaderView.getLayoutParams() == null ? 0 : mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.max(0, height)));
    }

    private void updateHeaderHeight(float delta) {
        // setHeaderVisibleHeight clamps at 0, so an upward drag closes the header but never makes
        // its height negative.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
        }
        // Keeps the list scrolled to the header row while the header grows.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // Nothing is animated when the header is closed, or when refreshing and not above the
        // resting height. Example: with a 180 px threshold, a refresh released at 240 px animates
        // to 180; otherwise the header goes back to 0.
        if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private int getFooterBottom() {
        // The stretch is stored as bottom padding on top of the fixed mFooterPadding, so this
        // returns only the extra.
        return mFooterText.getPaddingBottom() - mFooterPadding;
    }

    private void setFooterBottom(int extra) {
        mFooterText.setPadding(0, mFooterPadding, 0, mFooterPadding + Math.max(0, extra));
    }

    private void updateFooterHeight(float delta) {
        // The caller passes the finger movement inverted, so dragging up adds padding.
        int height = getFooterBottom() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            mFooterText.setText(height > mPullLoadDelta ? "松开载入更多" : "查看更多");
        }
        setFooterBottom(height);
    }

    private void resetFooterHeight() {
        int bottom = getFooterBottom();
        if (bottom > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottom, 0, -bottom, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // This guard stops a tap and a pull, or repeated taps, from calling onLoadMore twice
        // before stopLoadMore.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterText.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // mLastY is -1 after a release. If a move arrives before any down is seen here, it sets
        // the baseline, so the first change is 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // At the top, a downward pull or an already open header takes the movement.
                // Otherwise, at the last row with loading enabled, an upward drag or an open
                // footer takes it.
                if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (getFooterBottom() > 0 || deltaY < 0)) {
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            // Any other action, such as up or cancel, ends the pull. A refresh starts only if the
            // header went past its threshold and no refresh is running; then the header animates
            // back.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (!mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在加载...");
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    // A release past mPullLoadDelta starts loading, which startLoadMore ignores if
                    // loading is disabled or already running. The padding springs back either way.
                    if (getFooterBottom() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                // setFooterBottom adds mFooterPadding back, so the Scroller runs over the extra
                // padding only and ends at 0.
                setFooterBottom(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The count includes the header and footer rows, so mTotalItemCount - 1 is the footer's
        // position.
        mTotalItemCount = totalItemCount;
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
