/*
 * Displays the purchase details of one ticket passed in the Intent extra "bsrticket" and forwards
 * it to an order confirmation screen. onCreate adds the activity to the application's
 * RegisterActivitise collection and onDestroy removes it. initView binds the views and sets up the
 * image pager, then initData reads the ticket, chooses which refund row to show, and fills the
 * prices, dates, rules and package list. buy sends the original extras to the order screen when
 * the user is logged in, and opens the login screen otherwise.
 */
package com.selbeza.reliable.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.adapter.BSTicketPackageListAdapter;
import com.selbeza.reliable.business.bean.BSBean;
import com.selbeza.reliable.business.bean.BSTicket;
import com.selbeza.reliable.market.adapter.ViewPagerAdapter;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.BeanUtils;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 具体票种购买信息展示页
 */
public class BSRTicketDetailsActivity extends BaseActivity {
	private ImageView iv_anytime_return, iv_outdate_return, iv_no_return;
	private LinearLayout ll_anytime_return, ll_outdate_return, ll_no_return;
	private ImageView dot, shangpin_image;
	private LinearLayout ll_dot;//图片轮播的滑动点
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	private List<String> imageUrl;//存放图片地址
	private List<View> imageViews;//存放ImageVIew的集合
	private ImageView[] dots;//小圆点图片
	private TextView shangpin_price, shangpin_guide, shangpin_date, shangjia_time, use_guize, shangjia_name,
            shangjia_address;
	private MyListView listView;//演出信息表
	private BSBean BSBean;//接收的商品对象
	/**
	 * Set by initData from the "bsrticket" extra; initData reads it straight away to fill every
	 * view.
	 */
	private BSTicket BSTicket;//接收的商品对象

	@Override
	public int getLayout() {
		return R.layout.activity_shangpin_details;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().RegisterActivitise.add(this);
        // initView must run before initData, because initData writes into the view fields and the
        // pager adapter that initView assigns.
        initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.getApplication().RegisterActivitise.remove(this);
	}

	private void initData() {
		BSTicket = (BSTicket) getIntent().getSerializableExtra("bsrticket");

		// The three flags are checked in order, and each match overrides the visibility set by an
		// earlier one. If both isGuoqiTui and isBukeTui are true, only the no-return row stays
		// visible. If none is true, all three rows keep the visibility set in the layout.
		if (BSTicket.isGuoqiTui()) {
			iv_outdate_return.setImageResource(R.mipmap.checked);
			ll_anytime_return.setVisibility(View.GONE);
			ll_no_return.setVisibility(View.GONE);
			ll_outdate_return.setVisibility(View.VISIBLE);
		}
		if (BSTicket.isSuishiTui()) {
			iv_anytime_return.setImageResource(R.mipmap.checked);
			ll_anytime_return.setVisibility(View.VISIBLE);
			ll_no_return.setVisibility(View.GONE);
			ll_outdate_return.setVisibility(View.GONE);
		}
		if (BSTicket.isBukeTui()) {
			iv_no_return.setImageResource(R.mipmap.checked);
			ll_anytime_return.setVisibility(View.GONE);
			ll_no_return.setVisibility(View.VISIBLE);
			ll_outdate_return.setVisibility(View.GONE);
		}
		// This local adapter shadows the pager adapter field, so the notifyDataSetChanged call
		// below acts on this package list and not on the pager.
		BSTicketPackageListAdapter adapter = new BSTicketPackageListAdapter(this, BSTicket.getPackageList());
		listView.setAdapter(adapter);

		shangpin_price.setText("￥" + BSTicket.getSellingPrice());
		shangpin_guide.setText("门市价：￥" + BSTicket.getOriginalPrice());
		shangpin_date.setText(BeanUtils.dateDeal(BSTicket.getStartDate()) + "至" + BeanUtils.dateDeal(BSTicket.getEndDate()));
		shangjia_time.setText(BeanUtils.nullDeal(BSTicket.getStartTime()) + "-" + BeanUtils.nullDeal(BSTicket.getEndTime()));
		shangjia_name.setText(BSTicket.getGoodsName());
		shangjia_address.setText(BSTicket.getGoodsInfo());
		ImageUtils.showImage(BSTicket.getDetailImg(), shangpin_image);

		// Builds one dot for each page the pager adapter reports at this moment.
		initDot();//加载小点
		adapter.notifyDataSetChanged();
		// Each rule is followed by a newline, so the rules "A" and "B" give "A\nB\n". A null list
		// leaves the text empty.
		StringBuffer buffer = new StringBuffer();
		if (null != BSTicket.getUsageRulesList()) {
			for (String string : BSTicket.getUsageRulesList()) {
				buffer.append(string).append("\n");
			}
		}
		use_guize.setText(buffer.toString());
	}

