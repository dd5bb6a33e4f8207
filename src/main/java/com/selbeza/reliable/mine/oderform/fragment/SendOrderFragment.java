/*
 * Builds the order-confirmation screen from cart data in the host activity's intent, lets the user
 * pick an address, delivery dates and times, a coupon and how shortages are handled, then submits
 * the order. onCreateView wires the views, splits the checked items into two sections and asks
 * GoodsRequest for the default address. Every network reply comes back through the one handler,
 * keyed by msg.what. Submitting runs as a chain: goingToPayActivity validates the form,
 * getRestMoney fetches the balance, reply 57 calls setOrder, and reply 108 opens SMPayActivity.
 * Picker screens report back through onActivityResult by request code, and an application-wide
 * order count blocks a second submit until a failure reply or onDestroy resets it.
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

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.cart.bean.NormalGoods;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.coupon.activity.UnuseCouponListActivity;
import com.selbeza.reliable.coupon.bean.CouponBean;
import com.selbeza.reliable.coupon.bean.SelectCouponBean;
import com.selbeza.reliable.enumeration.SendTime;
import com.selbeza.reliable.mine.address.activity.AddressManagerListActivity;
import com.selbeza.reliable.mine.address.bean.SelfAddress;
import com.selbeza.reliable.mine.address.utils.AddressJsonUtils;
import com.selbeza.reliable.mine.oderform.activity.ChooseTimeActivity;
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

//确认订单fragment
public class SendOrderFragment extends Fragment implements OnClickListener {
	private RelativeLayout rl_sure_order_form_address;
	private TextView sure_order_form_receiver_name, sure_order_form_receiver_phone, sure_order_form_receiver_address,
			sure_order_form_total, tv_time_fruits, tv_time_goods, tv_send_pay, tv_date_goods, tv_coupon_num, tv_sum_price, tv_cut;
	private MyListView listview_goods, listview_fruit;
	private Button sure_order_form_pay;
	private LinearLayout ll_address, ll_fruits, ll_goods, ll_btn, ll_btn2;
	private EditText fruits_remark, goods_remark, tv_coupon_value;
	private RelativeLayout rl_send_time_goods, rl_send_time_fruits, rl_send_pay, rl_send_date_goods, rl_send_date_supper,
	rl_fruit_date, rl_sure_order_form_coupon;
	private TextView tv_choose, tv_text, tv_num, tv_text2, tv_num2, tv_date_fruits,tv_showway;
	private LinearLayout ll_show, ll_show2,lackgoodswayL;
	private RelativeLayout rl_lackgoods;
	private ImageView calllackgoodsIV,iv_updown,sendleftgoodsIV;
	private LinearLayout sendleftgoodsL,calllackgoodsL;
	private FrameLayout flackgoodsway;
	private View bg_layout;
	/**
	 * Counts of fruit-kind and other items, set once in initData.
	 */
	int indexFruits, indexGoods;
	/**
	 * Chosen delivery times and the coupon in use; couponValue starts at "0" so the first coupon
	 * result adds nothing back to total.
	 */
	private String fruitsTime = "", goodsTime = "", couponValue = "0",
			couponId = "";

	/**
	 * Delivery date of the goods section, sent with the order; DeliveryDateTime1 holds the
	 * fruit-section date.
	 */
	private String DeliveryDateTime = "";
	/**
	 * Request codes 1, 2, 300 and 5, together with 0 for the address and 3 for coupons, must stay
	 * distinct, because onActivityResult picks its branch by request code.
	 */
	private final int REQUESTCODE_GOODS_TIME = 1;
	private final int REQUESTCODE_FRUIT_TIME = 2;
	private final int FRUIT_DATE = 300;
	private final int GOODS_DATE = 5;
	/**
	 * Balance text and whether it covers sumprice; both are set by handler reply 57 and forwarded
	 * to SMPayActivity.
	 */
	String rest;
	boolean isRestPay;
	SendTime timeType;
	/**
	 * One entry per checked item, goods first and then fruit, sent with each coupon-list request.
	 */
	private List<CartParams> paramses;
	private Double deliveryPrice;// 配送费
	private Double total;// 商品总额
	/**
	 * Payable amount as text: total after initData, then total less the chosen coupon; it is
	 * compared with the balance and passed to the pay screen.
	 */
	private String sumprice = "0.00";
	String addressId;

	/**
	 * qftype handed to ChooseTimeActivity for goods; showGoods sets it to "1" for inner delivery
	 * and "0" otherwise, and a goods-date result may replace it.
	 */
	private String qftypeGoods = "1";
	private String qftypeSupper = "1";
	private String DeliveryDateTime1 = "";
	/**
	 * Filled by handler reply 192 and handed to the coupon screen; the index in the coupon result
	 * points into availableCoupons.
	 */
	private List<CouponBean> availableCoupons, unavailableCoupons;
	/**
	 * Taken from the coupon screen's "isCoupon" extra and sent with the order.
	 */
	private String isCoupon = "0";
	private int lackgoodsway = 1;//缺货处理方式 1 其他商品继续配送（缺货商品退款） 2 缺货时电话沟通
	/**
	 * True while the shortage-handling panel is closed; each open or close of the panel flips it.
	 */
	private boolean isOpen = true;
	/**
	 * 大学id， 判断配送地址是否是此大学地址
	 */
	String universityid = AppUtils.getApplication().getUniversityid();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Registers the host activity in the application's list; onDestroy removes it again.
		AppUtils.getApplication().RegisterActivitise.add(getActivity());
		View view = inflater.inflate(R.layout.fragment_sure_order, container,
				false);
		// initView must run first, because it creates paramses and the coupon lists and finds the
		// views that initData and the handler write to.
		initView(view);
		initData();
		// The reply arrives as message 30, which fills the address block and then requests the
		// coupon list.
		GoodsRequest.getIntance().getDefaultAddr(handler);
		getListener();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resetting the order count here lets a later confirmation screen submit again.
		AppUtils.getApplication().RegisterActivitise.remove(getActivity());
		AppUtils.getApplication().setOrderCount(0);
	}

	private void initData() {
		// Prices arrive as doubles in the intent; subTotal becomes total, the amount shown and
		// charged.
		if (getActivity().getIntent().hasExtra("subTotal"))
			total = getActivity().getIntent().getDoubleExtra("subTotal", 0);
		if (getActivity().getIntent().hasExtra("deliveryPrice"))
			deliveryPrice = getActivity().getIntent().getDoubleExtra("deliveryPrice", 0);
		if (getActivity().getIntent().hasExtra("sumTotal")) {
			Double sumTotal = getActivity().getIntent().getDoubleExtra("sumTotal", 0);
			// sumTotal is passed to PriceUtils.sub with deliveryPrice for the item sum and with
			// total for the cut line; e.g. sumTotal 60, deliveryPrice 5 and total 50 show 55 and
			// -10.
			tv_sum_price.setText(StringUtils.getRMBSymbol() + PriceUtils.sub(String.valueOf(sumTotal), String.valueOf(deliveryPrice)));
			tv_cut.setText("-" + StringUtils.getRMBSymbol() + PriceUtils.sub(String.valueOf(sumTotal), String.valueOf(total)));
		}
		// The checked-items extra must be present; items of goods kind 2 go to the fruit section
		// and all others to the goods section.
		List<NormalGoods> datas = (List<NormalGoods>) getActivity().getIntent().getSerializableExtra("checkedgoods");
		List<NormalGoods> fruits = new ArrayList<>();
		List<NormalGoods> goods = new ArrayList<>();
		for (NormalGoods bean : datas) {
			if (bean.getGoodsKind() == 2)
				fruits.add(bean);
			else
				goods.add(bean);
		}
		indexFruits = fruits.size();
		indexGoods = goods.size();
		showGoods(goods, ll_goods, listview_goods);
		showGoods(fruits, ll_fruits, listview_fruit);
		tv_send_pay.setText("+￥" + deliveryPrice);
		sure_order_form_total.setText("合计支付金额：" + "￥" + total);
		// Each item becomes a CartParams whose sale price is quantity times actual unit price,
		// e.g. 3 at 2.5 gives 7.5.
		for (NormalGoods bean : goods) {
			CartParams bean1 = new CartParams();
			bean1.setOGID(bean.getCGID());
			bean1.setActualSalePrice(String.valueOf(PriceUtils.multiply(bean.getNum(), String.valueOf(bean.getActualUnitPrice()))));    //小计售价
			bean1.setGoodsTypeId(bean.getGoodsTypeId());
			paramses.add(bean1);
		}
		for (NormalGoods bean : fruits) {
			CartParams bean1 = new CartParams();
			bean1.setOGID(bean.getCGID());
			bean1.setActualSalePrice(String.valueOf(PriceUtils.multiply(bean.getNum(), String.valueOf(bean.getActualUnitPrice()))));    //小计售价
			bean1.setGoodsTypeId(bean.getGoodsTypeId());
			paramses.add(bean1);
		}
		// Starts the payable amount at total; a coupon result later lowers it.
		sumprice = String.valueOf(total);

	}

	/**
	 * Hides the section when its list is empty; otherwise sets the section's default delivery
	 * date, attaches an adapter and, above three items, shows a toggle that switches the adapter
	 * between three rows and the full list.
	 */
	private void showGoods(final List<NormalGoods> list, LinearLayout l, MyListView v) {
		if (list.size() == 0) {
			l.setVisibility(View.GONE);
		} else {
			l.setVisibility(View.VISIBLE);
			// Sections are told apart by the layout reference, so any layout other than ll_fruits
			// is treated as the goods section, here and below.
			if(l==ll_fruits){
				tv_date_fruits.setText(getActivity().getIntent().getStringExtra("tomorrowdate"));
				DeliveryDateTime1 = getActivity().getIntent().getStringExtra("tomorrowdate");
			}else{
			//超市配送
			if (StringUtils.isInnerDeliver()) {
				//默认提货时间为今日
				DeliveryDateTime = getActivity().getIntent().getStringExtra("curdate");
				qftypeGoods = "1";
				qftypeSupper = "1";
			} else {
				//  默认提货时间为明天
				DeliveryDateTime = getActivity().getIntent().getStringExtra("tomorrowdate");
				qftypeGoods = "0";
				qftypeSupper = "0";
			}
			tv_date_goods.setText(DeliveryDateTime);
			}

			final SureOrderFormAdapter adapter = new SureOrderFormAdapter(
					getActivity(), list);
			v.setAdapter(adapter);
			if (l == ll_goods) {
				// With five items, three rows stay visible and the button reads 显示其余2商品.
				if (list.size() <= 3) {
					ll_btn.setVisibility(View.GONE);
				} else {
					ll_btn.setVisibility(View.VISIBLE);
					tv_num.setText("显示其余" + (list.size() - 3) + "商品");
				}
				ll_btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Exactly one of ll_show and tv_text is visible, so the state decides the
						// direction: collapsed expands to the full list, expanded shrinks back to
						// three rows.
						if (ll_show.isShown()) {
							adapter.setSize(list.size());
							ll_show.setVisibility(View.GONE);
							tv_text.setVisibility(View.VISIBLE);

						} else if (tv_text.isShown()) {
							adapter.setSize(3);
							ll_show.setVisibility(View.VISIBLE);
							tv_text.setVisibility(View.GONE);
						}
					}
				});
			} else {
				if (list.size() <= 3) {
					ll_btn2.setVisibility(View.GONE);
				} else {
					ll_btn2.setVisibility(View.VISIBLE);
					tv_num2.setText("显示其余" + (list.size() - 3) + "商品");
				}
				ll_btn2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (ll_show2.isShown()) {
							adapter.setSize(list.size());
							ll_show2.setVisibility(View.GONE);
							tv_text2.setVisibility(View.VISIBLE);

						} else if (tv_text2.isShown()) {
							adapter.setSize(3);
							ll_show2.setVisibility(View.VISIBLE);
							tv_text2.setVisibility(View.GONE);
						}
					}
				});
			}
		}
	}

	/**
	 * Routes the fixed rows to this fragment's onClick; rl_send_date_supper has no case there, so
	 * its clicks reach default.
	 */
	private void getListener() {
		rl_sure_order_form_address.setOnClickListener(this);
		sure_order_form_pay.setOnClickListener(this);
		rl_send_time_goods.setOnClickListener(this);
		rl_send_time_fruits.setOnClickListener(this);
		rl_sure_order_form_coupon.setOnClickListener(this);
		rl_send_date_goods.setOnClickListener(this);
		rl_send_date_supper.setOnClickListener(this);
		rl_fruit_date.setOnClickListener(this);
		tv_choose.setOnClickListener(this);
		sendleftgoodsL.setOnClickListener(this);
		calllackgoodsL.setOnClickListener(this);
	}

	private void initView(View view) {
		// The lists are created here rather than at the field, so they exist before initData fills
		// paramses and before any handler reply.
		paramses = new ArrayList<CartParams>();
		availableCoupons = new ArrayList<>();
		unavailableCoupons = new ArrayList<>();

		rl_sure_order_form_address = (RelativeLayout) view
				.findViewById(R.id.rl_address);
		sure_order_form_receiver_name = (TextView) view
				.findViewById(R.id.receiver_name);
		sure_order_form_receiver_phone = (TextView) view
				.findViewById(R.id.receiver_phone);
		sure_order_form_receiver_address = (TextView) view
				.findViewById(R.id.receiver_address);
		tv_choose = (TextView) view.findViewById(R.id.tv_choose);// 去选择地址
		ll_address = (LinearLayout) view.findViewById(R.id.ll_address);
		ll_fruits = (LinearLayout) view.findViewById(R.id.ll_fruit);
		ll_goods = (LinearLayout) view.findViewById(R.id.ll_goods);
		listview_goods = (MyListView) view
				.findViewById(R.id.sure_order_form_listview);
		listview_fruit = (MyListView) view
				.findViewById(R.id.sure_order_form_listview_fruit);
		sure_order_form_total = (TextView) view
				.findViewById(R.id.sure_order_form_total);
		sure_order_form_pay = (Button) view.findViewById(R.id.sure_order_form_pay);
		fruits_remark = (EditText) view.findViewById(R.id.fruits_remark);
		goods_remark = (EditText) view.findViewById(R.id.goods_remark);
		rl_send_time_goods = (RelativeLayout) view
				.findViewById(R.id.rl_send_time_goods);
		rl_send_time_fruits = (RelativeLayout) view
				.findViewById(R.id.rl_send_time_fruits);
		rl_send_pay = (RelativeLayout) view.findViewById(R.id.rl_send_pay);

		tv_time_fruits = (TextView) view.findViewById(R.id.tv_time_fruits);
		tv_time_goods = (TextView) view.findViewById(R.id.tv_time_goods);
		tv_send_pay = (TextView) view.findViewById(R.id.tv_send_pay);

		rl_send_date_goods = (RelativeLayout) view.findViewById(R.id.rl_send_date_goods);
		rl_send_date_supper = (RelativeLayout) view.findViewById(R.id.rl_send_date_supper);
		rl_fruit_date = (RelativeLayout) view.findViewById(R.id.rl_send_date_fruits);

		tv_date_goods = (TextView) view.findViewById(R.id.tv_date_goods);

		rl_sure_order_form_coupon = (RelativeLayout) view.findViewById(R.id.rl_coupon);
		tv_coupon_value = (EditText) view.findViewById(R.id.tv_coupon_value);
		// Not focusable, so the coupon field only displays text while the row click opens the
		// coupon screen.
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

		rl_lackgoods = (RelativeLayout) view.findViewById(R.id.rl_lackgoods);
		sendleftgoodsL = (LinearLayout) view.findViewById(R.id.sendleftgoodsL);
		calllackgoodsL = (LinearLayout) view.findViewById(R.id.calllackgoodsL);
		calllackgoodsIV = (ImageView)view.findViewById(R.id.calllackgoodsIV);
		iv_updown = (ImageView)view.findViewById(R.id.iv_updown);
		sendleftgoodsIV = (ImageView)view.findViewById(R.id.sendleftgoodsIV);
		flackgoodsway = (FrameLayout)view.findViewById(R.id.lackgoodsway);
		tv_showway = (TextView) view.findViewById(R.id.tv_showway);
		bg_layout = view.findViewById(R.id.bg_layout);
		lackgoodswayL = (LinearLayout)view.findViewById(R.id.lackgoodswayL);
		// Tapping the dimmed background closes the shortage panel and resets isOpen and the arrow,
		// the same state a second tap on the row leaves.
		bg_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hiddenlackgoodsway();
				isOpen = true;
				iv_updown.setImageResource(R.mipmap.ic_up1);
			}
		});
		rl_lackgoods.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Both branches show the panel views first; the closing branch hides them again
				// through hiddenlackgoodsway, and only opening plays push_bottom_in.
				lackgoodswayL.setVisibility(View.VISIBLE);
				flackgoodsway.setVisibility(View.VISIBLE);
				bg_layout.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
				if (isOpen){
					isOpen = false;
					flackgoodsway.startAnimation(animation);
					iv_updown.setImageResource(R.mipmap.ic_down2);
				}else{
					iv_updown.setImageResource(R.mipmap.ic_up1);
					hiddenlackgoodsway();
					isOpen = true;
				}
			}
		});
	}

	/**
	 * Hides the panel, its container and the background together; callers reset isOpen and the
	 * arrow icon themselves.
	 */
	private void hiddenlackgoodsway(){
		lackgoodswayL.setVisibility(View.GONE);
		flackgoodsway.setVisibility(View.GONE);
		bg_layout.setVisibility(View.GONE);
	}


	/**
	 * Handles every GoodsRequest reply on the main thread; each message must carry an obj, since
	 * its string form is read before the switch.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = msg.obj.toString();
			switch (msg.what) {
				// Clearing the count lets the pay button submit again after a failed order.
				case -108:// 下单失败，允许重新下单
					AppUtils.getApplication().setOrderCount(0);
					break;
				case 30:// 获取默认地址
					getDefaultAddress(json);
					break;
				case 108:// 下单成功，跳转到支付界面
					// The reply can arrive after the fragment has left its activity; then no pay
					// screen is started.
					if (getActivity() == null)
						break;
					String ordercode = NewJsonUtils.getResult(json);
					Intent intent = new Intent(getActivity(), SMPayActivity.class);
					intent.putExtra("isrestpay", isRestPay);
					intent.putExtra("sumprice", sumprice);
					intent.putExtra("rest", rest);
					intent.putExtra("ordercode", ordercode);
					startActivity(intent);
					break;
				case 57:// 获取账户余额
					JSONObject object = NewJsonUtils.getResultJSONObject(json);
					// An empty or literal "null" balance counts as zero, so parseDouble gets a
					// number.
					rest = object.optString("Balance");
					if (TextUtils.isEmpty(rest) || rest.equals("null"))
						rest = "0";
					//余额是否足够
					isRestPay = false;
					// A balance of 30 against sumprice "42.0" gives false; the flag only goes to
					// SMPayActivity, and setOrder runs either way.
					if (Double.parseDouble(rest) >= Double.parseDouble(sumprice)) {
						isRestPay = true;
					}

					setOrder();
					break;
				case 192:// 订单可用优惠券列表
					// Both lists are cleared first so repeated requests after each address change
					// do not stack entries.
					availableCoupons.clear();
					unavailableCoupons.clear();
					List<SelectCouponBean> datas = NewJsonUtils.parseArray(json, SelectCouponBean.class);
					if (datas != null && datas.size() > 0) {
						for (SelectCouponBean bean : datas) {
							if (bean.isAvailable()) {
								availableCoupons.add(bean.getDiscountInfo());
							} else {
								unavailableCoupons.add(bean.getDiscountInfo());
							}
						}
					}
					// With no usable coupon the count label is blanked and the field shows the
					// zero text instead.
					if (availableCoupons != null && availableCoupons.size() > 0) {
						tv_coupon_num.setText(availableCoupons.size() + "张可用");
						tv_coupon_value.setText("");
					} else {
						tv_coupon_num.setText("");
						tv_coupon_value.setText("0张可用");
					}
					break;
			}
		}
	};

	// 得到默認地址
	private void getDefaultAddress(String json) {
		// If no default address is parsed, the views stay as they are.
		SelfAddress selfAddress = AddressJsonUtils.getDefaultAddress(json);

		if (selfAddress != null) {
			String addr = selfAddress.getUniversity()
					+ selfAddress.getRegionName() + selfAddress.getBiulind()
					+ selfAddress.getDetailAddress();
			addressId = selfAddress.getRSID();
			// universityid takes the address's own university; a mismatch hides the address block,
			// and goingToPayActivity then refuses the order.
			universityid = selfAddress.getUniversityID();
			// 判断地址的合法性
			if (universityid.equals(AppUtils.getApplication()
					.getUniversityid())) {
				ll_address.setVisibility(View.VISIBLE);
				tv_choose.setVisibility(View.GONE);
				sure_order_form_receiver_name.setText(selfAddress
						.getReceiveUserName());
				sure_order_form_receiver_phone.setText(selfAddress
						.getMobilePhone());
				sure_order_form_receiver_address.setText(addr);
				// Coupons are requested only once an address in the current university is set,
				// since addressId goes with the request.
				getUnUseCouponList();
			} else {
				ll_address.setVisibility(View.GONE);
				tv_choose.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_address:
				gotoAddressManagerListAcitvity();
				break;

			case R.id.tv_choose:
				gotoAddressManagerListAcitvity();
				break;
			case R.id.sendleftgoodsL:
				// Stores shortage choice 1 or 2 for setOrder, swaps the check icons and closes the
				// panel.
				lackgoodsway=1;
				sendleftgoodsIV.setImageResource(R.mipmap.choose);
				calllackgoodsIV.setImageResource(R.mipmap.unchoose);
				tv_showway.setText("其他商品继续配送（缺货商品退款）");
				hiddenlackgoodsway();
				isOpen = true;
				iv_updown.setImageResource(R.mipmap.ic_up1);
				break;
			case R.id.calllackgoodsL:
				lackgoodsway=2;
				sendleftgoodsIV.setImageResource(R.mipmap.unchoose);
				calllackgoodsIV.setImageResource(R.mipmap.choose);
				tv_showway.setText("缺货时与我电话沟通");
				hiddenlackgoodsway();
				isOpen = true;
				iv_updown.setImageResource(R.mipmap.ic_up1);
				break;
			case R.id.sure_order_form_pay:
				goingToPayActivity();
				break;
			case R.id.rl_send_time_goods:
				// Fruit times are requested with qftype "0"; goods use qftypeGoods, which the
				// chosen goods date can change.
				gotoChooseTimeAcitvity(SendTime.GOODS_SEND_TIME, qftypeGoods, REQUESTCODE_GOODS_TIME);
				break;
			case R.id.rl_send_time_fruits:
				gotoChooseTimeAcitvity(SendTime.FRUIT_SEND_TIME, "0", REQUESTCODE_FRUIT_TIME);
				break;
			case R.id.rl_coupon:
				gotoCouponActivity();
				break;
			case R.id.rl_send_date_fruits:
				gotoOrderFormSendDateActivity(SendTime.FRUIT_SEND_TIME, FRUIT_DATE);
				break;
			case R.id.rl_send_date_goods:
				gotoOrderFormSendDateActivity(SendTime.GOODS_SEND_TIME, GOODS_DATE);
				break;
			default:
				break;
		}
	}

	private void gotoOrderFormSendDateActivity(final SendTime timetype, final int requestCode) {
		Intent intent = new Intent(getActivity(), OrderFormSendDateActivity.class);
		intent.putExtra("timeType", timetype);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Passes both coupon lists; the result returns under request code 3.
	 */
	private void gotoCouponActivity() {
		Intent inten = new Intent(getActivity(), UnuseCouponListActivity.class);
		inten.putExtra("availablecoupons", (Serializable) availableCoupons);
		inten.putExtra("unavailablecoupons", (Serializable) unavailableCoupons);
		startActivityForResult(inten, 3);
	}

	private void gotoChooseTimeAcitvity(final SendTime sendTime,
										String qftype, final int requestCode) {
		Intent intent = new Intent(getActivity(), ChooseTimeActivity.class);
		intent.putExtra("timeType", sendTime);
		intent.putExtra("qftype", qftype);
		startActivityForResult(intent, requestCode);
	}

	private void gotoAddressManagerListAcitvity() {

		Intent intent = new Intent(getActivity(),
				AddressManagerListActivity.class);
		// Opens the address list with selection extras; the result returns under request code 0
		// with the address as JSON in the "json" extra.
		intent.putExtra("order", "selectAddress");
		intent.putExtra("issupermarket", true);
		startActivityForResult(intent, 0);
	}

	/**
	 * An order count of 1 means an order was already sent. Checks stop at the first failure with a
	 * toast: receiver name, address, phone, university match, then the times and date of each
	 * visible section; passing all of them starts the balance request.
	 */
	private void goingToPayActivity() {
		if (AppUtils.getApplication().getOrderCount() == 1) {
			ScreenUtils.showMessage("您已经下过订单，请不要重复下单");
		} else {
			if (TextUtils.isEmpty(sure_order_form_receiver_name.getText()
					.toString().trim())) {
				Toast.makeText(getActivity(), "请填写收货人", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(sure_order_form_receiver_address.getText()
					.toString().trim())) {
				Toast.makeText(getActivity(), "请填收货人的地址", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (TextUtils.isEmpty(sure_order_form_receiver_phone.getText()
					.toString().trim())) {
				Toast.makeText(getActivity(), "请填收货人的联系手机", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (!AppUtils.getApplication().getUniversityid().equals(universityid)) {
				Toast.makeText(getActivity(),
						"请选择" + AppUtils.getApplication().getUniversityname()
								+ "的配送地址", Toast.LENGTH_SHORT).show();
				return;
			}
			// isShown is false for a section hidden by showGoods, so an empty section is not
			// checked.
			if (ll_goods.isShown()) {
				if (isSendTimeEmpty(tv_time_goods, "请选择超市的配送时间")) {
					return;
				}
				if (isSendTimeEmpty(tv_date_goods, "请选择超市的配送日期")) {
					return;
				}
			}
			if (ll_fruits.isShown()) {
				if (isSendTimeEmpty(tv_time_fruits, "请选择预订商品的配送时间")) {
					return;
				}
			}
			getRestMoney();

		}
	}

	/**
	 * Returns true and shows the hint when the text is empty; unlike the receiver checks, the text
	 * is not trimmed.
	 */
	private boolean isSendTimeEmpty(TextView tv, String hint) {
		if (TextUtils.isEmpty(tv.getText().toString())) {
			Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	private void setOrder() {
		// The count is set before sending, so a second tap is refused while the request is out;
		// reply 108 opens payment and reply -108 resets the count.
		AppUtils.getApplication().setOrderCount(1);
		GoodsRequest.getIntance().setOrder(
				handler,
				getActivity().getIntent().getStringExtra("CartID"),
				goods_remark.getText().toString(),
				fruits_remark.getText().toString(), addressId,
				DeliveryDateTime, goodsTime, fruitsTime,
				couponId, couponValue, "0", isCoupon,
				sure_order_form_receiver_phone.getText().toString(), sure_order_form_receiver_name.getText().toString(), DeliveryDateTime1,lackgoodsway);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data is ignored, so a picker closed without a result changes nothing;
		// every branch below also needs resultCode 0.
		if (data == null)
			return;
		if (requestCode == 0 && resultCode == 0) {
			String json = data.getStringExtra("json");
			SelfAddress address = new Gson().fromJson(json, SelfAddress.class);
			String addr = address.getUniversity() + address.getRegionName()
					+ address.getBiulind() + address.getDetailAddress();
			sure_order_form_receiver_name.setText(address.getReceiveUserName());
			sure_order_form_receiver_phone.setText(address.getMobilePhone());
			sure_order_form_receiver_address.setText(addr);
			addressId = address.getRSID();
			// After a manual choice universityid is set to the app's current university, so the
			// university check in goingToPayActivity passes.
			universityid = AppUtils.getApplication().getUniversityid();
			getUnUseCouponList();
			tv_choose.setVisibility(View.GONE);
			ll_address.setVisibility(View.VISIBLE);
		} else if (requestCode == REQUESTCODE_GOODS_TIME && resultCode == 0) {
			goodsTime = data.getStringExtra("time");
			tv_time_goods.setText(goodsTime);
		} else if (requestCode == REQUESTCODE_FRUIT_TIME && resultCode == 0) {
			fruitsTime = data.getStringExtra("time");
			tv_time_fruits.setText(fruitsTime);
		} else if (requestCode == GOODS_DATE && resultCode == 0) {
			DeliveryDateTime = data.getStringExtra("datetime");
			timeType = (SendTime) data.getSerializableExtra("timeType");
			// A date result without qftype sets the goods qftype to "1".
			if (data.hasExtra("qftype"))
				qftypeGoods = data.getStringExtra("qftype");
			else
				qftypeGoods = "1";
			tv_date_goods.setText(DeliveryDateTime);
		} else if (requestCode == FRUIT_DATE && resultCode == 0) {
			DeliveryDateTime1 = data.getStringExtra("datetime");
			timeType = (SendTime) data.getSerializableExtra("timeType");
			tv_date_fruits.setText(DeliveryDateTime1);
		} else if (requestCode == 3 && resultCode == 0) {
			// The previous coupon is added back before the new one is subtracted, so coupons never
			// stack: total 45 after a 5 coupon, then choosing 8 gives 45 + 5 = 50 and 50 - 8 = 42.
			total = PriceUtils.add(String.valueOf(total), couponValue);

			int index = data.getIntExtra("index", -1);
			// Index -1 means no coupon was picked; couponValue drops to "0", so total returns to
			// its value before any coupon.
			if (index != -1) {
				couponValue = availableCoupons.get(index).getValue();
				couponId = availableCoupons.get(index).getM_DiscountId();
			} else {
				couponValue = "0";
			}

			isCoupon = data.getStringExtra("isCoupon");
			tv_coupon_value.setText("-￥" + couponValue);
			tv_coupon_value.setTextColor(getResources().getColor(R.color.title_bg));
			tv_coupon_value.setTextSize(16);

			total = PriceUtils.sub(String.valueOf(total), couponValue);
			sumprice = String.valueOf(total);
			sure_order_form_total.setText("合计支付金额：" + "¥" + total);
		}

		// Calls the base class after the branches, so the fragment's own fields are updated first.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getRestMoney() {
		GoodsRequest.getIntance().getRestMoney(handler);
	}
	/**
	 * Uses the current paramses and addressId; the reply comes back as message 192.
	 */
	public void getUnUseCouponList() {
		GoodsRequest.getIntance().getOrderCouponList(handler, paramses, addressId, null);
	}
}
