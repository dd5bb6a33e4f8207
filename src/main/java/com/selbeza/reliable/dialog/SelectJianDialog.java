/*
 * Shows a grid of Tool items fetched from GoodsRequest and reports the one the user taps. The
 * constructor builds the grid and starts the list request at once. The reply arrives on mHandler,
 * which fills the adapter. A tap sends the chosen item to the caller's handler and closes the
 * dialog.
 */
package com.selbeza.reliable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.dialog.adapter.SelectJianAdapter;
import com.selbeza.reliable.home.bianmin.bean.Tool;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.List;

public class SelectJianDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static int theme = R.style.Dialog;
    private SelectJianAdapter mAdapter;
    private GridView gridView;
    private TextView cancel;
    private Context context;

    /**
     * handler receives the picked item as a message with what 0. It must be non-null, because
     * onItemClick sends to it without a check.
     */
    public SelectJianDialog(Handler handler, Context context) {
        super(context, theme);
        setContentView(R.layout.dialog_select_jian);

        this.context = context;
        this.handler = handler;

        mAdapter = new SelectJianAdapter(context);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        getJianList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
        }
    }


    private Handler handler;
    /**
     * Receives the list reply and handles only what 141. A null or empty parse leaves the
     * adapter's current items in place.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            switch (msg.what) {
                case 141://列表请求返回
                    List<Tool> items = NewJsonUtils.parseArray(result, Tool.class);
                    if (items != null && items.size() != 0) {
                        mAdapter.setDatas(items);
                    }
                    break;
            }
        }
    };

    public void getJianList() {
        GoodsRequest.getIntance().getJianList(mHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Marks the tapped cell, then reads the item back from the adapter's list at the same
        // position, so position must index that list.
        mAdapter.setIndex(position);

        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = mAdapter.getDatas().get(position);
        handler.sendMessage(msg);
        dismiss();
    }
}
