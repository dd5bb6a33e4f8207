/*
 * Shows one business's detail screen: its info, opening hours and services, its goods list, and a
 * short preview of its comments with the average score. onCreate adds the activity to the
 * application's RegisterActivitise list, finds the views, attaches the listeners, then sends two
 * requests: details and a three-item comment page. The Handler sends message 48 to shangjiabean
 * and initData, and message 84 to the comment header and preview list. Listeners read shangjiabean
 * only when tapped, so what they do depends on whether the details reply has arrived. Other
 * screens (chat, login, ticket details, images, full comments) are opened with the business id in
 * the intent.
 */
package com.selbeza.reliable.business.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.im.ui.ChatActivity;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.adapter.BSCTicketListAdapter;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.business.bean.BSComment;
import com.selbeza.reliable.business.bean.BSDetailsComment;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.bean.BSTicket;
import com.selbeza.reliable.business.bean.Service;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.Locale;

/**
 * 商家详情
 */
public class BSCommonDetailsActivity extends BaseActivity {

    /**
     * Read from the "businessid" extra in initView. Passed to both requests, to the pay parameters
     * and to every screen opened from here.
     */
    private String businessid;
    private TextView shangjia_name; // 商家名字
    private TextView shangjia_desc; // 商家描述
    private TextView shangjia_address; // 商家地址
    private TextView shangjia_tuangou; // 商家团购
    private MyListView listView; // 团购listview
    private BSCTicketListAdapter adapter;
    private ImageView shangjia_image; // 商家图片
    private LinearLayout shangjia_score; // 显示分数
    private RelativeLayout rl_evaluate; // 评价
    private TextView shangjia_evaluate; // 显示评价数量
    private MyListView list_evaluate; // 显示评价
    private LinearLayout ll_watchimage; // 查看图片
    private TextView tv_num;
    private LinearLayout ll_btn;
    private LinearLayout ll_show;
    private TextView tv_text; // 收起
    /**
     * Null until the details reply is parsed. initData and the click listeners read it.
     */
    private BSBean shangjiabean; // 商家详情数据
    private ImageView call;
    private ImageView evaluateStar1;
    private ImageView evaluateStar2;
    private ImageView evaluateStar3;
    private ImageView evaluateStar4;
    private ImageView evaluateStar5;
    private TextView evaluate_pingjia;
    private int index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed again in onDestroy, so the list loses this entry once the screen is destroyed.
        AppUtils.getApplication().RegisterActivitise.add(this);
        // initView must run first: it sets businessid and finds the views that getListener and the
        // replies use.
        initView();
        getListener();
        showProgressDialog();
        GoodsRequest.getIntance().getStoreDetails(handler, String.valueOf(0), businessid, null); // 商家详情接口
        // Asks for page 1 with size "3", so this screen shows only a short preview. The full list
        // is in BSCommentListActivity.
        GoodsRequest.getIntance().getBSCommentList(handler, businessid, 1, "3"); // 评价接口
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    private void initData() {
        // If parsing failed, shangjiabean is null and nothing on the screen changes.
        if (shangjiabean != null) {
            ll_title_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AppUtils.isLogin()) {
                        Intent intent = new Intent(BSCommonDetailsActivity.this, ChatActivity.class);
                        intent.putExtra("userId", shangjiabean.getUserName());
                        intent.putExtra("isappbackground", false);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(BSCommonDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });
            LinearLayout ll_service = (LinearLayout) findViewById(R.id.ll_service);
            // Cleared first so a repeated details reply rebuilds the rows instead of adding them
            // twice. The first row is the opening hours, then one row per optional service.
            ll_service.removeAllViews();
            TextView textView0 = new TextView(this);
            textView0.setText(String.format(Locale.getDefault(), "营业时间：%s-%s", shangjiabean.getStratTime(), shangjiabean.getEndTime()));
            textView0.setPadding(10, 10, 10, 10);
            ll_service.addView(textView0);
            if (shangjiabean.getOptionServiceList() != null && shangjiabean.getOptionServiceList().size() > 0) {
                for (Service service : shangjiabean.getOptionServiceList()) {
                    TextView textView = new TextView(BSCommonDetailsActivity.this);
                    textView.setText(service.getServiceName());
                    textView.setPadding(10, 10, 10, 10);
                    ll_service.addView(textView);
                }
            }
            shangjia_tuangou.setText(String.format(Locale.getDefault(), "惠购(%d)", shangjiabean.getGoodsList().size()));
            shangjia_name.setText(shangjiabean.getBusinessName());
            shangjia_address.setText(shangjiabean.getBusinessAddress());
            // The score comes from the intent that opened this screen, not from the details reply.
            // Without the "score" extra the score block is left as it is.
            if (getIntent().hasExtra("score")) {
                double score = getIntent().getDoubleExtra("score", 0);
                setShajiaScore(shangjia_score, score);
            }
            ImageUtils.showImage(shangjiabean.getAppearance1(), shangjia_image);
            // Carries the business name, id, address and first appearance image into the goods
            // list adapter.
            BSPayParam bsPayParam = new BSPayParam();
            bsPayParam.setBsname(shangjiabean.getBusinessName());
            bsPayParam.setBsid(businessid);
            bsPayParam.setBsaddress(shangjiabean.getBusinessAddress());
            bsPayParam.setBsimage(shangjiabean.getAppearance1());
            adapter = new BSCTicketListAdapter(BSCommonDetailsActivity.this, shangjiabean.getGoodsList(), bsPayParam);
            listView.setAdapter(adapter);
            // For example, with 5 goods the button is shown. The first tap sets the adapter to 5
            // rows and the second tap sets it back to 3.
            if (shangjiabean.getGoodsList().size() <= 3) { // 大于3显示查看所有，否则隐藏
                ll_btn.setVisibility(View.GONE);
            } else {
                ll_btn.setVisibility(View.VISIBLE);
            }
            ll_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isShown also needs every parent to be visible. The toggle expects exactly
                    // one of ll_show and tv_text to be visible, and does nothing if neither is.
                    if (ll_show.isShown()) { // 全部数据
                        adapter.setSize(shangjiabean.getGoodsList().size());
                        ll_show.setVisibility(View.GONE);
                        tv_text.setVisibility(View.VISIBLE);
                    } else if (tv_text.isShown()) { // 显示开始数据
                        adapter.setSize(3);
                        ll_show.setVisibility(View.VISIBLE);
                        tv_text.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Finds the five star images and the score text inside the given layout. Calls
     * ScreenUtils.star with positions 1 to 5 and writes the score with one decimal, so 3 becomes
     * "3.0分".
     */
    private void setShajiaScore(LinearLayout shangjia_score, double score2) {
        TextView shangjia_pingjia = (TextView) shangjia_score.findViewById(R.id.shangjia_pingjia);
        ImageView goodsStar1 = (ImageView) shangjia_score.findViewById(R.id.goodsStar1);
        ImageView goodsStar2 = (ImageView) shangjia_score.findViewById(R.id.goodsStar2);
        ImageView goodsStar3 = (ImageView) shangjia_score.findViewById(R.id.goodsStar3);
        ImageView goodsStar4 = (ImageView) shangjia_score.findViewById(R.id.goodsStar4);
        ImageView goodsStar5 = (ImageView) shangjia_score.findViewById(R.id.goodsStar5);
        ScreenUtils.star(score2, goodsStar1, 1);
        ScreenUtils.star(score2, goodsStar2, 2);
        ScreenUtils.star(score2, goodsStar3, 3);
        ScreenUtils.star(score2, goodsStar4, 4);
        ScreenUtils.star(score2, goodsStar5, 5);
        shangjia_pingjia.setText(String.format(Locale.getDefault(), "%.1f分", score2));
    }

    private void getListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes getGoodsList directly, so the adapter's row order
                // must match that list. A new BSPayParam with the same four fields as in initData
                // goes with the item to BSRTicketDetailsActivity.
                BSTicket shangjiatuanBean = (BSTicket) shangjiabean.getGoodsList().get(position);
                BSPayParam payParam = new BSPayParam();
                payParam.setBsname(shangjiabean.getBusinessName());
                payParam.setBsid(businessid);
                payParam.setBsaddress(shangjiabean.getBusinessAddress());
                payParam.setBsimage(shangjiabean.getAppearance1());
                Intent intent = new Intent(BSCommonDetailsActivity.this, BSRTicketDetailsActivity.class);
                intent.putExtra("bsrticket", shangjiatuanBean);
                intent.putExtra("payparam", payParam);
                startActivity(intent);
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against taps made before the details reply arrives.
                if (shangjiabean == null) {
                    return;
                }
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent_Call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shangjiabean.getBusinessPhone()));
                startActivity(intent_Call);
            }
        });
        rl_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BSCommonDetailsActivity.this, BSCommentListActivity.class);
                // The key "businessId" differs in case from this screen's own "businessid" extra.
                // It matches the key BSCommentListActivity reads.
                intent.putExtra("businessId", businessid);
                startActivity(intent);
            }
        });
        ll_watchimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the image link and the business image open the same image screen, using the
                // "businessid" key.
                Intent intent = new Intent(BSCommonDetailsActivity.this, BSImagesActivity.class);
                intent.putExtra("businessid", businessid);
                startActivity(intent);
            }
        });
        shangjia_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BSCommonDetailsActivity.this, BSImagesActivity.class);
                intent.putExtra("businessid", businessid);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // Without this extra, businessid stays null and both requests in onCreate send a null id.
        if (getIntent().hasExtra("businessid")) {
            businessid = getIntent().getStringExtra("businessid");
        }
        tv_title_center_text.setText("商家详情");
        ll_title_left.setVisibility(View.VISIBLE);
        // The right title image is hidden even though its resource is set. The chat click handler
        // is attached to ll_title_right later, in initData.
        iv_title_right_img.setVisibility(View.GONE);
        iv_title_right_img.setImageResource(R.mipmap.mine_message);
        shangjia_name = (TextView) findViewById(R.id.shangjia_name);
        shangjia_desc = (TextView) findViewById(R.id.shangjia_desc);
        shangjia_address = (TextView) findViewById(R.id.shangjia_address);
        shangjia_tuangou = (TextView) findViewById(R.id.shangjia_tuangou);
        shangjia_image = (ImageView) findViewById(R.id.shangjia_image);
        ll_watchimage = (LinearLayout) findViewById(R.id.ll_watchimages);
        call = (ImageView) findViewById(R.id.call);
        shangjia_score = (LinearLayout) findViewById(R.id.shangjia_score);
        rl_evaluate = (RelativeLayout) findViewById(R.id.rl_comment);
        shangjia_evaluate = (TextView) findViewById(R.id.shangjia_evaluate);
        listView = (MyListView) findViewById(R.id.pulltolisview);
        list_evaluate = (MyListView) findViewById(R.id.list_comment);
        LinearLayout ll_restaurant = (LinearLayout) findViewById(R.id.ll_restaurant);
        ll_restaurant.setVisibility(View.GONE);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        ll_show = (LinearLayout) findViewById(R.id.ll_show);
        tv_text = (TextView) findViewById(R.id.tv_shouqi);
        tv_num = (TextView) findViewById(R.id.tv_num);
        evaluateStar1 = (ImageView) findViewById(R.id.evaluateStar1);
        evaluateStar2 = (ImageView) findViewById(R.id.evaluateStar2);
        evaluateStar3 = (ImageView) findViewById(R.id.evaluateStar3);
        evaluateStar4 = (ImageView) findViewById(R.id.evaluateStar4);
        evaluateStar5 = (ImageView) findViewById(R.id.evaluateStar5);
        evaluate_pingjia = (TextView) findViewById(R.id.evaluate_pingjia);
        // The discount section is hidden along with the restaurant section. click() handles this
        // view's id.
        View ll_shangjia_show = findViewById(R.id.shangjia_youhuishanfu);
        ll_shangjia_show.setVisibility(View.GONE);
    }

    // 点击事件
    public void click(View view) {
        // Passes shangjiabean as it is at that moment, which is null if the details reply has not
        // arrived.
        if (R.id.shangjia_youhuishanfu == view.getId()) {
            Intent intent = new Intent(getApplication(), ShangJiaYouHuiShanFuActivity.class);
            intent.putExtra("businessid", businessid);
            intent.putExtra("shangjiabean", shangjiabean);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both requests share one progress dialog, so the first reply to arrive dismisses it.
            disMissDialog();
            switch (msg.what) {
                case 48:
                    // Details reply. The parsed bean replaces the previous one and initData
                    // redraws the screen from it.
                    shangjiabean = NewJsonUtils.parseObject(msg.obj.toString(), BSBean.class);
                    initData();
                    break;
                case 84:
                    // Comment reply. The count goes in the header, so 12 shows as "评价（12)". The
                    // average score then sets the stars and the score text.
                    BSDetailsComment evaluate = NewJsonUtils.parseObject(msg.obj.toString(), BSDetailsComment.class);
                    if (evaluate != null) {
                        shangjia_evaluate.setText(String.format(Locale.getDefault(), "评价（%d)", evaluate.getCountEvaluate()));
                        // The average is passed unrounded to these star calls, so the stars agree
                        // with the text below, such as "4.7分".
                        ScreenUtils.star(evaluate.getAvgScore(), evaluateStar1, 1);
                        ScreenUtils.star(evaluate.getAvgScore(), evaluateStar2, 2);
                        ScreenUtils.star(evaluate.getAvgScore(), evaluateStar3, 3);
                        ScreenUtils.star(evaluate.getAvgScore(), evaluateStar4, 4);
                        ScreenUtils.star(evaluate.getAvgScore(), evaluateStar5, 5);
                        evaluate_pingjia.setText(String.format(Locale.getDefault(), "%.1f分", evaluate.getAvgScore()));
                        if (evaluate.getEvaluateList() != null && evaluate.getEvaluateList().size() > 0) { // 评价列表
                            // A new adapter is built for each reply. When the reply has no
                            // comments, the preview list is left as it was.
                            CommonAdapter<BSComment> adapter = new CommonAdapter<BSComment>(BSCommonDetailsActivity.this, R.layout.item_details_comment) {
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
                            // The adapter is attached first, then given the comment list.
                            list_evaluate.setAdapter(adapter);
                            adapter.setmDatas(evaluate.getEvaluateList());
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_shangjia_details;
    }
}
