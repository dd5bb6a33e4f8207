/*
 * Card detail screen for one university. It reads the university id, university name and card
 * number from intent extras, defaulting the id to the stored UNIVERSITYID. It then asks
 * GoodsRequest for the card info. Message 220 parses a BuyCardI2 and shows its face number and
 * balance. Tapping the bind row opens a TipDialog, and only its confirm button sends the unbind
 * request. The handler answers 219 by toasting and finishing.
 */
package com.selbeza.reliable.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.home.bean.BuyCardI2;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;

public class BuyCardMainActivity extends BaseActivity {

	// 绑定卡
	private RelativeLayout rl_bind;
	//消费记录
	private RelativeLayout rl_costlist;
	//高校名字
	private TextView name;
	//余额
	private TextView money;
	//购物卡号
	private TextView tvbuycardno;
	// 高校id
	private String universityid = AppUtils.getUserInfo("UNIVERSITYID");
	// 高校名字
	private String universityname;
	// 购物卡号
	private String buycardno;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disMissDialog();

			String json = msg.obj.toString();
			switch (msg.what) {
			case 220:    //用户绑定的购物卡
				// A null parse result leaves the card number and balance views as the layout set
				// them.
				BuyCardI2 result = NewJsonUtils.parseObject(json,BuyCardI2.class);
				if (result != null) {
					tvbuycardno.setText(result.getCardFaceNo());
					// The balance is prefixed with the currency sign and shown without number
					// formatting.
					money.setText("￥"+result.getUseTotal());
				}
				break;
			case 219:  //解绑
				ScreenUtils.showMessage("解绑成功");
				finish();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initView();
		getLisener();
		// Runs after initView so that buycardno and universityid already hold any values passed as
		// extras.
		GoodsRequest.getIntance().getBuyCardInfo(handler,buycardno, universityid);
	}

	private void getLisener() {
		rl_costlist.setOnClickListener(this);
		rl_bind.setOnClickListener(this);
	}

	private void initView() {
		tv_title_center_text.setText("购物卡详情");
		ll_title_left.setVisibility(View.VISIBLE);
		rl_costlist = (RelativeLayout) findViewById(R.id.rl_costlist);
		rl_bind = (RelativeLayout) findViewById(R.id.rl_bind);
		name = (TextView) findViewById(R.id.name);
		money = (TextView) findViewById(R.id.money);
		tvbuycardno = (TextView) findViewById(R.id.buycardno);
		if (getIntent().hasExtra("universityid")) {
			universityid=getIntent().getStringExtra("universityid");
		}
		if (getIntent().hasExtra("universityname")) {
			universityname=getIntent().getStringExtra("universityname");
		}
		if (getIntent().hasExtra("buycardno")) {
			buycardno=getIntent().getStringExtra("buycardno");
		}
		name.setText(universityname);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_bind:
			// The dialog is the only route to unbind. Cancel just dismisses it, and confirm sends
			// the request before dismissing.
			final TipDialog dialog=new TipDialog(BuyCardMainActivity.this, "解绑操作不可撤销，确定要解绑");
			dialog.setCancel(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog.setConfirm(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
				     // Uses the card number and university id captured in initView. The reply
				     // arrives on the handler as message 219.
				     GoodsRequest.getIntance().unBindBuyCardInfo(handler,buycardno, universityid);
				     dialog.dismiss();
				}
			});
			dialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	public int getLayout() {
		return R.layout.activity_buycardmain;
	};
}
