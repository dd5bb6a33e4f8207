/*
 * Asks the user to pick one of five fixed consultation categories. Tapping a row highlights it and
 * records its position. Submit sends the chosen text in obj and its index in arg1 with code -1,
 * then closes. Without a choice, submit shows a prompt and keeps the dialog open.
 */
package com.selbeza.reliable.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.dialog.adapter.SelectAskAdapter;
import com.selbeza.reliable.home.bianmin.bean.CostorLLOrder;
import com.selbeza.reliable.pay.WXPayAgent;
import com.selbeza.reliable.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectAskDialog extends Dialog implements
        View.OnClickListener {

    private static int theme = R.style.Dialog;

    private Context context;
    private Handler handler;


    private ImageView iv_close;
    private TextView tv_submit;

    private ListView list;
    private List<String> datas;
    /**
     * -1 means nothing has been chosen; otherwise it is the row position, which is also the index
     * into datas.
     */
    private int type = -1;

    public SelectAskDialog(Context context, Handler handler) {
        super(context, theme);
        setContentView(R.layout.dialog_select_ask);
        this.context = context;
        this.handler = handler;
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_close.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        list = (ListView) findViewById(R.id.list);
        datas = new ArrayList<>();
        datas.add("商品咨询");
        datas.add("库存及配送");
        datas.add("支付问题");
        datas.add("发票及保修");
        datas.add("促销及赠品");
        final SelectAskAdapter mAdapter = new SelectAskAdapter(context);
        mAdapter.setDatas(datas);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter highlights the tapped row, and type keeps the same position for
                // submit.
                mAdapter.setIndex(position);
                type = position;
            }
        });
    }

    private void wxPay(CostorLLOrder order) {
        // Skipped when the fee is null or empty; the (int) cast drops any fraction left in the
        // product.
        if (!TextUtils.isEmpty(order.getFee())) {
            int pay = (int) PriceUtils.multiply("100", order.getFee());
            new WXPayAgent((Activity) context, String.valueOf(pay), order.getOrderCode(), "来宝优选");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_submit:
                if (type == -1) {
                    ScreenUtils.showMessage("请选择咨询类型");
                    // Returning here leaves the dialog open so the user can still choose a
                    // category.
                    return;
                } else {
                    // With a null handler, submit just closes the dialog without reporting the
                    // choice.
                    if (handler != null) {
                        Message message = Message.obtain();
                        message.obj = datas.get(type);
                        message.arg1 = type;
                        message.what = -1;
                        handler.sendMessage(message);
                    }
                    dismiss();
                }
                break;
        }
    }
}
