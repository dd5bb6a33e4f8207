/*
 * Shows the details of one goods item that arrives as JSON in the "shangpinbean" and
 * "shangjiabean" extras. The screen shows prices, validity, use time, refund-policy marks, and an
 * image pager with one dot per page. onCreate fills the views from the parsed bean. It then sends
 * two POST requests tagged with the activity: one for the review count and first review text, and
 * one for a program list shown in a MyListView. Both requests read the goods id from the bean, so
 * initData must run before them. Tapping the review row opens the review list. buy forwards the
 * same extras to the order screen, or opens login when no user id is stored.
 */
package com.selbeza.reliable.business.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.adapter.ShangPinProgramListAdapter;
import com.selbeza.reliable.business.bean.Program;
import com.selbeza.reliable.business.bean.ShangJiaBean;
import com.selbeza.reliable.business.bean.ShangPinBean;
import com.selbeza.reliable.business.bean.ShangPinImgBean;
import com.selbeza.reliable.market.adapter.ViewPagerAdapter;
import com.selbeza.reliable.mine.oderform.activity.GoodsEvaluateListActivity;
import com.selbeza.reliable.mine.oderform.bean.Evaluation;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：商品Activity
 */

public class ShangPinDetailsActivity extends BaseActivity
{
    /**
     * Display fields bound in initView and filled either in initData or in the request callbacks.
     */
    private TextView shangpin_price, shangpin_guide, shangpin_date, shangjia_time, use_guize, shangjia_name, shangjia_address, shangpin_evaluate, shangpin_evaluate_content, tv_saleNum;
    private ImageView shangpin_image, iv_anytime, iv_outdate;
    private LinearLayout ll_evaluate;
    private MyListView listView;
    private ShangJiaBean shangJiaBean;
    private ShangPinBean shangPinBean;
    private RequestQueue requestQueue;
    private ViewPager viewPager;
    /**
     * Holds one dot per pager page; initDot sizes it and onPageSelected recolours it.
     */
    private ImageView[] dots;
    private ImageView dot;
    private LinearLayout ll_dot;
    private ViewPagerAdapter adapter;
    /**
     * The same list object is handed to the pager adapter in initView and filled later in
     * initData, followed by notifyDataSetChanged.
     */
    private List<String> imageUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.getApplication().RegisterActivitise.add(this);

        // initView must create imageUrl and the adapter before initData fills them, and initData
        // must set shangPinBean before the two requests read its goods id in getParams.
        initView();
        initData();
        getListener();
        getGoodsEvaluateList();
        getGoodsProgramList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppUtils.getApplication().RegisterActivitise.remove(this);

