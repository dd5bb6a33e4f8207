package com.selbeza.reliable.view.bottomsheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children are the page; showWithSheetView slides a sheet up from the bottom
 * over a dimmed page. A tap on the dimmed part or dismissSheet slides it away again.
 */
public class BottomSheetLayout extends FrameLayout {
    private static final long ANIMATION_DURATION = 300;
    private View sheetView;
    private View dimView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isSheetShowing() {
        return sheetView != null;
    }

    /** Shows sheetView at the bottom, replacing a sheet that is still open. */
    public void showWithSheetView(View sheetView) {
        if (this.sheetView != null) {
            removeView(this.sheetView);
            removeView(dimView);
        }
        dimView = new View(getContext());
        dimView.setBackgroundColor(Color.argb(128, 0, 0, 0));
        dimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(dimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ViewGroup.LayoutParams given = sheetView.getLayoutParams();
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                given != null ? given.height : ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(sheetView, params);
        this.sheetView = sheetView;
        dimView.setAlpha(0f);
        dimView.animate().alpha(1f).setDuration(ANIMATION_DURATION).start();
        sheetView.setTranslationY(getHeight());
        sheetView.animate().translationY(0).setDuration(ANIMATION_DURATION).setListener(null).start();
    }

    /** Slides the open sheet down and removes it; isSheetShowing is false from now on. */
    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        final View sheet = sheetView;
        final View dim = dimView;
        sheetView = null;
        dimView = null;
        dim.setClickable(false);
        dim.animate().alpha(0f).setDuration(ANIMATION_DURATION).start();
        sheet.animate().translationY(Math.max(sheet.getHeight(), 1)).setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeView(sheet);
                        removeView(dim);
                    }
                }).start();
    }
}
