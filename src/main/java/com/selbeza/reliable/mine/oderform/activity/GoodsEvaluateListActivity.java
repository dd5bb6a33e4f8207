/*
 * Lists a product's reviews under two tabs: all reviews in a pull-to-refresh list loaded 10 per
 * page (what 183), and review photos in a pull-to-refresh grid loaded 20 per page (what 9). A
 * "KEY_CATEGORY" extra shows the tab bar and chooses the starting tab. Without it, only the review
 * list is shown. The two tabs share one page counter (index), one more-pages flag (isLoad) and the
 * active-tab id (currentId). Tab taps and pull-down restart at page 1, pull-up asks for the next
 * page, and the handler appends each page or clears on page 1.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.ShowImageActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.mine.oderform.adapter.GoodsEvaluateListAdapter;
import com.selbeza.reliable.mine.oderform.adapter.ImagesAdapter;
import com.selbeza.reliable.mine.oderform.bean.Evaluation;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 商品评论列表
 */
public class GoodsEvaluateListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshListView listView;
    private GoodsEvaluateListAdapter adapter;
    private List<Evaluation> evaluations;
    private PullToRefreshGridView gv_image;
    private ImagesAdapter imageAdapter;
    private ImageView iv_top;
    /**
     * 1-based page number shared by both tabs. It resets to 1 on a tab switch or pull-down, and
     * steps back by one when a later page comes back empty or unreadable, so the next pull-up asks
     * for the same page again.
     */
    private int index = 1;
    /**
     * True only after the last reply filled a whole page. onPullUpToRefresh requests another page
     * only when it is set.
     */
    private boolean isLoad;
    private String goodsid;
    private String businessId;
    private TextView tv_all;
    private TextView tv_pic;
    private List<TextView> views;
    /**
     * View id of the active tab. It stays 0 when there is no KEY_CATEGORY, so both pull handlers
     * take the review-list branch.
     */
    private int currentId;
    private RelativeLayout sl_gv_image;
    private String category;
    /**
     * Flat list of every photo URL from the image pages loaded so far. It feeds both the grid
     * adapter and ShowImageActivity.
     */
    private List<String> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run before the branch below, because it sets category, goodsid and the
        // tab views used there.
        initView();
        CommonUtils.initRefreshLabel(listView);
        if (getIntent().hasExtra("KEY_CATEGORY")) {
            LinearLayout linearLayout=(LinearLayout) findViewById(R.id.ll_evaluation);
            linearLayout.setVisibility(View.VISIBLE);
            // Any category value other than "VALUE_STRING_EVALUATION_ALL" opens on the photo tab.
            if (category.equals("VALUE_STRING_EVALUATION_ALL")) {
                listView.setVisibility(View.VISIBLE);
                sl_gv_image.setVisibility(View.GONE);
                ScreenUtils.changeTab(0, views);
                currentId = R.id.tv_all_evaluation;
                getRequestList();
            } else {
                listView.setVisibility(View.GONE);
                sl_gv_image.setVisibility(View.VISIBLE);
                ScreenUtils.changeTab(1, views);
                currentId = R.id.tv_pic;
                showProgressDialog();
                GoodsRequest.getIntance().getEvaluationImages(handler, goodsid, index);
            }

        } else {
            // Without KEY_CATEGORY the tab bar is not made visible here, and currentId stays 0.
            listView.setVisibility(View.VISIBLE);
            getRequestList();
        }
        getListener();
    }

    private void getRequestList() {
        // businessId is stored but not passed to getGoodsPjList.
        if (getIntent().hasExtra("businessId")) {
            businessId = getIntent().getStringExtra("businessId");
        }
        showProgressDialog();
        boolean isShouhou = getIntent().hasExtra("KEY_CATEGORY");
        // The boolean is true only when the screen was opened without KEY_CATEGORY.
        GoodsRequest.getIntance().getGoodsPjList(handler, !isShouhou, goodsid, index);
    }

    private void getListener() {
        listView.setOnRefreshListener(this);
        gv_image.setOnRefreshListener(this);
        tv_all.setOnClickListener(this);
        tv_pic.setOnClickListener(this);
        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating button scrolls the photo grid back to its first cell.
                gv_image.getRefreshableView().smoothScrollToPosition(0, 0);
            }
        });

        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(GoodsEvaluateListActivity.this, ShowImageActivity.class);
                // Grid positions follow imageList, because imageList is what imageAdapter
                // receives. The first cell sends index 1, so the index is 1-based.
                intent.putExtra("index",position+1);
                // The cast holds because imageList is an ArrayList, which implements Serializable.
                intent.putExtra("imageurl", (Serializable) imageList);
                startActivity(intent);
            }
        });

    }

    private void initView() {
        imageList=new ArrayList<>();
        if (getIntent().hasExtra("goodsid")) {
            goodsid = getIntent().getStringExtra("goodsid");
        }
        if (getIntent().hasExtra("KEY_CATEGORY")) {
            category = getIntent().getStringExtra("KEY_CATEGORY");
        }

        ll_title_left.setVisibility(View.VISIBLE);
        evaluations = new ArrayList<>();
        tv_title_center_text.setText("商品评价");
        listView = (PullToRefreshListView) findViewById(R.id.pulltolisview);
        // BOTH allows pull-down to reload and pull-up to fetch the next page. The photo grid
        // narrows this after each reply.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new GoodsEvaluateListAdapter(this, evaluations);
        listView.setAdapter(adapter);
        tv_all = (TextView) findViewById(R.id.tv_all_evaluation);
        tv_pic = (TextView) findViewById(R.id.tv_pic);
        views = new ArrayList<>();
        // The list order, all then photos, matches the indexes 0 and 1 passed to
        // ScreenUtils.changeTab.
        views = ScreenUtils.getTextViewList(tv_all, tv_pic);

        sl_gv_image = (RelativeLayout) findViewById(R.id.sl_gv_image);
        gv_image = (PullToRefreshGridView) findViewById(R.id.gv_image);
        gv_image.setMode(PullToRefreshBase.Mode.BOTH);
        iv_top = (ImageView) findViewById(R.id.iv_top);
        imageAdapter = new ImagesAdapter(this);
        gv_image.setAdapter(imageAdapter);

        if (getIntent().hasExtra("evacount")) {
            // getLongExtra returns 0 unless the extra was stored as a long.
            long count = getIntent().getLongExtra("evacount", 0);
            tv_all.setText("全部(" + count + ")");
        }
        if (getIntent().hasExtra("evaimagescount")) {
            long count = getIntent().getLongExtra("evaimagescount", 0);
            tv_pic.setText("晒图(" + count + ")");
        }


    }

    @Override
    public int getLayout() {
        return R.layout.activity_common_list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_all_evaluation:
                // Tapping the tab that is already active does nothing. Switching tabs resets the
                // page to 1 and reloads.
                if (currentId != R.id.tv_all_evaluation) {
                    ScreenUtils.changeTab(0, views);
                    index = 1;
                    getRequestList();
                    currentId = R.id.tv_all_evaluation;
                    listView.setVisibility(View.VISIBLE);
                    sl_gv_image.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_pic:
                if (currentId != R.id.tv_pic) {
                    ScreenUtils.changeTab(1, views);
                    index = 1;
                    showProgressDialog();
                    GoodsRequest.getIntance().getEvaluationImages(handler, goodsid, index);
                    currentId = R.id.tv_pic;
                    listView.setVisibility(View.GONE);
                    sl_gv_image.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The refresh indicators of both views and the dialog are cleared for every reply,
            // whichever tab sent the request.
            gv_image.onRefreshComplete();
            disMissDialog();
            listView.onRefreshComplete();
            String json = msg.obj.toString();
            switch (msg.what) {
                case 9://晒图
                    List<Evaluation> imageEvaluations = NewJsonUtils.parseArray(json, Evaluation.class);
                    if (imageEvaluations != null) {
                        if (index == 1) {//如果请求的是第一页则清空源数据
                            imageList.clear();//图片list
                        }
                        // Paging of the photo grid. A page of exactly 20 sets isLoad and keeps
                        // pull-up on. A page of 1 to 19 switches the grid to PULL_FROM_START,
                        // which disables pull-up. An empty page does the same and steps index
                        // back, for example from 3 to 2.
                        if (imageEvaluations.size() == 0) {//如果请求回来的是0条数据则此时page不变
                            if (index > 1) {
                                index--;
                            }
                            gv_image.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            isLoad = false;
                        } else if (imageEvaluations.size() > 0) {//请求数据大于0条
                            if (imageEvaluations.size() == 20) {//当请求到的数据等于20条时，page不变让他继续加载
                                isLoad = true;
                                gv_image.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            if (imageEvaluations.size() < 20) {//如果大于0条并且小于20条则不让刷新了
                                gv_image.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }

                        // Each evaluation carries five image fields. Each one is parsed into
                        // imageList, so a page adds photo URLs rather than evaluations to the
                        // grid.
                        for (Evaluation evaluation : imageEvaluations) {
                            StringUtils.getImageUrls(evaluation.getImg1(), imageList);
                            StringUtils.getImageUrls(evaluation.getImg2(), imageList);
                            StringUtils.getImageUrls(evaluation.getImg3(), imageList);
                            StringUtils.getImageUrls(evaluation.getImg4(), imageList);
                            StringUtils.getImageUrls(evaluation.getImg5(), imageList);
                        }

                        // The whole accumulated list is handed over again on every page.
                        imageAdapter.setDatas(imageList);

                    }else{
                        if (index > 1) {
                            index--;
                        }
                    }
                    break;
                case 183:
                    List<Evaluation> evaluationList = null;
                    try {
                        // A JSONException is only printed and leaves the list null, which takes
                        // the page-rollback branch below.
                        evaluationList = JSON.parseArray(String.valueOf(BaseJsonUtils.getDataArray(json)), Evaluation.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (evaluationList!=null){
                        if (index == 1) {
                            evaluations.clear();
                        }
                        // The review list uses 10 per page. 10 items set isLoad, and 1 to 9 or 0
                        // clear it, for example a page of 4 ends paging. Unlike the photo grid,
                        // the list's mode stays BOTH, so pull-up remains possible and is stopped
                        // in onPullUpToRefresh.
                        if (evaluationList.size()==0){
                            if (index > 1) {
                                index--;
                            }
                            isLoad=false;
                        }else if (evaluationList.size()>0){
                            if (evaluationList.size()==10){
                                isLoad=true;
                            }
                            if (evaluationList.size()<10){
                                isLoad=false;
                            }
                        }
                        // New items are appended after page 1 has cleared the old ones, so later
                        // pages extend the list.
                        evaluations.addAll(evaluationList);
                        adapter.notifyDataSetChanged();
                    }else{
                        if (index > 1) {
                            index--;
                        }
                    }
                    break;
            }
        }
    };

    /*
    * 滑动下拉时
    * */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Restarts paging from page 1 whichever view was pulled. The reply clears the old data
        // because index is 1.
        index = 1;
        // Uses the tab currently shown to pick the request. Unlike onCreate, no
        // progress dialog is shown.
        if (currentId == R.id.tv_pic) {
            GoodsRequest.getIntance().getEvaluationImages(handler, goodsid, index);
        } else {
            getRequestList();
        }

    }

    /*
    * 滑动刷新时
    * */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The pull-up label of the list is updated from isLoad before the request is decided.
        CommonUtils.initRefreshLabel(listView, isLoad);
        if (isLoad) {
            // The page number is raised before the request. If the reply is empty or fails, the
            // handler lowers it again.
            index++;
            if (currentId == R.id.tv_pic) {
                GoodsRequest.getIntance().getEvaluationImages(handler, goodsid, index);
            } else {
                getRequestList();
            }
        } else {
            // With nothing more to load, only the list's refresh indicator is stopped here.
            listView.onRefreshComplete();
        }
    }
}
