/*
 * Searches merchants by keyword as the user types and lists them in a pull-to-refresh list. Each
 * text change bumps requestSeq and sends a request through a one-off Handler. That Handler passes
 * the reply to handler only if no newer request or clear has happened since. handler parses the
 * reply as a list of BSBean and replaces or extends BSBeen, which the adapter shows. Tapping a row
 * opens the merchant details, passing the bean as JSON.
 */
package com.selbeza.reliable.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.adapter.BSRestaurantListAdapter;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ShangjiaSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private EditText et_keyword;
    private ImageView iv_delete;
    private BSRestaurantListAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so each change
     * must be followed by notifyDataSetChanged.
     */
    private List<BSBean> BSBeen=new ArrayList<BSBean>();
    /**
     * Page counter; the shown code only decrements it while it is above 1, so it stays 1 and each
     * non-empty reply replaces the list.
     */
    private int index=1;
    private String BusinessTypeID;
    private PullToRefreshListView listView;
    private GoodsRequest request;
    /**
     * Incremented on each new request and on clear, so the newest request can be told apart from
     * older replies.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("BusinessTypeID")){
            BusinessTypeID=getIntent().getStringExtra("BusinessTypeID");
        }
        initView();
        request=GoodsRequest.getIntance();
    }

    public void initView(){
        et_keyword = (EditText) findViewById(R.id.et_keyword);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        et_keyword.addTextChangedListener(new EditChangedListener());
        listView= (PullToRefreshListView) findViewById(R.id.pulltolisview);
        CommonUtils.initRefreshLabel(listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new BSRestaurantListAdapter(this, BSBeen);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the pull-to-refresh list count its header row, hence the - 1.
                BSBean bean = BSBeen.get(position - 1);
                Intent intent = new Intent(ShangjiaSearchActivity.this, BSRestaurantDetailsActivity.class);
                // The bean is passed as a JSON string under "shangjiabean".
                intent.putExtra("shangjiabean", new Gson().toJson(bean));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    class EditChangedListener implements TextWatcher {

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            adapter.notifyDataSetChanged();
            if (s.length() != 0) {
                iv_delete.setVisibility(View.VISIBLE);
                // The clear listener is set again on every non-empty edit. It bumps requestSeq so
                // a pending reply is ignored, then empties the list.
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_keyword.setText("");
                        iv_delete.setVisibility(View.GONE);
                        requestSeq++;
                        BSBeen.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
                // The list is emptied right after sending; the reply arrives later through a
                // posted message and refills it.
                request(s.toString());
                BSBeen.clear();
                adapter.notifyDataSetChanged();
            }
            if (s.length() == 0) {
                iv_delete.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public void request(String StoreName){
        // Captured before the call so the wrapper Handler can compare it with requestSeq when the
        // reply arrives.
        final int seq = ++requestSeq;
        // A request is sent only when BusinessTypeID is "more", always for page 1; otherwise
        // typing just clears the list.
        if ("more".equals(BusinessTypeID)){
            request.getShangjiaMoreList(new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // Only the reply to the latest request is shown.
                    if (seq == requestSeq) {
                        handler.handleMessage(msg);
                    }
                }
            },1,StoreName);
        }
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            // Ends any refresh animation for every reply, failures included.
            listView.onRefreshComplete();
            switch (msg.what) {
                case 102:
                    List<BSBean> BSBeen2=NewJsonUtils.parseArray(result, BSBean.class);
                    if(BSBeen2!=null){
                        if(index==1){
                            BSBeen.clear();
                        }
                        // Pages hold up to 10 items, so a shorter page is reported as the last.
                        if (BSBeen2.size()<10){
                            Toast.makeText(ShangjiaSearchActivity.this,"已经加载到最后", Toast.LENGTH_SHORT).show();
                        }
                        // An empty page steps index back so the same page is asked for next time.
                        if(BSBeen2.size()==0){
                            if(index>1){
                                index--;
                            }
                            Toast.makeText(ShangjiaSearchActivity.this,"已经加载到最后", Toast.LENGTH_SHORT).show();
                        }
                        BSBeen.addAll(BSBeen2);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case -103:
                    break;
                case 103:
                    List<BSBean> BSBeen3=NewJsonUtils.parseArray(result, BSBean.class);
                    if(BSBeen3!=null) {
                        // An empty reply on the first page clears the list and turns off pull-up
                        // loading.
                        if (BSBeen3.size() == 0) {
                            if(index==1){
                                BSBeen.clear();
                                adapter.notifyDataSetChanged();
                            }else if(index>1){
                                index--;
                            }
                            Toast.makeText(ShangjiaSearchActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);;
                        } else if (BSBeen3.size() > 0) {
                            if (index == 1) {
                                BSBeen.clear();
                            }
                            // A full page of 10 re-enables pull-up loading; a shorter one leaves
                            // only pull-down.
                            if (BSBeen3.size() == 10) {
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }
                        BSBeen.addAll(BSBeen3);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_sjfood;
    }
}
