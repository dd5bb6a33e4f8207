/*
 * Builds the pickup-order confirmation screen. It reads the checked cart goods and prices from the
 * host activity's intent and splits them into two list sections. The user then picks a pickup
 * address, dates, time slots, a coupon and how missing goods are handled. Picker screens open with
 * startActivityForResult, and their answers arrive in onActivityResult, which updates total,
 * couponValue, selid and the chosen times. Network calls go through GoodsRequest and answer on the
 * shared handler, keyed by msg.what. Paying runs as a chain: validation, a balance query, then
 * order submission guarded by the application-wide order count, and on success the payment screen
 * opens.
 */
package com.selbeza.reliable.mine.oderform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.ChooseSelfTimeActivity;
import com.selbeza.reliable.bean.ZTBean;
import com.selbeza.reliable.cart.bean.NormalGoods;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.coupon.activity.UnuseCouponListActivity;
import com.selbeza.reliable.coupon.bean.CouponBean;
import com.selbeza.reliable.coupon.bean.SelectCouponBean;
import com.selbeza.reliable.enumeration.SendTime;
import com.selbeza.reliable.mine.address.activity.GetSelfAddrActivity;
import com.selbeza.reliable.mine.address.bean.SelfAddress;
import com.selbeza.reliable.mine.address.utils.AddressJsonUtils;
import com.selbeza.reliable.mine.oderform.activity.OrderFormSendDateActivity;
import com.selbeza.reliable.mine.oderform.adapter.SureOrderFormAdapter;
import com.selbeza.reliable.mine.oderform.bean.CartParams;
import com.selbeza.reliable.mine.oderform.pay.SMPayActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提交订单界面(自提)
 */
public class GetSelfFragment extends Fragment {

	private RelativeLayout rl_address;

	private RelativeLayout rl_sure_order_form_coupon;// 优惠券

	private RelativeLayout rl_goods_date;
	private RelativeLayout rl_fruit_date;

	private RelativeLayout rl_lackgoods; //选择缺货时的处理办法

	private RelativeLayout rl_send_time_goods;
	private RelativeLayout rl_send_time_fruits;

	private EditText fruits_remark;
	private EditText goods_remark;

	private EditText tv_coupon_value;// 优惠券

	private MyListView goods_list;// 普通商品list
	private MyListView fruit_list;// 水果商品list

	private TextView tv_date_goods;
	private TextView tv_date_fruits;

	private TextView tv_coupon_num;// 可用优惠券数

	private TextView tv_sum_price;//商品总价

	private TextView tv_cut;

	private TextView tv_periodtime;// 超市自提时间段
	private TextView tv_periodtime_fruits;// 水果自提时间段

	private Button sure_order_form_pay;

	private TextView sure_order_form_total;// 合计支付

	private TextView receiver_name;
	private TextView receiver_phone;
	private TextView receiver_address;
	private TextView tv_choose;

	private LinearLayout ll_address;

	/**
	 * One entry per checked item, regular goods first and then kind-2 goods. It is built in
	 * initData and sent with the coupon query, so the server judges coupons against these lines.
	 */
	private List<CartParams> paramses;

	/**
	 * Time slots returned by the time-slot picker under request codes 1111 and 1112. Both stay
	 * empty until chosen and are sent as they are by setOrder.
	 */
	private String goodsTime = "";
	private String fruitTime = "";
	/**
	 * Pickup point chosen in the address picker. setOrder reads its ID, so it must be set before
	 * an order is placed.
	 */
	private ZTBean bean;

	/**
	 * The amount currently subtracted from total. It starts at "0", so the first coupon result
	 * adds nothing back.
	 */
	private String couponValue = "0";// 优惠券面值
	private String couponId = "";//优惠券id
	private String isCoupon = "0";// 是否使用优惠券

	private List<CouponBean> availableCoupons;// 可用优惠券
	private List<CouponBean> unavailableCoupons;// 不可用优惠券

	/**
	 * Request codes for the date picker; onActivityResult tells the two sections apart by them.
	 */
	private final int GOODS_DATE = 5;
	private final int FRUIT_DATE = 300;

