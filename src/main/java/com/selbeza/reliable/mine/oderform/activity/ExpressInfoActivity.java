/*
 * Shows the logistics entries for one order. onCreate sets up the list and adapter, then asks
 * GoodsRequest for the entries of the "orderid" extra while a progress dialog is shown. The
 * handler dismisses the dialog on any reply; for what 182 it parses the data array into
 * ExpressInfoDataVo items, reverses their order and hands them to the adapter.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.mine.oderform.adapter.ExpressInfoAdapter;
import com.selbeza.reliable.mine.oderform.bean.ExpressInfoDataVo;
import com.selbeza.reliable.request.GoodsRequest;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class ExpressInfoActivity extends BaseActivity {
    private ListView listView;
    private ExpressInfoAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getRequestList();
    }

    private void initView() {
        tv_title_center_text.setText("物流信息");
        ll_title_left.setVisibility(View.VISIBLE);


        listView = (ListView) findViewById(R.id.listView);
        adapter=new ExpressInfoAdapter();
        listView.setAdapter(adapter);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is turned into a string before the switch, for every message type.
            String json = msg.obj.toString();
            disMissDialog();
            switch (msg.what) {
                case 182:
                    List<ExpressInfoDataVo> expressInfoDataVos = null;
                    try {
                        // If the data array cannot be read, the JSONException is only printed and
                        // the list stays null, so the screen keeps showing what it had.
                        expressInfoDataVos = JSON.parseArray(BaseJsonUtils.getDataArray(json).toString(),ExpressInfoDataVo.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (expressInfoDataVos != null && expressInfoDataVos.size() > 0) {
                        // The server's order is reversed, so its last entry shows first. An empty
                        // or null result skips this and leaves the adapter untouched.
                        Collections.reverse(expressInfoDataVos);
                        adapter.setDatas(expressInfoDataVos);
                    }
                    break;
            }
        }
    };

    private void getRequestList(){
        // Without an "orderid" extra this is null and is passed to the request unchanged.
        String orderId=getIntent().getStringExtra("orderid");
        showProgressDialog();
        GoodsRequest.getIntance().getWuLiuInfoList(handler,orderId);
    }
    @Override
    public int getLayout() {
        return R.layout.activity_express_info;
    }
}
