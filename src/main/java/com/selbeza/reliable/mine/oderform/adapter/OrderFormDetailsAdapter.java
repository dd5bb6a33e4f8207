/*
 * Binds each goods line of an order to a row showing its image, name, quantity, unit price and
 * seller and, on return listings, the return controls. getView inflates or reuses a row, fills it
 * through showContent, then sets the apply-return, cancel-return and call controls from the item's
 * return status. Applying for a return either opens ReturnReasonActivity at once or first asks the
 * server in isToday whether the return window is still open. The row being bound is held in the
 * shared holder field, which initView, showContent and the status branches all write through, so
 * holder must be assigned in getView before they run.
 */
package com.selbeza.reliable.mine.oderform.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.enumeration.OrderStatus;
import com.selbeza.reliable.enumeration.ReturnOperation;
import com.selbeza.reliable.mine.oderform.activity.ReturnReasonActivity;
import com.selbeza.reliable.mine.oderform.bean.OrderFormGoods;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

public class OrderFormDetailsAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list by reference, so edits the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	private List<OrderFormGoods> datas;
	private Context context;
	/**
	 * Reassigned on every getView call; it always points at the row currently being bound.
	 */
	private ViewHolder holder;
	/**
	 * Together with orderStatus, this decides in getView whether the return controls are
	 * configured at all.
	 */
	private OrderStatus listStatus;
	private String orderStatus;
	private int index = -1;
	/**
	 * Compared with "3" in showContent to pick the price format; any other value, including this
	 * default, gives the currency format.
	 */
	private String payType = "0";
	/**
	 * Created anew on each isToday call and dismissed by both of its response listeners.
	 */
	ProgressDialog pd;
	public OrderFormDetailsAdapter(Context context, List<OrderFormGoods> datas,String orderStatus,OrderStatus listStatus) {
		super();
		this.context = context;
		this.datas = datas;
		this.listStatus=listStatus;
		this.orderStatus=orderStatus;
	}
	
	public void setPayType(String payType){
		this.payType=payType;
		// Rebinds the visible rows so their prices switch format at once.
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sure_order_form, null, false);
			holder = new ViewHolder();
			initView(convertView);
		} else {
			// The tag was stored by initView when this row was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		//商品退货的状态
		showContent(position);
		// Return controls are set only when the order status is one of these four strings and the
		// adapter serves the return list; otherwise this block leaves those views untouched.
		if(("2".equals(orderStatus)||"1".equals(orderStatus)||"11".equals(orderStatus)||"12".equals(orderStatus))&&listStatus==OrderStatus.RETURN){

			// Return status strings "0" to "4" each choose a mix of apply button, cancel button,
			// progress text and refusal reason; any other value changes none of them.
			if("0".equals(datas.get(position).getReturnGoodsStatus())){//未申请
				holder.returnMoney.setVisibility(View.VISIBLE);
				holder.cancelReturn.setVisibility(View.GONE);
				holder.show_jindu.setVisibility(View.GONE);
				holder.show_refused_reason.setVisibility(View.GONE);
			}else if("4".equals(datas.get(position).getReturnGoodsStatus())){//已取消
				holder.returnMoney.setVisibility(View.VISIBLE);
				holder.cancelReturn.setVisibility(View.GONE);
				holder.show_jindu.setVisibility(View.VISIBLE);
				holder.show_jindu.setText("已取消申请");
				holder.show_refused_reason.setVisibility(View.GONE);
			}else if("3".equals(datas.get(position).getReturnGoodsStatus())){//拒绝退款
				holder.returnMoney.setVisibility(View.VISIBLE);
				holder.cancelReturn.setVisibility(View.GONE);
				holder.show_jindu.setVisibility(View.VISIBLE);
				holder.show_jindu.setText("拒绝退款");
				holder.show_refused_reason.setVisibility(View.VISIBLE);
				// The server's result text is shown as the refusal reason, after a fixed label.
				holder.show_refused_reason.setText("拒绝理由："+datas.get(position).getResult());
			}else if("2".equals(datas.get(position).getReturnGoodsStatus())){//同意
				holder.returnMoney.setVisibility(View.GONE);
				holder.cancelReturn.setVisibility(View.GONE);
				holder.show_jindu.setVisibility(View.VISIBLE);
				holder.show_jindu.setText("已通过");
				holder.show_refused_reason.setVisibility(View.GONE);
			}else if("1".equals(datas.get(position).getReturnGoodsStatus())){//申请中
				holder.returnMoney.setVisibility(View.GONE);
				holder.cancelReturn.setVisibility(View.VISIBLE);
				holder.show_jindu.setVisibility(View.VISIBLE);
				holder.show_jindu.setText("申请中");
				holder.show_refused_reason.setVisibility(View.GONE);
			}
			// The call button is shown for every item that reaches this block, whatever its return
			// status.
			holder.call.setVisibility(View.VISIBLE);
		}

		
		// Listeners are attached again on every bind and capture the final position, so a recycled
		// row acts on the item it now shows.
		holder.returnMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// these goods may only be returned within the allowed time, ask the server first
				if("2".equals(datas.get(position).getGoodsKind())||"37".equals(datas.get(position).getTypeId()) || "163".equals(datas.get(position).getTypeId())){
					isToday(position);
				}else{
					gotoReturnReasonActivity(position, ReturnOperation.APPLY_RETURN, "申请退货");
				}
			}
		});
		holder.cancelReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoReturnReasonActivity(position, ReturnOperation.CANCEL_RETURN, "取消申请");
			}
		});
		holder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in; it places no call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Serializes the whole goods item to JSON with Gson, so the activity receives it as the string
	 * extra "json", together with the operation enum and the screen title.
	 */
	private void gotoReturnReasonActivity(int position,ReturnOperation operation, String title) {
		Intent intent = new Intent(context, ReturnReasonActivity.class);
		Gson gson = new Gson();
		String json = gson.toJson(datas.get(position));
		intent.putExtra("json", json);
		intent.putExtra("returnOperation", operation);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/**
	 * Looks the views up once per inflated row; reused rows get them back from the tag.
	 */
	private void initView(View convertView) {
		holder.goodsImage = (ImageView) convertView.findViewById(R.id.sure_order_form_image);
		holder.goodsOtherName = (TextView) convertView.findViewById(R.id.sure_order_form_othername);
		holder.goodsNum = (TextView) convertView.findViewById(R.id.sure_order_form_num);
		holder.goodsPrice = (TextView) convertView.findViewById(R.id.sure_order_form_price);
		holder.returnMoney = (LinearLayout) convertView.findViewById(R.id.ll_goods_return_money);
		holder.cancelReturn = (LinearLayout) convertView.findViewById(R.id.ll_goods_cancel_return);
		holder.call = (LinearLayout) convertView.findViewById(R.id.ll_goods_call);

		holder.show_jindu=(TextView) convertView.findViewById(R.id.show_jindu);
		holder.show_refused_reason=(TextView) convertView.findViewById(R.id.refused_reason);
		holder.company = (TextView) convertView.findViewById(R.id.sure_order_form_company);
		holder.pstype = (TextView) convertView.findViewById(R.id.sure_order_form_pstype);
		holder.pingjia = (TextView) convertView.findViewById(R.id.tv_goods_submit_text);
		// Without this tag, getTag on a reused row would return null and the next bind would fail.
		convertView.setTag(holder);
	}

	private void showContent(int position) {
		OrderFormGoods orderFormGoods = datas.get(position);
		ImageUtils.showImage(orderFormGoods.getImg(), holder.goodsImage);
		holder.goodsOtherName.setText(orderFormGoods.getAnotherName());
		// The quantity arrives as a numeric string and is truncated after parsing, so "3.0" shows
		// as "x3"; a non-numeric string makes parseDouble throw.
		holder.goodsNum.setText("x" +(int)Double.parseDouble(orderFormGoods.getNum()));
		// Payment type "3" shows the unit price cut to a whole number after a label; otherwise it
		// is shown with two decimals after StringUtils.getRMBSymbol(), so 12.5 becomes the symbol
		// followed by "12.50".
		if(payType.equals("3")){
			holder.goodsPrice.setText("来宝豆:" + (int)orderFormGoods.getActualUnitPrice());
			
		}else{
			holder.goodsPrice.setText(String.format(Locale.getDefault(), "%s%.2f", StringUtils.getRMBSymbol(), orderFormGoods.getActualUnitPrice()));
		}

		// A null or empty company name hides the seller line.
		if(orderFormGoods.getCompanyName()!=null && orderFormGoods.getCompanyName().length()>0)
		{
			holder.company.setVisibility(View.VISIBLE);
			holder.company.setText(orderFormGoods.getCompanyName());
		}
		else
		{
			holder.company.setVisibility(View.GONE);
		}

		// The evaluation text is always hidden in this list.
		holder.pingjia.setVisibility(View.GONE);
	}
	
	/**
	 * Shows a progress dialog and posts action "goodsreturntime" with the order ID and the user's
	 * token. When the reply message is "succ", the boolean "data" of the result decides: true
	 * opens the apply-return form, false shows a toast that the return period has passed. Any
	 * other message or a network error only closes the dialog.
	 */
	public void isToday(final int position){
			RequestQueue requestQueue = AppUtils.getRequestQueue();
			pd = new ProgressDialog(context);
			pd.show();
			StringRequest request = new StringRequest(Request.Method.POST, com.selbeza.reliable.utils.Constant.IP + "/ShoppingCart/ShoppingReturn.aspx", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Dismissed first, so the dialog closes whatever the reply holds.
					pd.dismiss();
					if ("succ".equals(JsonUtils.getMsg(response))) {
						try {
							boolean b = BaseJsonUtils.getResultObject(response).optBoolean("data");
							if(b){
								gotoReturnReasonActivity(position, ReturnOperation.APPLY_RETURN, "申请退货");
							}else{
								Toast.makeText(context, "已超过退货的时间", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} 
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					pd.dismiss();
				}
			}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					Map<String, String> params = new HashMap<String, String>();
					params.put("action", "goodsreturntime");
					params.put("OrderID", datas.get(position).getOrderID());
					params.put("Token", AppUtils.getApplication().getUser_2().getToken());
					return params;
				}
			};
			// The request runs asynchronously; both listeners run later, after this method has
			// returned.
			requestQueue.add(request);
		
	}
	
	
	/**
	 * One instance per inflated row, kept as the row's tag.
	 */
	public class ViewHolder {
		ImageView goodsImage;
		TextView goodsOtherName, goodsNum, goodsPrice,show_jindu,show_refused_reason,company,pstype,pingjia;
		LinearLayout returnMoney, cancelReturn, call;
	}
}
