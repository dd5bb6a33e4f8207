/*
 * Shows whether the payment succeeded, up to two recommended goods that open their details page,
 * and a red bag offer for screens launched with KEY_FROM. onCreate sets texts and back actions,
 * and initData starts the requests. Replies reach one handler keyed by msg.what: 101 fills the
 * grid, 229 offers the red bag, 230 shows its amount and -230 only hides the progress. Opening the
 * bag needs the ordercode extra that SMPayActivity forwards.
 */
package com.selbeza.reliable.mine.oderform.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.dialog.RestRedDialog;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.view.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SMPayResultActivity extends BaseActivity {

    private MyGridView gv_like;
    private CommonAdapter<PayResultLike> adapter;
    RestRedDialog reddialog;
    private List<PayResultLike> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().RegisterActivitise.add(this);
        // A missing extra counts as failure.
        boolean issuccess = getIntent().getBooleanExtra("issuccess", false);
        tv_title_center_text.setText("支付结果");
        ll_title_left.setVisibility(View.VISIBLE);
        // The title back button and tv_back both finish every registered activity rather than
        // going back one screen.
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.getApplication().clearActivity();
            }
        });
        gv_like = (MyGridView) findViewById(R.id.gv_like);
        TextView tv = (TextView) findViewById(R.id.message);
        if (issuccess) {
            tv.setText("支付成功");
        } else {
            tv.setText("支付失败");
        }
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.getApplication().clearActivity();
            }
        });
        initData();
    }

    private void initData() {
        if (getIntent().hasExtra("KEY_FROM")) {
            GoodsRequest.getIntance().isHaveRestRedBag(handler);
        }

        // Recommendations are always requested, with argument 1; the red bag check happens only
        // with KEY_FROM.
        GoodsRequest.getIntance().getPayResultLike(handler, 1);
        adapter = new CommonAdapter<PayResultLike>(this, R.layout.item_paylike) {
            @Override
            public void convert(ViewHolder viewHolder, PayResultLike entity) {
                viewHolder.setText(R.id.goodsname, entity.getAnotherName());
                viewHolder.setImageByUrl(R.id.image, entity.getImg1());
            }
        };
        gv_like.setAdapter(adapter);
        gv_like.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // datas is set only when 101 arrives and holds the same list as the adapter, so
                // positions match.
                PayResultLike like = datas.get(position);
                Intent intent = new Intent(SMPayResultActivity.this, Category2DetailsActivity.class);
                intent.putExtra("goodsid", like.getGoodsId());
                startActivity(intent);
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    List<PayResultLike> gdatas = NewJsonUtils.parseArray(msg.obj.toString(), PayResultLike.class, "data");
                    datas = new ArrayList<>();
                    // At most two items are kept: five parsed items give the first two, and two or
                    // fewer are kept as they are.
                    if (gdatas.size() > 2) {
                        datas.add(gdatas.get(0));
                        datas.add(gdatas.get(1));
                    } else {
                        datas.addAll(gdatas);
                    }
                    adapter.setmDatas(datas);
                    break;

                case 229:
                    boolean isinstance = NewJsonUtils.getResultBool(msg.obj.toString());
                    // If true, a red bag dialog in "open" mode appears. Its button requests the
                    // bag only when the ordercode extra exists, and shows progress until 230 or
                    // -230 arrives.
                    if(isinstance){
                        reddialog = new RestRedDialog(SMPayResultActivity.this, "open");
                        reddialog.show();
                        reddialog.setOpenRed(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(getIntent().hasExtra("ordercode")){
                                    showProgressDialog();
                                    String ordercode =getIntent().getStringExtra("ordercode");
                                    GoodsRequest.getIntance().getRestRedBag(handler,ordercode);
                                }
                            }
                        });
                    }
                    break;
                case 230:
                    disMissDialog();
                    if(reddialog!=null){
                        reddialog.dismiss();
                    }
                    // DiscountValue is cast to double, so it must come back as a Double.
                    // Formatting uses the default locale: 5.0 gives "5.00元", or "5,00元" where the
                    // comma is the decimal mark.
                    double money = (double) NewJsonUtils.getObjectByName(msg.obj.toString(), "DiscountValue");
                    RestRedDialog dialog = new RestRedDialog(SMPayResultActivity.this, "show");
                    dialog.show();
                    dialog.setMoneyText(String.format(Locale.getDefault(),"%.2f元",money));

                    break;
                case -230:
                    disMissDialog();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the add in onCreate, so a destroyed screen leaves the list.
        AppUtils.getApplication().RegisterActivitise.remove(this);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_smpayresulst;
    }
}
