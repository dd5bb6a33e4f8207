/*
 * Shows a product detail page in one of two modes chosen by the "KEY_FROM" argument: goods mode,
 * backed by a Category2Details, and fruit mode, backed by a FruitBean. onCreate reads the matching
 * bean, onCreateView inflates the matching layout and binds its views, and onActivityCreated then
 * fills those views. The view fields used by both modes are set only by whichever bind method ran,
 * so each data pass must follow its own bind method. Goods mode adds an image pager with indicator
 * dots, prices, stock, benefits and a spec selector whose tap is forwarded to a registered
 * OnClickAttrs. Taps on the evaluation, picture and question rows open list activities carrying
 * the good's ids and counts.
 */
package com.selbeza.reliable.market.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.ShowImageActivity;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.fruit.bean.FruitBean;
import com.selbeza.reliable.home.bean.Benefit;
import com.selbeza.reliable.market.activity.HotSalesListActivity;
import com.selbeza.reliable.market.activity.PurchaseAskListActivity;
import com.selbeza.reliable.market.adapter.ViewPagerAdapter;
import com.selbeza.reliable.market.bean.Category2Details;
import com.selbeza.reliable.mine.oderform.activity.GoodsEvaluateListActivity;
import com.selbeza.reliable.mine.oderform.adapter.ImagesAdapter;
import com.selbeza.reliable.mine.oderform.bean.Evaluation;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.BeanUtils;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.HorizontalListView;
import com.selbeza.reliable.view.MyGridView;
import com.selbeza.reliable.view.MyListView;
import com.selbeza.reliable.view.MyViewPager;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so the evaluation, picture and question rows bound in either mode
 * share the one onClick dispatch below.
 */
public class MarketDetailsFragment extends Fragment implements OnClickListener {

	private ImageView iv_goods;
	/**
	 * tv_goodsname, tv_unit and tv_price are bound only in fruit mode; tv_pic_num and
	 * tv_problem_num are bound in both modes.
	 */
	private TextView tv_goodsname, tv_unit, tv_price, tv_pic_num,
			tv_problem_num;
	/**
	 * Stars of the most recently inflated evaluation row; initEvalution reassigns them for each
	 * row it builds.
	 */
	private ImageView detailStar1, detailStar2, detailStar3, detailStar4,
			detailStar5;

	/**
	 * Rows built by initEvalution are appended to this container, not swapped in.
	 */
	private LinearLayout ll_evaluate;
	/**
	 * Holds the indicator dots that initDot builds, one per pager page.
	 */
	private LinearLayout ll_dot;
	private LinearLayout ll_hot_comment;
	private TextView details_title;

	private TextView details_remark;

	private TextView details_dzprice;
	private TextView details_old_price;
	private TextView details_evaluate;
	private TextView details_percent;
	private TextView details_hping;
	private TextView details_saleNum;
	private TextView details_storeNum;

	private TextView details_method;

	private TextView limitgoodsnum;

	private HorizontalListView horizontalListView;

	/**
	 * Pages of the image pager. The same list instance is handed to ViewPagerAdapter in
	 * initGoodsView and filled later by initViewPagerData, which then notifies the adapter.
	 */
	private List<View> imageViews;
	/**
	 * URLs of the non-empty images among Img1 to Img4, in that order; page i shows entry i, and
	 * the whole list is passed to ShowImageActivity.
	 */
	private List<String> imageUrls;
	private ViewPagerAdapter adapter;
	/**
	 * One indicator per adapter page, created by initDot during the goods data pass.
	 */
	private ImageView[] dots;

	private TextView tv_attr;
	private MyListView lv_onsale;
	private RelativeLayout rl_select, rl_onsale;
	/**
	 * Mode key from the arguments. onCreateView, onActivityCreated and the click handlers all call
	 * equals on it, so the arguments must carry KEY_FROM.
	 */
	private String from;
	/**
	 * Optional callback for the spec selector; the selector's click handler checks it for null.
	 */
	private OnClickAttrs onClickAttrs;

