/*
 * Lists the ticket codes passed in the launching intent under "costcodes". Each row shows the
 * ticket name, the code text and a QR image of that code with the app logo.
 */
package com.selbeza.reliable.business.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.adapter.CommonAdapter;
import com.selbeza.reliable.adapter.ViewHolder;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.business.bean.CostCode;
import com.selbeza.reliable.utils.BitmapUtils;
import com.selbeza.reliable.utils.QRCodeUtil;

import java.util.List;

public class BSRTicketQRCodeActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_bs_rtcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();

    }

    private void initView() {
        ListView lv_code = (ListView) findViewById(R.id.lv_code);

        CommonAdapter<CostCode> mAdapter=new CommonAdapter<CostCode>(this,R.layout.item_bsrtcode) {
            @Override
            public void convert(ViewHolder holder, final CostCode cc) {
                holder.setText(R.id.tv_ticketname,cc.getTicketname());
                holder.setText(R.id.tv_code,cc.getOrderCode());
                holder.setImageBitmap(R.id.iv_code,QRCodeUtil.createQRImage(cc.getOrderCode(),
                        BitmapUtils.getBitmapFromDrawable(R.mipmap.app_logo)));
            }
        };
        lv_code.setAdapter(mAdapter);
        // The extra is cast without a check, so the caller must put a List of CostCode under this
        // key.
        mAdapter.setmDatas((List<CostCode>) getIntent().getSerializableExtra("costcodes"));
    }

    private void initTitle() {
        // The title reads "verification code". These title fields are inherited, since this class
        // declares neither of them.
        tv_title_center_text.setText("验证码");
        ll_title_left.setVisibility(View.VISIBLE);
    }
}
