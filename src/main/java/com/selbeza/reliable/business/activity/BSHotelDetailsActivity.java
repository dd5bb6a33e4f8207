/*
 * Shows a hotel's detail screen, loaded in two requests whose replies both arrive on the shared
 * handler. The store-details reply is parsed into shangjiabean and drives the map marker, the
 * opening-hours and service rows, the room list adapter and the shared bsPayParam. The comments
 * reply fills the rating stars, the score text and a short comment list. Dates picked in
 * BSHCalenderPickerActivity come back through onActivityResult and update the date views, the days
 * field and the room adapter. Tapping a room opens a bottom popup whose confirm button starts
 * BSHotelSureOrderActivity with bsPayParam, the dates, days and that room.
 */
package com.selbeza.reliable.business.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.im.ui.ChatActivity;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.adapter.BSHTicketListAdapter;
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
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.Locale;

public class BSHotelDetailsActivity extends BaseActivity {
    private TextView shangjia_address, shangjia_tuangou;
    private ImageView shangjia_image, call;
    private RelativeLayout rl_evaluate;
    private TextView shangjia_evaluate, evaluate_pingjia;
    private MapView mapView;
    private BaiduMap baiduMap;
    private TextView tv_map_address;
    private MyListView listView,list_evaluate;
    /**
     * Read from the "businessid" extra in initView. It stays null if the extra is absent, and is
     * passed as is to both requests and to the comment, image and order screens.
     */
    private String businessid;
    /**
     * Null until a message with what 48 is parsed in the handler, which is the only place it is
     * assigned. For that reason the item click and call listeners check it before use.
     */
    private BSBean shangjiabean;
    private int index = 1;
    /**
     * The popup for the room last tapped. showHotelTicket replaces it on every call, and the
     * sheet's touch listener sets it back to null.
     */
    private PopupWindow window;
    private LinearLayout ll_start_date, ll_btn, ll_show, ll_end_date;
    private TextView tv_end_date, tv_start_date, tv_days, tv_num, tv_text;
    /**
     * Room list adapter, created only in initData, so it is still null if a date result comes back
     * before the details reply.
     */
    private BSHTicketListAdapter adapter;
    private ImageView evaluateStar1, evaluateStar2, evaluateStar3, evaluateStar4, evaluateStar5;


    @Override
    public int getLayout() {
        return R.layout.activity_shangjia_hotel_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each add here is matched by the remove in onDestroy, so the application-level list holds
        // this activity only while it is alive.
        AppUtils.getApplication().RegisterActivitise.add(this);
        // initView must run first: getListener attaches to the views it looks up, and the handler
        // writes into them once replies arrive.
        initView();
        getListener();
        showProgressDialog();
        // Both replies go to handler. Each reply dismisses the progress dialog, so the dialog
        // closes on whichever reply arrives first.
        GoodsRequest.getIntance().getStoreDetails(handler, String.valueOf(2), businessid, null);
        GoodsRequest.getIntance().getBSCommentList(handler, businessid, 1, "3");
    }

