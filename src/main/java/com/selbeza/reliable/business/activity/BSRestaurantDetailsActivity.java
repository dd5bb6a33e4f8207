/*
 * Shows one business's detail screen and fills it from two server replies. onCreate reads the
 * business id from the launching intent, finds the views, wires the listeners, shows a progress
 * dialog and sends a store-details request and a comment-summary request, both of which answer
 * through the shared handler. A store-details reply is parsed into shangjiabean and initData then
 * fills the header, service list, tile states and goods list. A comment-summary reply fills the
 * rating stars and the comment list. Most click paths build a BSPayParam from shangjiabean and
 * businessid and start another screen, so they depend on the store-details reply having arrived.
 */
package com.selbeza.reliable.business.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.selbeza.reliable.business.adapter.BSRTicketListAdapter;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.business.bean.BSComment;
import com.selbeza.reliable.business.bean.BSDetailsComment;
import com.selbeza.reliable.business.bean.BSPayParam;
import com.selbeza.reliable.business.bean.BSTicket;
import com.selbeza.reliable.business.bean.Service;
import com.selbeza.reliable.business.meal.activity.MealListActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.Locale;

public class BSRestaurantDetailsActivity extends BaseActivity {
	private LinearLayout shangjia_score, ll_restaurant, ll_takeaway, ll_book, ll_order, ll_btn, ll_show;
	private TextView shangjia_tuangou, tv_text, tv_num, evaluate_pingjia;
	private BSBean shangjiabean;
	private MyListView listView, list_comment;
	// ID
	private String businessid;
	private Button shangjia_youhuishanfu;
	private ImageView shangjia_image, call, evaluateStar1, evaluateStar2, evaluateStar3, evaluateStar4, evaluateStar5;
	private TextView shangjia_name, shangjia_evaluate, shangjia_desc, shangjia_address;
	private LinearLayout ll_watchimage;
	private RelativeLayout rl_comment;
	/**
	 * Holds the value 1 from construction; no code here reads or changes it.
	 */
	private int index = 1;
	/**
	 * Kept as a field because the expand/collapse listener created in initData calls setSize on it
	 * after initData has returned.
	 */
	private BSRTicketListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Adds this screen to the application's RegisterActivitise list; onDestroy removes it
		// again, so the two calls must stay paired.
		AppUtils.getApplication().RegisterActivitise.add(this);
		// initView must run first: it reads businessid and assigns the view fields that
		// getListener and both requests rely on.
		initView();
		getListener();
		// One dialog covers both requests; the handler dismisses it on whichever reply comes
		// first.
		showProgressDialog();
		GoodsRequest.getIntance().getStoreDetails(handler, String.valueOf(7), businessid, null);
		GoodsRequest.getIntance().getBSCommentList(handler, businessid, 1, "3");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.getApplication().RegisterActivitise.remove(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Does nothing while shangjiabean is null, for example when parsing the store-details reply
	 * returned null. Otherwise it fills every part of the screen that needs the business data,
	 * including the tile listeners that route to onClick(View).
	 */
	private void initData() {
		if (shangjiabean != null) {
			// Opens a chat with the business's user name when logged in, otherwise the login
			// screen; it is set here because shangjiabean is needed.
			ll_title_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (AppUtils.isLogin()) {
						Intent intent = new Intent(BSRestaurantDetailsActivity.this, ChatActivity.class);
						intent.putExtra("userId", shangjiabean.getUserName());
						intent.putExtra("isappbackground", false);
						startActivity(intent);
					} else {
						Intent intent = new Intent(BSRestaurantDetailsActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				}
			});
			// 判断是否是脸购买，来显示隐藏区域
			if (shangjiabean.isIsUseFace()) {
				shangjia_youhuishanfu.setVisibility(View.VISIBLE);
			} else {
				shangjia_youhuishanfu.setVisibility(View.GONE);
			}

			// 服务
			LinearLayout layout = (LinearLayout) findViewById(R.id.ll_service);
			// Clears rows left by an earlier reply, so a repeated store-details message does not
			// add the service rows a second time.
			layout.removeAllViews();
			// 营业时间
			TextView tv_service = new TextView(this);
			tv_service.setText(
					String.format(Locale.getDefault(), "营业时间：%s-%s", shangjiabean.getStratTime(), shangjiabean.getEndTime()));
			tv_service.setPadding(10, 10, 10, 10);

			layout.addView(tv_service);
			if (shangjiabean.getOptionServiceList() != null && shangjiabean.getOptionServiceList().size() > 0) {
				for (Service service : shangjiabean.getOptionServiceList()) {
					TextView tv_service1 = new TextView(this);
					tv_service1.setText(service.getServiceName());
					tv_service1.setPadding(10, 10, 10, 10);
					layout.addView(tv_service1);
				}
			}

			// Assumes the goods list is non-null; with three items the label reads "惠购(3)".
			shangjia_tuangou.setText(String.format(Locale.getDefault(), "惠购(%d)", shangjiabean.getGoodsList().size()));

			shangjia_name.setText(shangjiabean.getBusinessName());
			shangjia_address.setText(shangjiabean.getBusinessAddress());

			// The header stars come only from a "score" extra on the launching intent, not from
			// the server reply; without that extra they are left as the layout defines them.
			if (getIntent().hasExtra("score")) {
				double ticketScore = getIntent().getDoubleExtra("score", 0);
				setShajiaScore(shangjia_score, ticketScore);
			}

			ImageUtils.showImage(shangjiabean.getAppearance1(), shangjia_image);

			// 外卖、点单、预定的判断
			if (shangjiabean.getIsTangShi() == 0) {
				ll_book.setBackgroundColor(getResources().getColor(R.color.bianmin_line_primary));
				ll_order.setBackgroundColor(getResources().getColor(R.color.bianmin_line_primary));
				ll_book.setOnClickListener(null);
				ll_order.setOnClickListener(null);
			} else {
				ll_book.setOnClickListener(BSRestaurantDetailsActivity.this);
				ll_order.setOnClickListener(BSRestaurantDetailsActivity.this);
			}

			// Same rule for the takeaway tile, keyed on a separate flag.
			if (shangjiabean.getIsWaiMai() == 0) {
				ll_takeaway.setBackgroundColor(getResources().getColor(R.color.bianmin_line_primary));
				ll_takeaway.setOnClickListener(null);
			} else {
				ll_takeaway.setOnClickListener(BSRestaurantDetailsActivity.this);
			}

			// 商家
			BSPayParam payParam = new BSPayParam();
			payParam.setBsname(shangjiabean.getBusinessName());
			payParam.setBsid(businessid);
			payParam.setBsaddress(shangjiabean.getBusinessAddress());
			payParam.setBsimage(shangjiabean.getAppearance1());
			// 惠购列表
			adapter = new BSRTicketListAdapter(BSRestaurantDetailsActivity.this, shangjiabean.getGoodsList(), payParam);
			listView.setAdapter(adapter);

			// 设置收起展开图标
			if (shangjiabean.getGoodsList().size() <= 3) {
				ll_btn.setVisibility(View.GONE);
			} else {
				ll_btn.setVisibility(View.VISIBLE);
			}

			ll_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// isShown is true only when the view and all its ancestors are visible. An
					// expanded state shows every item and swaps in tv_text, and the other branch
					// goes back to three items. When neither view is shown, a tap changes nothing.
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


	/**
	 * Fills the five star images and the label inside the given container from one score, passing
	 * each star its position 1 to 5. The label has one decimal, so 3.96 shows as "4.0分".
	 */
	private void setShajiaScore(LinearLayout shangjia_score, double score) {
		TextView shangjia_pingjia = (TextView) shangjia_score.findViewById(R.id.shangjia_pingjia);
		ImageView goodsStar1 = (ImageView) shangjia_score.findViewById(R.id.goodsStar1);
		ImageView goodsStar2 = (ImageView) shangjia_score.findViewById(R.id.goodsStar2);
		ImageView goodsStar3 = (ImageView) shangjia_score.findViewById(R.id.goodsStar3);
		ImageView goodsStar4 = (ImageView) shangjia_score.findViewById(R.id.goodsStar4);
		ImageView goodsStar5 = (ImageView) shangjia_score.findViewById(R.id.goodsStar5);
		ScreenUtils.star(score, goodsStar1, 1);
		ScreenUtils.star(score, goodsStar2, 2);
		ScreenUtils.star(score, goodsStar3, 3);
		ScreenUtils.star(score, goodsStar4, 4);
		ScreenUtils.star(score, goodsStar5, 5);
		shangjia_pingjia.setText(String.format(Locale.getDefault(), "%.1f分", score));
	}

	private void getListener() {
		// The row position indexes shangjiabean's goods list directly, so rows and list entries
		// must stay in the same order. The ticket and a fresh BSPayParam go to the ticket details
		// screen.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BSTicket bsticket = shangjiabean.getGoodsList().get(position);
				BSPayParam payParam = new BSPayParam();
				payParam.setBsname(shangjiabean.getBusinessName());
				payParam.setBsid(businessid);
				payParam.setBsaddress(shangjiabean.getBusinessAddress());
				payParam.setBsimage(shangjiabean.getAppearance1());
				Intent intent = new Intent(BSRestaurantDetailsActivity.this, BSRTicketDetailsActivity.class);
				intent.putExtra("bsrticket", bsticket);// 传递实体
				intent.putExtra("payparam", payParam);// 传递实体
				startActivity(intent);
			}
		});

		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The store-details reply may not have arrived yet; without this check the tap
				// would dereference a null bean.
				if (shangjiabean == null) {
					return;
				}
				// The DIAL action opens the dialer with the number already filled in; it does not
				// place the call.
				Intent phoneIntent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + shangjiabean.getBusinessPhone()));
				startActivity(phoneIntent);
			}
		});
		rl_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BSRestaurantDetailsActivity.this, BSCommentListActivity.class);
				intent.putExtra("businessId", businessid);
				startActivity(intent);
			}
		});
		// The gallery link and the header image both open the same image screen with the same
		// business id.
		ll_watchimage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BSRestaurantDetailsActivity.this, BSImagesActivity.class);
				intent.putExtra("businessid", businessid);
				startActivity(intent);
			}
		});

		shangjia_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BSRestaurantDetailsActivity.this, BSImagesActivity.class);
				intent.putExtra("businessid", businessid);
				startActivity(intent);
			}
		});

		ll_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * businessid stays null when the intent lacks the "businessid" extra, and that null is then
	 * passed to both requests.
	 */
	private void initView() {

		if (getIntent().hasExtra("businessid")) {
			businessid = getIntent().getStringExtra("businessid");
		}
		tv_title_center_text.setText("商家详情");
		ll_title_left.setVisibility(View.VISIBLE);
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
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		shangjia_evaluate = (TextView) findViewById(R.id.shangjia_evaluate);
		shangjia_youhuishanfu = (Button) findViewById(R.id.shangjia_youhuishanfu);
		listView = (MyListView) findViewById(R.id.pulltolisview);
		list_comment = (MyListView) findViewById(R.id.list_comment);

		ll_restaurant = (LinearLayout) findViewById(R.id.ll_restaurant);
		ll_restaurant.setVisibility(View.VISIBLE);
		ll_takeaway = (LinearLayout) findViewById(R.id.ll_takeaway);
		ll_order = (LinearLayout) findViewById(R.id.ll_order);
		ll_book = (LinearLayout) findViewById(R.id.ll_book);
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
	 * Handles the discount-payment button, which initData shows only for businesses whose
	 * isIsUseFace flag is set. Users who are not logged in go to the login screen instead.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.shangjia_youhuishanfu:
			if (AppUtils.isLogin()) {
				BSPayParam payParam = new BSPayParam();
				payParam.setBsname(shangjiabean.getBusinessName());
				payParam.setBsid(businessid);
				payParam.setBsaddress(shangjiabean.getBusinessAddress());
				payParam.setBsimage(shangjiabean.getAppearance1());
				Intent intent = new Intent(this, ShangJiaYouHuiShanFuActivity.class);
				intent.putExtra("payparam", payParam);// 传递实体
				intent.putExtra("businessid", businessid);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;

		default:
			break;
		}
	}


	/**
	 * Only the three tiles are given this listener, and only in initData after shangjiabean has
	 * been assigned. The base handler runs first, then the meal list is opened with a mode of 1
	 * for takeaway, 2 for order and 3 for book. Any other view id starts it with no mode extra.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent(this, MealListActivity.class);
		BSPayParam payParam = new BSPayParam();
		payParam.setBsname(shangjiabean.getBusinessName());
		payParam.setBsid(businessid);
		payParam.setBsimage(shangjiabean.getAppearance1());
		payParam.setBsaddress(shangjiabean.getBusinessAddress());
		intent.putExtra("payparam", payParam);// 传递实体
		switch (v.getId()) {
		case R.id.ll_takeaway:
			intent.putExtra("restaurant", 1);
			break;
		case R.id.ll_order:
			intent.putExtra("restaurant", 2);
			break;
		case R.id.ll_book:
			intent.putExtra("restaurant", 3);
			break;

		default:
			break;
		}
		startActivity(intent);
	}

	/**
	 * Returns the layout resource that BaseActivity asks for through this override.
	 */
	@Override
	public int getLayout() {
		return R.layout.activity_shangjia_details;
	}

	// 48: store details, 84: comment summary
	private Handler handler = new Handler() {
		// Created on the main thread during field setup, so replies are handled on that thread and
		// may touch views directly.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDialog();
			switch (msg.what) {
            case 48:
                // Replaces any earlier bean, so initData always works from the latest reply.
                shangjiabean = NewJsonUtils.parseObject(msg.obj.toString(), BSBean.class);

                initData();
                break;
            case 84:
                final BSDetailsComment obj = NewJsonUtils.parseObject(msg.obj.toString(), BSDetailsComment.class);
                // A failed parse leaves the whole rating section as it was.
                if (obj != null) {
                    // With 12 evaluations the header reads "评价（12)".
                    shangjia_evaluate.setText(String.format(Locale.getDefault(), "评价（%d)", obj.getCountEvaluate()));
                    ScreenUtils.star(obj.getAvgScore(), evaluateStar1, 1);
                    ScreenUtils.star(obj.getAvgScore(), evaluateStar2, 2);
                    ScreenUtils.star(obj.getAvgScore(), evaluateStar3, 3);
                    ScreenUtils.star(obj.getAvgScore(), evaluateStar4, 4);
                    ScreenUtils.star(obj.getAvgScore(), evaluateStar5, 5);
                    evaluate_pingjia.setText(String.format(Locale.getDefault(), "%.1f分", obj.getAvgScore()));
                    // An empty or missing evaluation list leaves the comment list without an
                    // adapter.
                    if (obj.getEvaluateList() != null && obj.getEvaluateList().size() > 0) {
                        CommonAdapter adapter=new CommonAdapter<BSComment>(BSRestaurantDetailsActivity.this,
                                R.layout.item_details_comment) {
                            @Override
                            public void convert(ViewHolder helper, BSComment item) {
                                // Each row shows the user name as returned by
                                // CommonUtils.nick2Star, plus the text, date, a one-decimal score,
                                // a head image built from user id and ext, and five stars driven
                                // by that comment's own score.
                                helper.setText(R.id.tv_nickname, CommonUtils.nick2Star(item.getUserName()));
                                helper.setText(R.id.tv_content, item.getEvaluateInfo());
                                helper.setText(R.id.tv_createtime, item.getEvaluateDate());
                                helper.setText(R.id.evaluate_pingjia,
                                        String.format(Locale.getDefault(), "%.1f分", item.getScore()));
                                helper.setImageByUrl(R.id.iv_head, Constant.getUserHeadUrl(item.getUserID(), item.getExt()));
                                ScreenUtils.star(item.getScore(), (ImageView) helper.getView(R.id.evaluateStar1), 1);
                                ScreenUtils.star(item.getScore(), (ImageView) helper.getView(R.id.evaluateStar2), 2);
                                ScreenUtils.star(item.getScore(), (ImageView) helper.getView(R.id.evaluateStar3), 3);
                                ScreenUtils.star(item.getScore(), (ImageView) helper.getView(R.id.evaluateStar4), 4);
                                ScreenUtils.star(item.getScore(), (ImageView) helper.getView(R.id.evaluateStar5), 5);
                            }
                        };
                        list_comment.setAdapter(adapter);
                        // The data is given after setAdapter, so the list is bound before it
                        // receives its rows.
                        adapter.setmDatas(obj.getEvaluateList());
                    }

                }

                break;

            }

		};
	};
}
