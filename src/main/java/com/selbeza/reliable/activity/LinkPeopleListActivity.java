/*
 * Lists the phone's contacts with name and number and hands the one tapped back to the caller. The
 * contacts are read once in onCreate and shown through an inline adapter over that list. A tap
 * sets the result and closes the screen.
 */
package com.selbeza.reliable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.LinkPeople;
import com.selbeza.reliable.net.util.AppUtils;

import java.util.List;

/**
 * 通讯录: the phone's contacts by name; tapping one returns its number as "phone" with RESULT_OK.
 */
public class LinkPeopleListActivity extends BaseActivity {
	private List<LinkPeople> peoples;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title_center_text.setText("选择联系人");
		ll_title_left.setVisibility(View.VISIBLE);
		// Read once; contacts added while this screen is open are not shown.
		peoples = AppUtils.getContacts(this);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return peoples.size();
			}

			@Override
			public Object getItem(int position) {
				return peoples.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused; both text fields are set on every call, so no old text
				// is left.
				if (convertView == null) {
					convertView = View.inflate(LinkPeopleListActivity.this, R.layout.item_link_people, null);
				}
				((TextView) convertView.findViewById(R.id.tv_name)).setText(peoples.get(position).getName());
				((TextView) convertView.findViewById(R.id.tv_phone)).setText(peoples.get(position).getPhone());
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result intent carries only "phone"; the caller reads it in onActivityResult.
				Intent intent = new Intent();
				intent.putExtra("phone", peoples.get(position).getPhone());
				setResult(RESULT_OK, intent);
				// Closing right after setResult returns the number to the caller at once.
				finish();
			}
		});
	}

	@Override
	public int getLayout() {
		return R.layout.activity_link_people;
	}
}
