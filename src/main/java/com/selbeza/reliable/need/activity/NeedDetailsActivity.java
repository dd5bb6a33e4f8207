/*
 * Shows one need whose fields arrive as JSON in the json intent extra, with up-vote, down-vote and
 * comment actions and a paged comment list below. Every submit goes through
 * setRequestPingLunAndDisagreeOrAgree, which records the action type in isAgree. The reply with
 * code 197 reads that field to raise the matching counter locally, without refetching the need.
 * Comments load page by page, with index as the page number: it resets to 1 on pull-down and after
 * a successful comment, and rises on pull-up. Leaving through the title's back image returns the
 * current counts and the caller's list position as result data.
 */
package com.selbeza.reliable.need.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.need.adapter.NeedListAdapter;
import com.selbeza.reliable.need.bean.NeedBean;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Json2list;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求详情
 */
public class NeedDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_content;
    private LinearLayout ll_ding;
    private LinearLayout ll_cai;
    private TextView tv_ding_num;
    private TextView tv_cai_num;
    private TextView tv_pinglun_num;
    private PullToRefreshListView listView;
    /**
     * The comment input, typed as TextView because only getText and setText are used on it.
     */
    private TextView et_pinglun;

    private NeedListAdapter adapter;//留言列表适配器
    /**
     * 需求ID
     **/
    private String ID;
    /**
     * The same list instance is handed to the adapter in initView. Replies clear and append to it
     * in place, so it must never be replaced by a new list.
     */
    private List<NeedBean> needs;//留言列表
    /**
     * Starts from PinglunNum in the passed JSON and rises by one per successful comment. The back
     * image returns it to the caller.
     */
    private int pinglunCount;//评论数
    /**
     * Holds "0", "1" or "" from the latest submit. It is null until the first submit, and the 197
     * branch relies on it having been set.
     */
    private String isAgree;
    /**
     * Page number of the comment list, starting at 1.
     */
    private int index = 1;//页码

    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            disMissDialog();
            // Every reply also ends any running pull-to-refresh animation, whichever request it
            // answers.
            listView.onRefreshComplete();
            switch (msg.what) {
                case 197://评论提交
                    // Vote counters are raised from the text on screen, so a shown "12" becomes
                    // "13" whatever the server now holds.
                    if (isAgree.equals("0")) {//踩
                        Toast.makeText(NeedDetailsActivity.this, "踩一下~", Toast.LENGTH_SHORT).show();
                        int caiNum = Integer.parseInt(tv_cai_num.getText().toString()) + 1;
                        tv_cai_num.setText(caiNum + "");
                    } else if (isAgree.equals("1")) {//顶
                        Toast.makeText(NeedDetailsActivity.this, "顶一下~", Toast.LENGTH_SHORT).show();
                        int dingNum = Integer.parseInt(tv_ding_num.getText().toString()) + 1;
                        tv_ding_num.setText(dingNum + "");
                    } else {//评论
                        Toast.makeText(NeedDetailsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        // The counter is handed back to the caller when leaving through the back
                        // arrow; the comment list reloads from page 1 to show the new comment.
                        pinglunCount++;
                        tv_pinglun_num.setText(pinglunCount + "跟贴");
                        et_pinglun.setText("");
                        index = 1;
                        getRequestPingLunList();
                    }

                    break;

                case 198://评论列表
                    // A null result is treated as a failed load, while an empty list means there
                    // are no more pages.
                    List<NeedBean> needBeans = Json2list.getList(result, NeedBean.class);
                    if (needBeans != null) {
                        // An empty first page clears the list; a later empty page undoes the
                        // increment made by onPullUpToRefresh. Pull-up is also switched off, so the
                        // next pull-down starts again from page 1.
                        if (needBeans.size() == 0) {

                            if (index == 1) {
                                needs.clear();
                            } else {
                                index--;
                            }

                            Toast.makeText(NeedDetailsActivity.this, "已经加载到最后", Toast.LENGTH_SHORT).show();
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                        } else if (needBeans.size() > 0) {
                            if (index == 1) {
                                needs.clear();
                            }

                            // A page of 10 or more keeps pull-up enabled. A shorter page, for
                            // example 7 comments, is taken as the last one.
                            if (needBeans.size() < 10) {// 小于10个不需要上拉更多
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                        }
                        needs.addAll(needBeans);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(NeedDetailsActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                        // A failed load rolls the page number back, so a failed pull-up from page
                        // 2 to 3 leaves index at 2 for the next try.
                        index--;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initView();

        // Needs listView, so it must follow initView.
        CommonUtils.initRefreshLabel(listView);

        // Must run before the first list request, because that request uses the ID parsed here.
        initData();

        getListener();

        getRequestPingLunList();
    }

    private void getListener() {
        iv_title_left_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns the ding, cai and comment counts as strings, plus the position the
                // caller passed in, which is -1 if none was given.
                Intent data = new Intent();
                data.putExtra("caiNum", tv_cai_num.getText().toString());
                data.putExtra("dingNum", tv_ding_num.getText().toString());
                data.putExtra("pinglunNum", pinglunCount + "");
                data.putExtra("position", getIntent().getIntExtra("position", -1));
                setResult(RESULT_CANCELED, data);
                finish();
            }
        });

        ll_ding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setRequestPingLunAndDisagreeOrAgree("1");
            }
        });

        ll_cai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                setRequestPingLunAndDisagreeOrAgree("0");
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_need_details;
    }

    private void initData() {

        String jsonString = getIntent().getStringExtra("json");
        NeedBean needBean = new Gson().fromJson(jsonString, NeedBean.class);

        ID = needBean.getID();
        // PinglunNum must be numeric text, since it is parsed into the local comment counter.
        pinglunCount = Integer.parseInt(needBean.getPinglunNum());
        tv_title.setText(needBean.getTitle());
        tv_date.setText(needBean.getCreateDate());
        tv_content.setText(needBean.getSuggestContent());
        tv_ding_num.setText(needBean.getZanAgreeNum());
        tv_cai_num.setText(needBean.getCaiAgreeNum());
        tv_pinglun_num.setText(needBean.getPinglunNum() + "跟贴");

    }

    private void initView() {

        needs = new ArrayList<NeedBean>();// 留言列表
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("需求详情");

        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        // Both pull directions start enabled; the list reply narrows this to pull-down once a
        // short or empty page arrives.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new NeedListAdapter(NeedDetailsActivity.this, needs, false);// 留言列表
        listView.setAdapter(adapter);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_ding = (LinearLayout) findViewById(R.id.ll_ding);
        ll_cai = (LinearLayout) findViewById(R.id.ll_cai);
        tv_ding_num = (TextView) findViewById(R.id.tv_ding_num);
        tv_cai_num = (TextView) findViewById(R.id.tv_cai_num);
        tv_pinglun_num = (TextView) findViewById(R.id.tv_pinglun);
        et_pinglun = (TextView) findViewById(R.id.et_pinglun);
    }

    /**
     * 对需求进行评论
     */
    public void pinglun(View v) {

        // An empty type marks a plain comment rather than a vote.
        setRequestPingLunAndDisagreeOrAgree("");
    }

    /**
     * 对需求进行评论、顶、踩
     *
     * @param agreeType 0:踩,1:顶,空:评论
     */
    private void setRequestPingLunAndDisagreeOrAgree(String agreeType) {
        // Recorded before the request so that the reply picks the branch for this action.
        isAgree = agreeType;

        showProgressDialog();
        // Only a comment sends the box's text; a vote sends none, as the list's votes do.
        GoodsRequest.getIntance().setPingLunAndDisagreeOrAgree(handler, ID, agreeType.isEmpty() ? et_pinglun.getText().toString() : "", agreeType);
    }

    /***********************************************
     * 获取评论列表
     *********************************************/
    private void getRequestPingLunList() {

        showProgressDialog();
        // Fetches page index of the comments for the need ID loaded by initData.
        GoodsRequest.getIntance().getPingLunList(handler, ID, index);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down always reloads from the first page, and the reply clears the old list before
        // adding the new page.
        index = 1;
        getRequestPingLunList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {// 上拉加载
        // The page number is raised before the request; an empty or failed reply steps it back
        // down.
        index++;
        getRequestPingLunList();
    }
}
