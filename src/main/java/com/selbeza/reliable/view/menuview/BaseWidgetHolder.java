package com.selbeza.reliable.view.menuview;

import android.content.Context;
import android.view.View;

/**
 * A piece of UI built once from its own layout (initView) and filled with data of type T
 * (refreshView); getRootView gives the view to place in a screen.
 */
public abstract class BaseWidgetHolder<T> {
    protected Context mContext;
    private final View mRootView;

    public BaseWidgetHolder(Context context) {
        this.mContext = context;
        mRootView = initView();
    }

    public abstract View initView();

    public abstract void refreshView(T data);

    public View getRootView() {
        return mRootView;
    }
}
