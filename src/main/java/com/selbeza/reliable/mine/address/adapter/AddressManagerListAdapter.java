/*
 * Binds a list of SelfAddress records to list rows, inflating each row once and reusing it through
 * a ViewHolder kept as the view's tag. Each bind shows the receiver, phone, a joined address
 * string and the default flag. Delete taps pass the row position to the listener set through
 * setOnDeleteLister. Edit taps turn the record into JSON with Gson and open
 * AddressManagerDetailsActivity for a result. The context is cast to Activity for navigation, so
 * the adapter must be built with an Activity.
 */
package com.selbeza.reliable.mine.address.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.address.activity.AddressManagerDetailsActivity;
import com.selbeza.reliable.mine.address.bean.SelfAddress;

import java.util.List;

/**
 * 个人地址管理
 */
public class AddressManagerListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Only the caller's list reference is stored, so changes the caller makes to it show on the
	 * next getCount and getView.
	 */
	private List<SelfAddress> datas;
	/**
	 * Stays null until setOnDeleteLister is called, and delete taps do nothing while it is null.
	 */
	private OnDeleteLister mOnDeleteLister;
	public AddressManagerListAdapter(Context context, List<SelfAddress> datas) {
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
		// The position doubles as the id, so an id moves to another record once an earlier row is
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated only when the list has no recycled row to hand over.
		if (convertView == null) {
			holder = new ViewHolder();
			// The parent is passed only for layout params; attachToRoot is false because the list
			// view adds the row itself.
			convertView = (View) LayoutInflater.from(context).inflate(R.layout.item_address_manager_list, parent,false);
			holder.receiver = (TextView) convertView.findViewById(R.id.item_address_manager_name);
			holder.receiverPhone = (TextView) convertView.findViewById(R.id.item_address_manager_mobilephone);
			holder.receiverAddress = (TextView) convertView.findViewById(R.id.item_address_manager_address);
			holder.isDefaultAddress = (CheckBox) convertView.findViewById(R.id.item_address_manager_checked);
			holder.edit = (LinearLayout)convertView.findViewById(R.id.ll_address_manager_edit);
			holder.delete = (LinearLayout)convertView.findViewById(R.id.ll_address_manager_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on every call, because a recycled row still shows the previous
		// item it displayed.
		SelfAddress selfAddress = datas.get(position);
		holder.receiver.setText(selfAddress.getReceiveUserName());
		holder.receiverPhone.setText(selfAddress.getMobilePhone());
		// The parts are joined with no separator, so "Campus" + "North" + "B2" + "Room 5" gives
		// "CampusNorthB2Room 5".
		String addressStr = selfAddress.getUniversity() + selfAddress.getRegionName() + selfAddress.getBiulind() + selfAddress.getDetailAddress();
		holder.receiverAddress.setText(addressStr);
		holder.isDefaultAddress.setChecked(selfAddress.isDefault());
        // Listeners are replaced on every bind so the captured position matches the item the row
        // now shows.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnDeleteLister != null){
                    mOnDeleteLister.onDelete(position);
                }
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoAddressManagerDetails(position);
            }
        });
		return convertView;
	}
	class ViewHolder{
		TextView receiver;
		TextView receiverPhone;
		TextView receiverAddress;
		CheckBox isDefaultAddress;
		LinearLayout edit;
		LinearLayout delete;
	}
	/**
	 * Sends the record as JSON under "json" and marks the mode "edit" under "order", using request
	 * code 0.
	 */
	private void gotoAddressManagerDetails(int position){
		SelfAddress address = datas.get(position);
		String value =  new Gson().toJson(address);
		Intent intent = new Intent(context, AddressManagerDetailsActivity.class);
		intent.putExtra("json",value);
		intent.putExtra("order","edit");
		((Activity) context).startActivityForResult(intent, 0);
	}
	/**
	 * 当前点击前购买清单订单页设定收货地址
	 *
	 */
	private void backSureOrderForm(int position){
		// Hands the chosen address back to the calling screen as JSON under "json" with result
		// code 0, then closes that screen.
		SelfAddress address = datas.get(position);
		String value =  new Gson().toJson(address);
		Intent intent = new Intent();
		intent.putExtra("json", value );
		((Activity)context).setResult(0,intent);
		((Activity)context).finish();
	}
	/**
	 * Implemented by the owning screen, which receives the tapped row's position and handles the
	 * removal itself.
	 */
	public interface OnDeleteLister{
		public void onDelete(int position);
	}
	public void setOnDeleteLister(OnDeleteLister lister){
		this.mOnDeleteLister = lister;
	}
}
