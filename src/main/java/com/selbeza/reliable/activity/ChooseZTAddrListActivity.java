/*
 * Pages through pickup addresses for one area, filtered by a search box, and returns the tapped
 * ZTBean to the caller. universityid starts from the stored user info and is replaced by the
 * intent's "universityid" extra when one is given. Each request sends universityid with the search
 * text and the page number index. Pull-down and every edit restart at page 1, while pull-up
 * advances index only while isLoad is true. The handler uses the reply size to decide whether to
 * clear, append or step index back, and the universities list is shared by the adapter and the
 * click listener.
 */
package com.selbeza.reliable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.ZTBean;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.ArrayList;
import java.util.List;

public class ChooseZTAddrListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView listView;

    private List<ZTBean> universities;

    private ZTAddressListAdapter adapter;

    private RelativeLayout rl_search;
    private CleanEditeText etSearch;

    private boolean isLoad = false;
    private int index = 1;
    /**
     * Read once when the activity object is created; onCreate may overwrite it before the first
     * request.
     */
    private String universityid = AppUtils.getUserInfo("UNIVERSITYID");

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            listView.onRefreshComplete();
            String result = msg.obj.toString();
            if (msg.what == 128) {
                List<ZTBean> univers = Json2list.getList(result, ZTBean.class);
                if (univers != null) {
                    // Page 1 clears the list before the size is checked, so a refresh or new
                    // search that returns nothing leaves the list empty.
                    if (index == 1) {
                        universities.clear();
                    }
                    if (univers.size() == 0) {
                        // 防止在刷新数据的时候,没必要的--操作
                        if (index > 1) {
                            index--;
                        }
                        Toast.makeText(ChooseZTAddrListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        isLoad = false;
                    } else if (univers.size() > 0) {
                        // A full page of 10 keeps pull-up on. For example, 7 rows means the end
                        // was reached, so only pull-down is left and isLoad turns false.
                        if (univers.size() == 10) {
                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                            isLoad = true;
                        }
                        if (univers.size() < 10) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            isLoad = false;
                        }
                    }
                    universities.addAll(univers);
                    adapter.notifyDataSetChanged();
                } else {
                    // A reply that does not parse keeps the rows shown and steps the page counter
                    // back, but never below 1.
                    if (index > 1) {
                        index--;
                    }
                }
            } else if (msg.what == -128) {
                // For -128, index is stepped back but never below 1, so while isLoad stays true
                // the next pull-up asks for the same page again.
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
        // Set before the first request in this method, so even page 1 uses the caller's area.
        if (getIntent().hasExtra("universityid")) {
            universityid = getIntent().getStringExtra("universityid");
        }
        initView();
        CommonUtils.initRefreshLabel(listView);
        // Must follow initView, because the request reads etSearch, which initView looks up.
        getRequestUniversityList();
        getListener();
    }

    private void getRequestUniversityList() {
        showProgressDialog();
        GoodsRequest.getIntance().chooseZTAddrList(handler, universityid, etSearch.getText().toString(), index);
    }

    private void getListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The code subtracts one from the position, treating position 1 as the first
                // address. The whole ZTBean goes into the result intent, so it must be
                // Serializable or Parcelable for putExtra to accept it.
                ZTBean university = universities.get(i - 1);
                intent.putExtra("ztbean", university);
                setResult(0, intent);
                finish();
            }
        });
        listView.setOnRefreshListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads from page 1 using the current search text.
                index = 1;
                getRequestUniversityList();
            }
        });
    }


    private void initView() {
        universities = new ArrayList<>();
        tv_title_center_text.setText("选择区域");
        ll_title_left.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new ZTAddressListAdapter(this, universities, "university");
        listView.setAdapter(adapter);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        etSearch = (CleanEditeText) findViewById(R.id.etSearch);
        // Makes the search bar visible, since this screen uses the shared list layout together
        // with a search box.
        rl_search.setVisibility(View.VISIBLE);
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
        // With isLoad false, no request is sent and the pull is just closed.
        if (isLoad) {
            index++;
            getRequestUniversityList();
        } else {
            listView.onRefreshComplete();
        }
    }
}
