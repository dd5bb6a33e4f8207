/*
 * Shows needs as a paged pull-to-refresh list, requests pages through GoodsRequest and applies the
 * replies in a Handler keyed on msg.what. The needs list is the same instance the adapter draws
 * from, so each change to it is followed by notifyDataSetChanged. Pulling down resets index to 1
 * and replaces the list, pulling up increments index and appends, and an empty or short page turns
 * off pulling up. Agree or disagree clicks from the adapter store the clicked row, and the reply
 * adds one to that row's count. Counts come back from the details screen through onActivityResult,
 * and returning from the publish screen sets isRefresh so onResume reloads.
 */
package com.selbeza.reliable.need.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.need.adapter.NeedListAdapter;
import com.selbeza.reliable.need.bean.NeedBean;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名: NeedListActivity
 * @包名: com.selbeza.reliable.need.activity
 * @描述: 需求的列表
 */
public class NeedListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    // 需求集合 列表适配器 下拉刷新
    private List<NeedBean> needs;
    private NeedListAdapter adapter;
    private PullToRefreshListView listView;

    // 进行的页数
    private int index = 1;
    // 记录点击的那一位置
    private int position;
    // 是否刷新  默认可以刷新
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        CommonUtils.initRefreshLabel(listView);
        // Must run after initView, because it registers listeners on listView and adapter, which
        // initView creates.
        getListener();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_need_list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    // 请求需求列表
    private void getRequestList() {
        showProgressDialog();
        // The handler treats a message with what 199 as the reply to this page request.
        GoodsRequest.getIntance().getXuqiuList(handler, index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 是否进行刷新
        if (isRefresh) {
            // Cleared before requesting, so later resumes (for example coming back from the
            // details screen) do not reload; only the first resume and a return from publishing
            // do.
            isRefresh = false;
            getRequestList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRefresh = true;
    }

    // 设置 赞或踩 进行请求
    private void setRequestAgreeOrDisagree(int position, String isAgree) {
        // Saved for the 197 reply, which carries no row index; only the most recent click's row is
        // kept.
        this.position = position;
        // 如果等于1说明 是赞
        GoodsRequest.getIntance().setPingLunAndDisagreeOrAgree(handler, needs.get(position).getID(), "", isAgree);
    }

    // 设置监听
    private void getListener() {
        // 列表监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NeedListActivity.this, NeedDetailsActivity.class);
                // The click position counts the list's refresh header row, so it is one ahead of
                // the data index: tapping the first need gives 1, which maps to needs.get(0).
                intent.putExtra("json", new Gson().toJson(needs.get(position - 1)));
                intent.putExtra("position", position - 1);
                // Request code 0 is what onActivityResult matches to copy the counts back into
                // this row.
                startActivityForResult(intent, 0);
            }
        });
        // 下拉 刷新监听
        listView.setOnRefreshListener(this);
        // 赞或踩点击监听
        adapter.setOnAgreeOrDisagreeListener(new NeedListAdapter.OnAgreeOrDisagreeListener() {
            @Override
            public void onClick(int position, String isAgree) {
                setRequestAgreeOrDisagree(position, isAgree);
            }
        });
        // 右边文本 我要发布
        tv_title_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.getApplication().getUser_2() == null) {
                    Intent intent = new Intent(NeedListActivity.this, LoginActivity.class);
                    // Started without a request code, so coming back from login triggers no
                    // reload.
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NeedListActivity.this, NeedPulishActivity.class);
                    // Request code 1 is matched in onActivityResult to set isRefresh.
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    // 初始化 视图
    private void initView() {
        needs = new ArrayList<>();
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("需求");
        // 设置 我要发布点击进入发布界面
        ll_title_right.setVisibility(View.VISIBLE);
        tv_title_right_text.setText("我要发布");
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        // 设置上拉下拉
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Shares the needs list with the adapter; true selects the need layout with title and
        // creation date and no content.
        adapter = new NeedListAdapter(this, needs, true);
        listView.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // 下拉
        index = 1;
        getRequestList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // 上拉
        index++;
        getRequestList();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message must carry a non-null obj, because it is dereferenced before the
            // switch.
            String json = msg.obj.toString();
            disMissDialog();
            // Called for every reply, including the 197 agree reply, so any running refresh
            // animation stops.
            listView.onRefreshComplete();
            switch (msg.what) {
                case 199: {
                    // 获取需求列表
                    List<NeedBean> jsonlist = Json2list.getList(json, NeedBean.class);
                    if (jsonlist != null) {
                        if (jsonlist.size() == 0) {
                            if (index == 1) {
                                needs.clear();
                            } else {
                                // An empty later page steps index back, so after page 3 comes back
                                // empty index is 2 again, the last page that had data.
                                -- index;
                            }
                            Toast.makeText(NeedListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                            // 没有更多数据  设置模式不可以 上拉
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else if (jsonlist.size() > 0) {
                            if (index == 1) {
                                needs.clear();
                            }
                            // Fewer than 10 items marks the last page: a page of 7 turns off
                            // pulling up, while a full page of 10 keeps both directions.
                            if (jsonlist.size() < 10) {
                                // 如果不足10条  设置模式不可以 上拉
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        }
                        // After the clear on page 1 this replaces the list; on later pages it
                        // appends.
                        needs.addAll(jsonlist);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(NeedListActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                        // Undoes the increment from a failed pull-up, so the next pull-up asks for
                        // the same page again.
                        --index;
                    }
                    break;
                }
                case 197: {
                    // 设置 赞或踩  返回json中 IsAgree 为true时 说明是赞
                    if (BaseJsonUtils.getDataObject(json).optBoolean("IsAgree")) {
                        // 如果是赞
                        Toast.makeText(NeedListActivity.this, "顶一下~", Toast.LENGTH_SHORT).show();
                        // 获取赞的次数
                        int dingNum = Integer.parseInt(needs.get(position).getZanAgreeNum()) + 1;
                        // Counts are kept as strings; Integer.parseInt throws
                        // NumberFormatException if the stored count is not a number.
                        needs.get(position).setZanAgreeNum(dingNum + "");
                    } else {
                        // 是踩
                        Toast.makeText(NeedListActivity.this, "踩一下~", Toast.LENGTH_SHORT).show();
                        // 获取踩的次数
                        int caiNum = Integer.parseInt(needs.get(position).getCaiAgreeNum()) + 1;
                        needs.get(position).setCaiAgreeNum(caiNum + "");
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen is expected to return result code 0 with position and the three
        // counts as extras.
        if (0 == requestCode && resultCode == 0) {
            if (data == null) {
                return;
            }
            int position = data.getIntExtra("position",-1);
            String caiNum = data.getStringExtra("caiNum");
            String dingNum = data.getStringExtra("dingNum");
            String pinglunNum= data.getStringExtra("pinglunNum");
            // A missing position extra falls back to -1, which skips the update.
            if(position != -1){
                needs.get(position).setCaiAgreeNum(caiNum);
                needs.get(position).setZanAgreeNum(dingNum);
                needs.get(position).setPinglunNum(pinglunNum);
                adapter.notifyDataSetChanged();
            }
        }else if(1 == requestCode && resultCode == 0){
            // onActivityResult runs before onResume, so setting the flag here makes the coming
            // onResume reload the list.
            isRefresh=true;
        }
    }
}
