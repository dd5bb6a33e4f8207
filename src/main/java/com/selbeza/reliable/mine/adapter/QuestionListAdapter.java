/*
 * Adapts a list of Question items to rows that show each question's title.
 */
package com.selbeza.reliable.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.bean.Question;

import java.util.List;

/**
 * 常见问题: the title of each question.
 */
public class QuestionListAdapter extends BaseAdapter {

    private Context context;
    private List<Question> datas;

    /**
     * The list is held as given and must not be null, since getCount reads its size directly.
     */
    public QuestionListAdapter(Context context, List<Question> datas) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; a recycled row is rebound in place.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question, parent, false);
        }
        // With no holder, the title view is looked up on every bind, recycled or not.
        TextView title = (TextView) convertView.findViewById(R.id.tv_question_title);
        title.setText(datas.get(position).getTitle());
        return convertView;
    }
}
