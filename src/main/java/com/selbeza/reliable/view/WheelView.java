/*
 * Pads the item list with offset empty strings at each end and shows one TextView per entry in a
 * vertical LinearLayout. Its own height is fixed at offset * 2 + 1 rows. Scrolling recolours the
 * rows through refreshItemView. When the finger lifts, scrollerTask checks every 50 ms until the
 * scroll position stops changing, then snaps to the nearest row and reports it. itemHeight comes
 * from measuring the first created row and is 0 until setItems runs, so snapping, recolouring and
 * the fixed height are skipped until then.
 */
package com.selbeza.reliable.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: offset rows show above and below the chosen row, which sits in the middle
 * and is drawn dark. After a scroll it settles on the nearest row and reports it. The index
 * handed to the listener counts the offset blank rows at the top, so list position p is
 * reported as p + offset.
 */
public class WheelView extends ScrollView {
    private final LinearLayout views;
    private final List<String> items = new ArrayList<String>();
    /**
     * setItems reads this to add the blank rows, so it has to be set before setItems.
     */
    private int offset = 1;
    private int displayItemCount;
    private int selectedIndex = 1;
    private int itemHeight;
    private int initialY;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            // A changed scroll position means the view is still moving, for example after a fling,
            // so the check runs again 50 ms later.
            if (initialY != newY) {
                initialY = newY;
                postDelayed(this, 50);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            // Example: itemHeight 48, offset 1, stopped at y 130. That gives divided 2 and
            // remainder 34, which is more than 24, so it scrolls to 144 and reports index 4, which
            // is list entry 3.
            int remainder = initialY % itemHeight;
            int divided = initialY / itemHeight;
            if (remainder == 0) {
                // Already aligned on a row, so no scroll is needed.
                selectedIndex = divided + offset;
                onSelectedCallBack();
            } else if (remainder > itemHeight / 2) {
                smoothScrollTo(0, initialY - remainder + itemHeight);
                selectedIndex = divided + offset + 1;
                onSelectedCallBack();
            } else {
                smoothScrollTo(0, initialY - remainder);
                selectedIndex = divided + offset;
                onSelectedCallBack();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // Each pass adds one blank at each end; offset 1 and [a, b] give ["", a, b, ""].
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        displayItemCount = offset * 2 + 1;
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        // At scroll 0 the middle row is index offset, the first real entry.
        selectedIndex = offset;
        refreshItemView(0);
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        // Only the first row is measured. Every row gets the same text size, padding and
        // single-line setting, so that height is used for all of them.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
            requestLayout();
        }
        return tv;
    }

    /** Tall enough for exactly offset * 2 + 1 rows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            // Example: itemHeight 48 and offset 1 give exactly 144 px, whatever the parent asked
            // for.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    /** Draws the row at the middle dark and the others grey. */
    private void refreshItemView(int y) {
        if (itemHeight == 0) {
            return;
        }
        // The row under the top edge is y / itemHeight, and the middle row is offset below it.
        // Once past half a row, the next row counts.
        int position = y / itemHeight + offset;
        int remainder = y % itemHeight;
        if (remainder > itemHeight / 2) {
            position++;
        }
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            tv.setTextColor(i == position ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
        }
    }

    private void onSelectedCallBack() {
        // The bound keeps an index past the padded list from reaching items.get. The blank rows
        // can still be reported as empty strings.
        if (onWheelViewListener != null && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /** Chooses list position (not counting the blank rows). */
    public void setSeletion(int position) {
        final int p = position;
        selectedIndex = p + offset;
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll runs after layout. Scrolling by p rows puts list position p
                // in the middle. The listener is not called from here.
                smoothScrollTo(0, p * itemHeight);
            }
        });
    }

    @Override
    public void fling(int velocityY) {
        // Fling speed is cut to a third before the ScrollView handles it.
        super.fling(velocityY / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Starting the check on release covers both a drag that has stopped and a fling that
            // is still moving.
            initialY = getScrollY();
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
