/*
 * Shows the current red-pocket pool and lets the user draw one pocket from it. onCreate shows a
 * progress dialog and asks GoodsRequest for the pool and for the user's status. Those replies, and
 * the reply to a draw, all come back to the one handler, which closes the progress dialog, updates
 * the pool and tip texts and sets joined. A grid tap either repeats the already-drawn message or,
 * while no draw is pending, requests a draw. The draw reply shows a RedDialog and asks for the
 * pool again, so the remaining sum and count refresh.
 */
package com.selbeza.reliable.redpocket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.redpocket.bean.RPPool;
import com.selbeza.reliable.redpocket.bean.RedPocket;
import com.selbeza.reliable.redpocket.dialog.RedDialog;
import com.selbeza.reliable.redpocket.util.Constants;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.share.wxshare.ShareUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

/**
 * 赏金红包: the current area's red-pocket pool (what is left of it) and a grid of pockets. A
 * logged-in user who has not joined yet taps one to draw a pocket from the pool; the result shows
 * in a RedDialog whose share button shares the app.
 */
public class RedPocketActivity extends BaseActivity {
	private TextView tv_pool;
	private TextView tv_tip;
	private GridView gridView;
	private List<Integer> images;
	/** True once the server says this user has drawn from the pool; taps then draw nothing. */
	private boolean joined;
	/**
	 * Set while a draw request is pending, so repeated taps send only one request; both draw
	 * replies clear it.
	 */
	private boolean drawing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title_center_text.setText("赏金红包");
		ll_title_left.setVisibility(View.VISIBLE);
		tv_pool = (TextView) findViewById(R.id.tv_pool);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		gridView = (GridView) findViewById(R.id.gridView);
		// Each entry is used as an image resource id for a grid cell, so the number of entries is
		// the number of cells.
		images = Constants.getUrls(1);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(RedPocketActivity.this, R.layout.item_red_pocket, null);
				}
				((ImageView) convertView.findViewById(R.id.iv)).setImageResource(images.get(position));
				return convertView;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Once joined, a tap only repeats the message and never reaches the server.
				if (joined) {
					showResult("您已经领过红包了，下次再来吧", false);
				} else if (!drawing) {
					drawing = true;
					showProgressDialog();
					GoodsRequest.getIntance().getRedPocket(handler);
				}
			}
		});
		// The two requests run at once, and the handler closes the dialog on whichever reply
		// arrives first.
		showProgressDialog();
		GoodsRequest.getIntance().getRedPocketPool(handler);
		GoodsRequest.getIntance().getRedPocketStatus(handler);
	}

	/**
	 * share is passed on to RedDialog, and the share listener is attached whatever its value.
	 */
	private void showResult(String content, boolean share) {
		RedDialog dialog = new RedDialog(this, content, share, true);
		dialog.setShare(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.getInstance().shareDialog(RedPocketActivity.this, "赏金红包", "我抢到了赏金红包，快来一起抢！");
			}
		});
		dialog.show();
	}

	/**
	 * Created on the main thread with this activity, so joined, drawing and the views are only
	 * touched there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDialog();
			// String.valueOf turns a null obj into the text "null" instead of throwing.
			String response = String.valueOf(msg.obj);
			switch (msg.what) {
				case 60:
					RPPool pool = NewJsonUtils.parseObject(response, RPPool.class);
					if (pool != null) {
						// The format needs a floating surplus value and an integer count, or it
						// throws; for example, 12.5 and 3 give 红包池剩余12.50元，还有3个红包.
						tv_pool.setText(String.format("红包池剩余%.2f元，还有%d个红包", pool.getSurplusValue(), pool.getSurplusNum()));
					} else {
						tv_pool.setText("红包已被抢光了");
					}
					break;
				case -60:
					tv_pool.setText("红包已被抢光了");
					break;
				case 64:
					joined = NewJsonUtils.getResultBool(response);
					tv_tip.setText(joined ? "您已参与过本次红包活动" : "点击任意红包，试试手气");
					break;
				case 61:
					drawing = false;
					// A draw reply counts as having joined even when its pocket can't be parsed.
					joined = true;
					tv_tip.setText("您已参与过本次红包活动");
					RedPocket pocket = NewJsonUtils.parseObject(response, RedPocket.class);
					if (pocket == null || pocket.isBeenUsed()) {
						showResult("您已经领过红包了，下次再来吧", false);
					} else {
						showResult("恭喜您获得" + pocket.getValue() + "元赏金红包", true);
					}
					GoodsRequest.getIntance().getRedPocketPool(handler);
					break;
				// A failed draw only clears drawing, so the next tap may try again.
				case -61:
					drawing = false;
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result of a share started from the dialog reaches ShareUtils' listener.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_red_pocket;
	}
}