	/**
	 * onCreate fills only the bean that matches from; the other one stays null.
	 */
	private FruitBean fruitBean;
	private Category2Details details;

	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the support library's child fragment manager via reflection
		try {
			// Fragment.class here is the support library class, so the lookup targets its private
			// mChildFragmentManager field and sets it to null on this instance.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			// A missing field or denied access is rethrown unchecked, so detach fails loudly
			// instead of continuing.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Repeats the reset from onDetach when the view hierarchy is torn down, so the field is
		// cleared at both points in the lifecycle.
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			from = getArguments().getString("KEY_FROM");
			// Any value other than the goods key selects fruit mode and reads the "fruitbean"
			// argument.
			if (from.equals("VALUE_STRING_GOODS_DETAIL")) {
				details = (Category2Details) getArguments().getSerializable(
						"details");
			} else {
				fruitBean = (FruitBean) getArguments().getSerializable(
						"fruitbean");

			}
		}
	}

	/**
	 * Raised when the spec selector row is tapped in goods mode; the host registers it through
	 * setOnClickAttrs.
	 */
	public interface OnClickAttrs {
		void onClickAttrs();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Adds the host activity to the application's list; the matching remove is in onDestroy.
		AppUtils.getApplication().RegisterActivitise.add(getActivity());
		// Each branch binds a different set of fields, so onActivityCreated must take the same
		// branch when it fills them.
		if (from.equals("VALUE_STRING_GOODS_DETAIL")) {
			View view = inflater.inflate(R.layout.fragment_market_details,
					container, false);
			initGoodsView(view);
			return view;
		} else {
			View view = inflater.inflate(R.layout.fragment_fruit_details,
					container, false);
			initfruitsView(view);
			return view;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView has bound the views, so the data methods can write into them.
		if (from.equals("VALUE_STRING_GOODS_DETAIL")) {
			initGoodsData();
		} else {
			initFruitsData();
		}
	}

	private void initFruitsData() {
		if (fruitBean != null) {
			ImageUtils.showImage(fruitBean.getImg1(), iv_goods);
			tv_goodsname.setText("【品名】：" + fruitBean.getAnotherName());
			tv_unit.setText("【规格】：" + fruitBean.getGuiGe());
			tv_price.setText("￥" + fruitBean.getDZprice());
			tv_pic_num.setText("("
					+ String.valueOf(fruitBean.getGoodEvaluateImgsCount()) + ")");
			tv_problem_num.setText("("
					+ String.valueOf(fruitBean.getGoodsMessagesCount()) + ")");
		}
		details_evaluate.setText("商品评价(" + fruitBean.getGoodEvaluateCount() + ")");
		initEvalution(fruitBean.getSS_GoodEvaluatelist());
		// An empty rating string is treated as "0" before it is parsed.
		String hPing = fruitBean.getHPing();
		if (StringUtils.isEmpty(hPing)) {
			hPing = "0";
		}
		// HPing holds a fraction. For example "0.956" becomes 95.6 once the decimal point moves
		// two places, intValue truncates that to 95, and the view shows "95%".
		details_percent.setText(BigDecimal.valueOf(Double.parseDouble(hPing)).movePointRight(2).intValue() + "%");
		details_hping.setText("好评");
	}

	/**
	 * The selector's click handler reads the field at tap time, so a callback registered after the
	 * view exists is still used.
	 */
	public void setOnClickAttrs(OnClickAttrs onClickListener) {
		onClickAttrs = onClickListener;
	}

	private void initGoodsData() {
		if (details != null) {
			details_method.setText("商品编码:" + BeanUtils.nullDeal(details.getBarCode()));
			initViewPagerData(details);
			initGoodsIntroduce(details);
			initGoodsEvaluate(details);
			// 获取商品评论
			initEvalution(details.getSS_GoodEvaluatelist());
			initGoodsCart(details);
			// The handler looks up onClickAttrs only when tapped, so no callback is needed at bind
			// time.
			rl_select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClickAttrs != null) {
						onClickAttrs.onClickAttrs();
					}
				}
			});
			tv_attr.setText("已选" + " " + details.getAttrGroupName());//初始已选预设规格
			// The benefits section is shown only for a non-empty list. Each row shows a title and
			// summary, and a tap opens HotSalesListActivity with that benefit's discount spec id
			// and title.
			if (details.getBenefits() != null && details.getBenefits().size() > 0) {
				rl_onsale.setVisibility(View.VISIBLE);
				final CommonAdapter<Benefit> commonAdapter = new CommonAdapter<Benefit>(getActivity(), R.layout.item_hot) {
					@Override
					public void convert(ViewHolder holder, Benefit data) {
						holder.setText(R.id.title, data.getTitle());
						holder.setText(R.id.summary, data.getSummary());
					}
				};
				lv_onsale.setAdapter(commonAdapter);
				// The click handler below indexes the same benefits list by position, so rows and
				// list entries stay aligned.
				commonAdapter.setmDatas(details.getBenefits());
				lv_onsale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(getActivity(), HotSalesListActivity.class);
						intent.putExtra("SpecId", details.getBenefits().get(position).getDiscountSpecId());
						intent.putExtra("SpecialSaleName", details.getBenefits().get(position).getTitle());
						startActivity(intent);
					}
				});
			} else {
				rl_onsale.setVisibility(View.GONE);
			}
		}
	}

	private void initEvalution(List<Evaluation> SSGoodEvaluatelist) {
		if (SSGoodEvaluatelist != null && SSGoodEvaluatelist.size() > 0) {
			// Only the first evaluation is shown
			int length = SSGoodEvaluatelist.size();
			// Capping the length at 1 means a non-empty list builds exactly one row; a null or
			// empty list adds nothing.
			if (length > 1) {
				length = 1;
			}
			for (int i = 0; i < length; i++) {
				Evaluation details = SSGoodEvaluatelist.get(i);
				View view2 = View.inflate(getActivity(), R.layout.item_goods_evaluate,
						null);
				RelativeLayout rl_userinfo = (RelativeLayout) view2
						.findViewById(R.id.rl_userinfo);
				RelativeLayout rl_details = (RelativeLayout) view2
						.findViewById(R.id.rl_details);
				TextView tv_details_nickname = (TextView) view2
						.findViewById(R.id.tv_details_nickname);
				TextView tv_content = (TextView) view2.findViewById(R.id.tv_content);
				MyGridView myGridView = (MyGridView) view2.findViewById(R.id.myGrid);
				// The item layout serves more than one screen; here the user info block is hidden
				// and the detail block is shown.
				rl_userinfo.setVisibility(View.GONE);
				rl_details.setVisibility(View.VISIBLE);
				detailStar1 = (ImageView) view2.findViewById(R.id.detailStar1);
				detailStar2 = (ImageView) view2.findViewById(R.id.detailStar2);
				detailStar3 = (ImageView) view2.findViewById(R.id.detailStar3);
				detailStar4 = (ImageView) view2.findViewById(R.id.detailStar4);
				detailStar5 = (ImageView) view2.findViewById(R.id.detailStar5);

				tv_content.setText(details.getContent());
				tv_details_nickname.setText(CommonUtils.nick2Star(details
						.getNickname()));
				// The level is cast to int, which truncates, so 4.5 lights four stars. Levels
				// outside 1 to 5 match no case and leave the stars as the layout defines them.
				int starLevel = (int) details.getLevel();
				switch (starLevel) {
					case 1:
						detailStar1.setImageResource(R.mipmap.star_selected);
						detailStar2.setImageResource(R.mipmap.star_unselected);
						detailStar3.setImageResource(R.mipmap.star_unselected);
						detailStar4.setImageResource(R.mipmap.star_unselected);
						detailStar5.setImageResource(R.mipmap.star_unselected);
						break;
					case 2:
						detailStar1.setImageResource(R.mipmap.star_selected);
						detailStar2.setImageResource(R.mipmap.star_selected);
						detailStar3.setImageResource(R.mipmap.star_unselected);
						detailStar4.setImageResource(R.mipmap.star_unselected);
						detailStar5.setImageResource(R.mipmap.star_unselected);
						break;
					case 3:
						detailStar1.setImageResource(R.mipmap.star_selected);
						detailStar2.setImageResource(R.mipmap.star_selected);
						detailStar3.setImageResource(R.mipmap.star_selected);
						detailStar4.setImageResource(R.mipmap.star_unselected);
						detailStar5.setImageResource(R.mipmap.star_unselected);
						break;
					case 4:
						detailStar1.setImageResource(R.mipmap.star_selected);
						detailStar2.setImageResource(R.mipmap.star_selected);
						detailStar3.setImageResource(R.mipmap.star_selected);
						detailStar4.setImageResource(R.mipmap.star_selected);
						detailStar5.setImageResource(R.mipmap.star_unselected);
						break;
					case 5:
						detailStar1.setImageResource(R.mipmap.star_selected);
						detailStar2.setImageResource(R.mipmap.star_selected);
						detailStar3.setImageResource(R.mipmap.star_selected);
						detailStar4.setImageResource(R.mipmap.star_selected);
						detailStar5.setImageResource(R.mipmap.star_selected);
						break;
				}

				// Only the first entry of the image list is read. Its five image fields are each
				// passed to getImageUrls with goodsimages, and the grid shows the collected list.
				if (details.getGoodEvaluateImgsList() != null
						&& details.getGoodEvaluateImgsList().size() > 0) {
					ArrayList<String> goodsimages = new ArrayList<String>();

					Evaluation evaluation = details.getGoodEvaluateImgsList()
							.get(0);
					StringUtils.getImageUrls(evaluation.getImg1(), goodsimages);
					StringUtils.getImageUrls(evaluation.getImg2(), goodsimages);
					StringUtils.getImageUrls(evaluation.getImg3(), goodsimages);
					StringUtils.getImageUrls(evaluation.getImg4(), goodsimages);
					StringUtils.getImageUrls(evaluation.getImg5(), goodsimages);
					ImagesAdapter imagesAdapter = new ImagesAdapter(getActivity());
					imagesAdapter.setDatas(goodsimages);
					myGridView.setAdapter(imagesAdapter);
				}
				// Each inflated row is appended to the evaluation container.
				ll_evaluate.addView(view2);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the add in onCreateView; onDestroy runs before onDetach, so getActivity still
		// returns the host here.
		AppUtils.getApplication().RegisterActivitise.remove(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void initGoodsView(View view) {
		// The lists are created before the adapter, so the adapter holds the same imageViews
		// instance that initViewPagerData later fills.
		imageViews = new ArrayList<>();
		imageUrls = new ArrayList<>();
		MyViewPager viewPager = (MyViewPager) view.findViewById(R.id.viewPager);
		adapter = new ViewPagerAdapter(getActivity(), imageViews);
		viewPager.setAdapter(adapter);
		// Page changes move the focused dot; the listener reads the dots array, which is built in
		// the data pass.
		viewPager.setOnPageChangeListener(mOnPageChangeListener);
		ll_dot = (LinearLayout) view.findViewById(R.id.dot);

		details_title = (TextView) view.findViewById(R.id.details_title);
		details_remark = (TextView) view.findViewById(R.id.details_remark);
		details_dzprice = (TextView) view.findViewById(R.id.details_dzprice);
		details_old_price = (TextView) view
				.findViewById(R.id.details_old_price);
		// The original price is drawn struck through.
		details_old_price.setPaintFlags(details_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		details_method = (TextView) view.findViewById(R.id.details_method);
		limitgoodsnum = (TextView) view.findViewById(R.id.limitgoodsnum);
		LinearLayout ll_details_evaluate = (LinearLayout) view
				.findViewById(R.id.ll_details_evaluate);
		ll_details_evaluate.setOnClickListener(this);
		details_evaluate = (TextView) view.findViewById(R.id.details_evaluate);
		details_percent = (TextView) view.findViewById(R.id.details_percent);
		details_hping = (TextView) view.findViewById(R.id.details_hping);
		ll_hot_comment = (LinearLayout) view.findViewById(R.id.ll_hot_comment);
		ll_evaluate = (LinearLayout) view.findViewById(R.id.ll_evaluate);
		horizontalListView = (HorizontalListView) view
				.findViewById(R.id.horizontalListView);

		details_saleNum = (TextView) view.findViewById(R.id.details_saleNum);
		details_storeNum = (TextView) view.findViewById(R.id.details_storeNum);

		tv_pic_num = (TextView) view.findViewById(R.id.tv_pic_num);
		tv_problem_num = (TextView) view.findViewById(R.id.tv_problem_num);
		LinearLayout ll_pic = (LinearLayout) view.findViewById(R.id.ll_pic);
		LinearLayout ll_question = (LinearLayout) view
				.findViewById(R.id.ll_question);
		ll_pic.setOnClickListener(this);
		ll_question.setOnClickListener(this);

		rl_onsale = (RelativeLayout) view.findViewById(R.id.rl_onsale);
		lv_onsale = (MyListView) view.findViewById(R.id.lv_onsale);
		rl_select = (RelativeLayout) view.findViewById(R.id.rl_select);
		tv_attr = (TextView) view.findViewById(R.id.tv_attr);
		// The spec selector shows only for non-special goods, meaning an empty or "0" special id;
		// with no details it stays hidden. initGoodsCart uses the inverse test for its limit
		// label.
		if (details != null && (StringUtils.isEmpty(details.getSpecialid()) || "0".equals(details.getSpecialid()))) {
			rl_select.setVisibility(View.VISIBLE);
		} else {
			rl_select.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds only the fruit layout's views; goods-only fields such as the pager, rl_select and
	 * details_method stay null in this mode.
	 */
	public void initfruitsView(View view) {
		iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
		tv_goodsname = (TextView) view.findViewById(R.id.tv_goodsname);
		tv_unit = (TextView) view.findViewById(R.id.tv_unit);
		tv_price = (TextView) view.findViewById(R.id.tv_price);
		LinearLayout ll_details_evaluate = (LinearLayout) view
				.findViewById(R.id.ll_details_evaluate);
		ll_details_evaluate.setOnClickListener(this);
		details_evaluate = (TextView) view.findViewById(R.id.details_evaluate);
		LinearLayout ll_pic = (LinearLayout) view.findViewById(R.id.ll_pic);
		LinearLayout ll_question = (LinearLayout) view
				.findViewById(R.id.ll_question);
		ll_pic.setOnClickListener(this);
		ll_question.setOnClickListener(this);

		tv_pic_num = (TextView) view.findViewById(R.id.tv_pic_num);
		tv_problem_num = (TextView) view.findViewById(R.id.tv_problem_num);
		ll_evaluate = (LinearLayout) view.findViewById(R.id.ll_evaluate);
		details_percent = (TextView) view.findViewById(R.id.details_percent);
		details_hping = (TextView) view.findViewById(R.id.details_hping);

	}

	private void initGoodsCart(Category2Details details) {
		// Special-sale goods: sales come from saleNum, stock from num
		if (!StringUtils.isEmpty(details.getSpecialid()) && !"0".equals(details.getSpecialid())) {
			// The per-order limit label appears only for special-sale goods.
			limitgoodsnum.setVisibility(View.VISIBLE);

			// An empty sale count is written back into the bean as "0" so that parseInt has a
			// number; a value that is not an integer string makes parseInt throw.
			if (TextUtils.isEmpty(details.getSaleNum())) {
				details.setSaleNum("0");
			}
			details_saleNum.setText("销量:" + (int) (Integer.parseInt(details.getSaleNum())));
			String stockNum = details.getNum();
			if (TextUtils.isEmpty(stockNum)) {
				stockNum = "0";
			}
			// Stock is parsed as a double, so "0.0" or a negative count also counts as sold out.
			// In that case the stock line becomes a padded, white-text "售罄" badge.
			if (Double.parseDouble(stockNum) <= 0) {
				details_storeNum.setText("售罄");
				details_storeNum.setPadding(10, 10, 10, 10);
				details_storeNum.setTextColor(getResources().getColor(R.color.white));
				details_storeNum.setBackgroundResource(R.drawable.bianmin_pressed);
			} else {
				details_storeNum.setText("库存:" + stockNum);
			}

		} else {
			// For regular goods, sales come from num and stock comes from goodsNum, the reverse of
			// how the special-sale branch uses num.
			limitgoodsnum.setVisibility(View.GONE);

			if (TextUtils.isEmpty(details.getNum())) {
				details.setNum("0");
			}
			details_saleNum.setText("销量:" + (int) (Integer.parseInt(details.getNum())));
			String stockNum = details.getGoodsNum();
			if (Double.parseDouble(stockNum) <= 0) {
				details_storeNum.setText("售罄");
				details_storeNum.setPadding(10, 10, 10, 10);
				details_storeNum.setTextColor(getResources().getColor(R.color.white));
				details_storeNum.setBackgroundResource(R.drawable.bianmin_pressed);
			} else {
				details_storeNum.setText("库存:" + stockNum);
			}
		}

	}

	private void initGoodsEvaluate(Category2Details details) {
		details_evaluate.setText("商品评价(" + details.getGoodEvaluateCount() + ")");
		// An empty rating is written back as "0"; the percentage is then derived as in
		// initFruitsData, so "0.5" shows "50%".
		if (TextUtils.isEmpty(details.getHPing())) {
			details.setHPing("0");
		}
		details_percent.setText(BigDecimal.valueOf(Double.parseDouble(details
				.getHPing())).movePointRight(2).intValue() + "%");
		details_hping.setText("好评");
		// Picture and question counts are shown in parentheses, such as "(3)".
		tv_pic_num.setText("(" + details.getGoodEvaluateImgsCount() + ")");
		tv_problem_num.setText("(" + details.getGoodsMessagesCount() + ")");
	}

	private void initGoodsIntroduce(Category2Details details) {
		details_title.setText(details.getAnotherName());
		details_remark.setText(details.getRemark());

		limitgoodsnum.setText("限购" + details.getLimitNum() + "件");
		// A missing guided price becomes "0". That is never above a price of zero or more, so the
		// struck-through price stays hidden.
		if (StringUtils.isEmpty(details.getGuidedPrice())) {
			details.setGuidedPrice("0");
		}
		double markPrice = PriceUtils.getDouble(details.getGuidedPrice());
		// The discounted price takes priority; otherwise the sale price is used. The old price
		// appears only when it is strictly greater: guided 12.5 with price 9.9 shows "￥12.5"
		// struck through, and equal values hide it.
		if (!StringUtils.isEmpty(details.getDZprice())) {
			final double dzPrice = PriceUtils.getDouble(details.getDZprice());
			details_dzprice.setText("￥" + details.getDZprice());
			if (markPrice <= dzPrice) {
				details_old_price.setVisibility(View.GONE);
			} else {
				details_old_price.setVisibility(View.VISIBLE);
				details_old_price.setPaintFlags(
						details_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				// markPrice prints from the double, so "12.50" shows as "12.5", while the current
				// price prints its raw string.
				details_old_price.setText("￥" + markPrice);
			}
		} else {
			// With neither price set, both price views keep their layout defaults.
			if (!StringUtils.isEmpty(details.getSalePrice())) {
				final double salePrice = PriceUtils.getDouble(details
						.getSalePrice());
				details_dzprice.setText("￥" + details.getSalePrice());
				if (markPrice <= salePrice) {
					details_old_price.setVisibility(View.GONE);
				} else {
					details_old_price.setVisibility(View.VISIBLE);
					details_old_price.setPaintFlags(
							details_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					details_old_price.setText("￥" + markPrice);
				}
			}
		}
	}

	private void initViewPagerData(Category2Details details) {
		if (details != null) {
			// Only non-empty image fields become pages, so there are 0 to 4 pages and indices
			// close up over gaps; Img1 and Img3 give two pages.
			if (!StringUtils.isEmpty(details.getImg1())) {
				imageUrls.add(ImageUtils.getImageUrl(details.getImg1()));
			}
			if (!StringUtils.isEmpty(details.getImg2())) {
				imageUrls.add(ImageUtils.getImageUrl(details.getImg2()));
			}
			if (!StringUtils.isEmpty(details.getImg3())) {
				imageUrls.add(ImageUtils.getImageUrl(details.getImg3()));
			}
			if (!StringUtils.isEmpty(details.getImg4())) {
				imageUrls.add(ImageUtils.getImageUrl(details.getImg4()));
			}
			for (int i = 0; i < imageUrls.size(); i++) {
				ImageView imageView = new ImageView(getContext());
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				imageView.setAdjustViewBounds(true);
				ImageUtils.showImage(imageUrls.get(i), imageView);

				imageViews.add(imageView);
				// finalI keeps the page index for the listener. ShowImageActivity receives it
				// one-based together with the full URL list, so the second page sends 2.
				final int finalI = i;
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ShowImageActivity.class);
						intent.putExtra("index", finalI + 1);
						intent.putExtra("imageurl",
								(Serializable) imageUrls);
						startActivity(intent);
					}
				});
			}
			// The dots are sized from adapter.getCount(), then the adapter is notified so the
			// pager shows the new pages.
			initDot();
			adapter.notifyDataSetChanged();
		}
	}

	private void initDot() {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// setMargins takes raw pixels, not density-independent units.
		mParams.setMargins(4, 3, 4, 3);
		// The first dot starts focused, and each dot is tagged with its index.
		dots = new ImageView[adapter.getCount()];
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView dot = new ImageView(getActivity());
			dot.setLayoutParams(mParams);
			dots[i] = dot;
			dots[i].setTag(i);
			if (i == 0) {
				dots[i].setBackgroundResource(R.mipmap.dot_focus);
			} else {
				dots[i].setBackgroundResource(R.mipmap.dot_normal);
			}
			ll_dot.addView(dots[i]);
		}
	}

	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			int size = dots.length;
			// With no pages the size check skips all work. Otherwise every dot is reset and the
			// dot at position modulo size is focused, so position 5 with 3 dots focuses dot 2.
			if (size > 0) {
				for (ImageView image2 : dots) {
					image2.setBackgroundResource(R.mipmap.dot_normal);
				}
				dots[position % size].setBackgroundResource(R.mipmap.dot_focus);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_details_evaluate:
				gotoGoodsEvaluationListActivity("VALUE_STRING_EVALUATION_ALL");
				break;
			case R.id.ll_pic:
				gotoGoodsEvaluationListActivity("VALUE_STRING_EVALUATION_PIC");

				break;
			// In goods mode the question list gets the repertory id as well as the goods id; fruit
			// mode sends only the goods id.
			case R.id.ll_question:
				Intent intent = new Intent(getActivity(), PurchaseAskListActivity.class);
				if (from.equals("VALUE_STRING_GOODS_DETAIL")) {
					intent.putExtra("repertoryid",
							details.getRepertoryID());
					intent.putExtra("goodsid",
							details.getGoodsID());
				} else {
					intent.putExtra("goodsid",
							fruitBean.getGoodsID());
				}
				startActivity(intent);
				break;
		}
	}

	/**
	 * key travels as KEY_CATEGORY. onClick passes the all-evaluations key for the evaluation row
	 * and the picture key for the picture row, and the ids and counts come from the bean of the
	 * current mode.
	 */
	private void gotoGoodsEvaluationListActivity(String key) {
		Intent intent = new Intent(getActivity(), GoodsEvaluateListActivity.class);
		if (from.equals("VALUE_STRING_GOODS_DETAIL")) {
			intent.putExtra("goodsid",
					details.getGoodsID());
			intent.putExtra("evacount",
					details.getGoodEvaluateCount());
			intent.putExtra("evaimagescount",
					details.getGoodEvaluateImgsCount());
		} else {
			intent.putExtra("goodsid",
					fruitBean.getGoodsID());
			intent.putExtra("evacount",
					fruitBean.getGoodEvaluateCount());
			intent.putExtra("evaimagescount",
					fruitBean.getGoodEvaluateImgsCount());
		}
		intent.putExtra("KEY_CATEGORY", key);
		startActivity(intent);
	}
}
