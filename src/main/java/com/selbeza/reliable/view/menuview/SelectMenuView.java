/*
 * Connects a row of tab views, a BaseHolder list and an outer RelativeLayout into which popup
 * content is placed. Clicking a tab reports the tab and stores its position in index. Choosing an
 * item in the holder's list reports that string together with the stored index. The expected call
 * order is setViews and setmContentLayout, then refresh and init, then handleClickView to show the
 * popup and dismissPopupWindow to remove it.
 */
package com.selbeza.reliable.view.menuview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selbeza.reliable.R;

import java.util.List;

public class SelectMenuView extends LinearLayout {

    private Context mContext;
    private int index;
    private View mPopupWindowView, mMainLayout, mRootView;
    private BaseHolder mBaseHolder;

    private RelativeLayout mContentLayout,mMainContentLayout;
    private View[] views;
    private OnMenuSelectDataChangedListener mOnMenuSelectDataChangedListener;

    public void setViews(View ... views) {
        this.views = views;
    }

    public void setmContentLayout(RelativeLayout mContentLayout) {
        this.mContentLayout = mContentLayout;
    }

    public void setmMainLayout(View mMainLayout) {
        this.mMainLayout = mMainLayout;
    }

    public SelectMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mRootView = SelectMenuView.this;
    }

    public SelectMenuView(Context context) {
        super(context);
        this.mContext = context;
        mRootView = SelectMenuView.this;
    }


    /**
     * Routes the holder's item selection to onChanged. The index passed there is that of the most
     * recently clicked tab, or 0 if no tab has been clicked yet.
     */
    public void init(final BaseHolder baseHolder, List<String> datas) {
        this.mBaseHolder = baseHolder;
        baseHolder.setOnSortInfoSelectedListener(new BaseHolder.OnSortInfoSelectedListener() {
            @Override
            public void onSortInfoSelected(String info) {
                if (mOnMenuSelectDataChangedListener != null){
                    mOnMenuSelectDataChangedListener.onChanged(info,index);
                }
            }
        });

        baseHolder.refreshView(datas);
    }

    public void refresh() {
        // Each call inflates a fresh popup, which replaces any earlier one. This happens before
        // the null check, so it runs even when no views were set.
        mPopupWindowView = View.inflate(mContext, R.layout.layout_search_menu_content, null);
        mMainContentLayout = (RelativeLayout) mPopupWindowView.findViewById(R.id.rl_main);
        // Without views, the method returns here and the content layout's click handler is never
        // set.
        if (views == null) return;
        for (int i = 0; i < views.length; i++) {
            final int position = i;
            final View view = views[i];
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onViewClicked runs before index is updated, so inside that callback index
                    // still holds the previously clicked tab.
                    if (mOnMenuSelectDataChangedListener != null){
                        mOnMenuSelectDataChangedListener.onViewClicked(view,position);
                    }
                    index = position;
                }
            });
        }

        if (mContentLayout != null) {
            // A click on the container only reports onSelectedDismissed. Removing the popup is
            // left to the caller through dismissPopupWindow.
            mContentLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuSelectDataChangedListener != null){
                        mOnMenuSelectDataChangedListener.onSelectedDismissed();
                    }
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View view = mMainLayout;
    }

    /**
     * Requires refresh (for mMainContentLayout), init (for mBaseHolder) and a set mContentLayout.
     * Clearing first detaches the holder's root if it was added by an earlier call, so it can be
     * added again.
     */
    public void handleClickView() {
        mMainContentLayout.removeAllViews();
        mMainContentLayout.addView(mBaseHolder.getRootView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popUpWindow();
    }

    private void popUpWindow() {
        // The container holds only the popup, which fills it completely.
        mContentLayout.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mContentLayout.addView(mPopupWindowView, params);
    }

    public void dismissPopupWindow(){
        mContentLayout.removeAllViews();
    }

    public void setOnMenuSelectDataChangedListener(OnMenuSelectDataChangedListener mOnMenuSelectDataChangedListener) {
        this.mOnMenuSelectDataChangedListener = mOnMenuSelectDataChangedListener;
    }

    public interface OnMenuSelectDataChangedListener{
        void onViewClicked(View view, int position);
        void onSelectedDismissed();
        void onChanged(String info,int index);
    }
}
