/*
 * onCreate asks for the goods' detail and the cart count, and every reply comes back to one
 * handler, which closes the progress dialog and routes the reply by msg.what. A detail reply goes
 * to showDetails, which stores details and rebuilds both pages. The spec row's callback,
 * showAttrs, selectedAttribute and uncheckAttribute then loop through menu requests, whose replies
 * return to showAttrs, until every group has a value and a new detail is fetched. Cart and collect
 * taps send requests whose replies refresh the cart badge or collectionID. attrGroups, chosenAttrs
 * and attrIndex carry the spec choice from one dialog round to the next.
 */
package com.selbeza.reliable.market.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.cart.activity.CartNewActivity;
import com.selbeza.reliable.enumeration.Type;
import com.selbeza.reliable.market.bean.Category2Details;
import com.selbeza.reliable.market.bean.GoodsAttr;
import com.selbeza.reliable.market.bean.GoodsAttrsGroup;
import com.selbeza.reliable.market.fragment.ImageDetailsFragment;
import com.selbeza.reliable.market.fragment.MarketDetailsFragment;
import com.selbeza.reliable.market.view.SKUInterface;
import com.selbeza.reliable.mine.bean.Common;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.Json2list;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.view.goods.DragLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Detail page of a goods of the market (extra "goodsid"). With a "SpecID" (not "0") it shows the
 * goods as sold in that special sale; "status" (未开抢/抢购中/已结束) then says whether it can be
 * bought yet. The page has a quantity stepper, add-to-cart, collect, a cart icon with the cart's
 * count, and the choice of the goods' spec (规格) through its attribute menu ({@link SKUInterface}).
 */
public class Category2DetailsActivity extends BaseActivity implements View.OnClickListener, SKUInterface {

	/**
	 * Minus button of the stepper; its background shows whether the count can still go down.
	 */
	private ImageView details_sub;
	/**
	 * The chosen quantity as text, read back by the stepper and by add-to-cart. It never goes
	 * below "1".
	 */
	private TextView details_num;
	private ImageView details_add;
	private ImageView details_add_cart;
	private TextView details_cart_num;
	private ImageView details_collect;
	private LinearLayout ll_num_oper;

	private String goodsid;
	private String specId;
	private String status;
	private Category2Details details;
	private MarketDetailsFragment fragment1;
	private ImageDetailsFragment fragment2;
	/**
	 * Id of the collection entry, set from the detail or from the collect reply and used to cancel
	 * it; "" or "0" means not collected.
	 */
	private String collectionID = "";
	/**
	 * Flipped as soon as the collect button is tapped, before the server replies, and recomputed
	 * on every showDetails.
	 */
	private boolean isCollected = false;
	/** The spec menu while it is open, the value chosen in each of its groups, and the group asked. */
	private List<GoodsAttrsGroup> attrGroups;
	/**
	 * Indexed like attrGroups; an entry is null when no value is chosen in that group. It is
	 * seeded from the server only when attrGroups is null.
	 */
	private String[] chosenAttrs;
	/**
	 * Index of the group whose dialog showAttrs opens next: 0 when the menu is opened, then the
	 * first group still without a value.
	 */
	private int attrIndex;

