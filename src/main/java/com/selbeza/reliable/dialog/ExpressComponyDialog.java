/*
 * Wheel picker of express companies loaded from the server. The constructor starts the request,
 * and a reply with code 141 fills both expresses and the wheel. The wheel listener stores the
 * selected position in index. Confirm sends expresses.get(index - 2) to the caller's handler as
 * message 0 and then closes; cancel only closes.
 */
package com.selbeza.reliable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeza.reliable.R;
import com.selbeza.reliable.home.bianmin.bean.Express;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ExpressComponyDialog extends Dialog implements
        View.OnClickListener {

    private static int theme = R.style.Dialog;

    private WheelView express_company;
    private TextView btn_cancel;
    private TextView btn_sure;

    private Context context;
    private Handler handler;


    public ExpressComponyDialog(Context context,
                                Handler handler) {
        super(context, theme);
        setContentView(R.layout.dialog_express_company);
        // Created before the request because mHandler clears this list when the reply arrives.
        expresses = new ArrayList<>();
        this.context = context;
        this.handler = handler;
        initView();

        getExpressList();
    }

    private void getExpressList() {
        GoodsRequest.getIntance().getExpressList(mHandler);
    }

    private void initView() {
        express_company = (WheelView) findViewById(R.id.wv_express_company);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_sure = (TextView) findViewById(R.id.btn_sure);
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                // Until a non-empty reply arrives there is nothing to send, so only a toast is
                // shown, and the dialog still closes below.
                if (expresses == null || expresses.size() == 0) {
                    Toast.makeText(context, "还没有快递公司", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    try {
                        Message msg = new Message();
                        msg.what = 0;
                        // The 2 subtracted here matches the wheel offset of 2 and the starting
                        // index of 2. With no scrolling the first company is sent, and an index of
                        // 4 sends the third.
                        msg.obj = expresses.get(index - 2);
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismiss();
                break;
        }
    }

    private List<Express> expresses;
    private List<String> expressNames = new ArrayList<>();
    /**
     * Starts at 2 so that confirming without scrolling picks the first company.
     */
    private int index = 2;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be non-null, because toString() is called before msg.what is checked.
            String json = msg.obj.toString();
            switch (msg.what) {
                case 141: // express
                    expresses.clear();
                    List<Express> mList = NewJsonUtils.parseArray(json, Express.class);
                    // An empty or unparsable reply leaves expresses empty, so confirm falls into
                    // the toast branch.
                    if (mList != null && mList.size() > 0) {
                        expresses.addAll(mList);
                        for (int i = 0; i < mList.size(); i++) {
                            expressNames.add(mList.get(i).getName());
                        }
                        // The offset set here is the same 2 that onClick subtracts from the stored
                        // position.
                        express_company.setOffset(2);
                        express_company.setItems(expressNames);
                        express_company.setSeletion(0);
                        express_company.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                            @Override
                            public void onSelected(int position, String item) {
                                index = position;
                            }
                        });
                    }
                    break;
            }
        }
    };
}
