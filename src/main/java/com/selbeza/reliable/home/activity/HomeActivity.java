/*
 * Drives the shopping app's home screen. It builds each section's views and empty lists once, then
 * fills them from network replies that all come back through the single handler field. requests()
 * clears the visible lists and sends every section request for one business-area id; handleMessage
 * switches on msg.what and passes each reply to a parser that refills its list and notifies its
 * adapter, so replies may arrive in any order. Which area to load is decided in updateView on each
 * resume from login state and the application's first-run and change flags, and later by location
 * fixes, the city and area pickers, and pull-to-refresh. The application object from
 * AppUtils.getApplication() is the shared state (area id and name, city, coordinates, flags), and
 * initView must finish before any reply is handled because the handler writes straight into the
 * views it sets up.
 */
package com.selbeza.reliable.home.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.im.model.ServicePeople;
import com.permissionutils.PermissionHelper;
import com.permissionutils.callback.ICallbackManager;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.SearchActivity;
import com.selbeza.reliable.activity.ChooseCityListActivity;
import com.selbeza.reliable.activity.ChooseUserAddreListActivity;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.base.updateversion.ApkUtils;
import com.selbeza.reliable.base.updateversion.SDCardUtils;
import com.selbeza.reliable.base.updateversion.UpdateVersionUtil;
import com.selbeza.reliable.bean.BusinessTime;
import com.selbeza.reliable.bean.University;
import com.selbeza.reliable.business.activity.BSMainActivity;
import com.selbeza.reliable.cart.activity.GoodLuckActivity;
import com.selbeza.reliable.coupon.activity.CouponListActivity;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.enumeration.OrderStatus;
import com.selbeza.reliable.enumeration.Type;
import com.selbeza.reliable.fruit.activity.FruitDetailActivity;
import com.selbeza.reliable.home.adapter.FirstNewsAdapter;
import com.selbeza.reliable.home.adapter.HomeAdapter;
import com.selbeza.reliable.home.adapter.HomeKindAdapter;
import com.selbeza.reliable.home.adapter.SpecSalesAdapter2;
import com.selbeza.reliable.home.bean.Benefit;
import com.selbeza.reliable.home.bean.DefaultUserAddr;
import com.selbeza.reliable.home.bean.FirstNewsEntity;
import com.selbeza.reliable.home.bean.GoodsType;
import com.selbeza.reliable.home.bean.Home;
import com.selbeza.reliable.home.bean.HomeKind;
import com.selbeza.reliable.home.bean.HomeKindNet;
import com.selbeza.reliable.home.bean.LoopEntity;
import com.selbeza.reliable.home.bean.SpecSales;
import com.selbeza.reliable.home.bean.VersionBean;
import com.selbeza.reliable.home.bianmin.activity.CommonToolActivity;
import com.selbeza.reliable.home.importgoodse.activity.ImportGoodseListActivity;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.market.activity.CategoryItemListActivity;
import com.selbeza.reliable.market.activity.HotSalesListActivity;
import com.selbeza.reliable.market.activity.NewPersonCouponActivity;
import com.selbeza.reliable.market.activity.OnSaleActivity;
import com.selbeza.reliable.market.activity.SpecialSalesListActivity;
import com.selbeza.reliable.market.bean.SpecGoods;
import com.selbeza.reliable.mine.oderform.activity.OrderFormListActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.net.util.DataCleanManager;
import com.selbeza.reliable.redpocket.activity.RedPocketActivity;
import com.selbeza.reliable.redpocket.bean.RPPool;
import com.selbeza.reliable.redpocket.widget.FloatView;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.second.activity.SecondActivity;
import com.selbeza.reliable.share.wxshare.SaleModeActivity;
import com.selbeza.reliable.share.wxshare.ShareHaveGiftActivity;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.PreferenceUtil;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.FirstNewsScrollViewPager;
import com.selbeza.reliable.view.MyGridView;
import com.selbeza.reliable.view.TimerTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The title-bar views used below (tv_title_center_text, ll_title_center, ll_title_right,
 * iv_title_right_img and the rest) are inherited fields, not declared here. The class is its own
 * listener for view clicks, banner clicks, pull-to-refresh in both directions and the permission
 * results.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
		BaseSliderView.OnSliderClickListener, PullToRefreshBase.OnRefreshListener2,
		ICallbackManager.IDenyPermissionCallback, ICallbackManager.IRequestCallback {
	/**
	 * Whether a pull-up should fetch another page of recommendations. recommendsData sets it to
	 * false when a page comes back empty or with fewer than 10 items, and onPullUpToRefresh reads
	 * it.
	 */
	private boolean isLoad = true;
	/**
	 * 自动播放轮播图
	 */
	private SliderLayout mAutoPager;
	/**
	 * 轮播图片选项
	 */
	private List<LoopEntity> images;
	/**
	 * 滚动视图
	 */
	private PullToRefreshScrollView mScrollView;
	/**
	 * Bound to Homekinds in initButton. responseButtons1 changes icons by fixed list index, so the
	 * order of the list built in initButtonDatas matters.
	 */
	private HomeKindAdapter kindAdapter;
	/**
	 * 首页按钮
	 */
	private List<HomeKind> Homekinds;
	/**
	 * 自动滚动的新闻
	 */
	private FirstNewsScrollViewPager mFirstNews;
	/**
	 * 滚动新闻数据
	 */
	private List<FirstNewsEntity> firstnews;
	/**
	 * Holds only the entries of the "data2" array whose special type is 3 (see specsales2Data). It
	 * is shown by specsalesAdapter2 in the gv_home_panel2 grid.
	 */
	private List<SpecSales> specsales2;
	private SpecSalesAdapter2 specsalesAdapter2;

	/**
	 * City currently chosen for the screen. It is written by the location listener, the city
	 * picker result, the default-address reply, the city-switch dialog and pull-down refresh, and
	 * it is sent with the business-area and address-list requests.
	 */
	private String cityname;
	/**
	 * 中间的 城市选择器
	 */
	private TextView tv_city;
	/**
	 * 限时抢购商品列表
	 */
	private LinearLayout ll_xsqg_goods;
	/**
	 * Shown in place of ll_sj when no business area is available. Every branch that shows one of
	 * the two hides the other.
	 */
	private TextView tv_zw;
	private LinearLayout ll_sj;
	private RelativeLayout rl_onsale;
	// 进口关酒
	private GridView gv_hot_acitvity;
	/**
	 * May be replaced by a new list in handler case 45 rather than refilled. The item-click
	 * listener in initButton2 reads this field by position when clicked, so it always sees the
	 * list the grid currently shows.
	 */
	private List<Benefit> benefits = new ArrayList<>();
	// 热卖推荐
	private MyGridView gv_hot;
	private RelativeLayout rl_hot;
	/**
	 * Like benefits, case 39 either refills this list or swaps in a new one. The gv_hot click
	 * listener reads it by position.
	 */
	private List<GoodsType> hotMarketTypes = new ArrayList<GoodsType>();
	// 赏金红包
	private FloatView floatView;
	// 新人0元领取
	private ImageView iv_188;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Asks for camera, phone-state and fine-location permission at once. Results arrive
		// through onDenyPermissions and onAllPermissonGranted, and the setup below runs at once
		// without waiting for them.
		PermissionHelper.getInstance().init(this).setmDenyPermissionCallback(this)
				.setmRequestCallback(this)
				.checkPermission(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);//多个权限请求

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.sv_root);
		mScrollView.setOnRefreshListener(this);
		// Both directions are enabled: pulling down reloads the whole page from page 1, and
		// pulling up asks for the next page of recommendations.
		mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		// Must run before the grids are filled, so that the scroll view already holds focus when
		// their data first arrives.
		disableAutoScrollToBottom();
		initView();
		CommonUtils.initRefreshLabel(mScrollView);
		// Asks for the latest version info right away. The reply is handled in the handler's case
		// 18.
		updateVersion();
	}

	/**
	 * Also called from updateView while forceUpdate is set, so once a forced update has been seen
	 * the check is repeated on every resume.
	 */
	private void updateVersion() {
		GoodsRequest.getIntance().updateAppVersion(handler);
	}

	private void initTitle() {
		// Shows the area name stored on the application object. requests() and the area-changing
		// handler branches rewrite this label later.
		tv_title_center_text.setText(AppUtils.getApplication().getUniversityname());
		ll_title_center.setOnClickListener(this);

		iv_title_right_img.setImageResource(R.mipmap.search_home);
		iv_title_right_img.setVisibility(View.VISIBLE);
		iv_title_right_img.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		ll_title_right.setOnClickListener(this);
		ll_title_left.setVisibility(View.VISIBLE);
		rl_title_left.setVisibility(View.GONE);
		iv_title_center_img.setVisibility(View.VISIBLE);

		// The city picker lives outside the inherited title bar, so it is looked up here and
		// tv_city is kept for later writes.
		LinearLayout ll_city = (LinearLayout) findViewById(R.id.ll_city);
		tv_city = (TextView) findViewById(R.id.tv_city);
		ll_city.setVisibility(View.VISIBLE);
		ll_city.setOnClickListener(this);
	}

	/**
	 * 图片滚动演示
	 */
	private void initViewPager() {
		// The list must exist before any request is sent, because requests() and upLoop clear and
		// refill it.
		images = new ArrayList<LoopEntity>();

		mAutoPager = (SliderLayout) findViewById(R.id.auto_banner);
		mAutoPager.setPresetTransformer(SliderLayout.Transformer.Default);
		// The slider changes to the next picture every 3000 ms.
		mAutoPager.setDuration(3000);
		mAutoPager.setCustomAnimation(null);
		mAutoPager.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		mAutoPager.setPresetTransformer(SliderLayout.Transformer.Default);
	}

	private void initButton() {
		// The list is created empty and bound to the adapter here. initButtonDatas fills it
		// afterwards, so it must run after this method.
		Homekinds = new ArrayList<>();
		GridView gv = (GridView) findViewById(R.id.gv_home_kind);
		kindAdapter = new HomeKindAdapter(this, Homekinds);
		gv.setAdapter(kindAdapter);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				// The switch compares the item id with the mipmap resource ids given in
				// initButtonDatas, not with the position. It therefore relies on HomeKindAdapter
				// reporting each item's icon id as its row id. An id that matches no case does
				// nothing.
				switch ((int) id) {
					case R.mipmap.sign://领豆
						// Pages that need an account check login first and otherwise open
						// LoginActivity instead. The same pattern repeats for the fruit and vip
						// buttons.
						if (AppUtils.isLogin()) {
							intent = new Intent(HomeActivity.this,
									LaBeanActivity.class);
							startActivity(intent);
						} else {
							intent = new Intent(HomeActivity.this, LoginActivity.class);
							startActivity(intent);
						}
						break;
					case R.mipmap.discountcoupon://电子优惠券
						gotoShakeCouponActivity();
						break;
					case R.mipmap.invite://全员营销
						gotoWXShareActivity();
						break;
					case R.mipmap.bianmin://便民
						intent = new Intent(HomeActivity.this,
								CommonToolActivity.class);
						startActivity(intent);
						break;
					case R.mipmap.nearby://附近//外卖
						intent = new Intent(HomeActivity.this,
								BSMainActivity.class);
						startActivity(intent);
						break;
					case R.mipmap.orderbill://订单
						gotoOrderFormListActivity();
						break;
					case R.mipmap.fruit://我的福利
						if (AppUtils.isLogin()) {
							intent = new Intent(HomeActivity.this, GoodLuckActivity.class);
							startActivity(intent);
						} else {
							intent = new Intent(HomeActivity.this, LoginActivity.class);
							startActivity(intent);
						}
						break;
					case R.mipmap.imported://进口商品列表
						intent = new Intent(HomeActivity.this,
								ImportGoodseListActivity.class);
						startActivity(intent);
						break;
					case R.mipmap.secondhand://二手
						gotoSecondActivity();
						break;
					case R.mipmap.vip://VIP会员
						if (AppUtils.isLogin()) {
							intent = new Intent(HomeActivity.this, VipMainActivity.class);
							startActivity(intent);
						} else {
							intent = new Intent(HomeActivity.this, LoginActivity.class);
							startActivity(intent);
						}
						break;
				}
			}
		});
	}

	/**
	 * Adds the ten shortcut buttons in a fixed order, so their list indexes run from 0 (sign) to 9
	 * (vip). responseButtons1 relies on these indexes. Calling this again would append a second
	 * set.
	 */
	public void initButtonDatas() {
		Homekinds.add(new HomeKind(R.mipmap.sign, "领豆"));
		Homekinds.add(new HomeKind(R.mipmap.discountcoupon, "优惠券"));
		Homekinds.add(new HomeKind(R.mipmap.invite, "全民营销"));
		Homekinds.add(new HomeKind(R.mipmap.bianmin, "便民"));
		Homekinds.add(new HomeKind(R.mipmap.nearby, "附近"));
		Homekinds.add(new HomeKind(R.mipmap.orderbill, "订单"));
		Homekinds.add(new HomeKind(R.mipmap.fruit, "我的福利"));
		Homekinds.add(new HomeKind(R.mipmap.imported, "全球购"));
		Homekinds.add(new HomeKind(R.mipmap.secondhand, "二手"));
		Homekinds.add(new HomeKind(R.mipmap.vip, "会员卡"));
		kindAdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化首页滚动新闻
	 */
	private void initFirst() {
		// Created empty here. topLine refills it from each reply, and showFirstNews indexes it by
		// the pager position when an item is clicked.
		firstnews = new ArrayList<FirstNewsEntity>();
		// The "more" link opens the full headline list, whether or not any headlines have loaded.
		mFirstNews = (FirstNewsScrollViewPager) findViewById(R.id.firstnews);
		TextView tv_more = (TextView) findViewById(R.id.tv_more);
		tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(HomeActivity.this, TopLineListActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * The "state" string of the latest flash-sale reply. limittimedatas shows it as the timer
	 * label, and each flash-sale item passes it to the detail page as "status".
	 */
	private String limitState;

	/**
	 * 设置 限时抢购 商品
	 *
	 * @param data
	 */
	private void setXSQGGoodsView(final SpecGoods data) {
		// Inflates one card per flash-sale item. Callers must clear ll_xsqg_goods first, because
		// this method only appends.
		View view = LayoutInflater.from(this).inflate(R.layout.item_xsqg, null, false);
		ImageView image = (ImageView) view.findViewById(R.id.item_image_image);
		TextView price = (TextView) view.findViewById(R.id.tv_goods_price);
		TextView price_old = (TextView) view.findViewById(R.id.details_old_price);
		TextView tv_goodsnum = (TextView) view.findViewById(R.id.tv_goodsnum);
		// ORs in the strike-through flag so the other paint flags of the old-price view are kept.
		price_old.setPaintFlags(price_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		if (data != null) {
			ImageUtils.showImage(data.getImg(), image);
			price.setText(String.format(StringUtils.getSymbol(Type.RMB_SYMBOL) + "%s", data.getSaleprice()));
			// Both prices go through String.valueOf before parsing, so this works for whatever
			// type the getters return. A non-numeric value throws NumberFormatException. For
			// example, sale 9.9 and guide 12 shows the old price 12 struck through, while sale 12
			// and guide 12 leaves it blank.
			if (Double.parseDouble(String.valueOf(data.getSaleprice())) < Double.parseDouble(String.valueOf(data.getGuideprice()))) {
				price_old.setText(String.format(StringUtils.getSymbol(Type.RMB_SYMBOL) + "%s", data.getGuideprice()));
			} else {
				price_old.setText("");
			}
			// The limit is formatted with %d, so getLimitNum must return an integer type.
			tv_goodsnum.setText(String.format("限购%d件", data.getLimitNum()));
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goods kind 0 opens the category detail page with the spec id, spec type 0 and
				// the current limitState. Kind 2 opens the fruit detail page with only the goods
				// id. Any other kind does nothing on click.
				if (data.getGoodskind() == 0) {
					Intent intent2 = new Intent(HomeActivity.this,
							Category2DetailsActivity.class);
					intent2.putExtra("goodsid", data.getGoodsid());
					intent2.putExtra("SpecID", data.getSpecid());
					intent2.putExtra("spectype", 0);
					intent2.putExtra("status", limitState);
					startActivity(intent2);
				} else if (data.getGoodskind() == 2) {
					Intent intent3 = new Intent(HomeActivity.this, FruitDetailActivity.class);
					intent3.putExtra("GoodsID", data.getGoodsid());
					startActivity(intent3);
				}
			}
		});
		ll_xsqg_goods.addView(view);
	}

	/**
	 * 跳转至商品详情页
	 *
	 * @param data
	 */
	private void gotoDetails(final Home data) {
		// Same kind split as the flash-sale cards, but without any spec or status extras: kind 0
		// gets "goodsid", kind 2 gets "GoodsID", and other kinds are ignored.
		if (data.getGoodsKind() == 0) {
			Intent intent = new Intent(HomeActivity.this,
					Category2DetailsActivity.class);
			intent.putExtra("goodsid", data.getGoodsID());
			startActivity(intent);
		} else if (data.getGoodsKind() == 2) {
			Intent intent = new Intent(HomeActivity.this, FruitDetailActivity.class);
			intent.putExtra("GoodsID", data.getGoodsID());
			startActivity(intent);
		}
	}

	private void initSpecsale2() {
		// The grid starts empty. specsales2Data refills this list and calls notifyDataSetChanged
		// on the adapter created here.
		specsales2 = new ArrayList<SpecSales>();
		GridView gv = (GridView) findViewById(R.id.gv_home_panel2);
		specsalesAdapter2 = new SpecSalesAdapter2(this, specsales2);
		gv.setAdapter(specsalesAdapter2);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}

		});
	}

	private void initButton2() {
		//热卖推荐
		rl_onsale = (RelativeLayout) findViewById(R.id.rl_onsale);
		rl_onsale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The header opens HomeHotActivity. The grid below it has no adapter until handler
				// case 45 sets one.
				Intent intent = new Intent(HomeActivity.this, HomeHotActivity.class);
				startActivity(intent);
			}
		});
		//进口关酒
		gv_hot_acitvity = (GridView) findViewById(R.id.gv_home_kind2);
		gv_hot_acitvity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(HomeActivity.this, HotSalesListActivity.class);
				// Reads benefits at click time, so the clicked position always matches the list
				// most recently given to the grid adapter.
				intent.putExtra("SpecId", benefits.get(position).getSpecID());
				intent.putExtra("SpecialSaleName", benefits.get(position).getTitle());
				startActivity(intent);
			}
		});
	}

	/**
	 * Opens the ranked category list. The codes 1, 2 and 3 come from initBelowHotMarket and are
	 * passed through unchanged as KEY_CATEGORY.
	 */
	private void gotoButton2List(int catrgory, String title) {
		Intent intent = new Intent(this, CategoryItemListActivity.class);
		intent.putExtra("KEY_FROM", "HOME_TYPE_BUTTON2");
		intent.putExtra("KEY_CATEGORY", catrgory);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	private List<Home> recommends;
	private RelativeLayout rl_recommend;
	private GridView gv_recommend;
	private HomeAdapter recommendAdapter;

	private void initBreaker() {
		// The recommendation section starts hidden: requests() and recommendsData switch
		// rl_recommend and gv_recommend on only when the list holds at least one item.
		recommends = new ArrayList<Home>();
		rl_recommend = (RelativeLayout) findViewById(R.id.rl_recommend);
		gv_recommend = (GridView) findViewById(R.id.gv_home_recommend);
		recommendAdapter = new HomeAdapter(this, recommends);
		gv_recommend.setAdapter(recommendAdapter);
		gv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				gotoDetails(recommends.get(position));
			}
		});
		//加入购物车
		recommendAdapter.setAddCart(new HomeAdapter.AddCart() {
			@Override
			public void onAdd(int position) {
				// A logged-in user's cart change is sent straight away, and its reply comes back
				// through the shared handler. Anyone else is sent to the login page and nothing is
				// added.
				if (AppUtils.isLogin()) {
					GoodsRequest.getIntance().operCart(handler, "1",
							recommends.get(position).getRepertoryID(), "true", null);
				} else {
					Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * The order matters: initButton must come before initButtonDatas, and every list and view that
	 * requests() or the handler touches (images, firstnews, recommends, ll_xsqg_goods) must be set
	 * up before any reply can arrive.
	 */
	public void initView() {
		initTitle();
		initViewPager();
		initButton();
		initButtonDatas();
		initFirst();
		initSpecsale2();
		initButton2();
		initBelowHotMarket();//热销推荐上面三个
		initBreaker();//为您推荐
		initHotMarket();//热销推荐
		iv_188 = (ImageView) findViewById(R.id.iv_188);//new_person
		//限时抢购商品列表
		ll_xsqg_goods = (LinearLayout) findViewById(R.id.ll_xsqg_goods);
		ll_sj = (LinearLayout) findViewById(R.id.ll_sj);
		tv_zw = (TextView) findViewById(R.id.tv_zw);
		// Created here but only shown when a red-packet pool has been received (handler case 60,
		// or updateView when rppool is set).
		floatView = new FloatView(this);//悬浮赏金红包
		floatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppUtils.isLogin()) {
					Intent intent = new Intent(HomeActivity.this, RedPocketActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		iv_188.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, NewPersonCouponActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 热卖推荐
	 */
	private void initHotMarket() {
		gv_hot = (MyGridView) findViewById(R.id.gv_hot);
		rl_hot = (RelativeLayout) findViewById(R.id.rl_hot);
		rl_hot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, HomeCategoryActivity.class);
				startActivity(intent);
			}
		});
		gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent intent = new Intent(HomeActivity.this,
						CategoryItemListActivity.class);
				intent.putExtra("value", hotMarketTypes.get(position).getTypeID());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting to the decor view delays the work until the window is attached, and the second
		// post puts updateView on the handler's main-thread queue after any messages already
		// waiting.
		getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				handler.post(mLoadingRunnable);
			}
		});
	}

	// 刷新页面的任务
	private Runnable mLoadingRunnable = new Runnable() {
		public void run() {
			updateView();
		}
	};
	private boolean forceUpdate;

	/**
	 * 断网提示框
	 */
	private void updateView() {
		// The offline dialog does not stop the rest of this method, so the location and reload
		// steps below still run without a network.
		if (!CommonUtils.isNetWorkConnected(AppUtils.getApplication())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("温馨提示");
			builder.setMessage("网络连接异常，请检查网络连接");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		// Set in handler case 18 once the server has marked an update as forced. From then on each
		// resume asks for the version again.
		if (forceUpdate) {
			updateVersion();
		}
		// Decision table. Logged out and first run: start a GPS fix. Logged in and first run: ask
		// for the last saved address (handled in case 8). Logged in, not first run and the change
		// flag set: reload with the stored UNIVERSITYID. Any other state loads nothing here. Each
		// flag is cleared before it is acted on, so each branch runs once per flag set.
		if (!AppUtils.isLogin()) {
			if (AppUtils.getApplication().isFirst()) {
				AppUtils.getApplication().setFirst(false);
				initGPS();
			}
		} else {
			if (AppUtils.getApplication().isFirst()) {
				AppUtils.getApplication().setFirst(false);
				GoodsRequest.getIntance().getLastAddr(handler);
			} else {
				if (AppUtils.getApplication().isChange()) {
					AppUtils.getApplication().setChange(false);
					requests(AppUtils.getUserInfo("UNIVERSITYID"));
				}
			}
		}
		// onPause hides the floating view, so it is shown again here whenever a pool was received
		// earlier.
		if (rppool != null) {
			floatView.show();
		}
	}

	private void getRequestShangQuanList() {
		// Requests the business areas for cityname. The reply is handled by one of the area
		// branches of the handler.
		GoodsRequest.getIntance().getShangQuanList(handler, cityname);
	}

	private void saveUserAddr() {
		GoodsRequest.getIntance().saveUserAddr(handler);
	}

	/**
	 * Set when the user accepts switching to the located city in responseDefaultAddr. Handler case
	 * 138 then applies the first business area without asking, and resets this flag.
	 */
	private boolean isChangeCity = false;

	/**
	 * 商圈选择对话框
	 *
	 * @param beanUNIVERSITY
	 */
	private void shangQuanDialog(final University beanUNIVERSITY) {
		// Accepting writes the area to the application, reloads every section for it and saves it
		// as the user's address. Cancelling changes nothing.
		final TipDialog quangquandialog = new TipDialog(this, "是否切换到最近" + beanUNIVERSITY.getUniversityName() + "?");
		quangquandialog.setCancel(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				quangquandialog.dismiss();
			}
		});
		quangquandialog.setConfirm(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtils.getApplication().setUniversityid(
						beanUNIVERSITY.getUniversityId());
				AppUtils.getApplication().setUniversityname(
						beanUNIVERSITY.getUniversityName());
				requests(beanUNIVERSITY.getUniversityId());
				saveUserAddr();
				quangquandialog.dismiss();
			}
		});
		quangquandialog.show();
	}

	/**
	 * Page number for getHomeList. It is reset to 1 in onPause and on pull-down, increased on
	 * pull-up, and stepped back by one when a page comes back empty.
	 */
	private int index = 1;

	/**
	 * 获取请求
	 */
	public void requests(String universityid) {
		// Clears the headline, banner, recommendation and flash-sale data before sending requests,
		// so any reply that fails to arrive leaves that section empty rather than showing the
		// previous area's items.
		firstnews.clear();
		// The banner and headline lists are only cleared here; their views stay as they were until
		// upLoop and topLine rebuild them from the new replies.
		images.clear();
		recommends.clear();
		ll_xsqg_goods.removeAllViews();
		recommendAdapter.notifyDataSetChanged();
		rl_recommend.setVisibility(View.GONE);
		gv_recommend.setVisibility(View.GONE);
		tv_title_center_text.setText(AppUtils.getApplication().getUniversityname());

		//首页图片轮播请求
		GoodsRequest.getIntance().getLoopImages(handler);
		GoodsRequest.getIntance().getButtons1(handler);
		GoodsRequest.getIntance().getTopLineList(handler);
		GoodsRequest.getIntance().getHomeLimitedGoods(handler);
		// Uses the current index, which callers reset to 1 first on pull-down; the other list
		// requests always ask for page 1.
		GoodsRequest.getIntance().getHomeList(handler, index, universityid);
		GoodsRequest.getIntance().getHotMarket(handler, 1, universityid);
		GoodsRequest.getIntance().getHomeActivityList(handler, 1, universityid);
		//获取悬浮赏金红包
		GoodsRequest.getIntance().getRedPocketPool(handler);
		GoodsRequest.getIntance().getServicePeopleList(handler);
		GoodsRequest.getIntance().isNewPerson(handler);
	}

	/**
	 * 图片数量和内容
	 */
	private void showBanner() {
		// Rebuilds every slider from scratch. Each slider carries its LoopEntity in a bundle under
		// "data", and onSliderClick reads it back from there.
		if (images == null) {
			return;
		}
		mAutoPager.removeAllSliders();
		for (LoopEntity item : images) {
			final DefaultSliderView sliderView = new DefaultSliderView(this);
			sliderView.image(ImageUtils.getImageUrl(item.getImgUrl())).setScaleType(BaseSliderView.ScaleType.Fit)
					.setOnSliderClickListener(this);
			Bundle bundle = new Bundle();
			sliderView.bundle(bundle);
			sliderView.getBundle().putSerializable("data", item);
			mAutoPager.addSlider(sliderView);
		}
	}

	/**
	 * 显示滚动新闻
	 */
	private void showFirstNews() {
		if (firstnews != null && firstnews.size() > 0) {
			// A new adapter is made for each headline reply, and auto-scroll then cycles forward
			// every 5000 ms.
			final FirstNewsAdapter mfirstnewsadapter = new FirstNewsAdapter(this, firstnews);
			mFirstNews.setAdapter(mfirstnewsadapter);
			mFirstNews.setCurrentItem(0);
			mFirstNews.setSlideBorderMode(1);
			mFirstNews.startAutoScroll();
			mFirstNews.setCycle(true);
			mFirstNews.setDirection(0);
			mFirstNews.setInterval(5000);
			mfirstnewsadapter.setOnBannerClickListener(new FirstNewsAdapter.OnBannerClickListener() {
				@Override
				public void onBannerClick(View view, String content) {
					// The clicked item is found from the pager's current position, not from the
					// view. A headline with a SpecID opens the sale page. Otherwise one with
					// content opens the detail page with the content the adapter passed in. A
					// headline with neither does nothing.
					int position = mFirstNews.getCurrentItem();
					if (firstnews.size() > 0) {
						if (!TextUtils.isEmpty(firstnews.get(position).getSpecID())) {
							gotoOnsaleActivity(firstnews.get(position).getSpecID(),
									firstnews.get(position).getImgUrl(), "头条详情");
						} else if (!TextUtils.isEmpty(firstnews.get(position).getContent())){
							Intent intent = new Intent(HomeActivity.this,
									LoopDetailsActivity.class);
							intent.putExtra("content", content);
							intent.putExtra("title", firstnews.get(position).getTitle());
							startActivity(intent);
						}
					}
				}
			});
		} else {
			// With no headlines, scrolling stops and the pager's child views are removed, so stale
			// headlines are not left cycling.
			if (mFirstNews != null) {
				mFirstNews.stopAutoScroll();
				mFirstNews.removeAllViews();
			}
		}
	}

	/**
	 * 限时抢购
	 *
	 * @param responseString
	 */
	private void limittimedatas(String responseString) {
		// One reply feeds the whole section: "state" for the label, "counttime" for the countdown,
		// "starttime" for the session label and "goods" for the item cards.
		limitState = (String) NewJsonUtils.getObjectByName(responseString, "state");
		String time = (String) NewJsonUtils
				.getObjectByName(responseString, "counttime");
		String starttime = NewJsonUtils.getResultJSONObject(responseString).
				optString("starttime");
		List<SpecGoods> list = NewJsonUtils.parseArray(responseString, SpecGoods.class,
				"goods");
		RelativeLayout rl_xsqg = (RelativeLayout) findViewById(R.id.rl_xsqg);
		HorizontalScrollView hsv_xsqg = (HorizontalScrollView) findViewById(R.id.hsv_xsqg);
		TimerTextView timer_text_view = (TimerTextView) findViewById(R.id.timer_text_view);
		TextView timer_type = (TextView) findViewById(R.id.timer_type);
		TextView time_point = (TextView) findViewById(R.id.time_point);
		ImageView iv_more = (ImageView) findViewById(R.id.iv_more);
		// A null or empty goods list hides the strip, timer, session label and more-arrow, and
		// shows 暂无活动 instead.
		if (list != null) {
			ll_xsqg_goods.removeAllViews();
			if (list.size() == 0) {
				hsv_xsqg.setVisibility(View.GONE);
				timer_text_view.setVisibility(View.GONE);
				time_point.setVisibility(View.GONE);
				iv_more.setVisibility(View.GONE);
				timer_type.setText("暂无活动");
			} else {
				// The start hour and a fixed suffix form the session label; for example, a
				// starttime of 10 gives "10点场".
				time_point.setText(starttime + "点场");
				timer_type.setText(limitState);
				hsv_xsqg.setVisibility(View.VISIBLE);
				timer_text_view.setVisibility(View.VISIBLE);
				iv_more.setVisibility(View.VISIBLE);
				time_point.setVisibility(View.VISIBLE);
				if (!StringUtils.isEmpty(time)) {
					// The countdown string is split on colons, for example "01:20:30" gives
					// {"01","20","30"}. The timer is started only when it is not already running,
					// so a later reply updates its times without starting it a second time.
					String[] times = time.split(":");
					timer_text_view.setVisibility(View.VISIBLE);
					timer_text_view.setTimes(times);
					if (!timer_text_view.isRun()) {
						timer_text_view.beginRun();
					}
				}
				for (SpecGoods model : list) {
					setXSQGGoodsView(model);
				}
				// The whole flash-sale header opens the special-sales list with type 0 and the
				// 限时抢购 title.
				rl_xsqg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						gotoDZListActivity(0, "限时抢购");// 限时抢购(0)
					}
				});
			}
		} else {
			hsv_xsqg.setVisibility(View.GONE);
			timer_text_view.setVisibility(View.GONE);
			time_point.setVisibility(View.GONE);
			iv_more.setVisibility(View.GONE);
			timer_type.setText("暂无活动");
		}

	}

	/**
	 * 精选推荐
	 *
	 * @param responseString
	 */
	private void specsales2Data(String responseString) {
		// Fed from the same reply as the flash sale (handler case 13). Only entries with special
		// type 3 are kept, and the list is emptied first so a reply with none of them clears the
		// grid.
		specsales2.clear();
		List<SpecSales> items = Json2list.getList4(responseString, SpecSales.class,
				"data2");
		if (items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).getSpecialType() == 3) {
					specsales2.add(items.get(i));
				}
			}
		}
		specsalesAdapter2.notifyDataSetChanged();
	}

	private void recommendsData(String responseString) {
		// Page 1 replaces the list, and later pages append to it.
		if (index == 1) {
			recommends.clear();
		}
		List<Home> items = Json2list.getList4(responseString, Home.class,
				"tuijian");
		if (items != null) {
			// An empty page ends paging and steps index back. For example, if page 3 comes back
			// empty, index returns to 2 and isLoad becomes false. A page of 10 or more items keeps
			// isLoad true, while 7 items marks the last page. A null list leaves both the list and
			// the flags unchanged.
			if (items.size() == 0) {
				isLoad = false;
				if (index > 1)
					index -= 1;
			} else {
				isLoad = items.size() < 10 ? false : true;
				recommends.addAll(items);
			}
		}
		// The section's visibility follows the accumulated list, not just this page, so an empty
		// later page keeps the earlier items on screen.
		if (recommends.size() > 0) {
			rl_recommend.setVisibility(View.VISIBLE);
			gv_recommend.setVisibility(View.VISIBLE);
		} else {
			rl_recommend.setVisibility(View.GONE);
			gv_recommend.setVisibility(View.GONE);
		}

		recommendAdapter.notifyDataSetChanged();
	}

	private void initBelowHotMarket() {
		// Four shortcut rows. 猜你喜欢 opens the list with KEY_FROM HOME_TYPE_LIKE, and the other
		// three go through gotoButton2List with codes 2, 3 and 1.
		LinearLayout ll_like = (LinearLayout) findViewById(R.id.ll_like);
		LinearLayout ll_onsale = (LinearLayout) findViewById(R.id.ll_onsale);
		LinearLayout ll_hotsearch = (LinearLayout) findViewById(R.id.ll_hotsearch);
		LinearLayout ll_hotsale = (LinearLayout) findViewById(R.id.ll_hotsale);

		/* 猜你喜欢 */
		ll_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HomeActivity.this,
						CategoryItemListActivity.class);
				intent.putExtra("KEY_FROM", "HOME_TYPE_LIKE");
				startActivity(intent);
			}
		});
		/* 折扣热卖 */
		ll_onsale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoButton2List(2, "折扣榜");
			}
		});
		/* 热搜推荐 */
		ll_hotsearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoButton2List(3, "热搜榜");
			}
		});
		ll_hotsale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoButton2List(1, "热卖榜");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the banner's auto-cycle and hides the floating view. The location client exists
		// only if initGPS ran, hence the null check before unregistering the listener and stopping
		// it.
		mAutoPager.stopAutoCycle();
		floatView.hide();
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mMyLocationListener);
			mLocationClient.stop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paging starts again from page 1 after the user leaves the screen, and the floating
		// red-packet view is hidden until updateView shows it on resume.
		this.index = 1;
		floatView.hide();
	}

	private void gotoDZListActivity(int SpecialSaleType, String SpecialSaleName) {
		Intent intent = new Intent(this, SpecialSalesListActivity.class);
		intent.putExtra("SpecialSaleType", SpecialSaleType);
		intent.putExtra("SpecialSaleName", SpecialSaleName);// 类别名称
		startActivity(intent);
	}

	/**
	 * 跳转至订单列表页
	 */
	private void gotoOrderFormListActivity() {
		if (AppUtils.isLogin()) {
			Intent intent = new Intent(this, OrderFormListActivity.class);
			// An empty orderStatus together with OrderStatus.ALL asks the order list for every
			// order.
			intent.putExtra("orderStatus", "");// 订单条目状态
			intent.putExtra("liststatus", OrderStatus.ALL);
			startActivity(intent);
		} else {
			Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 二手
	 */
	private void gotoSecondActivity() {
		Intent intent = new Intent(HomeActivity.this,
				SecondActivity.class);
		startActivity(intent);
	}

	/**
	 * 我的抵用券
	 */
	private void gotoShakeCouponActivity() {
		if (AppUtils.isLogin()) {
			Intent intent = new Intent(HomeActivity.this,
					CouponListActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 微信
	 */
	private void gotoWXShareActivity() {
		if (AppUtils.isLogin()) {
			Intent intent = new Intent(HomeActivity.this, SaleModeActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
			startActivity(intent);
			// Only the redirect to login uses the pop-up transition; the share page opens with the
			// default animation.
			overridePendingTransition(R.anim.popshow_anim, R.anim.pophidden_anim);
		}
	}

	@Override
	public void onClick(View v) {
		// Handles the views that registered this activity as listener: search (title right), city
		// picker, and area picker (title centre).
		switch (v.getId()) {
			case R.id.ll_title_right:
				gotoSearch();
				break;
			case R.id.ll_city:
				gotoCityActivity();
				break;
			case R.id.ll_title_center:
				gotoUniversityActivity();
				break;
			case R.id.iv_fruit:
				Intent intent = new Intent(HomeActivity.this,
						SecondActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * 搜索界面
	 */
	private void gotoSearch() {
		Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result codes must equal the request codes, so a picker that finishes with any other
		// code leaves the screen unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		String name = "", id = "";
		// Area picker result. Without data the title shows 暂未开通 and nothing else changes. With
		// data, the old recommendations are cleared, the chosen name and id go to the application,
		// the change flag is set, all sections reload and a logged-in user's address is saved.
		// With the flag set, the resume that follows also reloads for a logged-in user, using the
		// stored UNIVERSITYID.
		if (requestCode == 111 && resultCode == 111) {
			if (null == data) {
				tv_title_center_text.setText("暂未开通");
				return;
			}
			recommond();
			name = data.getStringExtra("name");
			id = data.getStringExtra("id");
			AppUtils.getApplication().setUniversityname(name);
			AppUtils.getApplication().setUniversityid(id);
			AppUtils.getApplication().setChange(true);
			tv_title_center_text.setText(name);
			requests(id);
			if (AppUtils.isLogin()) {
				saveUserAddr();
			}
		} else if (requestCode == 222 && resultCode == 222) {
			if (null == data) {
				return;
			}
			recommond();
			if (data.hasExtra("regionname")) {
				cityname = data.getStringExtra("regionname");
				tv_city.setText(cityname);
				PreferenceUtil.getPreferenceUtil().putString("KEY_CITY", tv_city.getText().toString());
			}
			AppUtils.getApplication().setChange(true);
			getRequestUserAddrList();
		} else if (requestCode == 0 && resultCode == 0) {
			GoodsRequest.getIntance().getHomeList(handler, index, AppUtils.getUserInfo("UNIVERSITYID"));
		}
	}

	private void gotoCityActivity() {
		Intent intent = new Intent(this, ChooseCityListActivity.class);
		startActivityForResult(intent, 222);
	}

	private void gotoUniversityActivity() {
		Intent intent = new Intent(this, ChooseUserAddreListActivity.class);
		// The area picker receives the current city only when one is known.
		if (!TextUtils.isEmpty(cityname)) {
			intent.putExtra("regionname", cityname);
		}
		startActivityForResult(intent, 111);
	}

	private void disableAutoScrollToBottom() {
		// Lets the scroll view take focus ahead of its children and take focus again on each
		// touch. Otherwise a grid that gains focus when its data loads can pull the page down to
		// it. The listener returns false so normal touch and scroll handling still runs.
		mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		Bundle data = slider.getBundle();
		if (data == null || data.getSerializable("data") == null) {
			return;
		}
		LoopEntity model = (LoopEntity) data.getSerializable("data");
		if (model != null) {
			// Carousel types: 1 opens the sale page with the second image, 2 shows the item's
			// content, 3 opens the share-gift page (login needed), 4 shows the item's link, 5
			// opens the new-user coupon (login needed). Any other type does nothing.
			if (model.getCarouselType() == 1) {
				gotoOnsaleActivity(model.getSpecID(), model.getImg2Url(), "活动详情");
			} else if (model.getCarouselType() == 2) {
				Intent intent = new Intent(this,
						LoopDetailsActivity.class);
				intent.putExtra("content", model.getContent());
				intent.putExtra("title", model.getTitle());
				startActivity(intent);
			} else if (model.getCarouselType() == 3) {
				if (AppUtils.isLogin()) {
					Intent intent = new Intent(HomeActivity.this,
							ShareHaveGiftActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			} else if (model.getCarouselType() == 4) {
				Intent intent = new Intent(this,
						LoopDetailsActivity.class);
				intent.putExtra("link", model.getLinkUrl());
				intent.putExtra("title", model.getTitle());
				startActivity(intent);
			} else if (model.getCarouselType() == 5) {
				if (AppUtils.isLogin()) {
					Intent intent = new Intent(this, NewPersonCouponActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * @param SpecID   活动ID
	 * @param img      活动的图片
	 * @param tilte    活动的标题
	 */
	private void gotoOnsaleActivity(String SpecID, final String img, final String tilte) {
		Intent intent = new Intent(this,
				OnSaleActivity.class);
		intent.putExtra("SpecID", SpecID);// 活动编号
		intent.putExtra("Img2url", img);
		intent.putExtra("title", tilte);
		startActivity(intent);
	}

	private void getRequestUserAddrList() {
		// Asks for the user's addresses in cityname. The second argument is passed as null.
		GoodsRequest.getIntance().chooseUserAddrList(handler, cityname, null);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// A pull-down always restarts paging at page 1.
		this.index = 1;
		// With no city shown and no login there is no area to reload, so the city is taken from
		// the application right after asking it to locate, saved, and its business areas are
		// requested instead. Any other case reloads all sections for the stored UNIVERSITYID.
		if (StringUtils.isEmpty(tv_city.getText().toString())
				&& !AppUtils.isLogin()) {
			AppUtils.getApplication().RequestLocation();
			cityname = AppUtils.getApplication().getCity();
			tv_city.setText(cityname);
			PreferenceUtil.getPreferenceUtil().putString("KEY_CITY", cityname);
			getRequestShangQuanList();
		} else {
			requests(AppUtils.getUserInfo("UNIVERSITYID"));
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The refresh label is updated with isLoad before deciding. When no page is left, the
		// refresh is ended at once so the spinner does not hang waiting for a reply.
		CommonUtils.initRefreshLabel(mScrollView, isLoad);
		if (isLoad) {
			index += 1;
			GoodsRequest.getIntance().getHomeList(handler, index, AppUtils.getUserInfo("UNIVERSITYID"));
		} else {
			mScrollView.onRefreshComplete();
		}
	}
	/**
	 * 定位城市和获取上次登录商圈
	 *
	 * @param responseString
	 */
	private void responseDefaultAddr(String responseString) {
		// Applies the saved address's area and city, reloads every section and fetches opening
		// hours. It then compares the address city with the located city. If they differ, a dialog
		// asks whether to switch. If they match, business areas for the city are requested. If no
		// located city is known, nothing more is requested.
		DefaultUserAddr data = NewJsonUtils.parseObject(responseString, DefaultUserAddr.class);
		AppUtils.getApplication().RequestLocation();
		final String city = AppUtils.getApplication().getCity();
		tv_zw.setVisibility(View.GONE);
		ll_sj.setVisibility(View.VISIBLE);
		String universityid;
		String universityname;
		universityid = data.getUniversityId();
		universityname = data.getUniversityName();
		AppUtils.getApplication().setUniversityid(universityid);
		AppUtils.getApplication().setUniversityname(universityname);
		cityname = data.getRegionName();
		tv_city.setText(cityname);
		requests(universityid);
		GoodsRequest.getIntance().getOpeningHours(handler);
		if (!TextUtils.isEmpty(city)) {
			if (!city.equals(tv_city.getText().toString())) {
				final TipDialog dialog = new TipDialog(this, "当前城市为" + city + ",是否切换到当前城市?");
				dialog.setCancel(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cancelling keeps the address's city and stores it under KEY_CITY.
						PreferenceUtil.getPreferenceUtil().putString("KEY_CITY", cityname);
						dialog.dismiss();
					}
				});
				dialog.setConfirm(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Accepting switches to the located city and sets isChangeCity, so the
						// area reply that follows applies its first area directly instead of
						// asking again.
						AppUtils.getApplication().setChange(true);
						cityname = city;
						isChangeCity = true;
						PreferenceUtil.getPreferenceUtil().putString("KEY_CITY", cityname);
						tv_city.setText(city);
						getRequestShangQuanList();
						dialog.dismiss();
					}
				});
				dialog.show();
			} else {
				getRequestShangQuanList();
			}
		}
	}

	/**
	 * 首页按钮 图标更换
	 */
	private void responseButtons1(String responseString) {
		// Only the first element of the reply is used.
		List<HomeKindNet> list = NewJsonUtils.parseArray(responseString, HomeKindNet.class);
		if (list != null && list.size() > 0) {
			HomeKindNet bean = list.get(0);
			if (!TextUtils.isEmpty(bean.getWaimaiImgUrl())) {
				// Each URL goes to its button in the order of initButtonDatas (外卖 was the 附近
				// button's old name; 会员卡 has no URL); fewer entries would throw. A blank URL
				// leaves that button's image as it was. A null or empty reply clears every image.
				Homekinds.get(4).setImg(bean.getWaimaiImgUrl());
			}
			if (!TextUtils.isEmpty(bean.getErshouImgUrl())) {
				Homekinds.get(8).setImg(bean.getErshouImgUrl());
			}
			if (!TextUtils.isEmpty(bean.getFruitImgUrl())) {
				Homekinds.get(6).setImg(bean.getFruitImgUrl());
			}
			if (!TextUtils.isEmpty(bean.getOrderImgUrl())) {
				Homekinds.get(5).setImg(bean.getOrderImgUrl());
			}
			// Checked after the 外卖 URL, so when both are set the 附近 URL wins for index 4.
			if (!TextUtils.isEmpty(bean.getFujinImgUrl())) {
				Homekinds.get(4).setImg(bean.getFujinImgUrl());
			}
			if (!TextUtils.isEmpty(bean.getSignImgUrl())) {
				Homekinds.get(0).setImg(bean.getSignImgUrl());
			}
			if (!TextUtils.isEmpty(bean.getImportImgUrl())) {
				Homekinds.get(7).setImg(bean.getImportImgUrl());
			}
			if (!TextUtils.isEmpty(bean.getYouhuiquanImgUrl())) {
				Homekinds.get(1).setImg(bean.getYouhuiquanImgUrl());
			}
			if (!TextUtils.isEmpty(bean.getShareImgUrl())) {
				Homekinds.get(2).setImg(bean.getShareImgUrl());
			}
			if (!TextUtils.isEmpty(bean.getBianminImgUrl())) {//便民
				Homekinds.get(3).setImg(bean.getBianminImgUrl());
			}
		} else {
			for (HomeKind kind : Homekinds) {
				kind.setImg(null);
			}
		}
		kindAdapter.notifyDataSetChanged();
	}
	private void recommond() {
		// Empties the recommendation grid before a picker result reloads the page, so the old
		// area's items do not stay visible.
		recommends.clear();
		recommendAdapter.notifyDataSetChanged();
	}
	/**
	 * 头条
	 */
	private void topLine(String responseString) {
		List<FirstNewsEntity> items = Json2list.getList(responseString,
				FirstNewsEntity.class);
		// The headline list is replaced, not appended, before the pager is rebuilt.
		firstnews.clear();
		firstnews.addAll(items);
		showFirstNews();
	}
	/**
	 * 顶部循环图
	 */
	private void upLoop(String responseString) {
		List<LoopEntity> items = Json2list.getList(responseString,
				LoopEntity.class);
		// The banner list is replaced, not appended, and showBanner then rebuilds every slider
		// from it.
		images.clear();
		images.addAll(items);
		showBanner();
	}

	/**
	 * Last red-packet pool parsed in case 60. When it is non-null, updateView shows the floating
	 * view on each resume.
	 */
	private RPPool rppool;

	private Handler handler = new Handler() {
		// Every reply is handled on the main thread. Before the switch, each message dismisses the
		// loading dialog, ends any pull-to-refresh and turns msg.obj into a string, so msg.obj
		// must be non-null for every code.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDialog();
			mScrollView.onRefreshComplete();
			String responseString;
			responseString = msg.obj.toString();
			// Both adapters are built for every message, but only cases 39, 45 and -45 use them.
			CommonAdapter<Benefit> HotBenefitsAdapter = new CommonAdapter<Benefit>(HomeActivity.this, R.layout.item_benefits) {
				@Override
				public void convert(ViewHolder holder, Benefit item) {
					holder.setText(R.id.tv_title, item.getTitle());
					holder.setImageByUrl(R.id.image, item.getImg());//image
				}
			};
			CommonAdapter<GoodsType> hotmarketadapter = new CommonAdapter<GoodsType>(HomeActivity.this, R.layout.item_hot_market) {
				@Override
				public void convert(ViewHolder holder, GoodsType item) {
					holder.setImageByUrl(R.id.image, item.getGoodsTypeImg());
					holder.setText(R.id.tv_name, item.getTypeName());//image
				}
			};
			switch (msg.what) {
				case -60:
					floatView.hide();
					break;
				case 60://获取赏金红包池
					rppool = NewJsonUtils.parseObject(responseString, RPPool.class);
					if (rppool != null) {
						floatView.show();
					} else {
						floatView.hide();
					}
					break;
				case 39:
					gv_hot.setVisibility(View.VISIBLE);
					// This code carries a ready List<GoodsType> in msg.obj rather than a JSON
					// string.
					List<GoodsType> temp = (List<GoodsType>) msg.obj;
					List<GoodsType> types = new ArrayList<>();
					// At most 8 types are kept, then cut down to a multiple of 4 so the rows are
					// full. For example, 11 becomes 8 and 6 becomes 4. With 3, the grid gets none,
					// but rl_hot stays visible because that check uses types, not hotMarketTypes.
					if (temp.size() > 8) {
						for (int i = 0; i < 8; i++) {
							types.add(temp.get(i));
						}
					} else {
						types.addAll(temp);
					}
					int size = types.size();
					if (size % 4 != 0) {
						hotMarketTypes.clear();
						for (int i = 0; i < size / 4 * 4; i++) {
							hotMarketTypes.add(types.get(i));
						}
					} else {
						hotMarketTypes = types;
					}
					if (types.size() == 0){//如果没有数据,隐藏热卖推荐
						rl_hot.setVisibility(View.GONE);
					} else {
						rl_hot.setVisibility(View.VISIBLE);
					}
					gv_hot.setAdapter(hotmarketadapter);
					// The adapter's data is given after setAdapter, on the new adapter made for
					// this message.
					hotmarketadapter.setmDatas(hotMarketTypes);
					break;
				case -39:
					gv_hot.setVisibility(View.GONE);
					break;
				case 45:
					List<Benefit> Benefits = NewJsonUtils.parseArray(responseString, Benefit.class);
					List<Benefit> TempBenefits = new ArrayList<>();
					// A null reply counts as zero. At most 6 benefits are kept, cut down to a
					// multiple of 3. For example, 5 becomes 3 and 6 stays 6. With 2, the grid is
					// empty but rl_onsale stays visible, since that check uses TempBenefits.
					int length = Benefits == null ? 0 : Benefits.size();
					if (length >= 6) {
						length = 6;
					}
					for (int i = 0; i < length; i++) {
						TempBenefits.add(Benefits.get(i));
					}
					int tmpsize = TempBenefits.size();
					if (tmpsize % 3 != 0) {
						benefits.clear();
						for (int i = 0; i < tmpsize / 3 * 3; i++) {
							benefits.add(TempBenefits.get(i));
						}
					} else {
						benefits = TempBenefits;
					}
					if (TempBenefits.size() == 0){//如果没有数据,隐藏热销推荐
						rl_onsale.setVisibility(View.GONE);
					} else {
						rl_onsale.setVisibility(View.VISIBLE);
					}
					gv_hot_acitvity.setAdapter(HotBenefitsAdapter);
					HotBenefitsAdapter.setmDatas(benefits);
					break;
				case -45:
					// Clears the grid by giving a fresh adapter the emptied list.
					benefits.clear();
					gv_hot_acitvity.setAdapter(HotBenefitsAdapter);
					HotBenefitsAdapter.setmDatas(benefits);
					break;
				case 3:
					BusinessTime businessTime = (BusinessTime) Json2list.getSingle(msg.obj.toString(),
							BusinessTime.class);
					// Only stores the opening hours on the application; nothing on this screen is
					// redrawn.
					AppUtils.getApplication().setmBusinessTime(businessTime);//将营业时间保存
					break;
				case -17:
					break;
				case 18:// 检测更新
					List<VersionBean> vbins = Json2list.getList(responseString,
							VersionBean.class);
					// An empty list ends the message handling here. The dialog and refresh were
					// already closed above.
					if (vbins.size() == 0) {
						return;
					}
					VersionBean vbin = vbins.get(0);
					// A non-empty URL from the server replaces the shared download address in
					// Constant.
					if (!StringUtils.isEmpty(vbin.getUrl())) {
						Constant.APK_DOWNLOAD_URL = vbin.getUrl();
					}
					int localVersionCode = ApkUtils.getVersionCode(HomeActivity.this);
					final int serverVersionCode = vbin.getVerSionCode();
					// Only a higher server version code leads to a prompt. IsForcedUpdate is
					// compared ignoring case, so "true" or "TRUE" also set forceUpdate.
					if (serverVersionCode > localVersionCode) {
						String state = vbin.getIsForcedUpdate();
						if ("True".equalsIgnoreCase(state)) {
							forceUpdate = true;
						}
						String dest = SDCardUtils.getRootDirectory() + "/updateVersion/laibaoyouxuan.apk";
						final File desfile = new File(dest);
						// A downloaded APK at the fixed path is reused when its version matches
						// the server's, and the user is offered an install. If the version
						// differs, the old file is deleted and the normal update dialog is shown.
						if (desfile.exists() && desfile.getName().equals("laibaoyouxuan.apk")) {
							int pathVersion = ApkUtils.getPathApkVersionCode(HomeActivity.this);
							if (pathVersion == serverVersionCode) {
								final TipDialog tipdialog = new TipDialog(HomeActivity.this, "有新版本是否安装？");
								tipdialog.setCancel(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										tipdialog.dismiss();
									}
								});
								tipdialog.setConfirm(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = ApkUtils.getInstallIntent(desfile);
										startActivity(intent);
										tipdialog.dismiss();
									}
								});
								tipdialog.show();
							} else {
								DataCleanManager.deleteDir(desfile);
								UpdateVersionUtil.showDialog(HomeActivity.this, vbin, forceUpdate);
							}
						} else {
							UpdateVersionUtil.showDialog(HomeActivity.this, vbin, forceUpdate);
						}
					}
					break;
				case 127:
					// 定位接口，返回的是坐标所在第一个商圈
					List<University> universitys_location = Json2list.getList(responseString,
							University.class);
					// A non-empty list applies its first area, saves it as the user's address and
					// reloads every section. An empty one shows the not-opened state, with 暂未开通 as
					// the name and an empty id.
					if (universitys_location != null
							&& universitys_location.size() > 0) {
						ll_sj.setVisibility(View.VISIBLE);
						tv_zw.setVisibility(View.GONE);
						AppUtils.getApplication().setUniversityname(universitys_location.get(0).getUniversityName());
						AppUtils.getApplication().setUniversityid(universitys_location.get(0).getUniversityId());
						saveUserAddr();
						tv_title_center_text.setText(AppUtils.getApplication().getUniversityname());
						requests(universitys_location.get(0).getUniversityId());
					} else {
						ll_sj.setVisibility(View.GONE);
						tv_zw.setVisibility(View.VISIBLE);
						// The headline and banner lists are emptied without redrawing, so their
						// views keep what they showed until new replies arrive.
						firstnews.clear();
						images.clear();
						AppUtils.getApplication().setUniversityname("暂未开通");
						AppUtils.getApplication().setUniversityid("");
						tv_title_center_text.setText("暂未开通");
					}
					break;
				case -14://最近一次用户输入地址保存退出
					break;
				case 8:
					responseDefaultAddr(responseString);
					// requests(), reached through responseDefaultAddr, has already sent the same
					// service-people request.
					GoodsRequest.getIntance().getServicePeopleList(handler);
					break;
				case 16:
					responseButtons1(responseString);
					break;
				case 138://商圈更改接口
					List<University> universitys_choose = Json2list.getList(responseString,
							University.class);
					if (universitys_choose != null
							&& universitys_choose.size() > 0) {
						tv_zw.setVisibility(View.GONE);
						ll_sj.setVisibility(View.VISIBLE);
						// A logged-in user who did not just switch city is asked before changing,
						// and only when the first area's id differs from the stored UNIVERSITYID.
						if (AppUtils.isLogin() && !isChangeCity) {
							if (!universitys_choose.get(0).getUniversityId().
									equals(AppUtils.getUserInfo("UNIVERSITYID"))) {
								shangQuanDialog(universitys_choose.get(0));
							}
						} else if (AppUtils.isLogin() && !isChangeCity) {
							if (!tv_title_center_text.getText().toString()
									.equals(universitys_choose.get(0).getUniversityName())) {
								shangQuanDialog(universitys_choose.get(0));
							}
						} else {
							// Logged-out users, and a city switch just accepted in
							// responseDefaultAddr, get the first area applied directly.
							// isChangeCity is cleared so the next reply asks again.
							if (isChangeCity) {
								isChangeCity = !isChangeCity;
							}
							AppUtils.getApplication().setUniversityname(universitys_choose.get(0).getUniversityName());
							AppUtils.getApplication().setUniversityid(universitys_choose.get(0).getUniversityId());
							tv_title_center_text.setText(AppUtils.getApplication().getUniversityname());
							requests(universitys_choose.get(0).getUniversityId());
						}
						// Whatever the branch above, a non-empty list also fetches opening hours
						// and saves the user's address.
						GoodsRequest.getIntance().getOpeningHours(handler);
						saveUserAddr();
					} else {
						tv_zw.setVisibility(View.VISIBLE);
						ll_sj.setVisibility(View.GONE);
						tv_title_center_text.setText("暂未开通");
						AppUtils.getApplication().setUniversityname("暂未开通");
						AppUtils.getApplication().setUniversityid("");
					}
					break;
				case -8:
					// Starts the application's own location client with flag set to 1 and gives it
					// tv_city as mLocationResult. It then shows the not-opened state and requests
					// areas for the current cityname.
					AppUtils.getApplication().flag = 1;
					AppUtils.getApplication().mLocationClient.start();
					AppUtils.getApplication().mLocationResult = tv_city;
					tv_zw.setVisibility(View.VISIBLE);
					ll_sj.setVisibility(View.GONE);
					tv_title_center_text.setText("暂未开通");
					getRequestShangQuanList();
					break;
				case 13:
					// One reply serves both the flash-sale strip and the special-sales grid.
					limittimedatas(responseString);
					specsales2Data(responseString);
					break;
				case 15:
					upLoop(responseString);
					break;
				case 17:
					recommendsData(responseString);
					break;
				case 14:
					topLine(responseString);
					break;
				case 225:
					// The cast unboxes to boolean, so it throws if getObjectByName returns null or
					// anything other than a Boolean.
					boolean status = (boolean) NewJsonUtils.getObjectByName(responseString, "Status");
					if (status) {
						iv_188.setVisibility(View.VISIBLE);
					} else {
						iv_188.setVisibility(View.GONE);
					}
					break;
				case -18:
					break;
				case -16:
					break;
				case -13:
					break;
				case 224://查询客户经理是否存在 在首页获取
					List<ServicePeople> peoples = NewJsonUtils.parseArray(responseString, ServicePeople.class);
					// Stores whether the list holds at least one entry, as the KEY_ISHAVESERVICE
					// preference.
					if (peoples != null && peoples.size() > 0) {
						PreferenceUtil.getPreferenceUtil().putBool("KEY_ISHAVESERVICE", true);
					} else {
						PreferenceUtil.getPreferenceUtil().putBool("KEY_ISHAVESERVICE", false);
					}
					break;
				case -138://商圈更改接口
				case -127:
					// Both codes fall through to the same reset, which shows 暂未开通 and clears the
					// stored area id.
					tv_title_center_text.setText("暂未开通");
					AppUtils.getApplication().setUniversityname("暂未开通");
					AppUtils.getApplication().setUniversityid("");
					break;
			}
		}

	};

	@Override
	public void onDenyPermissions(List<String> denyPermissions) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The positive button sends the user to the app's permission settings through
		// PermissionHelper.
		builder.setTitle("提示").setMessage("您拒绝了相关权限，将会影响App功能的使用，请到权限管理中打开权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PermissionHelper.getInstance().startSettingActivity(HomeActivity.this);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builder.create().dismiss();
			}
		}).create().show();
	}

	@Override
	public void onAllPermissonGranted(boolean allPermissonGranted) {
	}

	@Override
	public int getLayout() {
		// Supplies activity_home as the layout resource for this screen.
		return R.layout.activity_home;
	}

	/**
	 * Null until initGPS runs. onDestroy checks for null before unregistering the listener and
	 * stopping the client.
	 */
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * High-accuracy mode and the bd09ll coordinate type are applied in initGPS.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "bd09ll";

	private void initGPS() {
		// Runs only from updateView on the first start when logged out. The listener is registered
		// before start, so the first fix is delivered to it.
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mMyLocationListener = new MyLocationListener();
		mLocationClient
				.registerLocationListener(mMyLocationListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);// 设置定位模式
		option.setCoorType(tempcoor);// 返回的定位结果是百度经纬度，默认值gcj02
		option.setIsNeedAddress(true);// 设置是否需要地址信息，默认为无地址
		option.setOpenGps(true);// 设置是否使用gps
		option.setIgnoreKillProcess(true);// 设置定位SDK不在Kill进程轮询CPU，默认CPU每3分钟会自动Kill一次进程。
		option.setEnableSimulateGps(false);// 设置是否需要过滤GPS仿真结果，默认需要。
		option.setIsNeedLocationDescribe(true);// 是否需要POI结果
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/**
	 * Handles one fix. It stores the coordinates, city and address on the application, shows and
	 * saves the city, requests that city's business areas, then stops the client so no further
	 * fixes are processed. A null location is ignored and leaves the client running.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			AppUtils.getApplication().setM_Latitude(location.getLatitude());
			AppUtils.getApplication().setM_Longitude(location.getLongitude());
			AppUtils.getApplication().setCity(location.getCity());
			AppUtils.getApplication().setAddress(location.getAddrStr());
			cityname = AppUtils.getApplication().getCity();
			tv_city.setText(cityname);
			PreferenceUtil.getPreferenceUtil().putString("KEY_CITY", cityname);
			getRequestShangQuanList();
			mLocationClient.stop();
			new StringBuffer(256);
			if (location.getLocType() != 61
					&& location.getLocType() != 161
					&& location.getLocType() != 66
					&& location.getLocType() != 167
					&& location.getLocType() != 63) {
				location.getLocType();
			}
		}
	}
}
