/*
 * Lists common questions page by page, with pull-to-refresh at both ends. index holds the page
 * number: pulling down resets it to 1 and pulling up increments it, and each change sends a
 * request answered in handler. The handler stops the refresh indicator, clears the list when the
 * refreshed page is 1, and appends the parsed rows. When a page is empty or fails to parse, it
 * steps index back, so the same page is requested again. Tapping a row sends that Question as JSON
 * to QuestionDetailsActivity.
 */
package com.selbeza.reliable.mine.activity;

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
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.mine.adapter.QuestionListAdapter;
import com.selbeza.reliable.mine.bean.Question;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题列表
 */
public class QuestionListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView listView;
    private List<Question> questions;
    private QuestionListAdapter adapter;
    /**
     * Page to request next. It starts at 1 and is shared by both pull directions and the reply
     * handler.
     */
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        CommonUtils.initRefreshLabel(listView);
        getRequestList();
        getListener();
    }

    //按页码获取常见问题
    private void getRequestList() {
        // The progress dialog shown here is dismissed by handler on any reply.
        showProgressDialog();
        GoodsRequest.getIntance().getQuestionList(handler, index);
    }


    /**
     * 设置监听事件
     */
    private void getListener() {
        /**
         * Item点击事件
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Click positions run one ahead of the data list, so position 1 maps to
                // questions[0].
                Question question = questions.get(position - 1);
                intent.putExtra("json",new Gson().toJson(question));
                intent.setClass(QuestionListActivity.this, QuestionDetailsActivity.class);
                startActivity(intent);
            }
        });
        /**
         * 下拉刷新/上拉加载监听
         */
        listView.setOnRefreshListener(this);
    }

    private void initView() {
        questions = new ArrayList<Question>();
        tv_title_center_text.setText("常见问题");
        ll_title_left.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        // Mode BOTH enables both pull-down refresh and pull-up loading, which arrive as the two
        // callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new QuestionListAdapter(this, questions);
        listView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // 下拉刷新
        index = 1;
        getRequestList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // 上拉加载、
        index++;
        getRequestList();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_common_list;
    }


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String obj = msg.obj.toString();
            disMissDialog();
            // The refresh indicator is stopped before the reply code is checked, so it ends for
            // every reply.
            listView.onRefreshComplete();
            switch (msg.what) {
                case 173:
                    List<Question> newList = Json2list.getList(obj, Question.class);
                    if (newList != null) {
                        // An empty page means the end was reached. For example, on page 3 index
                        // drops back to 2, so the next pull-up asks for page 3 again.
                        if (newList.size() == 0) {
                            index--;
                            Toast.makeText(QuestionListActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                        } else if (newList.size() > 0) {
                            // Only a refreshed first page replaces the old rows; later pages are
                            // appended.
                            if (index == 1) {
                                questions.clear();
                            }
                        }
                        questions.addAll(newList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A null parse result is reported as a failed load, and the page step is
                        // undone.
                        Toast.makeText(QuestionListActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                        index--;
                    }
                    break;
            }
        }
    };
}
