package com.selbeza.reliable.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.home.bean.FirstNewsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条: one headline a page of the home page's scrolling news. A tap reports the headline's
 * content through OnBannerClickListener.
 */
public class FirstNewsAdapter extends PagerAdapter {
	private Context context;
	private List<FirstNewsEntity> datas;
	private OnBannerClickListener onBannerClickListener;

	public FirstNewsAdapter(Context context, List<FirstNewsEntity> datas) {
		this.context = context;
		// A copy: HomeActivity clears and refills its list on reload before it sets a new adapter,
		// and a pager whose count changes under it throws.
		this.datas = new ArrayList<FirstNewsEntity>(datas);
	}

	public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
		this.onBannerClickListener = onBannerClickListener;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final FirstNewsEntity item = datas.get(position);
		View view = View.inflate(context, R.layout.item_first_news, null);
		TextView tv_head = (TextView) view.findViewById(R.id.tv_head);
		TextView tv_news = (TextView) view.findViewById(R.id.tv_news);
		tv_head.setText(item.getHead());
		tv_news.setText(item.getTitle());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBannerClickListener != null) {
					onBannerClickListener.onBannerClick(v, item.getContent());
				}
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public interface OnBannerClickListener {
		void onBannerClick(View view, String content);
	}
}
