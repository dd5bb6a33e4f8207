/*
 * Dialog that lists cards fetched from the server and hands the chosen one back to the caller. The
 * fetch starts in the constructor, and a reply with code 217 fills the list through mHandler.
 * Tapping a row sends the BuyCardI to the caller's handler as message 0 and closes the dialog. The
 * add row instead opens BuyCardBindActivity, sends message 10000 and closes.
 */
package com.selbeza.reliable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.home.activity.BuyCardBindActivity;
import com.selbeza.reliable.home.bean.BuyCardI;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.List;

public class BuyCardDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static int theme = R.style.Dialog;
    private ListView listView;
    private CommonAdapter<BuyCardI> mAdapter;
    private Context context;
    /**
     * The caller's handler, which receives message 0 with the chosen card or message 10000 after
     * the add row is tapped.
     */
    private Handler handler;


    private LinearLayout ll_addbuycard;

    public BuyCardDialog(Handler handler, final Context context) {
        super(context, theme);
        setContentView(R.layout.dialog_buycard);
        this.context = context;
        this.handler = handler;
        listView = (ListView) findViewById(R.id.listView);
        ll_addbuycard = (LinearLayout) findViewById(R.id.ll_addbuycard);

        // mHandler is already set because field initializers run right after super(); but its
        // handleMessage uses mAdapter, which is assigned further down in this constructor.
        getJianList();

        ll_addbuycard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BuyCardBindActivity.class);
                context.startActivity(intent);
                Message message = Message.obtain();
                message.what =10000;
                BuyCardDialog.this.handler.sendMessage(message);
                dismiss();
                dismiss();
            }
        });

        mAdapter = new CommonAdapter<BuyCardI>(context, R.layout.item_buycard) {
            @Override
            public void convert(ViewHolder helper, BuyCardI item) {
                // Each row reads as the university name followed by the card number in brackets,
                // for example "North(12345)".
                helper.setText(R.id.name,item.getUniversityName()+"("+item.getCardNo()+")");
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
        }
    }


    public void getJianList() {
        // The reply goes to mHandler and not to the caller's handler, so loading the list never
        // reaches the caller.
        GoodsRequest.getIntance().getBuyCardShangquanlist(mHandler);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be non-null for every code, because toString() runs before the switch.
            String json = msg.obj.toString();
            List<BuyCardI> mList;
            switch (msg.what) {
                case 217:
                    mList = NewJsonUtils.parseArray(json, BuyCardI.class);
                    // An empty or unparsable reply leaves the current rows unchanged rather than
                    // clearing them.
                    if (mList != null && mList.size() != 0) {
                        mAdapter.setmDatas(mList);
                    }
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Message message = Message.obtain();
        message.what = 0;
        // The row position indexes straight into the adapter's data, so the card sent is the one
        // that was drawn in that row.
        message.obj = mAdapter.getmDatas().get(position);
        handler.sendMessage(message);
        dismiss();
    }
}
