/*
 * Shows the spec options from the "speclist" extra as a list and, when one is tapped, sends a cart
 * operation for it and closes the screen. initView reads the extras into the repertoryid and num
 * fields and binds each row through a CommonAdapter. The item click sends the request with the
 * handler as callback, and that handler only dismisses the progress dialog shown before the
 * request.
 */
package com.selbeza.reliable.cart.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.cart.bean.SpecGoods;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.StringUtils;

import java.util.List;
import java.util.Locale;

/**
 * 加入购物车的规格列表
 */

public class ActiveGoodsActivity extends BaseActivity{

    /**
     * Sent as the last argument of every cart request; stays null when the intent has no
     * "repertoryid" extra.
     */
    private String repertoryid;
    /**
     * Quantity shown on every row and sent with the request; stays 0 when the intent has no "num"
     * extra, because the read is then skipped.
     */
    private int num;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_active_goods_list;
    }

    private void initView() {
        // The list is read without a presence check, so callers must always put "speclist" on the
        // intent.
        final List<SpecGoods> specGoods = (List<SpecGoods>) getIntent().getSerializableExtra("speclist");
        if (getIntent().hasExtra("repertoryid")){
            repertoryid = getIntent().getStringExtra("repertoryid");
        }
        if (getIntent().hasExtra("num")){
            num = getIntent().getIntExtra("num",1);
        }

        tv_title_center_text.setText("选择商品");

        ll_title_left.setVisibility(View.VISIBLE);

        ListView listView = (ListView) findViewById(R.id.lv_popup);
        CommonAdapter<SpecGoods> adapter = new CommonAdapter<SpecGoods>(ActiveGoodsActivity.this,R.layout.item_cart_spec_goods) {
            @Override
            public void convert(final ViewHolder holder, SpecGoods item) {
                holder.setImageByUrl(R.id.image,item.getImg1());
                holder.setText(R.id.name,item.getGoodsName());
                // Prints the RMB symbol followed by the price with two decimals in the default
                // locale, e.g. 12.5 gives the symbol then "12.50".
                holder.setText(R.id.price,String.format(Locale.getDefault(),"%s%.2f", StringUtils.getRMBSymbol(), item.getActualSaleUnitPrice()));
                holder.setText(R.id.num,"x"+num);
            }
        };
        listView.setAdapter(adapter);
        adapter.setmDatas(specGoods);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showProgressDialog();
                GoodsRequest.getIntance().operCart(handler, String.valueOf(num), specGoods.get(position).getRepertoryID(), "true",  specGoods.get(position).getSGID(),null,null,repertoryid);
                // The screen closes right after the request is sent, without waiting for the
                // reply.
                finish();
            }
        });
    }

}
