/*
 * Lists the goods of one hot-sale group, titled by the SpecialSaleName extra and fetched by
 * SpecId, with pull-down reload and pull-up paging. A CommonAdapter binds each Goods row: image,
 * display name, sale price, a struck-through guide price when that is higher, an add-to-cart
 * button, and a tap that opens a detail screen chosen by goods kind. All requests reply into one
 * handler, which merges code 13 pages into benefits using the shared num and isLoad state.
 */
package com.selbeza.reliable.market.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.enumeration.Type;
import com.selbeza.reliable.fruit.activity.FruitDetailActivity;
import com.selbeza.reliable.home.bean.Goods;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HotSalesListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshListView lv;
	private CommonAdapter<Goods> mAdapter;
	private List<Goods> benefits;
	private String SpecName;
	private String SpecId;
	private int num = 1;
	private boolean isLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are read before initView, which uses SpecName as the title.
		SpecName = getIntent().getStringExtra("SpecialSaleName");
		SpecId = getIntent().getStringExtra("SpecId");
		initView();
		getListener();
		CommonUtils.initRefreshLabel(lv);
		showProgressDialog();
		GoodsRequest.getIntance().getHotOnSaleList(handler, SpecId, num);
	}

	private void getListener() {
		ll_title_left.setOnClickListener(this);
	}

	private void initView() {
		benefits = new ArrayList<Goods>();
		tv_title_center_text.setText(SpecName);
		ll_title_left.setVisibility(View.VISIBLE);

		LinearLayout ll_xsql_time_list = (LinearLayout) findViewById(R.id.ll_xsql_time_list);
		RelativeLayout rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);

		// The time strip and cart area of the shared layout are hidden on this screen.
		ll_xsql_time_list.setVisibility(View.GONE);
		rl_cart.setVisibility(View.GONE);

		lv = (PullToRefreshListView) findViewById(R.id.lv_list);
		lv.setOnRefreshListener(this);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new CommonAdapter<Goods>(this, R.layout.item_goods) {

			@Override
			public void convert(final ViewHolder helper, final Goods item) {
				helper.setImageByUrl(R.id.iv_goods, item.getImg1());
				String goodName = null;
				// The alternate name, when present, is shown instead of the goods name.
				if (StringUtils.isEmpty(item.getAnotherName())) {
					goodName = item.getGoodsName();
					helper.setText(R.id.tv_goods_name, goodName);
				} else {
					goodName = item.getAnotherName();
					helper.setText(R.id.tv_goods_name, goodName);
				}
				String saleNum = item.getSaleNum();
				if (!StringUtils.isEmpty(saleNum)) {
					// Cuts the fraction off a decimal count, so "12.0" becomes "12"; an empty
					// count shows "0".
					if (saleNum.contains(".")) {

						saleNum = saleNum
								.substring(0, saleNum.indexOf("."));
					}
				} else {
					saleNum = "0";
				}
				// The sales count is hidden, though its text is still filled in below.
				helper.setVisible(R.id.tv_salenum, View.GONE);
				helper.setText(R.id.tv_salenum, String.format(Locale.getDefault(), "销量:%s",
						saleNum));
				helper.setText(
						R.id.tv_goods_price,
						String.format(Locale.getDefault(), StringUtils.getSymbol(Type.RMB_SYMBOL) + "%.2f",
								Double.valueOf(item.getSalePrice())));

				// The guide price is shown, struck through, only when it is above the sale price.
				// For example, 20.0 against 15.0 shows 20.00 crossed out, while equal prices hide
				// it.
				if (item.getGuidedPrice() > item.getSalePrice()) {
					helper.setVisible(R.id.tv_guide_price, View.VISIBLE);
					helper.setText(
							R.id.tv_guide_price,
							String.format(Locale.getDefault(), StringUtils.getSymbol(Type.RMB_SYMBOL) + "%.2f",
									Double.valueOf(item.getGuidedPrice())));
					TextView textView = (TextView) helper.getView(R.id.tv_guide_price);
					textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					helper.setVisible(R.id.tv_guide_price, View.GONE);
				}

				helper.setOnTouchListener(R.id.iv_add_cart, new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Pressing dims the button to 30% alpha. Releasing restores it and either
						// calls operCart with this item's repertory id and SGID or, when logged
						// out, opens the login screen.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							helper.getView(R.id.iv_add_cart).setAlpha(0.3f);
							break;
						case MotionEvent.ACTION_UP:
							helper.getView(R.id.iv_add_cart).setAlpha(1f);

							if (AppUtils.isLogin()) {
								showProgressDialog();
								GoodsRequest.getIntance().operCart(handler, "1", item.getRepertoryID(), "true",
										item.getSGID());
							} else {
								Intent intent = new Intent(
										HotSalesListActivity.this,
										LoginActivity.class);
								HotSalesListActivity.this.startActivity(intent);
							}
							break;
						// Cancel and other actions also restore full alpha, so the button is not
						// left dimmed.
						default:
							helper.getView(R.id.iv_add_cart).setAlpha(1f);
							break;
						}
						return true;
					}

				});

				helper.setOnClick(R.id.root, new ViewHolder.OnClick() {
					@Override
					public void onClick(View v) {
						// Kind 0 opens Category2DetailsActivity with "goodsid", and kind 2 opens
						// FruitDetailActivity with "GoodsID"; any other kind does nothing.
						if (item.getGoodsKind() == 0) {
							Intent intent = new Intent(mContext,
									Category2DetailsActivity.class);
							intent.putExtra("goodsid", item.getGoodsID());
							mContext.startActivity(intent);
						} else if (item.getGoodsKind() == 2) {
							Intent intent = new Intent(mContext,
									FruitDetailActivity.class);
							intent.putExtra("GoodsID", item.getGoodsID());

							mContext.startActivity(intent);
						}

					}
				});

			}
		};
		lv.setAdapter(mAdapter);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog, but only code 13 changes the list.
			disMissDialog();
			String result = msg.obj.toString();
			switch (msg.what) {
			// Code 13 carries one page: page 1 replaces benefits, and later pages append. Exactly
			// 10 items set isLoad so a pull-up fetches num+1, fewer clear it, and more than 10
			// leave it as it was. An empty later page steps num back.
			case 13:
				lv.onRefreshComplete();

				List<Goods> response = NewJsonUtils.parseArray(result, Goods.class);

				if (num == 1) {
					benefits.clear();
				}
				if (response.size() == 0) {
					if (num > 1) {
						--num;
					}
					isLoad = false;
				} else {
					if (response.size() == 10) {
						isLoad = true;
					}
					if (response.size() < 10) {
						isLoad = false;
					}
				}
				benefits.addAll(response);
				// The whole accumulated list is handed to the adapter on every page.
				mAdapter.setmDatas(benefits);

				break;
			}

		};
	};

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_specialsales_list;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down restarts at page 1, which the handler treats as a replace rather than an
		// append.
		num = 1;
		GoodsRequest.getIntance().getHotOnSaleList(handler, SpecId, num);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Updates the pull-up label from isLoad before deciding whether to fetch.
		CommonUtils.initRefreshLabel(lv, isLoad);
		if (isLoad) {
			++num;
			GoodsRequest.getIntance().getHotOnSaleList(handler, SpecId, num);
		} else {
			// No further page is requested, so the spinner must be stopped here.
			lv.onRefreshComplete();
		}
	}

}
