/*
 * Binds a list of Words, held by reference from the caller, to item_words rows. A ViewHolder
 * stored in each row's tag lets recycled rows skip the findViewById lookups. Read items show the
 * filtrate_font color on title and content. Unread items get back the colors the layout gave when
 * the row was first inflated.
 */
package com.selbeza.reliable.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.bean.Words;

import java.util.List;

/**
 * 通知消息
 * 
 */
public class WordsListAdapter extends BaseAdapter {

	private List<Words> datas;
	private Context context;

	public WordsListAdapter(Context context, List<Words> datas) {
		this.context = context;
		this.datas = datas;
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
		// The row position doubles as the item id, so an item's id changes whenever rows before it
		// are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_words, null);
			holder.time = (TextView) convertView.findViewById(R.id.words_time);
			holder.title = (TextView) convertView
					.findViewById(R.id.words_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.words_content);
			// Saving the inflated default colors lets a recycled row that last showed a read item
			// be reset to unread colors. Without this, the read color would stay on reused rows.
			holder.titleColor = holder.title.getCurrentTextColor();
			holder.contentColor = holder.content.getCurrentTextColor();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Words words = datas.get(position);
		holder.title.setText(words.getMessageTitle());
		holder.time.setText(words.getPushTime());
		holder.content.setText(words.getMessageContent());
		if (words.isRead()) {
			holder.title.setTextColor(context.getResources().getColor(
					R.color.filtrate_font));
			holder.content.setTextColor(context.getResources().getColor(
					R.color.filtrate_font));
		} else {
			holder.title.setTextColor(holder.titleColor);
			holder.content.setTextColor(holder.contentColor);
		}

		return convertView;
	}

	class ViewHolder {
		TextView time;
		TextView title;
		TextView content;
		int titleColor;
		int contentColor;
	}

}