        // Cancels both the review and program requests if they are still pending, since both carry
        // this activity as their tag.
        requestQueue.cancelAll(this);
    }


    private void initData() {
        Gson gson = new Gson();
        String shangpinJson = getIntent().getStringExtra("shangpinbean");
        String shangjiaJson = getIntent().getStringExtra("shangjiabean");
        shangJiaBean = gson.fromJson(shangjiaJson, ShangJiaBean.class);
        shangPinBean = gson.fromJson(shangpinJson, ShangPinBean.class);

        tv_saleNum.setText("销量:" + shangPinBean.getSaleNum());
        // With two refund policies, both marks are checked. With one, policy id 3 checks the
        // anytime mark and any other id checks the expired mark. With zero or more than two, both
        // marks are unchecked.
        List<ShangPinBean.B_Goods_RefundPolicylist> returns = shangPinBean.getGoodsReturns();
        if (returns.size() == 2) {
            iv_outdate.setImageResource(R.mipmap.checked);
            iv_anytime.setImageResource(R.mipmap.checked);
        } else if (returns.size() == 1) {
            if (returns.get(0).getRefundPolicyID() == 3) {
                iv_anytime.setImageResource(R.mipmap.checked);
            } else {
                iv_outdate.setImageResource(R.mipmap.checked);
            }
        } else {
            iv_outdate.setImageResource(R.mipmap.uncheck);
            iv_anytime.setImageResource(R.mipmap.uncheck);
        }
        shangpin_price.setText("￥" + shangPinBean.getSalePrice());
        shangpin_guide.setText("门市价：￥" + shangPinBean.getGuidePrice());
        // A validity value with a "T" separator is shown with a space in its place; a value
        // without "T" is never written, so the layout's own text stays.
        if (shangPinBean.getValidityDate().contains("T")) {
            shangpin_date.setText(shangPinBean.getValidityDate().replace("T", " "));
        }

        shangjia_time.setText(shangPinBean.getStartUseTime() + "-" + shangPinBean.getEndUseTime());
        shangjia_name.setText(shangPinBean.getGoodsName());
        shangjia_address.setText(shangPinBean.getGoodsDesc());
        // The main image uses the first URL only when the image list is non-empty and that URL is
        // not empty.
        if (shangPinBean.getGoodsimg1().size() != 0 && !TextUtils.isEmpty(shangPinBean.getGoodsimg1().get(0).getImgUrl())) {
            ImageUtils.showImage(shangPinBean.getGoodsimg1().get(0).getImgUrl(), shangpin_image);
        }
        // Every URL is added to the pager list, including empty ones, so the pager page count
        // follows the full image list.
        for (int i = 0; i < shangPinBean.getGoodsimg1().size(); i++) {
            imageUrl.add(shangPinBean.getGoodsimg1().get(i).getImgUrl());
        }
        // initDot creates one dot per adapter.getCount(), so it runs after the URLs have been
        // added.
        initDot();
        adapter.notifyDataSetChanged();
        use_guize.setText(shangPinBean.getUseRule());

    }

    @Override
    public int getLayout() {
        return R.layout.activity_shangpin_details;
    }

    private void getListener() {

        // Whether this row responds is toggled by the review request: it is disabled when the
        // review count is "0".
        ll_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShangPinDetailsActivity.this, GoodsEvaluateListActivity.class);
                intent.putExtra("goodsid", shangPinBean.getGoodsID());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        requestQueue = AppUtils.getRequestQueue();
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("团购信息");
        shangpin_price = (TextView) findViewById(R.id.shangpin_price);
        shangpin_guide = (TextView) findViewById(R.id.shangpin_guide);
        shangpin_date = (TextView) findViewById(R.id.shangpin_date);
        shangjia_time = (TextView) findViewById(R.id.shangjia_time);
        use_guize = (TextView) findViewById(R.id.use_guize);
        shangjia_name = (TextView) findViewById(R.id.shangjia_name);
        shangjia_address = (TextView) findViewById(R.id.shangjia_address);
        shangpin_image = (ImageView) findViewById(R.id.shangpin_image);
        ll_evaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
        shangpin_evaluate = (TextView) findViewById(R.id.shangpin_evaluate);
        shangpin_evaluate_content = (TextView) findViewById(R.id.shangpin_evaluate_content);
        listView = (MyListView) findViewById(R.id.lv_program);
        iv_anytime = (ImageView) findViewById(R.id.iv_anytime_return);
        iv_outdate = (ImageView) findViewById(R.id.iv_outdate_return);
        tv_saleNum = (TextView) findViewById(R.id.tv_saleNum);
        imageUrl = new ArrayList<>();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        adapter = new ViewPagerAdapter(this, imageUrl);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(mOnPageChangeListener);
        ll_dot = (LinearLayout) findViewById(R.id.dot);
    }

    private void initDot() {
        // setMargins takes pixels, so the 4 and 3 margins do not scale with screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(4, 3, 4, 3);
        dots = new ImageView[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
            dot = new ImageView(this);
            dot.setLayoutParams(params);
            dots[i] = dot;
            dots[i].setTag(i);
            // The first dot starts focused to match the pager's starting page.
            if (i == 0) {
                dots[i].setBackgroundResource(R.mipmap.dot_focus);// 默认选中第一项
            } else {
                dots[i].setBackgroundResource(R.mipmap.dot_normal);
            }
            ll_dot.addView(dots[i]);
        }
    }

    /**
     * Takes a View, the form Android needs for a layout onClick handler. Without a stored user, or
     * with an empty user id, it opens login instead of the order screen.
     */
    public void buy(View v) {
        if (AppUtils.getApplication().getUser_2() != null) {
            if (!TextUtils.isEmpty(AppUtils.getApplication().getUser_2().getUserId())) {
                Intent intent = new Intent(this, ShangJiaOrderActivity.class);
                intent.putExtra("shangpinbean", getIntent().getStringExtra("shangpinbean"));
                intent.putExtra("shangjiabean", getIntent().getStringExtra("shangjiabean"));
                startActivity(intent);
                // The return keeps a logged-in user from also getting the login screen below.
                return;
            }
        }
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * The reply's code field is used as the review count: "0" shows the no-review text and
     * disables the row, while "5" shows the count 5 in brackets. Only the first review's content
     * is displayed.
     */
    private void getGoodsEvaluateList() {
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.IP + "/ShoppingCart/ShoppingCart.aspx", new Response.Listener<String>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(String response) {
                disMissDialog();
                String msg = JsonUtils.getMsg(response);
                if ("succ".equals(msg)) {
                    if (!"0".equals(JsonUtils.getCode(response))) {
                        shangpin_evaluate.setText(String.format("商品评价(%s)", JsonUtils.getCode(response)));
                        ll_evaluate.setClickable(true);
                    } else {
                        shangpin_evaluate.setText("暂无评论");
                        ll_evaluate.setClickable(false);
                    }
                    List<Evaluation> temp = Json2list.getList(response, Evaluation.class);
                    if (temp.size() != 0)
                        shangpin_evaluate_content.setText(temp.get(0).getContent());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                disMissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("action", "GoodsEvalu_get1");
                map.put("BusinessType", String.valueOf(1));
                map.put("operation", "0");
                map.put("GoodsID", shangPinBean.getGoodsID());
                return map;
            }
        };
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    private void getGoodsProgramList() {
        // Each of the two requests shows the progress dialog and dismisses it on its own reply or
        // error.
        showProgressDialog();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.IP + "/Sj_Business/sjbusiness.aspx", new Response.Listener<String>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(String response) {
                disMissDialog();
                String msg = JsonUtils.getMsg(response);
                if ("succ".equals(msg)) {
                    List<Program> temp = Json2list.getList(response, Program.class);
                    // A non-null list, even an empty one, replaces the list's adapter; this local
                    // adapter is separate from the pager adapter field.
                    if (temp != null) {
                        ShangPinProgramListAdapter adapter = new ShangPinProgramListAdapter(ShangPinDetailsActivity.this, temp);
                        listView.setAdapter(adapter);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                disMissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("action", "bjGoodsInfoList_get");
                map.put("operation", "2");
                map.put("GoodsID", shangPinBean.getGoodsID());
                return map;
            }
        };
        stringRequest.setTag(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Resets every dot to normal, then focuses dots[position % len]. The modulo keeps the index in
     * range, so with 3 dots, position 4 focuses dot 1. The len check skips everything when there
     * are no images.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            int len = dots.length;
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    dots[i].setBackgroundResource(R.mipmap.dot_normal);// 默认没选中
                }
                dots[position % len].setBackgroundResource(R.mipmap.dot_focus);// 选中当前页
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
