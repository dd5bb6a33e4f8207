/*
 * Builds a bottom-anchored choice sheet entirely in code, with no layout file. builder() creates
 * the Dialog, the white item column and the cancel row, so it has to run before setCancelable,
 * setCanceledOnTouchOutside, addSheetItem or show; each of those dereferences the dialog or the
 * column and would throw NullPointerException if called first. addSheetItem appends rows in call
 * order, and itemCount, shared across calls, both numbers the rows and decides where separator
 * lines go. Every row tap ends in dismiss, so one sheet serves one pick.
 */
package com.selbeza.reliable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list of choices that opens at the bottom of the screen, with a "取消" row under it. Use:
 * new ActionSheetDialog(ctx).builder().addSheetItem(...).show(). A tapped item closes the sheet
 * and reports its index (0 for the first item added).
 */
public class ActionSheetDialog {
    private final Context context;
    /**
     * Null until builder() runs; the row click listeners read it only when tapped, after builder
     * has assigned it.
     */
    private Dialog dialog;
    /**
     * Holds the item rows and their separators; the cancel row sits outside it, in the root
     * layout.
     */
    private LinearLayout lLayout_content;
    /**
     * Count of items added so far, which is also the index the next item will report.
     */
    private int itemCount;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The same 8 dp serves as the outer padding and as the gap above the cancel row.
        int margin = dp(8);
        root.setPadding(margin, margin, margin, margin);

        lLayout_content = new LinearLayout(context);
        lLayout_content.setOrientation(LinearLayout.VERTICAL);
        lLayout_content.setBackgroundColor(Color.WHITE);
        root.addView(lLayout_content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The cancel row only dismisses; no OnSheetItemClickListener hears about it.
        TextView txt_cancel = createRow("取消", Color.BLACK);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45));
        cancelParams.topMargin = margin;
        root.addView(txt_cancel, cancelParams);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // A transparent window background lets the 8 dp padding and gap show as empty space
        // between the white blocks rather than as a frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the MATCH_PARENT width set below, this pins the sheet across the full
        // bottom edge.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return this;
    }

    /**
     * Converts dp to pixels with the screen density and truncates the float: dp(45) is 90 px at
     * density 2.0 and 67 px at density 1.5 (67.5 cut down).
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private TextView createRow(String text, int color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(Color.WHITE);
        return tv;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
                                          final OnSheetItemClickListener listener) {
        // Post-increment: the first call gets 0, the second 1, and so on, whether or not a
        // listener is given.
        final int index = itemCount++;
        // Separators go only between items, so the first item has none above it; each line is 1
        // raw pixel high, not 1 dp.
        if (index > 0) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#dddddd"));
            lLayout_content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // The colour's name is a hex string such as "#037BFF", which Color.parseColor turns into
        // an int.
        TextView textView = createRow(strItem, Color.parseColor(color.getName()));
        lLayout_content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the tap then just closes the sheet.
                if (listener != null) {
                    listener.onClick(index);
                }
                // Dismissal comes after the callback, so the listener runs while the sheet is
                // still showing.
                dialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Row text colours; each constant carries the hex string handed to Color.parseColor.
     */
    public enum SheetItemColor {
        Blue("#037BFF");

        private final String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
