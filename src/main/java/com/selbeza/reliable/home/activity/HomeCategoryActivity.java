/*
 * Shows market categories in a pull-to-refresh grid and opens a category's item list when one is
 * tapped. onCreate prepares the title and grid, shows a progress dialog and requests page 1 for
 * the user's stored UNIVERSITYID. The handler closes the dialog, stores the returned GoodsType
 * list and shows it through a CommonAdapter. The click listener reads goodsTypes by position.
 */
package com.selbeza.reliable.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.bean.GoodsType;
import com.selbeza.reliable.market.activity.CategoryItemListActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类
 */
public class HomeCategoryActivity extends BaseActivity {

	private PullToRefreshGridView grid;
	/**
	 * This starts empty, so a tap before message 39 arrives has no element to read.
	 */
	private List<GoodsType> goodsTypes = new ArrayList<GoodsType>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		showProgressDialog();
		// The handler acts only on message code 39; any other code just closes the dialog.
		GoodsRequest.getIntance().getHotMarket(handler, 1, AppUtils.getUserInfo("UNIVERSITYID"));
	}

	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for every message, whatever its code.
			disMissDialog();
			switch (msg.what) {
			case 39:
				// The list is replaced rather than appended, so click positions always refer to
				// the latest reply.
				goodsTypes = (List<GoodsType>) msg.obj;
				// Each cell shows the type's image, loaded by URL, and its name.
				CommonAdapter adapter = new CommonAdapter<GoodsType>(HomeCategoryActivity.this, R.layout.item_category_grid) {
					@Override
					public void convert(ViewHolder helper, GoodsType item) {
						helper.setImageByUrl(R.id.iv, item.getGoodsTypeImg());
						helper.setText(R.id.tv, item.getTypeName());
					}
				};
				// A new adapter is attached on each message 39, and its data is given after it is
				// attached.
				grid.setAdapter(adapter);
				adapter.setmDatas(goodsTypes);
				
				break;

			default:
				break;
			}
		};
	};
	
	private void initView(){
		tv_title_center_text.setText("热门市场");
		ll_title_left.setVisibility(View.VISIBLE);
		iv_title_left_img.setVisibility(View.VISIBLE);
		grid = (PullToRefreshGridView)findViewById(R.id.grid);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HomeCategoryActivity.this, CategoryItemListActivity.class);
				// The position indexes goodsTypes directly, and the type ID goes to
				// CategoryItemListActivity under the extra key "value".
				intent.putExtra("value", goodsTypes.get(position).getTypeID());
				startActivity(intent);
			}
		});
	}

	@Override
	public int getLayout() {

		return R.layout.activity_grid;
	}

}
