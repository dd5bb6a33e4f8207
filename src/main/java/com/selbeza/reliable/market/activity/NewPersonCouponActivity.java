/*
 * Shows the new-user gift page. When a logged-in user taps the claim image, it requests the gift
 * through GoodsRequest and disables itself; a logged-out tap opens LoginActivity instead. The
 * handler re-enables the image after a failure reply unless the body says the user is no longer
 * new.
 */
package com.selbeza.reliable.market.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.selbeza.reliable.LoginActivity;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.ScreenUtils;

public class NewPersonCouponActivity extends BaseActivity {

	private ImageView tv_gain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initview();

	}

	private void initview() {
		tv_gain = (ImageView) findViewById(R.id.tv_gain);
		ll_title_left.setVisibility(View.VISIBLE);
		tv_title_center_text.setText("新人礼包");

		tv_gain.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.tv_gain) {
			if (AppUtils.isLogin()) {
				GoodsRequest.getIntance().newPerson188(handler);
				// Removing the listener stops repeated claims while the request is pending; a
				// success reply leaves it removed.
				tv_gain.setOnClickListener(null);
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}

		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_new_person_coupon;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDialog();
			String body = msg.obj.toString();
			switch (msg.what) {
				//领取新人礼包成功
				case 122:
					ScreenUtils.showMessage("领取成功");
					break;
				//领取失败，非"已不是新用户"时允许再次点击
				case -122:
					if (!"您已不是新用户".equals(body)) {
						tv_gain.setOnClickListener(NewPersonCouponActivity.this);
					}
					break;
			}
		}
	};

}
