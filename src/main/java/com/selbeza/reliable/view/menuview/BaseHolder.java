/*
 * Shows a list of strings in a ListView and reports the tapped string to a listener.
 */
package com.selbeza.reliable.view.menuview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;

import java.util.List;

public class BaseHolder extends BaseWidgetHolder<List<String>> {

    private ListView listView;
    private OnSortInfoSelectedListener mOnSortInfoSelectedListener;

    public BaseHolder(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // Inflates the sort layout and keeps its ListView. refreshView uses this field, so
        // initView must have run before refreshView.
        View view = View.inflate(mContext, R.layout.layout_holder_sort, null);
        listView = (ListView) view.findViewById(R.id.listview);
        return view;
    }

    @Override
    public void refreshView(final List<String> data) {
        // A null list leaves the current adapter and click handler in place.
        if (data != null) {
            // Each call builds a new adapter that puts each string into the tv_university text
            // view of item_university.
            CommonAdapter<String> adapter = new CommonAdapter<String>(mContext,R.layout.item_university) {
                @Override
                public void convert(ViewHolder holder, String s) {
                    holder.setText(R.id.tv_university, s);
                }
            };
            listView.setAdapter(adapter);
            adapter.setmDatas(data);
            // The click position indexes the same list given to the adapter. The listener field is
            // read at click time, so it can be set after refreshView.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mOnSortInfoSelectedListener != null) {
                        mOnSortInfoSelectedListener.onSortInfoSelected(data.get(position));
                    }
                }
            });
        }
    }

    public void setOnSortInfoSelectedListener(OnSortInfoSelectedListener mOnSortInfoSelectedListener) {
        this.mOnSortInfoSelectedListener = mOnSortInfoSelectedListener;
    }

    public interface OnSortInfoSelectedListener {
        void onSortInfoSelected(String info);
    }
}
