package com.selbeza.reliable.business.activity;

import android.os.Bundle;
import android.view.View;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;

/**
 * 优惠闪付说明: how a face-pay (优惠闪付) discount is worked out, opened from the face-pay
 * screen's title bar.
 */
public class ShangJiaDescriptionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title_center_text.setText("优惠说明");
		ll_title_left.setVisibility(View.VISIBLE);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_shangjia_description;
	}
}
