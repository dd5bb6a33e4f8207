/*
 * Shows every comment for one business in a pull-to-refresh list, ten per page. onCreate reads the
 * business id, builds the list and its adapter, and requests page 1. Replies arrive through the
 * Handler. It parses each JSON reply into BSDetailsComment and either replaces or extends the
 * shared evaluations list, then updates index and isLoad. Pulling down goes back to page 1.
 * Pulling up asks for the next page only while isLoad shows the last page came back full.
 */
package com.selbeza.reliable.business.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.BSComment;
import com.selbeza.reliable.business.bean.BSDetailsComment;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 全部评价列表
 */
public class BSCommentListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView listView;
    private String businessId;
    /**
     * Number of the last page requested, starting at 1. A pull-up raises it before its request. A
     * failed or empty reply lowers it again, so the next pull-up asks for the same page.
     */
    private int index = 1;
    /**
     * True while the last page came back with exactly ten items. Only then does a pull-up send a
     * new request.
     */
    private boolean isLoad = true;
    private CommonAdapter<BSComment> adapter;
    /**
     * Comments gathered across pages. The adapter is handed this same list after every change.
     */
    private List<BSComment> evaluations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the "businessId" extra, every request goes out with a null id.
        if (getIntent().hasExtra("businessId")) {
            businessId = getIntent().getStringExtra("businessId");
        }
        initView();
        CommonUtils.initRefreshLabel(listView);
        showProgressDialog();
        // The page size "10" here must match the full-page test in the handler, or isLoad will be
        // wrong.
        GoodsRequest.getIntance().getBSCommentList(handler, businessId, index, "10");
        getListener();
    }

    private void getListener() {
        listView.setOnRefreshListener(this);
    }

    private void initView() {
        ll_title_left.setVisibility(View.VISIBLE);
        evaluations = new ArrayList<BSComment>();
        tv_title_center_text.setText("全部评价");
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        // BOTH turns on the pull-down and pull-up callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new CommonAdapter<BSComment>(BSCommentListActivity.this, R.layout.item_details_comment) {
            @Override
            public void convert(ViewHolder holder, BSComment comment) {
                holder.setText(R.id.tv_nickname, CommonUtils.nick2Star(comment.getUserName()));
                holder.setText(R.id.tv_content, comment.getEvaluateInfo());
                holder.setText(R.id.tv_createtime, comment.getEvaluateDate());
                holder.setText(R.id.evaluate_pingjia, String.format(Locale.getDefault(), "%.1f分", comment.getScore()));
                holder.setImageByUrl(R.id.iv_head, Constant.getUserHeadUrl(comment.getUserID(), comment.getExt()));
                ImageView evaluateStar1 = (ImageView) holder.getView(R.id.evaluateStar1);
                ScreenUtils.star(comment.getScore(), evaluateStar1, 1);
                ImageView evaluateStar2 = (ImageView) holder.getView(R.id.evaluateStar2);
                ScreenUtils.star(comment.getScore(), evaluateStar2, 2);
                ImageView evaluateStar3 = (ImageView) holder.getView(R.id.evaluateStar3);
                ScreenUtils.star(comment.getScore(), evaluateStar3, 3);
                ImageView evaluateStar4 = (ImageView) holder.getView(R.id.evaluateStar4);
                ScreenUtils.star(comment.getScore(), evaluateStar4, 4);
                ImageView evaluateStar5 = (ImageView) holder.getView(R.id.evaluateStar5);
                ScreenUtils.star(comment.getScore(), evaluateStar5, 5);
            }
        };
        listView.setAdapter(adapter);
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            String data = msg.obj.toString();
            // Called for every reply, success or failure, so the pull indicator always stops.
            listView.onRefreshComplete();
            switch (msg.what) {
                case 84:
                    BSDetailsComment evaluate = NewJsonUtils.parseObject(data, BSDetailsComment.class);
                    if (evaluate != null) {
                        List<BSComment> evaluateList = evaluate.getEvaluateList();
                        if (evaluateList != null) {
                            // Page 1 covers both the first load and a pull-down, so the old rows
                            // are dropped before the new page is added.
                            if (index == 1) {
                                evaluations.clear();
                                adapter.setmDatas(evaluations);
                            }
                            // Empty page: if a pull-up moved index from 3 to 4 and page 4 is
                            // empty, index goes back to 3 and further pull-ups stop.
                            if (evaluateList.size() == 0) {
                                if (index > 1) {
                                    index--;
                                }
                                isLoad = false;
                            } else if (evaluateList.size() > 0) {
                                // Seven items means the end was reached. If the last page holds
                                // exactly ten, isLoad stays true, so one more pull-up fetches an
                                // empty page and then stops.
                                if (evaluateList.size() == 10) {
                                    isLoad = true;
                                } else {
                                    isLoad = false;
                                }
                                evaluations.addAll(evaluateList);
                                adapter.setmDatas(evaluations);
                            } else {
                                if (index > 1) {
                                    index--;
                                }
                            }
                        }
                    }
                    break;
                // Failure reply: undoes the increment made by onPullUpToRefresh so the same page
                // is retried. Page 1 is never lowered.
                case -84:
                    if (index > 1) {
                        index--;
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
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to page 1 makes the handler clear the gathered list when the reply arrives.
        // isLoad keeps its old value until then.
        index = 1;
        showProgressDialog();
        GoodsRequest.getIntance().getBSCommentList(handler, businessId, index, "10");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        CommonUtils.initRefreshLabel(listView, isLoad);
        if (isLoad) {
            index++;
            showProgressDialog();
            GoodsRequest.getIntance().getBSCommentList(handler, businessId, index, "10");
        } else {
            // No request is sent, so no reply will end the pull indicator; it is ended here.
            listView.onRefreshComplete();
        }
    }
}
