package com.selbeza.reliable.market.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.utils.ImageUtils;

/**
 * Second page of a goods detail (under the DragLayout): the goods' description picture, argument
 * "url". It is loaded only when the user drags to this page (initView); without a url the page
 * says there is no picture.
 */
public class ImageDetailsFragment extends Fragment {
	private ImageView iv_details;
	private TextView tv_empty;
	private boolean loaded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_image_details, container, false);
		iv_details = (ImageView) view.findViewById(R.id.iv_details);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		return view;
	}

	public void initView() {
		if (loaded || iv_details == null) {
			return;
		}
		loaded = true;
		String url = getArguments() == null ? null : getArguments().getString("url");
		if (url == null || url.length() == 0) {
			tv_empty.setVisibility(View.VISIBLE);
			iv_details.setVisibility(View.GONE);
		} else {
			tv_empty.setVisibility(View.GONE);
			iv_details.setVisibility(View.VISIBLE);
			ImageUtils.showImage(url, iv_details);
		}
	}
}
