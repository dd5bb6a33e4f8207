/*
 * Rows are filled from a list that setDatas replaces and redraws. The list starts empty, so the
 * adapter can be attached before any data arrives. Each row hides its reply view when the ask has
 * no reply text.
 */
package com.selbeza.reliable.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.market.bean.Ask;
import com.selbeza.reliable.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase questions of one product: question, asker, date and the reply if there is one.
 */
public class PurchaseAskLisAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starting with an empty list lets getCount return 0 before setDatas is called.
	 */
	private List<Ask> datas = new ArrayList<>();

	public PurchaseAskLisAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The given list is kept as it is, not copied, and the whole list is redrawn.
	 */
	public void setDatas(List<Ask> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_purchase_ask, parent, false);
		}
		Ask ask = datas.get(position);
		((TextView) convertView.findViewById(R.id.tv_ask)).setText(ask.getGoodsMessagesText());
		((TextView) convertView.findViewById(R.id.tv_nickname)).setText(CommonUtils.nick2Star(ask.getNickname()));
		((TextView) convertView.findViewById(R.id.tv_date)).setText(CommonUtils.getDateTime(ask.getCreateDate()));
		TextView reply = (TextView) convertView.findViewById(R.id.tv_reply);
		// Visibility is set in both branches because a recycled row may come from an ask whose
		// reply state was the other one.
		if (TextUtils.isEmpty(ask.getReplyMessagesText())) {
			reply.setVisibility(View.GONE);
		} else {
			reply.setVisibility(View.VISIBLE);
			reply.setText(ask.getReplyMessagesText());
		}
		return convertView;
	}
}
