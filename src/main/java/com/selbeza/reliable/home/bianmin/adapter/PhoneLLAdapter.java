package com.selbeza.reliable.home.bianmin.adapter;

import android.content.Context;

import com.selbeza.reliable.home.bianmin.bean.Tool;

/**
 * 流量充值 packs: the pack's name (its size, e.g. "500M") and the price paid.
 */
public class PhoneLLAdapter extends PhoneCostAdapter {

	public PhoneLLAdapter(Context context) {
		super(context);
	}

	@Override
	protected String nameText(Tool tool) {
		return tool.getName();
	}
}
