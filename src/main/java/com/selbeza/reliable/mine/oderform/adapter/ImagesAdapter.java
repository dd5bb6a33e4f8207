/*
 * Adapts a list of image URL strings to cells, each showing one picture through ImageUtils.
 */
package com.selbeza.reliable.mine.oderform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of evaluations, one image a cell.
 */
public class ImagesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so the adapter reports zero cells until setDatas is called.
     */
    private List<String> datas = new ArrayList<>();

    public ImagesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole list with the caller's list and redraws at once; the list passed in must
     * not be null, since getCount reads its size.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        }
        // Each bind looks up the image view again and loads the URL at this position into it.
        ImageUtils.showImage(datas.get(position), (ImageView) convertView.findViewById(R.id.item_image_image));
        return convertView;
    }
}
