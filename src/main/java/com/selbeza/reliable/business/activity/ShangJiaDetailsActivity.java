/*
 * Shows one merchant's detail page: the merchant arrives as JSON in the "shangjiabean" intent
 * extra, initView parses it and binds the views, initData fills the header, and getList posts one
 * request for the merchant's goods and its review summary. onCreate keeps this order because
 * listeners, header data and the request all read the parsed bean and the bound views. Goods rows
 * open a goods detail screen, the phone row opens the dialer, and the review row opens the full
 * review list. Requests carry the activity as their tag so onDestroy can cancel any still pending.
 */
package com.selbeza.reliable.business.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.activity.CommonListActivity;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.adapter.ShangJiaCommentAdapter;
import com.selbeza.reliable.business.adapter.ShangPinListAdapter;
import com.selbeza.reliable.business.bean.ShangJiaBean;
import com.selbeza.reliable.business.bean.ShangJiaComentBean;
import com.selbeza.reliable.business.bean.ShangPinBean;
import com.selbeza.reliable.business.utils.ShangJiaUtils;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShangJiaDetailsActivity extends BaseActivity {


    private TextView shangjia_name, shangjia_desc, shangjia_address, shangjia_tuangou, shangjia_phone, shangjia_evaluate;

    private ImageView shangjia_image;
    RequestQueue requestQueue;
    private RelativeLayout rl_call;
    private ShangPinListAdapter adapter;
    private MyListView listView;

    private List<ShangPinBean> shangPins;
    private LinearLayout shangjia_score, ll_evaluate;
    private ShangJiaBean shangjiabean;
    /**
     * Page number sent as "dataindex"; a value of 1 makes a successful response replace the goods
     * rows instead of appending to them.
     */
    private int index = 1;
    private ShangJiaCommentAdapter adapter_evaluate;
    private ListView list_evaluate;
    /**
     * Review entries for list_evaluate; each successful response with a review count appends one,
     * and nothing here clears it.
     */
    private List<ShangJiaComentBean> lists = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_shangjia_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy so the application-wide activity list does not keep
        // this screen after it closes.
        AppUtils.getApplication().RegisterActivitise.add(this);

        initView();

        getListener();

        initData();

        getList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
        // Cancels only requests tagged with this activity, which is the tag getList sets.
        requestQueue.cancelAll(this);
    }

    private void initData() {
        shangjia_name.setText(shangjiabean.getBusinessName());
        shangjia_desc.setText(shangjiabean.getBusinessDesc());
        shangjia_address.setText(shangjiabean.getBusinessAddress());
        shangjia_phone.setText(shangjiabean.getBusinessPhone());
        setShajiaScore(shangjia_score, shangjiabean.getAverageScore());
        ImageUtils.showImage(shangjiabean.getDoorImg(), shangjia_image);
    }

    /**
     * Looks up the five star images inside the given layout and hands each the same average to
     * ScreenUtils.star. The label uses one decimal in the default locale, so 3.96 shows as "4.0分",
     * or "4,0分" where a comma is the decimal sign.
     */
    private void setShajiaScore(LinearLayout shangjia_score, double averageScore) {
        TextView shangjiapingjia = (TextView) shangjia_score.findViewById(R.id.shangjia_pingjia);
        ImageView goodsStar1 = (ImageView) shangjia_score.findViewById(R.id.goodsStar1);
        ImageView goodsStar2 = (ImageView) shangjia_score.findViewById(R.id.goodsStar2);
        ImageView goodsStar3 = (ImageView) shangjia_score.findViewById(R.id.goodsStar3);
        ImageView goodsStar4 = (ImageView) shangjia_score.findViewById(R.id.goodsStar4);
        ImageView goodsStar5 = (ImageView) shangjia_score.findViewById(R.id.goodsStar5);
        ScreenUtils.star(averageScore, goodsStar1);
        ScreenUtils.star(averageScore, goodsStar2);
        ScreenUtils.star(averageScore, goodsStar3);
        ScreenUtils.star(averageScore, goodsStar4);
        ScreenUtils.star(averageScore, goodsStar5);
        shangjiapingjia.setText(String.format(Locale.getDefault(),"%.1f分",averageScore));
    }

    /**
     * Runs one POST against Constant.IP; the progress dialog opened here is closed by both the
     * success and the error listener.
     */
    private void getList() {
        showProgressDialog();
        // Read once into a final local so the anonymous getParams below can use it.
        final String businessID = shangjiabean.getBusinessID();
        StringRequest request = new StringRequest(Request.Method.POST,
                Constant.IP + "/Sj_Business/sjbusiness.aspx",
                new Response.Listener<String>() {

                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(String response) {
                        disMissDialog();
                        dismissErrorPage();
                        // Only a "succ" message updates the screen; any other reply just closes
                        // the dialog and leaves the lists as they were.
                        if ("succ".equals(JsonUtils.getMsg(response))) {
                            List<ShangPinBean> temp = ShangJiaUtils.getShangPin(response);
                            // The review summary is read from the "data1" key of the same response
                            // that holds the goods.
                            ShangJiaComentBean evalutemp = (ShangJiaComentBean) Json2list.getSingle(response, ShangJiaComentBean.class, "data1");
                            System.out.print(String.valueOf(evalutemp));
                            // The response's code field is shown as the count in the "惠购" label.
                            shangjia_tuangou.setText("惠购(" + JsonUtils.getCode(response) + ")");
                            if (temp != null) {
                                // The adapter holds this same list, so clearing and refilling it
                                // in place followed by notifyDataSetChanged redraws the rows.
                                if (index == 1) shangPins.clear();
                                shangPins.addAll(temp);
                                adapter.notifyDataSetChanged();

                            } else {
                                Toast.makeText(ShangJiaDetailsActivity.this, "加载数据失败", Toast.LENGTH_SHORT).show();
                                // Moves the page counter back by one when no goods could be
                                // parsed, so a page of 1 becomes 0.
                                index--;
                            }
                            // A review summary shows only if it exists and has a non-empty count;
                            // a new adapter is built over the growing lists each time.
                            if (evalutemp != null && !StringUtils.isEmpty(evalutemp.getPinglunNum())) {
                                lists.add(evalutemp);
                                adapter_evaluate = new ShangJiaCommentAdapter(ShangJiaDetailsActivity.this, lists, "ShangjiaDetal");
                                list_evaluate.setAdapter(adapter_evaluate);
                                // Called after setAdapter so it works from the rows just supplied.
                                CommonUtils.getTotalHeightofListView(list_evaluate);
                                shangjia_evaluate.setText("查看评价(" + evalutemp.getPinglunNum() + ")");
                            } else {
                                shangjia_evaluate.setText("查看评价(暂无评论)");
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog: no message is shown and index and both
                // lists stay unchanged.
                disMissDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("action", "bjGoodsInfoList_get");
                params.put("operation", "3");
                params.put("BusinessID", businessID);
                params.put("dataindex", "" + index);
                params.put("datasize", "10");
                return params;
            }
        };
        // tagged so that onDestroy can cancel it
        request.setTag(this);
        requestQueue.add(request);
    }

    private void getListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // shangPins is the list the adapter was built on, so the clicked position indexes
                // it directly.
                ShangPinBean pinBean = shangPins.get(position);
                Gson gson = new Gson();
                String pinJson = gson.toJson(pinBean);
                Intent intent = new Intent(ShangJiaDetailsActivity.this, ShangPinDetailsActivity.class);
                intent.putExtra("shangpinbean", pinJson);
                // Forwards the merchant JSON exactly as it was received, not a re-serialised copy
                // of shangjiabean.
                intent.putExtra("shangjiabean", getIntent().getStringExtra("shangjiabean"));
                startActivity(intent);
            }
        });
        rl_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shangjiabean.getBusinessPhone()));
                startActivity(intent);
            }
        });
        ll_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShangJiaDetailsActivity.this, ShangjiaComentActivity.class);
                intent.putExtra("businessId", shangjiabean.getBusinessID());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        Gson gson = new Gson();
        // The screen needs a merchant JSON in this extra: Gson returns null for a null string, and
        // the title line below dereferences the result.
        shangjiabean = gson.fromJson(getIntent().getStringExtra("shangjiabean"), ShangJiaBean.class);
        shangPins = new ArrayList<>();
        // Shared application queue; onDestroy uses it to cancel this activity's requests.
        requestQueue = AppUtils.getRequestQueue();
        tv_title_center_text.setText(shangjiabean.getBusinessName());
        ll_title_left.setVisibility(View.VISIBLE);
        shangjia_name = (TextView) findViewById(R.id.shangjia_name);
        shangjia_desc = (TextView) findViewById(R.id.shangjia_desc);
        shangjia_address = (TextView) findViewById(R.id.shangjia_address);
        shangjia_tuangou = (TextView) findViewById(R.id.shangjia_tuangou);
        rl_call = (RelativeLayout) findViewById(R.id.rl_call);
        shangjia_phone = (TextView) findViewById(R.id.shangjia_phone);
        shangjia_image = (ImageView) findViewById(R.id.shangjia_image);
        shangjia_score = (LinearLayout) findViewById(R.id.shangjia_score);
        ll_evaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
        shangjia_evaluate = (TextView) findViewById(R.id.shangjia_evaluate);
        listView = (MyListView) findViewById(R.id.pulltolisview);
        // Built over shangPins so getList can update rows by changing that list in place.
        adapter = new ShangPinListAdapter(ShangJiaDetailsActivity.this, shangPins);
        listView.setAdapter(adapter);
        // Gets its adapter only once a response carries a review count.
        list_evaluate = (ListView) findViewById(R.id.list_comment);
    }

    /**
     * Has the public void (View) signature an android:onClick layout attribute needs, and branches
     * on the clicked view's id; other ids do nothing.
     */
    public void click(View v) {
        if (v.getId() == R.id.shangjia_youhuishanfu) {
            // 优惠闪付
            Intent i = new Intent(getApplication(), ShangJiaYouHuiShanFuActivity.class);
            startActivity(i);
        } else if (v.getId() == R.id.shangjia_shoucang) {
            // 收藏
            Intent i = new Intent(getApplication(), CommonListActivity.class).putExtra("collectionOrFooter", "collection");
            startActivity(i);
        }
    }

}
