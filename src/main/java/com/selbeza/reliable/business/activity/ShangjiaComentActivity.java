/*
 * Shows the reviews of one merchant, whose ID may arrive as the "businessId" intent extra.
 * onCreate sets up the pull-to-refresh list and asks GoodsRequest for page index of the reviews,
 * passing handler. Replies come back on that Handler, where message code 106 carries review data.
 * The handler parses the reply's data array into beans and clears or appends the evaluations list
 * that the adapter renders. A pull-down only resets the page counter to 1.
 */
package com.selbeza.reliable.business.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.business.adapter.ShangJiaCommentAdapter;
import com.selbeza.reliable.business.bean.ShangJiaComentBean;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 商品评价
 */
public class ShangjiaComentActivity extends BaseActivity implements OnRefreshListener2<ListView>{
    private PullToRefreshListView listView;
    private ShangJiaCommentAdapter adapter;
    private List<ShangJiaComentBean> evaluations;
    private int index=1;
    private RequestQueue requestQueue;
    private String businessId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, businessId stays null and is passed as null to the review request.
        if (getIntent().hasExtra("businessId")){
            businessId = getIntent().getStringExtra("businessId");
        }
        initView();
        CommonUtils.initRefreshLabel(listView);
        //请求评论数据
        GoodsRequest.getIntance().getShangjiaComentList(handler, index,businessId);
        getListener();
    }
    private void getListener() {
        listView.setOnRefreshListener(this);
    }

    private void initView() {
        ll_title_left.setVisibility(View.VISIBLE);
        evaluations = new ArrayList<ShangJiaComentBean>();
        tv_title_center_text.setText("商品评价");
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ShangJiaCommentAdapter(this, evaluations,"ShangjiaComent");
        listView.setAdapter(adapter);
    }
    /**
     * Every message first closes the dialog, and msg.obj must be non-null because toString is
     * called on it. Codes other than 106 are then ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            String response = msg.obj.toString();
            switch (msg.what) {
                case 106:
                    //获取商家评论的方法
                    List<ShangJiaComentBean> temp = null;
                    try {
                        // If getDataArray throws JSONException, temp stays null and the list is
                        // left as it is.
                        temp = JSON.parseArray(String.valueOf(BaseJsonUtils.getDataArray(response)), ShangJiaComentBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (temp != null) {
                        // Page 1 clears the list before the size is checked, so an empty first
                        // reply leaves an empty list.
                        if (index == 1) {
                            evaluations.clear();
                        }
                        if (temp.size() == 0) {
                            // An empty page after the first steps index back, so the next request
                            // asks for that page again.
                            if (index > 1) {
                                index--;
                            }
                        } else if (temp.size() > 0) {
                            if (temp.size() == 10) {
                            }

                            evaluations.addAll(temp);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (index > 1) {
                                index--;
                            }
                        }
                    }
                    break;

            }
        }
    };
    @Override
    public int getLayout() {
        return R.layout.activity_common_list;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        index = 1;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