    private void initView() {
        // ll_title_left and tv_title_center_text are inherited from BaseActivity rather than
        // declared here.
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("惠购信息");
		shangpin_price = (TextView) findViewById(R.id.shangpin_price);
		shangpin_guide = (TextView) findViewById(R.id.shangpin_guide);
		shangpin_date = (TextView) findViewById(R.id.shangpin_date);
		shangjia_time = (TextView) findViewById(R.id.shangjia_time);
		use_guize = (TextView) findViewById(R.id.use_guize);
		shangjia_name = (TextView) findViewById(R.id.shangjia_name);
		shangjia_address = (TextView) findViewById(R.id.shangjia_address);
		shangpin_image = (ImageView) findViewById(R.id.shangpin_image);
		listView = (MyListView) findViewById(R.id.lv_program);

		ll_anytime_return = (LinearLayout) findViewById(R.id.ll_anytime_return);
		ll_outdate_return = (LinearLayout) findViewById(R.id.ll_outdate_return);
		ll_no_return = (LinearLayout) findViewById(R.id.ll_no_return);

		iv_anytime_return = (ImageView) findViewById(R.id.iv_anytime_return);
		iv_outdate_return = (ImageView) findViewById(R.id.iv_outdate_return);
		iv_no_return = (ImageView) findViewById(R.id.iv_no_return);

		imageUrl = new ArrayList<String>();
		imageViews = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		adapter = new ViewPagerAdapter(this, imageViews);
		viewPager.setAdapter(adapter);
		// The listener keeps the dot highlight in step with the page shown, so dots must exist
		// before the user can swipe.
		viewPager.setOnPageChangeListener(mOnPageChangeListener);
		ll_dot = (LinearLayout) findViewById(R.id.dot);
	}
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Every dot is reset to normal, then the one at position modulo count is focused; for
			// example, page 5 with 3 dots focuses dot 2. The count > 0 guard prevents a modulo by
			// zero when there are no pages.
			int count = dots.length;
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					dots[i].setBackgroundResource(R.mipmap.dot_normal);
				}
				dots[arg0 % count].setBackgroundResource(R.mipmap.dot_focus);
			}
		}
	};

	/**
	 * 显示轮播下面的小点
	 */
	private void initDot() {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are passed to setMargins as raw pixel values.
		layoutParams.setMargins(4, 3, 4, 3);// 小点左右的间距
		dots = new ImageView[adapter.getCount()];
		for (int i = 0; i < adapter.getCount(); i++) {
			dot = new ImageView(this);
			dot.setLayoutParams(layoutParams);
			dots[i] = dot;
			dots[i].setTag(i);
			// The first dot starts focused so that the highlight matches page 0, which the pager
			// shows first.
			if (i == 0) { // initialize first dot
				dots[i].setBackgroundResource(R.mipmap.dot_focus);
			} else {
				dots[i].setBackgroundResource(R.mipmap.dot_normal);
			} // add the view
			ll_dot.addView(dots[i]);
		}
	}

	/**
	 * Takes a View so it can serve as a click handler. It forwards the unchanged "bsrticket" and
	 * "payparam" extras from the incoming Intent rather than the parsed BSTicket field. "payparam"
	 * is never read in this activity.
	 */
	public void buy(View view) {
        if (AppUtils.isLogin()) {
            Intent intent = new Intent(this, BSTicketSureOrderActivity.class);
            intent.putExtra("bsrticket", getIntent().getSerializableExtra("bsrticket"));
            intent.putExtra("payparam", getIntent().getSerializableExtra("payparam"));
            startActivity(intent);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }
}