	/**
	 * Created with the activity on the main thread, so every reply can touch views. The dialog is
	 * dismissed on any reply, whichever request it answers.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDialog();
			String json = msg.obj.toString();
			switch (msg.what) {
				case 33: // 商品详情
					showDetails(NewJsonUtils.parseObject(json, Category2Details.class));
					break;
				case 24: // 特卖商品详情
					// This reply wraps the detail in a data object, so it is unwrapped with
					// BaseJsonUtils before it is parsed into Category2Details.
					showDetails(JSON.parseObject(String.valueOf(BaseJsonUtils.getDataObject(json)), Category2Details.class));
					break;
				case 100: // 规格菜单
					showAttrs(NewJsonUtils.parseArray(json, GoodsAttrsGroup.class));
					break;
				case 1: // 加入购物车
				// Both add-to-cart outcomes ask for the cart count again; the answer lands in case
				// 98 and updates the badge.
				case -1:
					GoodsRequest.getIntance().getSMCartNum(handler);
					break;
				case 98:
					details_cart_num.setText(NewJsonUtils.getResult(json));
					break;
				case 145:
					Common common = (Common) Json2list.getSingle(json, Common.class);
					// Keeps the new collection's id so that a later tap on the collect button can
					// cancel it.
					collectionID = common.getSS_GoodsCollectId();
					Toast.makeText(Category2DetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
					break;
				case 146:
					collectionID = "";
					Toast.makeText(Category2DetailsActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are read before any request, because the branch below and showDetails both
		// depend on specId and status.
		goodsid = getIntent().getStringExtra("goodsid");
		specId = getIntent().getStringExtra("SpecID");
		status = getIntent().getStringExtra("status");
		initView();
		showProgressDialog();
		// A missing SpecID or "0" means plain goods. Any other value loads the special-sale
		// detail, whose reply comes as case 24 rather than 33.
		if (!TextUtils.isEmpty(specId) && !"0".equals(specId)) {
			GoodsRequest.getIntance().getSpecialDetails(handler, goodsid, specId);
		} else {
			GoodsRequest.getIntance().getGoodsDetails1(handler, goodsid, null);
		}
		GoodsRequest.getIntance().getSMCartNum(handler);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_category2_details;
	}

	private void initView() {
		ll_title_left.setVisibility(View.VISIBLE);
		tv_title_center_text.setText("商品详情");
		details_sub = (ImageView) findViewById(R.id.details_sub);
		details_num = (TextView) findViewById(R.id.details_num);
		details_add = (ImageView) findViewById(R.id.details_add);
		details_add_cart = (ImageView) findViewById(R.id.details_add_cart);
		details_cart_num = (TextView) findViewById(R.id.details_cart_num);
		details_collect = (ImageView) findViewById(R.id.details_collect);
		ll_num_oper = (LinearLayout) findViewById(R.id.ll_num_oper);
		RelativeLayout rl_cart = (RelativeLayout) findViewById(R.id.rl_cart);
		details_sub.setOnClickListener(this);
		details_add.setOnClickListener(this);
		details_collect.setOnClickListener(this);
		rl_cart.setOnClickListener(this);
		DragLayout drag = (DragLayout) findViewById(R.id.draglayout);
		// The description picture loads only when the user drags to the second page. fragment2 is
		// null until the first detail has arrived.
		drag.setNextPageListener(new DragLayout.ShowNextPageNotifier() {
			@Override
			public void onDragNext() {
				if (fragment2 != null) {
					fragment2.initView();
				}
			}
		});
	}

	/**
	 * Shows a (re)loaded detail: title, stock, collect state and the two pages.
	 */
	private void showDetails(Category2Details loaded) {
		// Ignores an unparsable reply, and a reply that arrives after the activity is destroyed,
		// when committing fragments would fail.
		if (loaded == null || isDestroyed()) {
			return;
		}
		details = loaded;
		tv_title_center_text.setText(details.getGoodsName());
		collectionID = details.getCollectId() == null ? "" : details.getCollectId();
		// Example: CollectId "12" makes isCollected true, while null, "" or "0" makes it false and
		// leaves collectionID "" or "0".
		isCollected = !TextUtils.isEmpty(collectionID) && !"0".equals(collectionID);
		details_collect.setImageResource(isCollected ? R.mipmap.market_category2_details_uncollectable
				: R.mipmap.market_category2_details_collectable);
		// A special sale that has not started or has ended, or goods out of stock, can't be added.
		boolean special = !TextUtils.isEmpty(details.getSpecialid()) && !"0".equals(details.getSpecialid());
		// Stock comes from Num for special-sale goods and from GoodsNum otherwise. It is parsed as
		// a number, so "0" blocks buying and "2" allows it.
		String stock = special ? details.getNum() : details.getGoodsNum();
		boolean canBuy = !Type.WILL_START.equals(status) && !Type.ENDED.equals(status)
				&& !TextUtils.isEmpty(stock) && Double.parseDouble(stock) > 0;
		if (canBuy) {
			ll_num_oper.setVisibility(View.VISIBLE);
			details_add_cart.setImageResource(R.mipmap.cart3);
			details_add_cart.setOnClickListener(this);
		} else {
			ll_num_oper.setVisibility(View.GONE);
			details_add_cart.setImageResource(R.mipmap.cart3_gray);
			// The click listener is removed as well as greyed out, so a tap on the cart icon does
			// nothing while buying is blocked.
			details_add_cart.setOnClickListener(null);
		}

		MarketDetailsFragment newFragment1 = new MarketDetailsFragment();
		Bundle bundle1 = new Bundle();
		bundle1.putString("KEY_FROM", Type.VALUE_STRING_GOODS_DETAIL);
		bundle1.putSerializable("details", details);
		newFragment1.setArguments(bundle1);
		newFragment1.setOnClickAttrs(new MarketDetailsFragment.OnClickAttrs() {
			@Override
			public void onClickAttrs() {
				showProgressDialog();
				// Clearing attrGroups makes showAttrs seed chosenAttrs from the values the server
				// marks as checked. The empty map asks for the menu with no value fixed.
				attrGroups = null;
				attrIndex = 0;
				GoodsRequest.getIntance().getGoodsDetailsAttr(handler, details.getGoodsID(), new HashMap<String, String>(), details.getRepertoryID());
			}
		});
		ImageDetailsFragment newFragment2 = new ImageDetailsFragment();
		Bundle bundle2 = new Bundle();
		if (!TextUtils.isEmpty(details.getDescImg())) {
			bundle2.putString("url", ImageUtils.getImageUrl(details.getDescImg()));
		}
		newFragment2.setArguments(bundle2);
		// The first detail adds both pages. A later detail, such as one loaded for a new spec,
		// replaces them, and the fragment fields are then pointed at the new pages.
		if (fragment1 == null) {
			// commitAllowingStateLoss lets the commit go through even when a reply arrives after
			// the activity has saved its state.
			getSupportFragmentManager().beginTransaction().add(R.id.first, newFragment1).add(R.id.second, newFragment2).commitAllowingStateLoss();
		} else {
			getSupportFragmentManager().beginTransaction().replace(R.id.first, newFragment1).replace(R.id.second, newFragment2).commitAllowingStateLoss();
		}
		fragment1 = newFragment1;
		fragment2 = newFragment2;
	}

