package com.selbeza.reliable.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;

/**
 * A static page: the picture "resid" under the title "title", laid out with the ImageView scale
 * type whose ordinal is "scaleType" (ScreenUtils.gotoStaticPageActivity passes 5, CENTER).
 */
public class StaticPageActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ll_title_left.setVisibility(View.VISIBLE);
		tv_title_center_text.setText(getIntent().getStringExtra("title"));
		ImageView iv_page = (ImageView) findViewById(R.id.iv_page);
		int scaleType = getIntent().getIntExtra("scaleType", ImageView.ScaleType.FIT_CENTER.ordinal());
		ImageView.ScaleType[] types = ImageView.ScaleType.values();
		if (scaleType >= 0 && scaleType < types.length) {
			iv_page.setScaleType(types[scaleType]);
		}
		int resid = getIntent().getIntExtra("resid", 0);
		if (resid != 0) {
			iv_page.setImageResource(resid);
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_static_page;
	}
}
