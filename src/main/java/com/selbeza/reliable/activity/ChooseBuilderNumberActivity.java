/*
 * Lets the user pick a building number inside the region whose id arrives in the "regionid" extra,
 * optionally filtered by search text. Every request goes through GoodsRequest.getBuilderNumberList
 * with the region id, the current search text and the page index, and the reply comes back to the
 * handler under what 41. Requests start in onCreate, on each search-text change, on pull-down
 * (page reset to 1) and on pull-up (page advanced). Tapping a row returns the chosen building to
 * the caller with result code 2 and closes the screen.
 */
package com.selbeza.reliable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.University;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.ArrayList;
import java.util.List;

public class ChooseBuilderNumberActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView listView;
    private UniversityListAdapter adapter;
    private List<University> universities;

    private RelativeLayout rl_search;
    private CleanEditeText etSearch;

    private int index = 1;

    /**
     * Every message dismisses the progress dialog and reads msg.obj before the switch, so each
     * message sent here is expected to carry an object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            String response = msg.obj.toString();
            switch (msg.what) {
                case 41://楼号
                    listView.onRefreshComplete();
                    List<University> temp = Json2list.getList(response, University.class);
                    // An unparseable reply leaves the rows already shown untouched.
                    if (temp == null) {
                        return;
                    }
                    // Clearing before adding means each reply replaces the list rather than
                    // appending, so a later page shows only that page's rows.
                    universities.clear();
                    // An empty page steps the index back so the next pull-up asks for the same
                    // page again, e.g. index 3 returns nothing and becomes 2. The message shown
                    // depends on whether a search filter is active.
                    if (temp.size() == 0) {
                        if (index > 1) {
                            index--;
                        }
                        if (TextUtils.isEmpty(etSearch.getText().toString())) {
                            Toast.makeText(ChooseBuilderNumberActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                        } else {
                            ScreenUtils.showMessage("该小区没有该楼号");
                        }

                    }
                    // When temp is empty the list stays cleared and the adapter shows no rows.
                    universities.addAll(temp);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Region id from the launching intent, sent with every request and returned to the caller.
     */
    String regionid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        CommonUtils.initRefreshLabel(listView);
        // Must be read before the first request below, which needs it.
        regionid = getIntent().getStringExtra("regionid");
        showProgressDialog();
        GoodsRequest.getIntance().getBuilderNumberList(handler, regionid, etSearch.getText().toString(), index);
        getListener();
    }

    private void getListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Offset by one because the pull-to-refresh list counts its header as position 0,
                // so the first data row arrives as position 1.
                University university = universities.get(position - 1);
                // Display label is the caller's "regionName" extra followed directly by the
                // building number, with no separator.
                String regionAndBuildingNo = getIntent().getStringExtra("regionName") + university.getBuildingNo();
                intent.putExtra("regionAndBuildingNo",regionAndBuildingNo);
                // Returned under the key "regonid", which differs from the "regionid" key this
                // screen reads.
                intent.putExtra("regonid", regionid);
                intent.putExtra("buildingid", university.getBuildingID());
                setResult(2, intent);
                finish();
            }
        });

        listView.setOnRefreshListener(this);

        //根据输入框输入值的改变来过滤搜索
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each keystroke re-requests with the current index, neither resetting it to 1 nor
                // showing the dialog; the reply still replaces the list.
                GoodsRequest.getIntance().getBuilderNumberList(handler, regionid, etSearch.getText().toString(), index);
            }
        });
    }

    private void initView() {
        universities = new ArrayList<>();
        tv_title_center_text.setText("选择楼号");
        ll_title_left.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) this.findViewById(R.id.pulltolisview);
        // PULL_FROM_START enables only the pull-down gesture, so the gesture itself only leads to
        // onPullDownToRefresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter shares the universities list, so the clear and addAll in the handler
        // followed by notifyDataSetChanged update it directly.
        adapter = new UniversityListAdapter(this, universities, "builder");
        listView.setAdapter(adapter);

        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        etSearch = (CleanEditeText) findViewById(R.id.etSearch);
        rl_search.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_common_list;
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always restarts from the first page.
        index = 1;
        showProgressDialog();
        GoodsRequest.getIntance().getBuilderNumberList(handler, regionid, etSearch.getText().toString(), index);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances the page before requesting; the handler undoes this if the page comes back
        // empty.
        index++;
        showProgressDialog();
        GoodsRequest.getIntance().getBuilderNumberList(handler, regionid, etSearch.getText().toString(), index);
    }

}
