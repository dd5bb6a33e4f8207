/*
 * Builds the business home screen: a banner carousel, a grid of category buttons, a flash-sale
 * image and a paged list of recommended businesses, all inside a pull-to-refresh scroll view.
 * setContentView wires the views once the layout is set. onResume and pull-down reset the page to
 * 1 and fire three requests, and all of their replies arrive on the one handler, keyed by message
 * code. The handler fills data_list, images and BSBeen and refreshes the matching view. Pull-up
 * asks only for the next list page, and only while isLoad is true. Taps on banners, list rows or
 * grid cells open detail or list screens.
 */
package com.selbeza.reliable.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.adapter.BSRestaurantListAdapter;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.meal.activity.MealListActivity;
import com.selbeza.reliable.home.adapter.HomeKindAdapter;
import com.selbeza.reliable.home.bean.HomeKind;
import com.selbeza.reliable.redpocket.widget.FloatView;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.view.MyListView;
import com.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

public class BSMainActivity extends BaseActivity implements BaseSliderView.OnSliderClickListener,
        PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

    GoodsRequest request;
    // title广告容器
    private SliderLayout mAutoPager;
    private ImageView iv_banner;
    // 首页广告lists
    private List<BSBean> images;

    private PullToRefreshScrollView mScrollView;

    private List<HomeKind> data_list = new ArrayList<>();
    private BSRestaurantListAdapter adapter;
    // 页数
    private int index = 1;
    // 店家放list
    private List<BSBean> BSBeen = new ArrayList<BSBean>();
    // 是否继续加载
    private boolean isLoad = true;

    private FloatView floatView;

    /**
     * Each reply first ends the refresh animation and then is dispatched on msg.what. toString is
     * called on msg.obj before the switch, so every message, including the failure codes, is
     * expected to carry an object.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 恢复刷新状态
            mScrollView.onRefreshComplete();
            String response = msg.obj.toString();
            switch (msg.what) {
                case 40:
                    // 分类按钮
                    data_list = NewJsonUtils.parseArray(response, HomeKind.class);
                    // The grid is rebuilt with a fresh adapter each time a category reply parses.
                    // If parsing fails, data_list is left null and the previous grid stays on
                    // screen.
                    if (data_list != null) {
                        initGridView();
                    }

                    break;
                case 65:
                    // 广告数据
                    List<BSBean> Beens = NewJsonUtils.parseArray(response, BSBean.class);
                    // The old images are cleared first, so an empty or unparsable reply falls
                    // through to showBanner's fallback to the static image.
                    images.clear();
                    if (Beens != null && Beens.size() > 0) {
                        images.addAll(Beens);
                    }
                    showBanner();
                    break;
                case -65:
                    // 广告加载失败时显示默认图
                    iv_banner.setVisibility(View.VISIBLE);
                    mAutoPager.setVisibility(View.GONE);
                    break;
                case 105:
                    List<BSBean> likeBSes = NewJsonUtils.parseArray(response, BSBean.class);
                    if (likeBSes != null) {
                        // Page 1 replaces the whole list; later pages append to it.
                        if (index == 1) {
                            BSBeen.clear();
                        }
                        // On an empty page, index is rolled back so it again names the last page
                        // that had data. The page-1 case is left alone.
                        if (likeBSes.size() == 0) {
                            if (index > 1) {
                                index -= 1;
                            }
                            isLoad = false;
                        }

                        // For example, a full page of 10 keeps isLoad true, but a page of 7 sets
                        // it false, so the next pull-up only ends the refresh. An empty page also
                        // lands here, since 0 < 10.
                        if (likeBSes.size() < 10) {
                            isLoad = false;
                        } else {
                            isLoad = true;
                        }
                        BSBeen.addAll(likeBSes);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // A failed page request undoes the increment made in onPullUpToRefresh, so the
                // next pull-up asks for the same page. The value never drops below 1.
                case -105:
                    if (index > 1) {
                        index--;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title_center_text.setText("商家");
        // The back control is shown only when the screen is started without a "from" extra.
        if (!getIntent().hasExtra("from")) {
            ll_title_left.setVisibility(View.VISIBLE);
        }
    }

    /**
     * View wiring runs here, right after super.setContentView inflates the layout, so findViewById
     * can resolve the views. request must be set before initView and before onResume calls
     * requests().
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mScrollView = findViewById(R.id.sv_root);
        mScrollView.setOnRefreshListener(this);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        disableAutoScrollToBottom();
        CommonUtils.initRefreshLabel(mScrollView);
        request = GoodsRequest.getIntance();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads from page 1. The reply to that request then replaces
        // any pages that were appended earlier.
        index = 1;
        requests();

        // onPause hides the floating button and this call shows it again; on the first resume
        // initView has already shown it.
        if (floatView != null) {
            floatView.show();
        }
    }

    /**
     * FOCUS_BEFORE_DESCENDANTS lets the scroll view take focus ahead of its children, and the
     * touch listener grabs focus on every touch. Returning false lets the touch still reach the
     * scrolling logic.
     */
    private void disableAutoScrollToBottom() {
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_shangjiamain;
    }

    public void initView() {
        initViewPager();
        initFlashSale();
        initListView();

        // The null check creates the floating scanner button only once. Tapping it opens the
        // capture screen with KEY_FROM naming this screen as the caller.
        if (floatView == null) {
            floatView = new FloatView(BSMainActivity.this);
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentPic = new Intent(BSMainActivity.this, MipcaActivityCapture.class);
                    intentPic.putExtra("KEY_FROM", "VALUE_ACTIVITY_BSMAIN");
                    startActivity(intentPic);
                }
            });
            floatView.setImgResource(R.mipmap.bs_scanner);
            floatView.show();
        }

    }

    /**
     * All three requests report to the same handler. Their replies may arrive in any order, and
     * each reply updates only its own section.
     */
    public void requests() {
        // 广告
        request.getBSLoop(handler);
        // button
        request.getBusinessButton1(handler);
        // 猜你喜欢
        request.getBSGuessLike(handler, index);
    }

    public void initViewPager() {
        iv_banner = findViewById(R.id.iv_banner);
        images = new ArrayList<>();
        mAutoPager = findViewById(R.id.auto_banner);
        mAutoPager.setPresetTransformer(SliderLayout.Transformer.Default);
        // Sets a 3000 ms interval between slides.
        mAutoPager.setDuration(3000);
        mAutoPager.setCustomAnimation(null);
        mAutoPager.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mAutoPager.setPresetTransformer(SliderLayout.Transformer.Default);
    }

    public void initGridView() {
        GridView gridview = findViewById(R.id.gv_shangjia_kind);
        HomeKindAdapter kindAdapter = new HomeKindAdapter(BSMainActivity.this, data_list);
        gridview.setAdapter(kindAdapter);
        kindAdapter.setButton(3);
        gridview.setOnItemClickListener(BSMainActivity.this);

    }

    public void initFlashSale() {
        // 限时抢购
        ImageView iv_limited = findViewById(R.id.iv_limited);
        iv_limited.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BSMainActivity.this, BSLimitedListActivity.class);
                startActivity(intent);
            }
        });
    }

    public void initListView() {

        // 猜你喜欢
        RelativeLayout rl_like = findViewById(R.id.rl_like);
        rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        MyListView pulltolisview = findViewById(R.id.pulltolisview);
        // The adapter is given BSBeen itself, so the handler's clear/addAll followed by
        // notifyDataSetChanged is what changes the rows. Row clicks index the same list.
        adapter = new BSRestaurantListAdapter(BSMainActivity.this, BSBeen);
        adapter.setCustomType(-1);
        pulltolisview.setAdapter(adapter);
        pulltolisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoBSDetails(BSBeen.get(position));
            }
        });

    }

    /**
     * 广告位
     */
    private void showBanner() {
        // With no banner data, the static image is shown and the carousel is hidden.
        if (images == null || images.size() == 0) {
            iv_banner.setVisibility(View.VISIBLE);
            mAutoPager.setVisibility(View.GONE);
            return;
        }
        iv_banner.setVisibility(View.GONE);
        mAutoPager.setVisibility(View.VISIBLE);
        // Old slides are removed before new ones are added, so a refresh does not duplicate them.
        mAutoPager.removeAllSliders();
        for (BSBean Bean : images) {
            DefaultSliderView defaultSliderView = new DefaultSliderView(this);
            defaultSliderView.image(ImageUtils.getImageUrl(Bean.getImgUrl()))
                    .setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(this);
            // Each slide carries its bean in a bundle under "data", which onSliderClick reads back
            // to choose the detail page.
            defaultSliderView.bundle(new Bundle());
            defaultSliderView.getBundle().putSerializable("data", Bean);
            mAutoPager.addSlider(defaultSliderView);

        }

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = slider.getBundle();
        if (bundle != null && bundle.getSerializable("data") != null) {
            BSBean Bean = (BSBean) bundle.getSerializable("data");
            if (Bean != null) {
                gotoBSDetails(Bean);
            }
        }
    }

    // 按商家类型跳转到对应详情页
    private void gotoBSDetails(BSBean beens) {
        // CustomType picks the detail screen: 6 opens the meal list (with payparam), 7 the restaurant,
        // 2 the hotel, and anything else the common page. All of them receive businessid.
        if (beens.getCustomType() == 6) {
            Intent intent = new Intent(BSMainActivity.this, MealListActivity.class);
            intent.putExtra("businessid", beens.getBusinessID());
            intent.putExtra("businessname", beens.getBusinessName());
            // Only the meal-list route builds a payment parameter, from the business name and id.
            BSPayParam payParam = new BSPayParam();
            payParam.setBsname(beens.getBusinessName());
            payParam.setBsid(beens.getBusinessID());
            intent.putExtra("payparam", payParam);
            startActivity(intent);
        } else if (beens.getCustomType() == 7) {// 跳转到餐厅界面
            Intent intent = new Intent(BSMainActivity.this, BSRestaurantDetailsActivity.class);
            intent.putExtra("businessid", beens.getBusinessID());
            intent.putExtra("score", beens.getAverageScore());
            startActivity(intent);

        } else if (beens.getCustomType() == 2) {
            Intent intent = new Intent(BSMainActivity.this, BSHotelDetailsActivity.class);
            intent.putExtra("businessid", beens.getBusinessID());
            intent.putExtra("score", beens.getAverageScore());
            startActivity(intent);
        } else {
            Intent intent = new Intent(BSMainActivity.this, BSCommonDetailsActivity.class);
            intent.putExtra("businessid", beens.getBusinessID());
            intent.putExtra("score", beens.getAverageScore());
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (floatView != null) {
            floatView.hide();
        }
    }

    /**
     * The floating button is hidden whenever the screen leaves the foreground; onDestroy hides it
     * again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (floatView != null) {
            floatView.hide();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        index = 1;
        requests();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The footer label is updated from isLoad first. When nothing more can be loaded, the
        // refresh is completed here, because no request is sent and so no handler reply would end
        // it.
        CommonUtils.initRefreshLabel(mScrollView, isLoad);
        if (isLoad) {
            index++;
            request.getBSGuessLike(handler, index);
        } else {
            mScrollView.onRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cell at position 9 opens the full category screen. Any other position reads
        // data_list at that index. For example, tapping position 2 sends data_list.get(2)'s type
        // id, custom type and name to the list screen.
        if (position == 9) {// 全部分类
            Intent intent = new Intent();
            intent.setClass(BSMainActivity.this, BSMoreActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("BusinessTypeID", data_list.get(position).getBusinessTypeID());
            intent.putExtra("CustomType", data_list.get(position).getCustomType());
            intent.putExtra("name", data_list.get(position).getBusinessTypeName());
            intent.setClass(BSMainActivity.this, BSListActivity.class);
            startActivity(intent);
        }
    }
}
