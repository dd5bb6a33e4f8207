/*
 * Shows a business's photos grouped into titled sections, chosen by the "imgtype" and "businessid"
 * arguments read in onCreate. Once the activity exists, initView builds an outer list adapter and
 * the first fetch goes through GoodsRequest with this fragment's handler, and each pull-down
 * repeats it. On message 70 the handler parses the JSON into BSImage sections, rebuilds the flat
 * imageUrl list in the same order and replaces the outer adapter's data. Each section row binds
 * its own grid, and tapping a picture opens ShowImageActivity with the whole flat list and the
 * picture's place in it. initView must run before any reply arrives, because the handler uses
 * scrollView and mAdapter.
 */
package com.selbeza.reliable.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.activity.ShowImageActivity;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.business.bean.BSImage;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.StringUtils;
import com.selbeza.reliable.view.MyGridView;
import com.selbeza.reliable.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagesFragment extends Fragment implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private View view;
	private MyListView listView;
	private TextView tv_zw;
	private PullToRefreshScrollView scrollView;
	private CommonAdapter<BSImage> mAdapter;

	private String imgtype;
	private String businessid;
	/**
	 * Every URL from all sections, in display order; the grid click handler searches it, so its
	 * order must match the order the sections are shown in.
	 */
	private List<String> imageUrl = new ArrayList<String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments both fields stay null and are passed to the request as they are.
		if (getArguments() != null) {
			this.imgtype = getArguments().getString("imgtype");
			this.businessid = getArguments().getString("businessid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_bs_images, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views and the adapter are set up before the request, so the handler finds them when a
		// reply arrives.
		initView();
		getListener();
		CommonUtils.initRefreshLabel(scrollView);
		GoodsRequest.getIntance().getBSImagesList(handler, businessid, imgtype);
	}

	private void initView() {
		listView = (MyListView) view.findViewById(R.id.pulltolisview);
		scrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.scrollView);
		tv_zw = (TextView) view.findViewById(R.id.tv_zw);

		// Only pull-down is enabled; the pull-up callback does nothing.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mAdapter = new CommonAdapter<BSImage>(getActivity(),
				R.layout.item_bs_image) {
			@Override
			public void convert(ViewHolder holder, BSImage t) {
				holder.setText(R.id.tv_name, t.getName());
				// A fresh adapter is built on each bind, so each section's grid shows only that
				// section's URLs.
				CommonAdapter<String> mAdapter = new CommonAdapter<String>(
						getActivity(), R.layout.item_bsgv_image) {
					@Override
					public void convert(ViewHolder holder, String t) {
						holder.setImageByUrl(R.id.image, t);
					}
				};

				MyGridView gv_image = (MyGridView) holder.getView(R.id.gv_bs_images);
				gv_image.setAdapter(mAdapter);
				mAdapter.setmDatas(t.getImages());
				

				gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Example: Appearance [a, b] and InStore [c] give imageUrl [a, b, c];
						// tapping c in the second grid sends index 2 + 1 = 3. For a duplicated
						// URL, indexOf finds its first copy.
						Intent intent = new Intent(getActivity(),ShowImageActivity.class);
						// One-based place of the tapped picture in the flat list sent with it.
						intent.putExtra("index", imageUrl.indexOf(parent.getItemAtPosition(position)) + 1);
						// ArrayList is Serializable, so the cast holds for this field's value; the
						// viewer gets every section's pictures, not just the tapped grid's.
						intent.putExtra("imageurl", (Serializable) imageUrl);
						getActivity().startActivity(intent);
					}

				});
			}
		};
		listView.setAdapter(mAdapter);
	}

	private void getListener() {
		scrollView.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		GoodsRequest.getIntance().getBSImagesList(handler, businessid, imgtype);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String json = msg.obj.toString();
			// The refresh indicator is stopped for every message, before the code check, so a
			// reply with any other code still ends the pull.
			scrollView.onRefreshComplete();
			switch (msg.what) {

			case 70:
				List<BSImage> mResult = new ArrayList<BSImage>();
				// Cleared before refilling, so repeated pull-downs do not pile up copies of the
				// same URLs.
				imageUrl.clear();
				// For "all" one JSON object carries both arrays and a picword string; picword adds
				// at most one entry, and only when non-empty, so its section may be empty.
				if(imgtype.equals("all")){
					//外观照片
					List<String> apprance = NewJsonUtils.parseArray(json, "Appearance");
					//店内照片
					List<String> inStore = NewJsonUtils.parseArray(json, "InStore");
					//商家介绍
					List<String> picword = new ArrayList<String>();
					//商家介绍
					String str = NewJsonUtils.getStringByName(json, "picword");
					if(!StringUtils.isEmpty(str)){
						picword.add(str);
					}
					// Added in the same order as the three sections below, keeping flat positions
					// in line with the grids.
					imageUrl.addAll(apprance);
					imageUrl.addAll(inStore);
					imageUrl.addAll(picword);
					
					BSImage bsimage1 = new BSImage();
					BSImage bsimage2 = new BSImage();
					BSImage bsimage3 = new BSImage();
					
					bsimage1.setName("外观照片：");
					bsimage2.setName("店内照片：");
					bsimage3.setName("商家介绍：");
					
					bsimage1.setImages(apprance);
					bsimage2.setImages(inStore);
					bsimage3.setImages(picword);
					
					mResult.add(bsimage1);
					mResult.add(bsimage2);
					mResult.add(bsimage3);
				} else if("appearance".equals(imgtype)){
					//外观照片
					List<String> apprance = NewJsonUtils.parseArray(json);
					imageUrl.addAll(apprance);
					BSImage bsimage = new BSImage();
					bsimage.setName("外观照片：");
					bsimage.setImages(apprance);
					mResult.add(bsimage);
				} else if("instore".equals(imgtype)){
					//店内照片
					List<String> inStore = NewJsonUtils.parseArray(json);
					imageUrl.addAll(inStore);
					BSImage bsimage = new BSImage();
					bsimage.setName("店内照片：");
					bsimage.setImages(inStore);
					mResult.add(bsimage);
				} else if("picword".equals(imgtype)){
					//商家介绍
					List<String> picword = new ArrayList<String>();
					//商家介绍
					String str = NewJsonUtils.getResult(json);
					if(!StringUtils.isEmpty(str)){
						picword.add(str);
					}
					imageUrl.addAll(picword);
					BSImage bsimage = new BSImage();
					bsimage.setName("商家介绍：");
					bsimage.setImages(picword);
					mResult.add(bsimage);
				}
				
				// Replaces the outer list; an imgtype matching no branch leaves mResult empty and
				// clears the display.
				mAdapter.setmDatas(mResult);
				break;

			}

		}

	};
}
