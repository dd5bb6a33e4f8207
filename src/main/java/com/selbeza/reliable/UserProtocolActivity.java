/*
 * Shows the user-agreement page: getLayout supplies its layout, and onCreate sets the title and
 * makes the left title-bar area visible.
 */
package com.selbeza.reliable;

import android.os.Bundle;
import android.view.View;

import com.selbeza.reliable.base.BaseActivity;

public class UserProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title_center_text.setText("用户协议");
		ll_title_left.setVisibility(View.VISIBLE);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_user_protocol;
	}

}
