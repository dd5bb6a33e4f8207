/*
 * Runs the points screen, which has a lottery tab and a gift-exchange tab under one header that
 * shows the user's points. onCreate wires the views, then sends the prize showcase, points and
 * won-prize requests. Every request passes the same handler to GoodsRequest, and the handler picks
 * a branch by message code to parse the JSON text and refresh lists, points or dialogs. Results
 * that carry an order open SureOrderBeanOrIntegralActivity for a result, and returning from it
 * reloads the points. A Timer scrolls the won-prize list once a second until onDestroy cancels it.
 */
package com.selbeza.reliable.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.IntroduceActivity;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.home.adapter.ExchangeGoodsAdapter;
import com.selbeza.reliable.home.adapter.IntegralListAdapter;
import com.selbeza.reliable.home.bean.Discount;
import com.selbeza.reliable.home.bean.ExchangeGoods;
import com.selbeza.reliable.home.bean.GainedPrize;
import com.selbeza.reliable.home.bean.JiFenCount;
import com.selbeza.reliable.home.bean.Order;
import com.selbeza.reliable.home.bean.OrderGoodse;
import com.selbeza.reliable.home.bean.ShowGoods;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * @类名: IntegralActivity
 * @描述: 积分首页，包括中奖，和礼品兑换界面
 */