	/**
	 * Date sent for the regular-goods section; DeliveryDateTime1 holds the date for the kind-2
	 * section.
	 */
	private String DeliveryDateTime = "";

	private String DeliveryDateTime1 = "";

	/**
	 * Running payable amount: subtotal minus delivery fee minus the current coupon value.
	 */
	private Double total;

	private LinearLayout ll_btn;
	private LinearLayout ll_show;

	private LinearLayout ll_btn2;
	private LinearLayout ll_show2;

	private LinearLayout ll_goods;
	private LinearLayout ll_fruits;

	private ImageView iv_updown;

	private TextView tv_text;
	private TextView tv_num;
	private TextView tv_text2;
	private TextView tv_num2;

	/**
	 * Copied from bean's ID and passed to the time-slot picker and to the coupon query.
	 */
	private String selid; //自提地址id

	private LinearLayout calllackgoodsL;

	private LinearLayout sendleftgoodsL;

	private ImageView calllackgoodsIV;

	private ImageView sendleftgoodsIV;

	private TextView tv_showway;

	/**
	 * Balance text from the latest balance query, set to "0" when the server gives none; forwarded
	 * to the payment screen.
	 */
	String rest;

	/**
	 * String copy of total, refreshed after initData and after each coupon change. It is compared
	 * against rest to set isRestPay and passed to the payment screen.
	 */
	private String sumprice = "0.00";// 支付金额

	/**
	 * True when rest covers sumprice; set in the balance reply just before setOrder runs.
	 */
	boolean isRestPay;

	private int lackgoodsway = 1; //缺货处理方式 1 继续配送  2 电联

	private FrameLayout flackgoodsway;

	private LinearLayout lackgoodswayL;

	private View bg_layout;

	/**
	 * True while the missing-goods panel is closed, so the next tap on rl_lackgoods opens it.
	 * Every close path sets it back to true.
	 */
	private boolean isOpen = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Registers the host activity in the application's list; onDestroy removes it again.
		AppUtils.getApplication().RegisterActivitise.add(getActivity());

		View view = inflater.inflate(R.layout.fragment_get_order, container, false);

		// initView must run before initData, because it creates paramses and finds the views that
		// initData writes to.
		initView(view);

		initData();

		getListener();

		// Asks for the default address. The reply (what 30) fills only name and phone, so the
		// pickup point must still be picked.
		GoodsRequest.getIntance().getDefaultAddr(handler);

