/*
 * Lists the user's phone credit or data recharge records with pull-to-refresh paging. The type
 * extra picks the title and is sent with the page number num to GoodsRequest, whose replies reach
 * the handler as code 165. Pull-down restarts from page 1, and pull-up asks for the next page only
 * while isLoading is true. The handler uses each page's size to decide whether more pages can
 * exist.
 */
package com.selbeza.reliable.home.bianmin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.bianmin.adapter.CostRecoderListAdapter;
import com.selbeza.reliable.home.bianmin.bean.CostorLLOrder;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;

import java.util.List;

public class CostRecoderListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
    private CostRecoderListAdapter mAdapter;
    private PullToRefreshListView pull_list;
    private String type;
    /**
     * Page number sent with each request, starting at 1.
     */
    private int num = 1;
    /**
     * True while the last page was full, meaning a further page may exist. Pull-up sends a request
     * only when it is set.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().unDestroyActivityList.add(this);

        InitView();
        CommonUtils.initRefreshLabel(pull_list);
        getListener();
        getRecoderList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().unDestroyActivityList.remove(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_car_disobey_list;
    }

    public void InitView(){
        if (getIntent().hasExtra("type")){
            type=getIntent().getStringExtra("type");
        }
        ll_title_left.setVisibility(View.VISIBLE);
        // Only the value 1 gives the phone recharge title. Any other value, or no extra at all,
        // gives the data recharge title.
        if ("1".equals(type)){
            tv_title_center_text.setText("手机充值记录");
        }else {
            tv_title_center_text.setText("流量充值记录");
        }
        pull_list = (PullToRefreshListView) findViewById(R.id.pull_list);
        pull_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_list.setOnRefreshListener(this);
        mAdapter = new CostRecoderListAdapter(this);
        pull_list.setAdapter(mAdapter);
    }

    public void getRecoderList(){
        showProgressDialog();
        GoodsRequest.getIntance().getRecoderList(handler,type,num);
    }

    public void getListener(){}

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            // Ends the refresh indicator for every reply, whichever direction started it.
            pull_list.onRefreshComplete();
            String response=msg.obj.toString();
            switch (msg.what){
                case 165:
                    List<CostorLLOrder> list= NewJsonUtils.parseArray(response,CostorLLOrder.class);
                    if (list==null||list.size()<=0){
                        // An empty page undoes the increment made by pull-up, so num again names
                        // the last page that had data, and pull-up is switched off.
                        num--;
                        Toast.makeText(CostRecoderListActivity.this,"已经加载到最后",Toast.LENGTH_SHORT).show();
                        pull_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLoading=false;
                    }else {
                        // Rows are cleared only when page 1 arrives. Later pages are passed to
                        // setDatas without clearing.
                        if (num==1){
                            mAdapter.clearDatas();
                        }
                        // A full page of 10 records keeps pull-up enabled. A page of 3 records
                        // marks the last page and turns pull-up off.
                        if (list.size()<10){
                            pull_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            isLoading=false;
                        }else {
                            isLoading=true;
                        }
                        mAdapter.setDatas(list);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        num=1;
        // Restores both directions, because reaching a last page earlier switched pull-up off.
        pull_list.setMode(PullToRefreshBase.Mode.BOTH);
        getRecoderList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (isLoading){
            num++;
            getRecoderList();
        }else {
            // No request is sent here, so the indicator is stopped directly instead of by the
            // handler.
            pull_list.onRefreshComplete();
        }
    }
}