    @Override
    protected void onDestroy() {
        // MapView needs each lifecycle step forwarded to it. Destroy is passed on before super,
        // and resume and pause are forwarded after super.
        mapView.onDestroy();
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Runs once for each details reply. A null parse result leaves the screen as it was. Map
     * overlays and the service rows are cleared before they are rebuilt, so a repeated reply does
     * not stack markers or rows.
     */
    private void initData() {
        if (shangjiabean != null) {
            //聊天
            ll_title_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isLogin()) {
                        Intent intent = new Intent(BSHotelDetailsActivity.this, ChatActivity.class);
                        intent.putExtra("userId", shangjiabean.getUserName());
                        intent.putExtra("isappbackground", false);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(BSHotelDetailsActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            });

            // Clearing first keeps exactly one marker on the map. newLatLng then moves the map
            // centre to the store without changing the zoom level.
            baiduMap.clear();
            LatLng latLng1 = new LatLng(shangjiabean.getLatitude(), shangjiabean.getLongitude());
            baiduMap.addOverlay(new MarkerOptions().position(latLng1)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.maker)));
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng1));
            LinearLayout serviceLayout = (LinearLayout) findViewById(R.id.ll_service);
            // After the clear, the first row is always the opening-hours line built from start and
            // end time. One row per optional service follows it when that list is non-empty.
            serviceLayout.removeAllViews();
            TextView textView = new TextView(this);
            textView.setText(String.format(Locale.getDefault(), "营业时间：%s-%s", shangjiabean.getStratTime(), shangjiabean.getEndTime()));
            textView.setPadding(10, 10, 10, 10);
            serviceLayout.addView(textView);
            if (shangjiabean.getOptionServiceList() != null && shangjiabean.getOptionServiceList().size() > 0) {
                for (Service service : shangjiabean.getOptionServiceList()) {
                    TextView textView1 = new TextView(this);
                    textView1.setText(service.getServiceName());
                    textView1.setPadding(10, 10, 10, 10);
                    serviceLayout.addView(textView1);
                }
            }
            // The default stay is today to tomorrow, one day. This matches the days field's
            // default "1" and the "1" handed to adapter.setDatas.
            tv_end_date.setText(shangjiabean.getTomorrow());
            tv_start_date.setText(shangjiabean.getToday());
            tv_days.setText("共1天");
            shangjia_address.setText(shangjiabean.getBusinessAddress());
            tv_map_address.setText(shangjiabean.getBusinessAddress());
            ImageUtils.showImage(shangjiabean.getAppearance1(), shangjia_image);
            // bsPayParam is one shared object. It is filled here with name, image, address and id,
            // then handed to the room adapter and later put into the order intent under
            // "payparam".
            bsPayParam.setBsname(shangjiabean.getBusinessName());
            bsPayParam.setBsimage(shangjiabean.getAppearance1());
            bsPayParam.setBsaddress(shangjiabean.getBusinessAddress());
            bsPayParam.setBsid(businessid);
            adapter = new BSHTicketListAdapter(this, shangjiabean.getGoodsList(), bsPayParam);
            adapter.setDatas(shangjiabean.getToday(), shangjiabean.getTomorrow(), "1");
            listView.setAdapter(adapter);
            // The expand/collapse button appears only when there are more than three rooms. For
            // example, with 5 rooms it is shown, and the first tap calls setSize(5).
            if (shangjiabean.getGoodsList().size() <= 3) {
                ll_btn.setVisibility(View.GONE);
            } else {
                ll_btn.setVisibility(View.VISIBLE);
            }
            ll_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle's state is kept only in which of ll_show and tv_text is visible.
                    // Expanding shows all rooms and tv_text; collapsing calls setSize(3) and shows
                    // ll_show again. If neither view is shown, the tap does nothing.
                    if (ll_show.isShown()) {
                        adapter.setSize(shangjiabean.getGoodsList().size());
                        ll_show.setVisibility(View.GONE);
                        tv_text.setVisibility(View.VISIBLE);
                    } else if (tv_text.isShown()) {
                        adapter.setSize(3);
                        ll_show.setVisibility(View.VISIBLE);
                        tv_text.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    private void getListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is used directly as an index into the goods list, so rows must
                // line up one-to-one with that list.
                if(shangjiabean!=null&&shangjiabean.getGoodsList()!=null){
                    showHotelTicket(shangjiabean.getGoodsList().get(position));
                }
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shangjiabean == null) {
                    return;
                }
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shangjiabean.getBusinessPhone()));
                startActivity(intent);
            }
        });
        rl_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BSHotelDetailsActivity.this, BSCommentListActivity.class);
                intent.putExtra("businessId", businessid);
                startActivity(intent);
            }
        });
        // Both date rows open the same picker, passing the current check-in and check-out text and
        // request code 0. The reply is handled in onActivityResult, case 0.
        ll_start_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开始日期选择页面
                Intent intent = new Intent(BSHotelDetailsActivity.this, BSHCalenderPickerActivity.class);
                intent.putExtra("inday", tv_start_date.getText().toString());
                intent.putExtra("outday", tv_end_date.getText().toString());
                startActivityForResult(intent, 0);
            }
        });

        ll_end_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BSHotelDetailsActivity.this, BSHCalenderPickerActivity.class);
                intent.putExtra("inday", tv_start_date.getText().toString());
                intent.putExtra("outday", tv_end_date.getText().toString());
                startActivityForResult(intent, 0);
            }
        });

        shangjia_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BSHotelDetailsActivity.this, BSImagesActivity.class);
                intent.putExtra("businessid", businessid);
                startActivity(intent);
            }
        });
    }


    private void initView() {
        // Without the extra, businessid stays null and the requests below are still sent with it.
        if (getIntent().hasExtra("businessid")) {
            businessid = getIntent().getStringExtra("businessid");
        }
        tv_title_center_text.setText("酒店详情");
        ll_title_left.setVisibility(View.VISIBLE);
        iv_title_right_img.setVisibility(View.GONE);
        iv_title_right_img.setImageResource(R.mipmap.mine_message);
        shangjia_address = (TextView) findViewById(R.id.shangjia_address);
        shangjia_tuangou = (TextView) findViewById(R.id.shangjia_tuangou);
        shangjia_image = (ImageView) findViewById(R.id.shangjia_image);
        call = (ImageView) findViewById(R.id.call);
        rl_evaluate = (RelativeLayout) findViewById(R.id.rl_comment);
        shangjia_evaluate = (TextView) findViewById(R.id.shangjia_evaluate);
        mapView = (MapView) findViewById(R.id.map_view);
        // Hides the map's built-in zoom buttons. baiduMap is taken from this view right after, and
        // initData uses it for the marker.
        mapView.showZoomControls(false);
        tv_map_address = (TextView) findViewById(R.id.tv_map_address);
        baiduMap = mapView.getMap();
        listView = (MyListView) findViewById(R.id.pulltolisview);
        list_evaluate = (MyListView) findViewById(R.id.list_comment);
        ll_end_date = (LinearLayout) findViewById(R.id.ll_end_date);
        ll_start_date = (LinearLayout) findViewById(R.id.ll_start_date);
        tv_end_date = (TextView) findViewById(R.id.tv_end_date);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_days = (TextView) findViewById(R.id.tv_days);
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
    }

    /**
     * Handles only the shangjia_youhuishanfu id. Any other view id falls through and does nothing.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.shangjia_youhuishanfu:
                startActivity(new Intent(getApplication(), ShangJiaYouHuiShanFuActivity.class));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
    /**
     * Shared by initData, the room adapter and the confirm button below, so fields set in initData
     * are carried into the order screen.
     */
    BSPayParam bsPayParam=new BSPayParam();
    /**
     * Builds a fresh full-screen popup for one room on every call: it inflates the layout, fills
     * the fields and shows the popup at the bottom. The room is captured for the confirm button.
     */
    private void showHotelTicket(final BSTicket bsTicket) {
        View view = LayoutInflater.from(this).inflate(R.layout.hotel_details_ticket, null);
        final TextView tvHticketname = (TextView) view.findViewById(R.id.tv_hticketname);
        final TextView tvPeopleNum = (TextView) view.findViewById(R.id.tv_peoplenum);
        final TextView tvInternet = (TextView) view.findViewById(R.id.tv_internet);
        final TextView tvBathroom = (TextView) view.findViewById(R.id.tv_bathroom);
        final TextView tvFloor = (TextView) view.findViewById(R.id.tv_floor);
        final TextView tvWindow = (TextView) view.findViewById(R.id.tv_window);
        final TextView tvBreakfast = (TextView) view.findViewById(R.id.tv_breakfast);
        final TextView tvBedType = (TextView) view.findViewById(R.id.tv_bedtype);
        final TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        final TextView tvSure = (TextView) view.findViewById(R.id.tv_sure);
        ImageView cancel = (ImageView) view.findViewById(R.id.iv_cancel);
        ImageView detailsImage = (ImageView) view.findViewById(R.id.iv_goodsimage);
        MyListView grouPrices = (MyListView) view.findViewById(R.id.mlv_rules);
        // The usage-rules list is bound empty. It is filled only when the ticket has a non-null
        // rules list, so with no rules it stays empty.
        CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.item_university) {
            @Override
            public void convert(ViewHolder holder, String strings) {
                holder.setText(R.id.tv_university, strings);
            }
        };
        grouPrices.setAdapter(adapter);

        ImageUtils.showImage(bsTicket.getDetailImg(), detailsImage);

        if (bsTicket.getUsageRulesList() != null) {
            adapter.setmDatas(bsTicket.getUsageRulesList());
        }
        tvHticketname.setText(bsTicket.getGoodsName());
        tvBedType.setText(String.format(Locale.getDefault(), "床型：%s", bsTicket.getBedType()));
        tvFloor.setText(String.format(Locale.getDefault(), "楼层：%s", bsTicket.getFloor()));
        tvBathroom.setText(String.format(Locale.getDefault(), "卫浴：%s", bsTicket.getBathRoom()));
        tvInternet.setText(String.format(Locale.getDefault(), "上网：%s", bsTicket.getWifi()));
        tvPeopleNum.setText(String.format(Locale.getDefault(), "可住：%s", bsTicket.getToLive()));
        // The breakfast and window flags each pick one of two fixed labels; they are not read from
        // text on the ticket.
        if (bsTicket.isHasBreakfast()) {
            tvBreakfast.setText(String.format(Locale.getDefault(), "早餐：%s", "含早餐"));
        } else {
            tvBreakfast.setText(String.format(Locale.getDefault(), "早餐：%s", "不含早"));
        }
        if (bsTicket.isHasWindow()) {
            tvWindow.setText(String.format(Locale.getDefault(), "窗户：%s", "有窗"));
        } else {
            tvWindow.setText(String.format(Locale.getDefault(), "窗户：%s", "无窗"));
        }
        tvPrice.setText("￥" + bsTicket.getSellingPrice());
        // MATCH_PARENT in both directions makes the popup cover the whole screen, with the sheet
        // layout drawn inside it.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order screen opens only when the start, days and end views all hold text.
                // Otherwise a toast asks the user to choose dates.
                if (StringUtils.isEmpty(tv_start_date.getText().toString()) || StringUtils.isEmpty(tv_days.getText().toString()) || StringUtils.isEmpty(tv_end_date.getText().toString())) {
                    ScreenUtils.showMessage("请选择入住和离开的日期");
                } else {
                    Intent intent = new Intent(BSHotelDetailsActivity.this, BSHotelSureOrderActivity.class);
                    intent.putExtra("payparam", bsPayParam);
                    intent.putExtra("startdate", tv_start_date.getText().toString());
                    intent.putExtra("enddate", tv_end_date.getText().toString());
                    // Passes the days field, not the tv_days text. tv_days holds the formatted
                    // label, while days holds the bare count such as "1".
                    intent.putExtra("days", days);
                    intent.putExtra("bshticket", bsTicket);
                    intent.putExtra("hpaytype",bsTicket.getPayType());
                    startActivity(intent);
                }
            }
        });
        // Focusable lets the popup take key events such as back. Outside touches are allowed, and
        // a background drawable is set further down.
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // Any touch that reaches the sheet's root view dismisses the popup and clears window.
        // Returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != window && window.isShowing()) {
                    window.dismiss();
                    window = null;
                }
                return false;
            }
        });
        ColorDrawable dw = new ColorDrawable(0x60000000);
        window.setBackgroundDrawable(dw);
        // Starts the push_bottom_in animation on the content, then shows the popup anchored to the
        // bottom of the window that holds listView.
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
        window.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Night count sent with the order. It starts at "1" and is replaced only by the picker result
     * in onActivityResult.
     */
    private String days = "1";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, for example after a back press, is ignored and the dates are
        // left unchanged.
        if (data == null)
            return;
        switch (requestCode) {
            case 0:
                // Only result code 0 is accepted, which equals Activity.RESULT_CANCELED, so the
                // picker must report its dates under that code.
                if (resultCode == 0) {
                    String enddate = data.getStringExtra("outday");
                    String startdate = data.getStringExtra("inday");
                    days = data.getStringExtra("days");
                    tv_end_date.setText(enddate);
                    tv_start_date.setText(startdate);
                    // For example, days "3" shows "共3天". The same start date, end date and days
                    // string are pushed into the room adapter.
                    tv_days.setText("共"+days+"天");
                    // If details have not arrived yet, adapter is null and the dates reach only
                    // the text views. A later initData then resets them to today and tomorrow.
                    if (adapter != null) {
                        adapter.setDatas(startdate,enddate,days);
                    }
                }
                break;

        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * replies are handled on that thread. Every message dismisses the progress dialog before its
     * what code is checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            switch (msg.what) {
                // 商家详情
                case 48:
                    // The details reply's obj is turned into a string and parsed as JSON into
                    // BSBean, then rendered by initData.
                    shangjiabean = NewJsonUtils.parseObject(msg.obj.toString(), BSBean.class);
                    initData();
                    break;
                case 84:
                    // If parsing returns null, the count, stars and list are all left as they
                    // were.
                    BSDetailsComment detailsComment = NewJsonUtils.parseObject(msg.obj.toString(), BSDetailsComment.class);
                    // 评论数量、评分、列表显示
                    if (detailsComment != null) {
                        shangjia_evaluate.setText(String.format(Locale.getDefault(), "评价（%d)", detailsComment.getCountEvaluate()));
                        // Each star gets the same average together with its position, 1 to 5, and
                        // ScreenUtils.star picks the image for that position.
                        ScreenUtils.star(detailsComment.getAvgScore(), evaluateStar1, 1);
                        ScreenUtils.star(detailsComment.getAvgScore(), evaluateStar2, 2);
                        ScreenUtils.star(detailsComment.getAvgScore(), evaluateStar3, 3);
                        ScreenUtils.star(detailsComment.getAvgScore(), evaluateStar4, 4);
                        ScreenUtils.star(detailsComment.getAvgScore(), evaluateStar5, 5);
                        // The average is shown with one decimal, so 4.36 becomes "4.4分".
                        evaluate_pingjia.setText(String.format(Locale.getDefault(), "%.1f分", detailsComment.getAvgScore()));

                        if (detailsComment.getEvaluateList() != null && detailsComment.getEvaluateList().size() > 0) {
                            // This local adapter shadows the room-list field of the same name, so
                            // the field is left untouched. The list is bound only when the reply
                            // holds at least one comment.
                            CommonAdapter<BSComment> adapter = new CommonAdapter<BSComment>(BSHotelDetailsActivity.this, R.layout.item_details_comment) {
                                @Override
                                public void convert(ViewHolder holder, BSComment comment) {
                                    // The user name goes through CommonUtils.nick2Star before it
                                    // is shown.
                                    holder.setText(R.id.tv_nickname, CommonUtils.nick2Star(comment.getUserName()));
                                    holder.setText(R.id.tv_content, comment.getEvaluateInfo());
                                    holder.setText(R.id.tv_createtime, comment.getEvaluateDate());
                                    holder.setText(R.id.evaluate_pingjia, String.format(Locale.getDefault(), "%.1f分", comment.getScore()));
                                    // The avatar URL is built by Constant.getUserHeadUrl from the
                                    // commenter's user id and ext value.
                                    holder.setImageByUrl(R.id.iv_head, Constant.getUserHeadUrl(comment.getUserID(), comment.getExt()));
                                    // Each comment's five stars use that comment's own score, with
                                    // the same position scheme as the average stars above.
                                    ScreenUtils.star(comment.getScore(), (ImageView) holder.getView(R.id.evaluateStar1), 1);
                                    ScreenUtils.star(comment.getScore(), (ImageView) holder.getView(R.id.evaluateStar2), 2);
                                    ScreenUtils.star(comment.getScore(), (ImageView) holder.getView(R.id.evaluateStar3), 3);
                                    ScreenUtils.star(comment.getScore(), (ImageView) holder.getView(R.id.evaluateStar4), 4);
                                    ScreenUtils.star(comment.getScore(), (ImageView) holder.getView(R.id.evaluateStar5), 5);
                                }
                            };
                            list_evaluate.setAdapter(adapter);
                            adapter.setmDatas(detailsComment.getEvaluateList());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