public class IntegralActivity extends BaseActivity {
	/**
	 * Set by the draw branch of the handler and read later by the dialog callback; it stays null
	 * until a draw response arrives.
	 */
	private Discount discount;// 抽奖获取的奖品
	private LinearLayout ll_jifen_back;// 返回按钮
	private LinearLayout ll_jifen_rule;// 积分规则按钮
	private ImageView iv_luck;// 中奖按钮
	private ImageView iv_shiwu;// 兑换按钮
	private ImageView iv_canyu;// 参与按钮
	private TextView tv_jifen_count;// 用户的积分总数
	/**
	 * Its text doubles as the tab state: onClick compares it with the two label strings to decide
	 * which history screen to open.
	 */
	private TextView tv_describle;// 中奖或兑换记录按钮
	private MyListView listview;// 中奖和抽奖listview
	private LinearLayout ll_jifen_choujiang;// 抽奖，中奖的界面
	private LinearLayout horizontalListView;// 礼物展示ListView
	private MyListView jifen_listview;// 兑换的listView
	private List<GainedPrize> gainPrizeList;// 用户在抽奖中获取的奖品
	private IntegralListAdapter integralListAdapter;// 中奖的适配器
	private List<ExchangeGoods> integralGoodsList;// 用户在积分兑换的礼品
	private ExchangeGoodsAdapter exchangeGoodsAdapter;// 兑换的适配器
	/**
	 * Filled from the points response; the value passes through an int cast before it is stored in
	 * this long.
	 */
	private long integral = 0;// 用户的积分
	/**
	 * Held from the draw response until the prize dialog's callback passes it to gotoSureOrder.
	 */
	private OrderGoodse orderGoodse;// 从抽奖中领取的奖品返回的订单数据
	/**
	 * ServerTime and img are captured when an exchange button is tapped, so the later order
	 * response can copy them onto the order before the confirm screen opens.
	 */
	private String ServerTime;// 当前时间
    private String img;// 商品的图片
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because the listeners and every handler branch use the views
		// and adapters it creates.
		initView();
		// The three requests are sent one after another without waiting; each shows the progress
		// dialog, and the handler dismisses it on every message it receives.
		prizeList();
		initListener();
		getIntegralCount();
		gainedPrizeList();
	}

	private void initListener() {
		iv_luck.setOnClickListener(this);
		iv_shiwu.setOnClickListener(this);
		iv_canyu.setOnClickListener(this);
		ll_jifen_back.setOnClickListener(this);
		ll_jifen_rule.setOnClickListener(this);
		tv_describle.setOnClickListener(this);
	}

	private void initView() {

		// Both lists are created once and handed to the adapters below; the handler later refills
		// them in place with clear and addAll, so the adapters keep the same objects.
		gainPrizeList = new ArrayList<>();
		integralGoodsList = new ArrayList<>();
		ll_jifen_choujiang = (LinearLayout) this
				.findViewById(R.id.ll_jifen_choujiang);
		ll_jifen_back = (LinearLayout) this.findViewById(R.id.ll_jifen_back);
		ll_jifen_rule = (LinearLayout) this.findViewById(R.id.ll_jifen_rule);
		iv_luck = (ImageView) this.findViewById(R.id.iv_luck);
		iv_shiwu = (ImageView) this.findViewById(R.id.iv_shiwu);
		iv_canyu = (ImageView) this.findViewById(R.id.iv_canyu);
		tv_jifen_count = (TextView) this.findViewById(R.id.tv_jifen_count);
		tv_describle = (TextView) this.findViewById(R.id.tv_describle);
		horizontalListView = (LinearLayout) this
				.findViewById(R.id.horizontalListView);
		// 中奖
		listview = (MyListView) this.findViewById(R.id.phone_listview);
		integralListAdapter = new IntegralListAdapter(this, gainPrizeList);
		listview.setAdapter(integralListAdapter);
		// 兑换
		jifen_listview = (MyListView) this.findViewById(R.id.jifen_listview);
		exchangeGoodsAdapter = new ExchangeGoodsAdapter(this,
				integralGoodsList);
		jifen_listview.setAdapter(exchangeGoodsAdapter);
		exchangeGoodsAdapter
				.setOnExchangeClickListener(new ExchangeGoodsAdapter.OnExchangeClickListener() {
					@Override
					public void onExchange(int position) {
						// Reads the tapped row's goods id, image and server time. A user who is
						// not logged in is sent to LoginActivity; otherwise an empty id shows a
						// toast instead of sending the exchange request.
						String GoodsID = integralGoodsList.get(position).getSGID();
						img = integralGoodsList.get(position).getImg1();
		                ServerTime = integralGoodsList.get(position).getServerTime();
		                if (!AppUtils.isLogin()) {
		                   Intent intent_login = new Intent(IntegralActivity.this, LoginActivity.class);
		                   startActivity(intent_login);
		                } else {
		                     if (!TextUtils.isEmpty(GoodsID)) {
                                      getExchangeGoods(GoodsID);
                             } else {
                                   Toast.makeText(IntegralActivity.this, "商品不存在", Toast.LENGTH_SHORT).show();
                             }
		                   }
					}

				});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_describle:
			// Only the two exact labels act; any other text makes this click do nothing.
			if (tv_describle.getText().toString().equals("我的中奖")) {
				gotoMyGoods();
			} else if (tv_describle.getText().toString().equals("兑换记录")) {
				gotoExchangeHistory();
			}

			break;
		case R.id.ll_jifen_back:
			finish();
			break;
		case R.id.ll_jifen_rule:
			gotoIntroductionActivity();
			break;
		// 中奖
		case R.id.iv_luck:
			iv_luck.setBackgroundResource(R.mipmap.luck_selected);
			iv_shiwu.setBackgroundResource(R.mipmap.shiwu_normal);
			ll_jifen_choujiang.setVisibility(View.VISIBLE);
			jifen_listview.setVisibility(View.GONE);
			tv_describle.setText("我的中奖");
			// The active tab is made unclickable so tapping it again does nothing, and the other
			// tab is re-enabled.
			iv_luck.setClickable(false);
			iv_shiwu.setClickable(true);
			break;
		// 兑换
		case R.id.iv_shiwu:
			iv_luck.setBackgroundResource(R.mipmap.luck_normal);
			iv_shiwu.setBackgroundResource(R.mipmap.shiwu_selected);
			ll_jifen_choujiang.setVisibility(View.GONE);
			jifen_listview.setVisibility(View.VISIBLE);
			tv_describle.setText("兑换记录");
			iv_shiwu.setClickable(false);
			iv_luck.setClickable(true);
			// The exchange list is requested each time this tab is selected; an empty result
			// leaves the previous rows in place.
			getIntegralGoodsList();
			break;
		// 参与活动
		case R.id.iv_canyu:
			// Starts a draw; the outcome comes back in the handler's draw branch.
			getOneIntegralGoods();
			break;
		default:
			break;
		}
	}

	/**
	 * @方法名: gotoIntroductionActivity
	 * @描述: 跳到积分规则界面
	 * @返回: void
	 */
	private void gotoIntroductionActivity() {
		Intent intent = new Intent(this, IntroduceActivity.class);
		// Passes the rule image's resource id under KEY_IMAGE for IntroduceActivity to display.
		intent.putExtra("KEY_IMAGE", R.mipmap.rule);
		startActivity(intent);
	}

	/**
	 * @方法名: gotoExchangeHistory
	 * @描述: 跳到兑换记录界面
	 * @返回: void
	 */
	private void gotoExchangeHistory() {
		// Both history screens send the same KEY_FROM and differ only in KEY_CATEGORY.
		Intent intent = new Intent(this, ExchangedAndPrizedListActivity.class);
		intent.putExtra("KEY_FROM", "4");
		intent.putExtra("KEY_CATEGORY", "VALUE_STRING_EXCANGE_GOODS");
		startActivity(intent);
	}

	/**
	 * @方法名: gotoMyGoods
	 * @描述: 跳到我的商品界面
	 * @返回: void
	 */
	private void gotoMyGoods() {
		Intent intent = new Intent(this, ExchangedAndPrizedListActivity.class);
		intent.putExtra("KEY_FROM", "4");
		intent.putExtra("KEY_CATEGORY", "VALUE_STRING_GAINED_PRIZE");
		startActivity(intent);
	}

	/**
	 * Runs when the prize dialog calls dialogdo. A draw of kind "2" carries an order, so the
	 * stored orderGoodse opens the confirm screen; every non-null draw then reloads the won-prize
	 * list.
	 */
	MyDialog.Dialogcallback callback = new MyDialog.Dialogcallback() {

		@Override
		public void dialogdo() {
			if (discount != null) {
				if ("2".equals(discount.getKind())) {
					gotoSureOrder(orderGoodse);
				}
				gainedPrizeList();
			}

		}
	};
	/**
	 * autoUpdate drives the scrolling of the won-prize list, smoothStarted keeps autoSmooth from
	 * scheduling a second task, and index is the row last scrolled to.
	 */
	private Timer autoUpdate = new Timer();
	private boolean smoothStarted = false;
	private int index = 0;
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is turned into a string before the switch, so every branch works on the raw
			// JSON text, and the progress dialog is dismissed whatever the code.
			String result = msg.obj.toString();
			disMissDialog();
			switch (msg.what) {
			// 积分兑换列表数据
			case 155:
				List<ExchangeGoods> list = JsonUtils.getResultList(result,
						ExchangeGoods.class);
				if (null != list && list.size() > 0) {
					integralGoodsList.clear();
					integralGoodsList.addAll(list);
					exchangeGoodsAdapter.notifyDataSetChanged();
				}
				break;
			// 获取用户积分
			case 153:
				JiFenCount jiFenCount = (JiFenCount) Json2list.getSingle(result,
						JiFenCount.class);
				if (jiFenCount != null) {
					integral = (int) jiFenCount.getIntegralNum();
					tv_jifen_count.setText("我的积分 " + integral);
				}
				break;
			// 积分兑换商品的订单
			case 156:
				// Parses the goods and the order from the same response, then copies onto the
				// goods the image and server time saved in onExchange, plus the order id, pay type
				// and total, before opening the confirm screen.
				OrderGoodse ordergoods = NewJsonUtils.parseObject(result,
						OrderGoodse.class, "OrderGoods");
				Order order =  NewJsonUtils.parseObject(result,
						Order.class, "Order");
				ordergoods.setServerTime(ServerTime);
				ordergoods.setImg1(img);
				ordergoods.setOrderID(order.getOrderID());
				ordergoods.setPayType(order.getPayType());
				ordergoods.setTotalAmt(order.getTotalAmt());
				gotoSureOrder(ordergoods);
				break;
			// 请求出错
			case -154:
				ScreenUtils.showMessage(JsonUtils.getMsg(result));
				break;

			// 中奖列表
			case 151:
				List<GainedPrize> gainedPrize = Json2list.getList(result,
						GainedPrize.class);
				// Only a non-empty list replaces the rows and starts the auto scroll; autoSmooth
				// ignores every call after the first.
				if (null != gainedPrize && gainedPrize.size() > 0) {
					gainPrizeList.clear();
					gainPrizeList.addAll(gainedPrize);
					integralListAdapter.notifyDataSetChanged();
					autoSmooth();
				}
				break;
			// 参与抽奖的结果
			case 154:
				// Points are reloaded first, since a draw changes the balance, whatever the result
				// holds.
				getIntegralCount();
				JSONObject jsonObject = BaseJsonUtils.getDataObject(result);
				Gson gson = new Gson();
				discount = gson.fromJson(jsonObject.optString("Discount"),
						Discount.class);
				if (discount != null) {
					// 中奖情况为2
					if ("2".equals(discount.getKind())) {
						OrderGoodse goodse = gson.fromJson(jsonObject.optString("OrderGoods"), OrderGoodse.class);
						Order order1 =  gson.fromJson(jsonObject.optString("Order"), Order.class);
						String ServerTime = jsonObject.optString("ServerTime");
						goodse.setServerTime(ServerTime);
						goodse.setImg1(discount.getImg());
						goodse.setOrderID(order1.getOrderID());
						goodse.setPayType(order1.getPayType());
						
						orderGoodse = goodse;
						// A name that is empty or the literal text "null" shows no dialog, so the
						// callback never fires for that draw.
						if (!"null".equals(discount.getName())
								&& !TextUtils.isEmpty(discount.getName())) {
							showPrizeDialog(discount.getName(), callback);
						}
					} else {
						if (!"null".equals(discount.getName())
								&& !TextUtils.isEmpty(discount.getName())) {
							showPrizeDialog(discount.getName(), callback);
						}
					}
				}
				break;
			// 抽奖的活动奖品展示
			case 152:
				List<ShowGoods> dataList = JsonUtils.getResultList(result, ShowGoods.class);
				// A non-empty showcase shows the strip and adds one item per entry; a null or
				// empty list hides the strip.
				if (null != dataList && dataList.size() > 0) {
					horizontalListView.setVisibility(View.VISIBLE);
					for (ShowGoods showGoods : dataList) {
						setView(showGoods);
					}
				} else {
					horizontalListView.setVisibility(View.GONE);
				}
				break;

			}
		}

	};

	/**
	 * @方法名: showPrizeDialog
	 * @描述: 弹出中奖信息
	 * @返回: void
	 * @参数: String prize
	 */
	private void showPrizeDialog(String prize, MyDialog.Dialogcallback dialogcallback) {
		MyDialog dialog = new MyDialog(this);
		dialog.setContent(prize);
		dialog.setTitle("恭喜您获得积分奖励");
		// With a callback, the dialog reports back through dialogdo; with null it calls
		// DismissGetGoods instead. Both callers here pass the same callback.
		if (dialogcallback != null) {
			dialog.setDialogCallback(dialogcallback);
		} else {
			dialog.DismissGetGoods();
		}
		dialog.show();
	}

	/**
	 * @方法名: gotoSureOrder
	 * @描述: 去确认订单界面， 抽奖成功之后，直接去结算,领取奖品
	 * @返回: void
	 */
	private void gotoSureOrder(OrderGoodse goodse) {
		Intent intent = new Intent(IntegralActivity.this,
				SureOrderBeanOrIntegralActivity.class);
		intent.putExtra("ordergoods", goodse);
		intent.putExtra("KEY_OPERATION", "VALUE_STRING_EDIT");
		// onActivityResult matches request code 0 to reload the points after the confirm screen
		// closes.
		this.startActivityForResult(intent, 0);
	}

	/**
	 * @方法名: gainedPrizeList
	 * @描述: 获取抽奖之后的奖品
	 * @返回: void
	 */
	private void gainedPrizeList() {
		showProgressDialog();
		GoodsRequest.getIntance().gainedPrizeList(handler, "2");
	}

	/**
	 * @方法名: prizeList
	 * @描述: 获取抽奖的活动奖品
	 * @返回: void
	 */
	private void prizeList() {
		showProgressDialog();
		GoodsRequest.getIntance().prizeList(handler,"GetIntegralDiscountList");
	}

	/**
	 * @方法名: getIntegralCount
	 * @描述: 获取用户积分信息
	 * @返回: void
	 */
	private void getIntegralCount() {
		showProgressDialog();
		GoodsRequest.getIntance().getIntegralorBeansCount(handler,
				Constant.JIFEN_URL, "GetUserIntegrals");
	}

	@Override
	public int getLayout() {
		return R.layout.activity_integral;
	}

	/**
	 * @方法名: getOneIntegralGoods
	 * @描述: 参与奖品抽奖
	 * @返回: void
	 */
	private void getOneIntegralGoods() {
		showProgressDialog();
		GoodsRequest.getIntance().getOneIntegralorBeansGoods(handler,
				"GetDiscountForIntegralDraw");
	}

	/**
	 * @方法名: getIntegralGoodsList
	 * @描述: 获取积分兑换商品列表
	 * @返回: void
	 */
	private void getIntegralGoodsList() {
		showProgressDialog();
		GoodsRequest.getIntance().getIntegralGoodsList(handler);
	}

	/**
	 * @方法名: getExchangeGoods
	 * @描述: 获取积分兑换商品
	 * @返回: void
	 */
	private void getExchangeGoods(String goodsID) {
		showProgressDialog();
		GoodsRequest.getIntance().setExchangeGoods(handler, Constant.JIFEN_URL,
				goodsID, "GetIntegralsGoods");
	}

	/**
	 * @方法名: autoSmooth
	 * @描述: 定时滑动获奖用户
	 * @返回: void
	 */
	private void autoSmooth() {
		// The guard makes repeated won-prize responses reuse the running task instead of adding
		// another one to the same Timer.
		if (smoothStarted) {
			return;
		}
		smoothStarted = true;
		// The task is scheduled with no delay and a one-second period; each tick moves to the UI
		// thread, because the ListView may only be touched there.
		autoUpdate.schedule(new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						index++;
						// Wraps to the top. For example, with 3 rows the index goes 1, then 2,
						// then 3, which resets to 0.
						if (index >= listview.getCount()) {
							index = 0;
						}
						listview.smoothScrollToPosition(index);
					}
				});
			}
		}, 0, 1 * 1000); // 立即开始,以后每隔一秒跑一次
	}

	/**
	 * @方法名: setView
	 * @描述: 设置View
	 * @参数 @param showGoods
	 * @返回: void
	 */
	private void setView(ShowGoods showGoods) {
		// Inflates one item without attaching it, fills in the name and image, then appends it to
		// the strip, so each call adds one child.
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_exchange_prize, null, false);
		ImageView iv_goods_img = (ImageView) view
				.findViewById(R.id.iv_goods_img);
		TextView tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
		tv_goods_name.setText(showGoods.getName());
		ImageUtils.showImage(showGoods.getImg(), iv_goods_img); 
		horizontalListView.addView(view);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 from gotoSureOrder is handled, and the points reload whatever
		// resultCode the confirm screen returned.
		switch (requestCode) {
		case 0:
			getIntegralCount();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Setting smoothStarted first keeps autoSmooth from scheduling on the cancelled Timer,
		// which would throw IllegalStateException; cancel ends the per-second scroll task.
		smoothStarted = true;
		autoUpdate.cancel();
		super.onDestroy();
	}

}
