// Stand-in for the camera QR/bar code scanner com.zxing.MipcaActivityCapture: no camera here, so
// the code is typed into a field and confirmed with the button. What follows a read code depends
// on who opened the scanner (extra "KEY_FROM"):
// - the search screen (VALUE_ACTIVITY_SEARCH, bar codes): the goods with that bar code are looked
//   up (getDetailsByBar) and their details page opens;
// - the business main screen (VALUE_ACTIVITY_BSMAIN): the code enters an order in the shop
//   (bsScannerCodeToTakeaway) and that takeaway order's page opens;
// - anyone else starts it for a result (the invite code on RegisterActivity2, the tracking number
//   on ExpressSearchActivity, request 100) and gets the code back under the extra "result".
package com.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selbeza.reliable.R;
import com.selbeza.reliable.business.order.activity.BSTAOrderDetailsActivity;
import com.selbeza.reliable.enumeration.Type;
import com.selbeza.reliable.market.activity.Category2DetailsActivity;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.NewJsonUtils;

public class MipcaActivityCapture extends Activity {
    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        code = (EditText) findViewById(R.id.capture_code);
        // KEY_CODE_TYPE 1: the caller reads bar codes (the camera would decode those).
        if (getIntent().getIntExtra(Type.KEY_CODE_TYPE, 0) == 1) {
            code.setHint("输入条形码内容");
        }
        findViewById(R.id.capture_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanned(code.getText().toString().trim());
            }
        });
    }

    /** What the camera would do with a decoded code. */
    private void scanned(String text) {
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        String from = getIntent().getStringExtra(Type.KEY_FROM);
        if (Type.VALUE_ACTIVITY_SEARCH.equals(from)) {
            GoodsRequest.getIntance().getDetailsByBar(handler, text);
        } else if (Type.VALUE_ACTIVITY_BSMAIN.equals(from)) {
            GoodsRequest.getIntance().bsScannerCodeToTakeaway(handler, text);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        }
    }

    /** Replies of the two look-ups; a failure was already shown by GoodsRequest, the field stays. */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33: // 根据条形码获取商品详情
                    open(Category2DetailsActivity.class, "goodsid", NewJsonUtils.getStringByName(msg.obj.toString(), "GoodsID"));
                    break;
                case 121: // 扫码购物
                    open(BSTAOrderDetailsActivity.class, "orderid", NewJsonUtils.getStringByName(msg.obj.toString(), "OrderID"));
                    break;
            }
        }
    };

    private void open(Class<?> screen, String key, String id) {
        startActivity(new Intent(this, screen).putExtra(key, id));
        finish();
    }
}
