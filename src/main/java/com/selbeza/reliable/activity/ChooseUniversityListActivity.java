/*
 * Pages through a list of areas from GoodsRequest.chooseShangquan and returns the chosen one's
 * name and id to the caller. index holds the page number sent with each request, and isLoad
 * records whether another page is expected. Pull-down resets index to 1, and pull-up advances it
 * only when isLoad is true. Replies come back on the handler, which uses the page size to decide
 * whether to clear, append or roll back the page counter, and which pull directions to allow. The
 * universities list is shared by the adapter and the click listener.
 */
package com.selbeza.reliable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.University;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;

import java.util.ArrayList;
import java.util.List;

public class ChooseUniversityListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView listView;

    private List<University> universities;

    private UniversityListAdapter adapter;

    /**
     * True only after a page of exactly 10 rows; it gates pull-up loading.
     */
    private boolean isLoad = false;
    /**
     * 1-based page number of the most recent request.
     */
    private int index = 1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            // Ends the pull animation for every reply, whichever branch follows.
            listView.onRefreshComplete();
            String result = msg.obj.toString();
            if (msg.what == 126) {
                List<University> univers = Json2list.getList(result, University.class);
                if (univers != null) {
                    // An empty page on page 1 empties the list. On a later page it steps index
                    // back so the counter matches the last page that had rows: for example, if
                    // index 3 returns nothing, index becomes 2 and pull-up is switched off.
                    if (univers.size() == 0) {
                        if (index == 1) {
                            universities.clear();
                        } else {
                            index--;
                        }
                        Toast.makeText(ChooseUniversityListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT)
                                .show();
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLoad = false;
                    } else if (univers.size() > 0) {
                        if (index == 1) {
                            universities.clear();
                        }
                        // Ten rows means a full page, so pulling up stays enabled. Fewer, for
                        // example 4, means this was the last page, so only pull-down remains.
                        if (univers.size() == 10) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                            isLoad = true;
                        }
                        if (univers.size() < 10) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            isLoad = false;
                        }
                    }
                    // Runs for empty pages too, where it adds nothing. Page 1 was cleared above,
                    // so a refresh replaces the rows rather than appending to them.
                    universities.addAll(univers);
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(ChooseUniversityListActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                    // A reply that does not parse keeps the rows already shown and steps the page
                    // counter back by one.
                    index--;
                }
            } else if (msg.what == -126) {
                // For -126 the list is left alone and the counter is stepped back, but never below
                // 1.
                if (index > 1) {
                    index--;
                }
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        CommonUtils.initRefreshLabel(listView);
        getRequestUniversityList();
        getListener();
    }

    private void getRequestUniversityList() {
        showProgressDialog();
        GoodsRequest.getIntance().chooseShangquan(handler, index);
    }

    private void getListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The code subtracts one from the position, treating position 1 as the first entry
                // of universities.
                University university = universities.get(i - 1);
                intent.putExtra("name", university.getUniversityName());
                intent.putExtra("universityid", university.getUniversityId());
                setResult(0, intent);
                finish();
            }
        });
        listView.setOnRefreshListener(this);
    }


    private void initView() {
        universities = new ArrayList<>();
        tv_title_center_text.setText("选择区域");
        ll_title_left.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new UniversityListAdapter(this, universities, "university");
        listView.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        index = 1;
        getRequestUniversityList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // When the last page was short or empty, isLoad is false, so the pull is just closed
        // without sending a request.
        if (isLoad) {
            index++;
            getRequestUniversityList();
        } else {
            listView.onRefreshComplete();
        }
    }

}
