package com.selbeza.reliable.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.bean.University;

import java.util.List;

/**
 * Cities sorted by pinyin; the first city of each letter shows the letter above it, and
 * getPositionForSection finds that first city for the side bar.
 */
public class CitySortAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private List<University> list;

	public CitySortAdapter(Context context, List<University> list) {
		this.context = context;
		this.list = list;
	}

	public List<University> getList() {
		return list;
	}

	public void updateListView(List<University> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_city_sort, null);
		}
		TextView tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		University item = list.get(position);
		if (position == getPositionForSection(getSectionForPosition(position))) {
			tv_catalog.setVisibility(View.VISIBLE);
			tv_catalog.setText(item.getFirstLetter());
		} else {
			tv_catalog.setVisibility(View.GONE);
		}
		tv_title.setText(item.getRegionName());
		return convertView;
	}

	/** The letter (as a char) of the city at position, or -1 without one. */
	@Override
	public int getSectionForPosition(int position) {
		String letter = list.get(position).getFirstLetter();
		return letter == null || letter.length() == 0 ? -1 : letter.charAt(0);
	}

	/** The first position whose letter is section, or -1 when no city starts with it. */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String letter = list.get(i).getFirstLetter();
			if (letter != null && letter.length() > 0 && Character.toUpperCase(letter.charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
