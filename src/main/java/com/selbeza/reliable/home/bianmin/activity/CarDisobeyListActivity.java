/*
 * Shows the violation records of one vehicle in a pull-to-refresh list. It reads the DisobeyCar
 * that CarSearchActivity passes under the "car" extra, hands that record's list to
 * CarDisobeyListAdapter, and sets the page title to the plate value from the same record. While
 * alive, the activity stays registered in the application's unDestroyActivityList.
 */
package com.selbeza.reliable.home.bianmin.activity;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.home.bianmin.adapter.CarDisobeyListAdapter;
import com.selbeza.reliable.home.bianmin.bean.DisobeyCar;
import com.selbeza.reliable.net.util.AppUtils;

public class CarDisobeyListActivity extends BaseActivity {
	private PullToRefreshListView pull_list;
	private CarDisobeyListAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with the removal in onDestroy, so the list holds this
		// activity only between creation and destruction.
		AppUtils.getApplication().unDestroyActivityList.add(this);
		InitView();
		getListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.getApplication().unDestroyActivityList.remove(this);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_car_disobey_list;
	}

	/**
	 * The adapter is attached before the data arrives, so the list is bound even when there is no
	 * extra and it stays empty.
	 */
	public void InitView(){
		 ll_title_left.setVisibility(View.VISIBLE);
		 pull_list = (PullToRefreshListView)findViewById(R.id.pull_list);
		 mAdapter = new CarDisobeyListAdapter(this);
		 pull_list.setAdapter(mAdapter);
		// Without the "car" extra, the list stays empty and the centre title keeps whatever
		// BaseActivity put there.
		if(getIntent().hasExtra("car")){
			// CarSearchActivity stores the parsed DisobeyCar with putExtra, so it is read back
			// here as a Serializable and cast.
			DisobeyCar disobeyCar = (DisobeyCar)getIntent().getSerializableExtra("car");
			mAdapter.setDatas(disobeyCar.getLists());
			tv_title_center_text.setText(disobeyCar.getHphm());//车牌号
		}
	}
	
	
	public void getListener(){
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}