	/**
	 * The spec menu (规格): one single-choice list per attribute group. A choice in a group, or a
	 * second tap on the chosen value to drop it, goes to this screen's {@link SKUInterface}; while
	 * a group is still open the menu is fetched again for the values chosen so far (which values
	 * the stock still allows), and once every group has a value the goods of that spec is loaded.
	 */
	private void showAttrs(List<GoodsAttrsGroup> loaded) {
		if (loaded == null || loaded.size() == 0 || details == null) {
			return;
		}
		// If a group has several values marked checked, the last one wins. A group with none stays
		// null.
		if (attrGroups == null) { // opened from the spec row: start from the spec shown
			chosenAttrs = new String[loaded.size()];
			for (int i = 0; i < loaded.size(); i++) {
				List<GoodsAttr> values = loaded.get(i).getList_attrValue();
				for (int j = 0; values != null && j < values.size(); j++) {
					if (values.get(j).isIsChecked()) {
						chosenAttrs[i] = values.get(j).getAttrValueId();
					}
				}
			}
		}
		attrGroups = loaded;
		final int index = attrIndex;
		// Only one group is asked per dialog. Each choice triggers a new request, and its reply
		// calls this method again with the next attrIndex.
		final GoodsAttrsGroup group = loaded.get(index);
		final List<GoodsAttr> values = group.getList_attrValue() == null ? new ArrayList<GoodsAttr>() : group.getList_attrValue();
		String[] names = new String[values.size()];
		int checked = -1;
		for (int i = 0; i < values.size(); i++) {
			// Values without stock are still listed, with "(无货)" appended, but a tap on them is
			// ignored below and leaves the dialog open.
			names[i] = values.get(i).getValue() + (values.get(i).isDisabled() ? "(无货)" : "");
			if (values.get(i).getAttrValueId().equals(chosenAttrs[index])) {
				checked = i;
			}
		}
		// checked stays -1 when the group has no chosen value, so the dialog opens with nothing
		// selected.
		final int wasChecked = checked;
		new AlertDialog.Builder(this).setTitle(group.getAttributeName())
				.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (values.get(which).isDisabled()) {
							return;
						}
						dialog.dismiss();
						// A tap on the value that was already chosen drops it. The menu is then
						// fetched again for the same group, showing which values the remaining
						// choices allow.
						if (which == wasChecked) {
							chosenAttrs[index] = null;
							// A clone is passed, so the callee works on a snapshot while
							// chosenAttrs keeps the state for the next round.
							uncheckAttribute(chosenAttrs.clone());
						} else {
							// Example with groups colour and size seeded [c1, s1]: a tap on c2
							// gives [c2, s1], with no null left, so selectedAttribute loads that
							// spec's detail.
							chosenAttrs[index] = values.get(which).getAttrValueId();
							selectedAttribute(chosenAttrs.clone());
						}
					}
				}).show();
	}

	/** The chosen values as the requests send them: AttributeId = AttrValueId. */
	private Map<String, String> attrParams(String[] ids) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] != null) {
				// Keys come from attrGroups by position, so attrGroups must still hold the menu
				// that chosenAttrs was built against. For example, [c2, null] gives one entry,
				// keyed by group 0's AttributeId.
				map.put(attrGroups.get(i).getAttributeId(), ids[i]);
			}
		}
		return map;
	}

	@Override
	public void selectedAttribute(String[] arratttibuteID) {
		// Only the first unchosen group is asked. Its reply reopens showAttrs for it, because
		// attrIndex now points there.
		for (int i = 0; i < arratttibuteID.length; i++) {
			if (arratttibuteID[i] == null) { // a group still open: ask it next
				attrIndex = i;
				showProgressDialog();
				GoodsRequest.getIntance().getGoodsDetailsAttr(handler, details.getGoodsID(), attrParams(arratttibuteID), details.getRepertoryID());
				return;
			}
		}
		// The params are built before attrGroups is cleared, because attrParams reads it. Clearing
		// it makes the next menu opening reseed from the server.
		Map<String, String> params = attrParams(arratttibuteID);
		attrGroups = null;
		showProgressDialog();
		GoodsRequest.getIntance().getGoodsDetails(handler, details.getGoodsID(), details.getRepertoryID(), params);
	}

	@Override
	public void uncheckAttribute(String[] arrayattributeID) {
		showProgressDialog();
		GoodsRequest.getIntance().getGoodsDetailsAttr(handler, details.getGoodsID(), attrParams(arrayattributeID), details.getRepertoryID());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.details_sub:
				// "1" is the lowest count. Going from "2" to "1" greys the minus button first.
				if (details_num.getText().toString().equals("1")) {
					return;
				}
				if (details_num.getText().toString().equals("2")) {
					details_sub.setBackgroundResource(R.mipmap.market_category2_details_sub_unclickable);
				}
				details_num.setText((Integer.parseInt(details_num.getText().toString()) - 1) + "");
				break;
			case R.id.details_add:
				// Special-sale goods are sold one at a time (see FruitDetailActivity).
				if (getIntent().getStringExtra("SpecStatus") != null) {
					Toast.makeText(this, "特卖商品只能购买一件！", Toast.LENGTH_SHORT).show();
					return;
				}
				details_sub.setBackgroundResource(R.mipmap.market_category2_details_sub_clickable);
				// Example: "3" becomes "4", and the minus button is made clickable again, since
				// the count is now above 1.
				details_num.setText((Integer.parseInt(details_num.getText().toString()) + 1) + "");
				break;
			case R.id.details_add_cart:
				if (!AppUtils.isLogin()) {
					startActivity(new Intent(this, LoginActivity.class));
				} else if (details != null) {
					showProgressDialog();
					// Sends the stepper's count with the goods' RepertoryID and SGID. The reply,
					// as case 1 or -1, triggers a cart-count refresh.
					GoodsRequest.getIntance().operCart(handler, details_num.getText().toString(), details.getRepertoryID(), "true", details.getSGID());
				}
				break;
			case R.id.details_collect:
				if (!AppUtils.isLogin()) {
					startActivity(new Intent(this, LoginActivity.class));
				} else if (details != null) {
					if (isCollected) {
						// The icon and isCollected change at once. The reply only updates
						// collectionID, in case 145 or 146.
						GoodsRequest.getIntance().cancelCollection(handler, collectionID);
						details_collect.setImageResource(R.mipmap.market_category2_details_collectable);
					} else {
						GoodsRequest.getIntance().setCollection(handler, details.getGoodsID());
						details_collect.setImageResource(R.mipmap.market_category2_details_uncollectable);
					}
					isCollected = !isCollected;
				}
				break;
			case R.id.rl_cart:
				Intent intent = new Intent(this, CartNewActivity.class);
				intent.putExtra("cart", "other");
				startActivity(intent);
				break;
		}
	}
}
