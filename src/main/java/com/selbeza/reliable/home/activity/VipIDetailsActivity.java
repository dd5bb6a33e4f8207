/*
 * Shows one exchangeable item. It requests the item by the sgid from the intent, and the reply
 * fills the title, unit price, stock, a starting total and an image pager with matching indicator
 * dots. Plus and minus buttons move the chosen quantity between 1 and the stock, recomputing the
 * total each time. The confirm button opens VipAddressinfoActivity with the university id, the
 * sgid and the chosen quantity. exchange stays null until the reply arrives, and the quantity
 * buttons and confirm check it, so taps before then do nothing.
 */
package com.selbeza.reliable.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.cart.utils.PriceUtils;
import com.selbeza.reliable.home.bean.VIPExchange;
import com.selbeza.reliable.market.adapter.ViewPagerAdapter;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class VipIDetailsActivity extends BaseActivity {

    private ViewPagerAdapter adapter;
    private List<View> imageViews;// 滑动的图片集合
    private LinearLayout ll_dot;// 图片标题正文的那些点
    private List<String> imageUrl;
    private ImageView add;
    private ImageView sub;
    private TextView num;
    private TextView total;
    private TextView exchagnenum;
    private TextView price;
    private TextView details_title;
    /**
     * One dot per pager page, built in initDot and read by the page-change listener.
     */
    private ImageView[] dots;
    private Button sure;
    /**
     * Item parsed from the details reply; it stays null until that reply arrives.
     */
    private VIPExchange exchange;
    private RelativeLayout rl_addrinfo;
    private TextView addr_status;
    /**
     * Taken from the intent and passed unchanged to the address screen.
     */
    private String universityid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before getLisener attaches click listeners to them.
        initView();
        getLisener();
        if (getIntent().hasExtra("universityid")) {
            universityid = getIntent().getStringExtra("universityid");
        }
        // Without an sgid no request is made, so exchange stays null and the buttons do nothing.
        if (getIntent().hasExtra("sgid")) {
            String sgid = getIntent().getStringExtra("sgid");
            GoodsRequest.getIntance().VIPGoodsDetails(handler, sgid);
        }
    }



    private void getLisener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNum();
            }
        });
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subNum();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity text must not be empty before it is sent as the "num" extra.
                if (exchange == null || StringUtils.isEmpty(exchagnenum.getText().toString())) {
                    return;
                }
                Intent intent = new Intent(VipIDetailsActivity.this, VipAddressinfoActivity.class);
                intent.putExtra("universityid", universityid);
                intent.putExtra("sgid", exchange.getSGID());
                intent.putExtra("num", exchagnenum.getText().toString());
                startActivity(intent);
            }
        });
        rl_addrinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void initView() {
        tv_title_center_text.setText("商品详情");
        ll_title_left.setVisibility(View.VISIBLE);
        imageViews = new ArrayList<>();
        imageUrl = new ArrayList<>();
        ViewPager viewPager = (MyViewPager) findViewById(R.id.viewPager);
        // The pager adapter is given imageViews, which initViewPagerData fills after the details
        // reply arrives.
        adapter = new ViewPagerAdapter(this, imageViews);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(mOnPageChangeListener);
        ll_dot = (LinearLayout) findViewById(R.id.dot);
        sure = (Button) findViewById(R.id.sure);
        details_title = (TextView) findViewById(R.id.details_title);
        price = (TextView) findViewById(R.id.price);
        num = (TextView) findViewById(R.id.num);
        exchagnenum = (TextView) findViewById(R.id.exchagnenum);
        total = (TextView) findViewById(R.id.total);
        addr_status = (TextView) findViewById(R.id.addr_status);
        rl_addrinfo = (RelativeLayout) findViewById(R.id.rl_addrinfo);
        add = (ImageView) findViewById(R.id.add);
        sub = (ImageView) findViewById(R.id.sub);

    }


    /**
     * Raises the quantity by one while it is below the stock. Stock arrives as text and goes
     * through Double.parseDouble before being cut to an int, so "5.0" allows up to 5, while "0.5"
     * counts as 0 and only shows the low-stock message. The quantity text goes through
     * Integer.parseInt, so it must hold a whole number. The total is rebuilt from the new quantity
     * and the unit price with PriceUtils.multiply.
     */
    private void addNum() {
        if (exchange == null) {
            return;
        }
        int maxnum = (int) Double.parseDouble(exchange.getNum());
        if (maxnum > 0) {
            if (Integer.parseInt(exchagnenum.getText().toString()) < (int) Double.parseDouble(exchange.getNum())) {
                int exchagnenum_ = Integer.parseInt(exchagnenum.getText().toString());
                exchagnenum_ = exchagnenum_ + 1;
                exchagnenum.setText(exchagnenum_+"");
                total.setText("总计："+ PriceUtils.multiply(exchagnenum.getText().toString(),exchange.getActualSaleUnitPrice())+"积分");
            } else {
                ScreenUtils.showMessage(getString(R.string.tip_storenum_not_enough));
            }
        } else {
            ScreenUtils.showMessage(getString(R.string.tip_storenum_not_enough));
        }
    }


    /**
     * Lowers the quantity by one unless it reads "1", which keeps 1 as the floor. For example "3"
     * becomes "2", and the total becomes 2 times the unit price. The total is rewritten even when
     * the quantity does not change.
     */
    private void subNum() {
        if (exchange == null) {
            return;
        }
        if (!exchagnenum.getText().toString().equals("1")) {
            int exchagnenum_ = Integer.parseInt(exchagnenum.getText().toString());
            exchagnenum_ = exchagnenum_ - 1;
            exchagnenum.setText(exchagnenum_ + "");
        }
        total.setText("总计："+PriceUtils.multiply(exchagnenum.getText().toString(),exchange.getActualSaleUnitPrice())+"积分");
    }

    @Override
    public int getLayout() {
        return R.layout.activity_vipdetails;
    }


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed for every reply code, before the code is checked.
            disMissDialog();
            final String result = msg.obj.toString();
            switch (msg.what) {
                case 214:
                    // Only code 214 is handled. The parsed item becomes exchange, which enables
                    // the quantity buttons and confirm.
                    exchange = NewJsonUtils.parseObject(result, VIPExchange.class);
                    details_title.setText(exchange.getAnotherName());
                    price.setText(exchange.getActualSaleUnitPrice()+"积分");
                    num.setText("库存：" + exchange.getNum());
                    // The starting total is computed for one unit.
                    total.setText("总计："+PriceUtils.multiply("1",exchange.getActualSaleUnitPrice())+"积分");
                    initViewPagerData(exchange);
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }


    /**
     * Collects up to four image urls and skips empty ones. Each url gets an ImageView that fills
     * the width and keeps its aspect ratio. The views are added to the list the pager adapter was
     * given, then the dots are built and the adapter is refreshed. For example, with only img1 and
     * img3 set there are two pages and two dots.
     */
    private void initViewPagerData(VIPExchange exchange) {
        List<String> getImageUrl = new ArrayList<>();
        if (exchange != null) {
            if (!StringUtils.isEmpty(exchange.getImg1()))
                getImageUrl.add(ImageUtils.getImageUrl(exchange.getImg1()));
            if (!StringUtils.isEmpty(exchange.getImg2()))
                getImageUrl.add(ImageUtils.getImageUrl(exchange.getImg2()));
            if (!StringUtils.isEmpty(exchange.getImg3()))
                getImageUrl.add(ImageUtils.getImageUrl(exchange.getImg3()));
            if (!StringUtils.isEmpty(exchange.getImg4()))
                getImageUrl.add(ImageUtils.getImageUrl(exchange.getImg4()));
            for (String url : getImageUrl) {
                ImageView imageView = new ImageView(VipIDetailsActivity.this);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(params);
                imageView.setAdjustViewBounds(true);
                ImageUtils.showImage(url, imageView);
                imageViews.add(imageView);
            }
            initDot();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one dot for each page counted by adapter.getCount(), with small margins, and adds
     * each dot to ll_dot. The array is kept so the page listener can highlight the current page.
     */
    private void initDot() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(4, 3, 4, 3);
        dots = new ImageView[adapter.getCount()];
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView view = new ImageView(this);
            view.setLayoutParams(params);
            dots[i] = view;
            dots[i].setTag(i);
            if (i == 0) {//默认第一个点被选中
                dots[i].setBackgroundResource(R.mipmap.dot_focus);
            } else {
                dots[i].setBackgroundResource(R.mipmap.dot_normal);
            }
            ll_dot.addView(dots[i]);
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            // With no images the array is empty and nothing is highlighted.
            if (dots.length > 0) {
                for (ImageView dot : dots) {
                    dot.setBackgroundResource(R.mipmap.dot_normal);
                }
                // The modulo keeps the index inside the array; with 3 dots, page 4 maps to dot 1.
                dots[arg0 % dots.length].setBackgroundResource(R.mipmap.dot_focus);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };
}
