/*
 * Builds the merchants home screen inside a pull-to-refresh scroll view. It holds an
 * auto-scrolling banner, a fixed 10-entry category grid, two struck-through old prices and a
 * "favorite" merchant list. Setup happens in the setContentView override, right after super
 * inflates the layout, so that the views exist. The override wires the scroll view, builds each
 * section and then calls requests. requests asks GoodsRequest for page index of banner and
 * favorite data, and the reply arrives on handler as code 105. The handler fills images for the
 * banner and shangJiaBeans for the list adapter.
 */
package com.selbeza.reliable.business.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.adapter.ShangJiaListAdapter;
import com.selbeza.reliable.business.bean.ShangJiaBean;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShangjiaMainActivity extends BaseActivity implements
        BaseSliderView.OnSliderClickListener, OnRefreshListener2, AdapterView.OnItemClickListener {
    private SliderLayout mAutoPager;
    private GridView gv_shangjia_kind;
    private SimpleAdapter grid_adapter;
    private List<ShangJiaBean> images;
    private PullToRefreshScrollView mScrollView;
    private MyListView listview;
    private ShangJiaListAdapter adapter;
    private TextView text_oldprice, text_oldprice1;
    private RelativeLayout rl_like;
    GoodsRequest request;
    /**
     * imgs_grid and texts_grid are parallel arrays. getData pairs them by index, and onItemClick
     * maps grid positions 0 to 9 in the same order.
     */
    private int[] imgs_grid = new int[]{
            R.mipmap.sj_entertainment,
            R.mipmap.sj_food,
            R.mipmap.sj_waimai,
            R.mipmap.sj_hotel,
            R.mipmap.sj_beautifulgril,
            R.mipmap.sj_exercise,
            R.mipmap.sh_shorttravel,
            R.mipmap.sj_lifeservice,
            R.mipmap.sj_education,
            R.mipmap.sj_more};
    private String[] texts_grid = new String[]{"娱乐",
            "美食", "外卖", "酒店", "丽人", "健身",
            "短途游", "生活服务", "教育培训", "更多"};
    /**
     * Each map holds "image" and "text" keys, matching the from array that SimpleAdapter binds to
     * R.id.iv and R.id.tv.
     */
    private List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
    /**
     * The page number of the favorite list. Pull-down resets it to 1, pull-up advances it, and an
     * empty later page steps it back.
     */
    private int index = 1;
    private List<ShangJiaBean> shangJiaBeans=new ArrayList<>();
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_root);
        mScrollView.setOnRefreshListener(this);
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        disableAutoScrollToBottom();
        CommonUtils.initRefreshLabel(mScrollView, false);
        request = GoodsRequest.getIntance();
        initView();
        requests();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * * 禁止自动滚动到底部
     **/
    private void disableAutoScrollToBottom() {
        // Focus stays on the scroll view before its children, so the grid and list cannot take
        // focus on load and scroll the view away from the top.
        mScrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                // Returning false lets the touch go on to the normal scroll and pull handling
                // after focus is taken.
                return false;
            }
        });
    }

    public void initView() {
        initViewPager();
        initGridView();
        initFlashSale();
        initListView();
    }
    public void requests() {
        request.getShangjiaPagerAndLikeList(handler, index);
    }


    public void initViewPager() {
        // images must exist before the first 105 reply, because the handler calls clear and addAll
        // on it.
        images=new ArrayList<>();
        mAutoPager = (SliderLayout) findViewById(R.id.auto_banner);
        mAutoPager.setPresetTransformer(SliderLayout.Transformer.Default);
        // Each slide stays for 3000 ms.
        mAutoPager.setDuration(3000);
        mAutoPager.setCustomAnimation(null);
        mAutoPager.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mAutoPager.setPresetTransformer(SliderLayout.Transformer.Default);
    }

    public void initGridView() {
        // getData appends to data_list each time it runs. It is called once here, which gives the
        // grid its 10 entries.
        getData();
        gv_shangjia_kind = (GridView) findViewById(R.id.gv_shangjia_kind);
        String[] from = {"image", "text"};
        grid_adapter = new SimpleAdapter(this, data_list, R.layout.item_homekind_grid, from, new int[]{R.id.iv, R.id.tv});
        gv_shangjia_kind.setAdapter(grid_adapter);
        gv_shangjia_kind.setOnItemClickListener(this);
    }

    public void initFlashSale() {
        text_oldprice = (TextView) findViewById(R.id.text_oldprice);
        text_oldprice1 = (TextView) findViewById(R.id.text_oldprice1);
        // OR-ing the flag keeps the existing paint flags and adds the strike-through.
        text_oldprice.setPaintFlags(text_oldprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        text_oldprice1.setPaintFlags(text_oldprice1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线

    }

    public void initListView() {
        rl_like = (RelativeLayout) findViewById(R.id.rl_like);
        rl_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // The header opens the sort screen with the "more" type and Sort "0", the same
                // values as the last grid cell.
                intent.putExtra("BusinessTypeID","more");
                intent.putExtra("Sort", "0");
                intent.setClass(ShangjiaMainActivity.this, SJSortChooseActivity.class);
                startActivity(intent);
            }
        });
        listview = (MyListView) findViewById(R.id.pulltolisview);
        adapter = new ShangJiaListAdapter(this, shangJiaBeans);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes shangJiaBeans directly, and the bean is sent as Gson
                // JSON under "shangjiabean".
                ShangJiaBean bean = shangJiaBeans.get(position);
                Intent intent = new Intent(ShangjiaMainActivity.this, ShangJiaDetailsActivity.class);
                Gson gson = new Gson();
                String json = gson.toJson(bean);
                intent.putExtra("shangjiabean", json);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取分类数据
     */
    public List<Map<String, Object>> getData() {
        // The loop is bounded by imgs_grid.length, so texts_grid must be at least as long.
        for (int i = 0; i < imgs_grid.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", imgs_grid[i]);
            map.put("text", texts_grid[i]);
            data_list.add(map);
        }
        return data_list;
    }

    /**
     * Rebuilds all slides from images. Each slide keeps its bean in a bundle under "data", so
     * onSliderClick can get back the tapped merchant.
     */
    private void showBanner() {
        if (images != null) {
            mAutoPager.removeAllSliders();
            for (ShangJiaBean homeBanner : images) {
                DefaultSliderView textSliderView = new DefaultSliderView(this);
                textSliderView.image(ImageUtils.getImageUrl(homeBanner.getDoorImg())).setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle()
                        .putSerializable("data", homeBanner);
                mAutoPager.addSlider(textSliderView);
            }
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        Bundle bundle = slider.getBundle();
        // Both the bundle and its "data" entry are checked before the cast, so a slide without a
        // bean does nothing.
        if ((null != bundle) && (null != bundle.getSerializable("data"))) {
            @SuppressWarnings("unchecked")
            ShangJiaBean banner = (ShangJiaBean) bundle.getSerializable("data");
            if (null != banner) {
                Intent intent = new Intent(this, ShangJiaDetailsActivity.class);
                Gson gson = new Gson();
                String json = gson.toJson(banner);
                intent.putExtra("shangjiabean", json);
                startActivity(intent);
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_shangjiamain;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        index=1;
        requests();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        index++;
        requests();
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The pull animation ends on every message, before any parsing.
            mScrollView.onRefreshComplete();
            String s = msg.obj.toString();
            switch (msg.what) {
                case 105:
                    // A first page empties the favorites first; later pages add to them.
                    if (index == 1) {
                        shangJiaBeans.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // Banner entries come from the "headline" array. Only a non-empty array
                    // replaces images, so a missing or empty one keeps the old slides, which
                    // showBanner then rebuilds.
                    List<ShangJiaBean> viewpagerBeans = NewJsonUtils.parseArray(s, ShangJiaBean.class, "headline");
                    if (viewpagerBeans != null && viewpagerBeans.size() > 0) {
                        images.clear();
                        images.addAll(viewpagerBeans);
                    }
                    showBanner();
                    // Favorite entries come from the "favorite" array. A null result leaves the
                    // list untouched.
                    List<ShangJiaBean> temp=NewJsonUtils.parseArray(s, ShangJiaBean.class, "favorite");
                    if (temp!=null) {
                        if (index==1) {
                            shangJiaBeans.clear();
                        }
                        // Fewer than 10 entries is treated as the last page. For example, a page 2
                        // with 4 entries switches to pull-from-start only, so pulling up stops.
                        if (temp.size() < 10) {
                            mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        // An empty page after the first steps index back, so the page counter does
                        // not run past the data.
                        if (temp.size() == 0) {
                            if (index > 1) {
                                index--;
                            }
                        }
                        shangJiaBeans.addAll(temp);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the grid position to the BusinessTypeID the sort screen filters on. For example,
        // position 1 ("美食") sends "7". A position outside 0 to 9 adds no type.
        Intent intent=new Intent();
        switch (position){
            case 0:
                intent.putExtra("BusinessTypeID","8");//跳转娱乐
                break;
            case 1:
                intent.putExtra("BusinessTypeID","7");//跳转美食
                break;
            case 2:
                intent.putExtra("BusinessTypeID","6");//跳转外卖
                break;
            case 3:
                intent.putExtra("BusinessTypeID","2");//跳转酒店
                break;
            case 4:
                intent.putExtra("BusinessTypeID","1");//跳转丽人
                break;
            case 5:
                intent.putExtra("BusinessTypeID","3");//跳转健身
                break;
            case 6:
                intent.putExtra("BusinessTypeID","9");//跳转短途
                break;
            case 7:
                intent.putExtra("BusinessTypeID","10");//跳转生活
                break;
            case 8:
                intent.putExtra("BusinessTypeID","13");//跳转教育
                break;
            case 9:
                intent.putExtra("BusinessTypeID","more");//跳转更多
                break;
        }
        // Every grid tap sends Sort "0" and opens SJSortChooseActivity, whatever the type.
        intent.putExtra("Sort", "0");
        intent.setClass(this, SJSortChooseActivity.class);
        startActivity(intent);
    }
}