		return view;
	}


	@Override
	public void onPause() {
		super.onPause();

	}


	/**
	 * 加载商品信息
	 */
	@SuppressWarnings("unchecked")
	private void initData() {
		Double.valueOf(0);
		if (getActivity().getIntent().hasExtra("subTotal")) {
			total = getActivity().getIntent().getDoubleExtra("subTotal", 0);
			
		}

		// The saving line shows sumTotal minus subTotal; for example, sumTotal 60 and subTotal 50
		// give "-¥10". It is computed before the delivery fee comes off total.
		if (getActivity().getIntent().hasExtra("sumTotal")) {
			Double sumTotalPrice = getActivity().getIntent().getDoubleExtra("sumTotal", 0);
			tv_cut.setText("-" + StringUtils.getRMBSymbol() + PriceUtils.sub(String.valueOf(sumTotalPrice), String.valueOf(total)));
		}

		// The delivery fee is removed from total for pickup; for example, 50 - 5 leaves 45, which
		// is shown as the goods total.
		if (getActivity().getIntent().hasExtra("deliveryPrice")){
			Double deliveryFee = getActivity().getIntent().getDoubleExtra("deliveryPrice", 0);
			total = PriceUtils.sub(String.valueOf(total), String.valueOf(deliveryFee));
			tv_sum_price.setText(StringUtils.getRMBSymbol() + total);
		}
		// checkedgoods is expected in the intent. Items whose getGoodsKind() is 2 go to the second
		// section (fruit_list), and all others go to the first.
		List<NormalGoods> checkedgoods = (List<NormalGoods>) getActivity().getIntent().getSerializableExtra("checkedgoods");
		List<NormalGoods> goods = new ArrayList<NormalGoods>();
		List<NormalGoods> goodses = new ArrayList<NormalGoods>();

		for (NormalGoods goode : checkedgoods) {
			if (goode.getGoodsKind() == 2) {
				goodses.add(goode);
			} else {
				goods.add(goode);
			}
		}

		showGoods(goods, ll_goods, goods_list);
		showGoods(goodses, ll_fruits, fruit_list);

		sure_order_form_total.setText("合计支付金额：￥" + total);

		// Each line's sale price is quantity times unit price; for example, 3 × 2.5 gives 7.5. The
		// two loops keep regular goods ahead of kind-2 goods in paramses.
		for (NormalGoods normalGoods : goods) {
			CartParams params = new CartParams();
			params.setOGID(normalGoods.getCGID());
			params.setActualSalePrice(String.valueOf(PriceUtils.multiply(normalGoods.getNum(), String.valueOf(normalGoods.getActualUnitPrice()))));
			params.setGoodsTypeId(normalGoods.getGoodsTypeId());
			paramses.add(params);
		}

		for (NormalGoods normalGoodses : goodses) {
			CartParams params = new CartParams();
			params.setOGID(normalGoodses.getCGID());
			params.setActualSalePrice(String.valueOf(PriceUtils.multiply(normalGoodses.getNum(), String.valueOf(normalGoodses.getActualUnitPrice()))));
			params.setGoodsTypeId(normalGoodses.getGoodsTypeId());
			paramses.add(params);
		}
		//缓存支付金额
		sumprice = String.valueOf(total);
	}

	/**
	 * Fills one section. An empty list hides it; otherwise the method sets that section's date and
	 * binds the list. With more than three items it shows a toggle labelled with the hidden count,
	 * so 5 items give "显示其余2商品". The section is chosen by comparing ll with ll_fruits and ll_goods
	 * by reference.
	 */
	private void showGoods(final List<NormalGoods> goods, LinearLayout ll, MyListView lv) {

		if (goods.size() == 0) {
			ll.setVisibility(View.GONE);
		} else {
			ll.setVisibility(View.VISIBLE);
			if (ll == ll_fruits) {

				tv_date_fruits.setText(getActivity().getIntent().getStringExtra("tomorrowdate"));

				DeliveryDateTime1 = getActivity().getIntent().getStringExtra("tomorrowdate");

			} else {
				// The regular section takes curdate when StringUtils.isInnerDeliver() is true and
				// tomorrowdate otherwise; the kind-2 section always takes tomorrowdate.
				if (StringUtils.isInnerDeliver()) {
					DeliveryDateTime = getActivity().getIntent().getStringExtra("curdate");
				} else {
					DeliveryDateTime = getActivity().getIntent().getStringExtra("tomorrowdate");
				}
				tv_date_goods.setText(DeliveryDateTime);

			}

			final SureOrderFormAdapter adapter = new SureOrderFormAdapter(getActivity(), goods);

			lv.setAdapter(adapter);

			if (ll == ll_goods) {
				if (goods.size() <= 3) {
					ll_btn.setVisibility(View.GONE);
				} else {
					ll_btn.setVisibility(View.VISIBLE);
					tv_num.setText("显示其余" + (goods.size() - 3) + "商品");
				}
				ll_btn.setOnClickListener(new OnClickListener() {// 同一个点击显示不同tv 动态添加删除条目

					@Override
					public void onClick(View v) {

						// The toggle state is read from which view is visible. ll_show visible
						// means collapsed, so the adapter gets the full count; tv_text visible
						// means expanded, so it goes back to 3. If neither is shown, the tap does
						// nothing.
						if (ll_show.isShown()) {
							adapter.setSize(goods.size());
							ll_show.setVisibility(View.GONE);
							tv_text.setVisibility(View.VISIBLE);
						} else {
							if (tv_text.isShown()) {
								adapter.setSize(3);
								ll_show.setVisibility(View.VISIBLE);
								tv_text.setVisibility(View.GONE);
							}
						}
					}
				});
			} else {
				if (goods.size() <= 3) {
					ll_btn2.setVisibility(View.GONE);
				} else {
					ll_btn2.setVisibility(View.VISIBLE);
					tv_num2.setText("显示其余" + (goods.size() - 3) + "商品");
				}
				ll_btn2.setOnClickListener(new OnClickListener() { // 点击显示隐藏其他

					@Override
					public void onClick(View v) {

						// Same toggle for the second section, using ll_show2 and tv_text2.
						if (ll_show2.isShown()) {
							adapter.setSize(goods.size());
							ll_show2.setVisibility(View.GONE);
							tv_text2.setVisibility(View.VISIBLE);
						} else {
							if (tv_text2.isShown()) {

								adapter.setSize(3);
								ll_show2.setVisibility(View.VISIBLE);
								tv_text2.setVisibility(View.GONE);
							}
						}

					}
				});
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		AppUtils.getApplication().RegisterActivitise.remove(getActivity());
	}


	@Override
	public void onResume() {
		super.onResume();

	}


	/**
	 * Creates the three lists and finds every view. It also wires the missing-goods panel, whose
	 * open or closed state lives in isOpen.
	 */
	public void initView(View view) {
		paramses = new ArrayList<>();
		availableCoupons = new ArrayList<>();
		unavailableCoupons = new ArrayList<>();

		rl_address = (RelativeLayout) view.findViewById(R.id.rl_address);

		rl_goods_date = (RelativeLayout) view.findViewById(R.id.rl_send_date_goods);
		rl_fruit_date = (RelativeLayout) view.findViewById(R.id.rl_send_date_fruits);

		rl_send_time_goods = (RelativeLayout) view.findViewById(R.id.rl_send_time_goods);
		rl_send_time_fruits = (RelativeLayout) view.findViewById(R.id.rl_send_time_fruits);
		fruits_remark = (EditText) view.findViewById(R.id.fruits_remark);
		goods_remark = (EditText) view.findViewById(R.id.goods_remark);

		receiver_name = (TextView) view.findViewById(R.id.receiver_name);
		receiver_phone = (TextView) view.findViewById(R.id.receiver_phone);
		receiver_address = (TextView) view.findViewById(R.id.receiver_address);
		tv_choose = (TextView) view.findViewById(R.id.tv_choose);

		ll_address = (LinearLayout) view.findViewById(R.id.ll_address);

		tv_periodtime = (TextView) view.findViewById(R.id.tv_periodtime);
		tv_periodtime_fruits = (TextView) view.findViewById(R.id.tv_periodtime_fruits);

		tv_date_goods = (TextView) view.findViewById(R.id.tv_date_goods);
		ll_fruits = (LinearLayout) view.findViewById(R.id.ll_fruit);
		ll_goods = (LinearLayout) view.findViewById(R.id.ll_goods);
		goods_list = (MyListView) view.findViewById(R.id.sure_order_form_listview);
		fruit_list = (MyListView) view.findViewById(R.id.sure_order_form_listview_fruit);
		sure_order_form_total = (TextView) view.findViewById(R.id.sure_order_form_total);
		sure_order_form_pay = (Button) view.findViewById(R.id.sure_order_form_pay);
		rl_sure_order_form_coupon = (RelativeLayout) view.findViewById(R.id.rl_coupon);
		tv_coupon_value = (EditText) view.findViewById(R.id.tv_coupon_value);
		// The coupon field only displays text, so it is made non-focusable and cannot be edited by
		// typing.
		tv_coupon_value.setFocusable(false);
		tv_date_fruits = (TextView) view.findViewById(R.id.tv_date_fruits);
		tv_coupon_num = (TextView) view.findViewById(R.id.tv_coupon_num);
		tv_sum_price = (TextView) view.findViewById(R.id.tv_sum_price);
		tv_cut = (TextView) view.findViewById(R.id.tv_cut);

		ll_btn = (LinearLayout) view.findViewById(R.id.ll_btn);
		ll_show = (LinearLayout) view.findViewById(R.id.ll_show);
		tv_text = (TextView) view.findViewById(R.id.tv_shouqi);
		tv_num = (TextView) view.findViewById(R.id.tv_num);

		ll_btn2 = (LinearLayout) view.findViewById(R.id.ll_btn2);
		ll_show2 = (LinearLayout) view.findViewById(R.id.ll_show2);
		tv_text2 = (TextView) view.findViewById(R.id.tv_shouqi2);
		tv_num2 = (TextView) view.findViewById(R.id.tv_num2);

		calllackgoodsL = (LinearLayout) view.findViewById(R.id.calllackgoodsL);
		sendleftgoodsL = (LinearLayout) view.findViewById(R.id.sendleftgoodsL);
		calllackgoodsIV = (ImageView) view.findViewById(R.id.calllackgoodsIV);
		sendleftgoodsIV = (ImageView) view.findViewById(R.id.sendleftgoodsIV);


		tv_showway = (TextView) view.findViewById(R.id.tv_showway);

		iv_updown = (ImageView) view.findViewById(R.id.iv_downorup);


		rl_lackgoods = (RelativeLayout) view.findViewById(R.id.rl_lackgoods);
		flackgoodsway = (FrameLayout) view.findViewById(R.id.lackgoodsway);
		bg_layout = view.findViewById(R.id.bg_layout);
		lackgoodswayL = (LinearLayout) view.findViewById(R.id.lackgoodswayL);
		// Tapping the dimmed background closes the panel and resets the arrow, the same as picking
		// an option.
		bg_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isOpen = true;
				iv_updown.setImageResource(R.mipmap.ic_up1);
				hiddenlackgoodsway();
			}
		});

		rl_lackgoods.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The three views are made visible before the isOpen check, so on the closing
				// branch hiddenlackgoodsway hides them again at once. The slide-in animation plays
				// only when opening.
				lackgoodswayL.setVisibility(View.VISIBLE);
				flackgoodsway.setVisibility(View.VISIBLE);
				bg_layout.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
				if(isOpen){
					isOpen=false;
					flackgoodsway.startAnimation(animation);
					iv_updown.setImageResource(R.mipmap.ic_down2);
				}else{
					isOpen=true;
					iv_updown.setImageResource(R.mipmap.ic_up1);

					hiddenlackgoodsway();
				}


			}
		});


	}

	/**
	 * Hides the panel, its frame and its background together; callers reset isOpen and the arrow
	 * themselves.
	 */
	private void hiddenlackgoodsway() {
		lackgoodswayL.setVisibility(View.GONE);
		flackgoodsway.setVisibility(View.GONE);
		bg_layout.setVisibility(View.GONE);
	}

	public void getListener() {
		rl_address.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), GetSelfAddrActivity.class);
				// The placeholder name "姓名" is sent to the picker as an empty name. The result
				// comes back under request code 100.
				if (receiver_name.getText().toString().equals("姓名")) {
					intent.putExtra("username", "");
				} else {
					intent.putExtra("username", receiver_name.getText().toString());
				}
				intent.putExtra("phone", receiver_phone.getText().toString());
				startActivityForResult(intent, 100);
			}
		});
		// Opens the same pickup-address picker as a tap on rl_address.
		tv_choose.setOnClickListener(new OnClickListener() {// 选择自提地址

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), GetSelfAddrActivity.class);
				if (receiver_name.getText().toString().equals("姓名")) {
					intent.putExtra("username", "");
				} else {
					intent.putExtra("username", receiver_name.getText().toString());
				}
				intent.putExtra("phone", receiver_phone.getText().toString());
				startActivityForResult(intent, 100);

			}
		});

		rl_goods_date.setOnClickListener(new OnClickListener() {// 选择日期

			@Override
			public void onClick(View v) {
				gotoOrderFormSendDateActivity(SendTime.GOODS_SEND_TIME, GOODS_DATE);
			}
		});

		rl_fruit_date.setOnClickListener(new OnClickListener() {// 选择日期

			@Override
			public void onClick(View v) {
				gotoOrderFormSendDateActivity(SendTime.FRUIT_SEND_TIME, FRUIT_DATE);
			}
		});

		rl_sure_order_form_coupon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				gotoCouponActivity();
			}
		});

		sure_order_form_pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goingToPayActivity();

			}
		});

		rl_send_time_fruits.setOnClickListener(new OnClickListener() {// 水果自提时间段

			@Override
			public void onClick(View v) {

				// A time slot can only be chosen after a pickup address, because the picker needs
				// selid. Fruit slots come back under 1112 and regular ones under 1111.
				if(TextUtils.isEmpty(receiver_address.getText().toString().trim())){
					Toast.makeText(getActivity(), "请先选择自提地址", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(getActivity(), ChooseSelfTimeActivity.class);
				intent.putExtra("id", selid);
				startActivityForResult(intent, 1112);
			}
		});
		rl_send_time_goods.setOnClickListener(new OnClickListener() {// 超市自提时间段

			@Override
			public void onClick(View v) {

				if(TextUtils.isEmpty(receiver_address.getText().toString().trim())){
					Toast.makeText(getActivity(), "请先选择自提地址", Toast.LENGTH_SHORT).show();
					return;
				}

				Intent intent = new Intent(getActivity(), ChooseSelfTimeActivity.class);
				intent.putExtra("id", selid);
				startActivityForResult(intent, 1111);
			}
		});

		// Choosing an option sets lackgoodsway (2 to call, 1 to continue), swaps the check icons,
		// shows the label and closes the panel. setOrder sends the value.
		calllackgoodsL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lackgoodsway = 2;
				sendleftgoodsIV.setImageResource(R.mipmap.unchoose);
				calllackgoodsIV.setImageResource(R.mipmap.choose);
				tv_showway.setText("缺货时与我电话沟通");
				hiddenlackgoodsway();
				isOpen = true;
				iv_updown.setImageResource(R.mipmap.ic_up1);


			}
		});

		sendleftgoodsL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				lackgoodsway = 1;
				sendleftgoodsIV.setImageResource(R.mipmap.choose);
				calllackgoodsIV.setImageResource(R.mipmap.unchoose);
				tv_showway.setText("其他商品继续配送（缺货商品退款）");
				hiddenlackgoodsway();
				isOpen = true;
				iv_updown.setImageResource(R.mipmap.ic_up1);

			}
		});


	}

	/**
	 * 去支付
	 */
	private void goingToPayActivity() {
		// An order count of 1 means an order was already submitted or is in flight, so a second
		// tap is refused. A -108 reply resets it to 0.
		if(AppUtils.getApplication().getOrderCount()!=1){
			if (TextUtils.isEmpty(receiver_name.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请填写收货人", Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(receiver_address.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请填收货人的地址", Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(receiver_phone.getText().toString().trim())) {
				Toast.makeText(getActivity(), "请填收货人的联系手机", Toast.LENGTH_SHORT).show();
				return;
			}

			// A time slot is required only for sections on screen. isShown is true only when the
			// view and all its ancestors are visible.
			if (ll_goods.isShown()) {
				if (TextUtils.isEmpty(tv_periodtime.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择超市的自提时间", Toast.LENGTH_SHORT).show();
					return;
				}
			}

			if (ll_fruits.isShown()) {
				if (TextUtils.isEmpty(tv_periodtime_fruits.getText().toString().trim())) {
					Toast.makeText(getActivity(), "请选择预订商品的自提时间", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Passing the checks starts the balance query. The reply (what 57) decides isRestPay
			// and then calls setOrder.
			getRestMoney();
		}else {
			ScreenUtils.showMessage("您已经下过订单，请不要重复下单");
		}

	}

	private void setOrder() {  //订单加锁
		// The count is set to 1 before the request, so taps during the request hit the guard in
		// goingToPayActivity. Only a -108 reply unlocks it.
		AppUtils.getApplication().setOrderCount(1);
		// bean must already be set here; the pickup-address result is what assigns it.
		GoodsRequest.getIntance().setOrder(handler, getActivity().getIntent().getStringExtra("CartID"), goods_remark.getText().toString(), fruits_remark.getText().toString(), bean.getID(), DeliveryDateTime,
				goodsTime, fruitTime, couponId, couponValue, "1", isCoupon, receiver_phone.getText().toString(), receiver_name.getText().toString(), DeliveryDateTime1,lackgoodsway);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch needs result data and resultCode 0. A null intent ends the method before
		// super is called.
		if (data == null) {
			return;
		}

		if (requestCode == GOODS_DATE && resultCode == 0) {

			DeliveryDateTime = data.getStringExtra("datetime");
			tv_date_goods.setText(DeliveryDateTime);

		}else if (requestCode == FRUIT_DATE && resultCode == 0) {

			if (data != null) {
				DeliveryDateTime1 = data.getStringExtra("datetime");
				tv_date_fruits.setText(DeliveryDateTime1);
			}
		} else if (requestCode == 3 && resultCode == 0) { // 优惠券回显
			// The old coupon is added back before the new one is taken off. For example, total 50
			// with a 5 coupon becomes 55, and then a 10 coupon leaves 45. Index -1 means no
			// coupon, so couponValue becomes "0" and total stays 55.
			total = PriceUtils.add(String.valueOf(total), couponValue);
			int index = data.getIntExtra("index", -1);
			if (index != -1) {
				couponValue = availableCoupons.get(index).getValue();
				couponId = availableCoupons.get(index).getM_DiscountId();
			} else {
				couponValue = "0";
			}
			// isCoupon is taken as sent by the coupon screen and passed on to setOrder.
			isCoupon = data.getStringExtra("isCoupon");
			tv_coupon_value.setText("-￥" + couponValue);
			tv_coupon_value.setTextColor(getResources().getColor(R.color.title_bg));
			tv_coupon_value.setTextSize(16);
			total = PriceUtils.sub(String.valueOf(total), couponValue);
			//缓存支付金额
			sumprice = String.valueOf(total);
			sure_order_form_total.setText("合计支付金额：¥" + total);

		}else if (requestCode == 100 && resultCode == 0) { // 自提地址回显
			if (data != null) {
				receiver_name.setText(data.getStringExtra("name"));
				receiver_phone.setText(data.getStringExtra("phone"));
				// The picker's ztbean supplies the pickup point, and its ID becomes selid. The
				// coupon list is fetched again because the query depends on selid.
				bean = (ZTBean) data.getSerializableExtra("ztbean");
				selid = bean.getID();
				receiver_address.setText(bean.getPickupCAddress());
				tv_choose.setVisibility(View.GONE);
				ll_address.setVisibility(View.VISIBLE);
				getUnUseCouponList();
			} else {
				if (requestCode == GOODS_DATE && resultCode == 0) {
					
					if (data != null) {
						DeliveryDateTime = data.getStringExtra("datetime");
						tv_date_goods.setText(DeliveryDateTime);
					}
				}  
			}

		} else if (requestCode == 1111 && resultCode == 0) { // 超市自提时间段
			if (data != null) {
				// The chosen regular-goods slot is stored in goodsTime for setOrder and shown in
				// tv_periodtime, which goingToPayActivity checks.
				goodsTime = data.getStringExtra("time");
				tv_periodtime.setText(goodsTime);
			}
		} else if (requestCode == 1112 && resultCode == 0) { // 水果自提时间段

			if (data != null) {
				// The chosen kind-2 slot goes into fruitTime and tv_periodtime_fruits, mirroring
				// the regular-goods branch.
				fruitTime = data.getStringExtra("time");
				tv_periodtime_fruits.setText(fruitTime);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the date picker with the section's SendTime. The date comes back as "datetime" under
	 * the same request code.
	 */
	private void gotoOrderFormSendDateActivity(SendTime sendTime, int requestCode) { // 时间跳转

		Intent intent = new Intent(getActivity(), OrderFormSendDateActivity.class);
		intent.putExtra("timeType", sendTime);
		startActivityForResult(intent, requestCode);
	}

	private void getRestMoney() {

		GoodsRequest.getIntance().getRestMoney(handler);
	}

	private void gotoCouponActivity() { //优惠券

		// Hands both coupon lists to the coupon screen. It returns the chosen position in
		// availableCoupons as "index" under request code 3.
		Intent intent = new Intent(getActivity(), UnuseCouponListActivity.class);
		intent.putExtra("availablecoupons", (Serializable) availableCoupons);
		intent.putExtra("unavailablecoupons", (Serializable) unavailableCoupons);
		startActivityForResult(intent, 3);
	}

	public void getUnUseCouponList() {

		// Coupon query for the current lines and pickup point; the reply arrives as what 192.
		GoodsRequest.getIntance().getOrderCouponList(handler, paramses, null, selid);

	}

	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			String res = msg.obj.toString();
			switch (msg.what) {
			case 192: // 优惠券列表

				// Both lists are cleared first so a repeat query replaces them instead of
				// appending. Each parsed entry lands in one list, chosen by isAvailable().
				availableCoupons.clear();
				unavailableCoupons.clear();
				List<SelectCouponBean> couponBeans = NewJsonUtils.parseArray(res, SelectCouponBean.class);
				if (couponBeans != null && couponBeans.size() > 0) {
					for (SelectCouponBean couponBean : couponBeans) {
						if (couponBean.isAvailable()) {
							availableCoupons.add(couponBean.getDiscountInfo());
						} else {
							unavailableCoupons.add(couponBean.getDiscountInfo());
						}
					}
				}
				// With coupons, the count is shown and the value field is cleared. With none,
				// "0张可用" goes into the value field instead.
				if (availableCoupons != null && availableCoupons.size() > 0) {
					tv_coupon_num.setText(availableCoupons.size() + "张可用");
					tv_coupon_value.setText("");

				} else {
					tv_coupon_num.setText("");
					tv_coupon_value.setText("0张可用");
				}
				break;
				case 30: // 默认地址

					// Only name and phone are filled here; the pickup point still comes from the
					// picker.
					SelfAddress defaultAddress = AddressJsonUtils.getDefaultAddress(res);
					if (defaultAddress != null) {
						receiver_name.setText(defaultAddress.getReceiveUserName());
						receiver_phone.setText(defaultAddress.getMobilePhone());
					}

					 break;

			case -108:// 下单失败，允许重新下单
					AppUtils.getApplication().setOrderCount(0);
					break;
			case 108: // 下单成功
					// A reply that arrives after the fragment is detached is dropped, because
					// building the intent needs the activity.
					if (getActivity() == null)
						break;
					// The order number from the reply goes to the payment screen along with the
					// cached amount, the balance and isRestPay.
					String ordercode = NewJsonUtils.getResult(res);

					Intent intent = new Intent(getActivity(), SMPayActivity.class); 
			intent.putExtra("isrestpay", isRestPay); //企业卡余额是否够支付金额
			intent.putExtra("sumprice", sumprice); //支付金额
			intent.putExtra("rest", rest); //企业卡余额
			intent.putExtra("ordercode", ordercode); //订单号
				startActivity(intent);

					break;

				case 57: //查询企业卡余额

					JSONObject jsonObject = NewJsonUtils.getResultJSONObject(res);

					// A missing Balance or the text "null" counts as 0, so parseDouble below
					// always gets a number.
					rest = jsonObject.optString("Balance");

					if (TextUtils.isEmpty(rest)||rest.equals("null")) {
						rest = "0";
					}

					// The balance covers the payment when rest is at least sumprice; for example,
					// rest 30 and sumprice 45 give false. Either way the order is submitted next.
					isRestPay = false;
					if (Double.parseDouble(rest) >= Double.parseDouble(sumprice)) {
						isRestPay = true;
					}
					setOrder();

					break;

				default:
					break;
			}
		}
	};

}
