/*
 * Shows the images whose URLs arrive in the "imageurl" extra as swipeable pages. initView builds
 * one ImageView per URL, full width with wrap-content height and bounds adjusted to the image. It
 * loads each image through ImageUtils and hands the list to a ViewPagerAdapter. The page listener
 * keeps the selected index in count.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.market.adapter.ViewPagerAdapter;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * (晒单图片查看)
 */

public class ShowEvaluationImageActivity extends BaseActivity {
    /**
     * Index of the selected page; it is 0 until a page change is reported.
     */
    private int count;

    private ViewPager pager;
    private ViewPagerAdapter adapter;

    private ImageView back;
    private ImageView iv_heart1, iv_heart2, iv_heart3, iv_heart4, iv_heart5;
    private TextView tv_position, tv_name, tv_comment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            count = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        iv_heart1 = (ImageView) findViewById(R.id.iv_heart1);
        iv_heart2 = (ImageView) findViewById(R.id.iv_heart2);
        iv_heart3 = (ImageView) findViewById(R.id.iv_heart3);
        iv_heart4 = (ImageView) findViewById(R.id.iv_heart4);
        iv_heart5 = (ImageView) findViewById(R.id.iv_heart5);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_comment = (TextView) findViewById(R.id.tv_comment);


        pager = (ViewPager) findViewById(R.id.viewpager);
        // The listener is attached before the adapter, so count follows every later page
        // selection.
        pager.setOnPageChangeListener(pageChangeListener);

        List<String> imgUrls = this.getIntent().getStringArrayListExtra("imageurl");

        // Without the extra, no adapter is set and the pager stays empty; an empty list gives an
        // adapter with no pages.
        if (imgUrls !=null){
            List<View> views = new ArrayList<>();
            for (String img : imgUrls) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Lets the view's height follow the image's aspect ratio within the match-parent
                // width.
                imageView.setAdjustViewBounds(true);
                ImageUtils.showImage(img, imageView);

                views.add(imageView);
            }

            adapter = new ViewPagerAdapter(this, views);
            pager.setAdapter(adapter);
        }
    }



    public void onClick(View v) {
        // Click handling is left to the base class.
        super.onClick(v);
        v.getId();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_show_eva_image;
    }
}
