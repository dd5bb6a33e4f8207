/*
 * Shows an order's pick-up code both as editable text and as a QR code image. onCreate reads the
 * code from the launching intent and registers the activity in the application's
 * RegisterActivitise list; onDestroy removes it again. initView then fills the title bar, the text
 * field and the image, and initListener wires the back-to-home button. Create2DCode turns the code
 * into a ZXing bit matrix and then into a bitmap of black modules on a transparent background.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;

/**
 * 自提码二维码展示
 */
public class ZTDetailsActivity extends BaseActivity {
    /**
     * Pick-up code taken from the intent's "code" extra. It stays null when the extra is missing,
     * and it is what both the text field and the QR image show.
     */
    private String pickgoodscode;

    @Override
    public int getLayout() {
        return R.layout.activity_zt_details;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getApplication().RegisterActivitise.add(this);
        if (getIntent().hasExtra("code")) {
            pickgoodscode = getIntent().getStringExtra("code");
        }

        initView();
        initListener();
    }

    private void initListener() {
        ((TextView) findViewById(R.id.backmain)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到首页
                AppUtils.getApplication().setMianindex(1);
                AppUtils.getApplication().clearActivity();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    private void initView() {
        tv_title_center_text.setText("提货码");
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView iv_ercode = (ImageView) findViewById(R.id.iv_er_code);
        EditText et_zt_code = (EditText) findViewById(R.id.et_zt_code);
        et_zt_code.setText(pickgoodscode);
        try {
            // If encoding throws WriterException, the trace is printed and the image view is left
            // without a bitmap, while the text field still shows the code.
            iv_ercode.setImageBitmap(Create2DCode());
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public Bitmap Create2DCode() throws WriterException {
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix matrix = new MultiFormatWriter().encode(pickgoodscode,
                BarcodeFormat.QR_CODE, 600, 600);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // The array is filled row by row: with width 600, module (x=3, y=2) lands at
                    // 2*600+3 = 1203. Pixels that are never set stay 0, which in ARGB_8888 is
                    // fully transparent, so only the dark modules are painted opaque black.
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
