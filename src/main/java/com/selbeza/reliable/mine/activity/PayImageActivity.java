/*
 * Shows one payment code enlarged, and the extra sent by PayCodeActivity decides which. With
 * onepaycode it draws a barcode as long as the screen is high, shows its masked digits and turns
 * the view 90 degrees. With twopaycode it draws an 800×800 QR code and hides the text. Tapping
 * anywhere or pressing back undoes the turn when the text is shown, then closes with the reverse
 * transition. On Lollipop and later, an explode animation plays on entry.
 */
package com.selbeza.reliable.mine.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.BitmapUtils;
import com.selbeza.reliable.utils.QRCodeUtil;
import com.selbeza.reliable.utils.StringUtils;

public class PayImageActivity extends BaseActivity {
    private ImageView imgView2;
    private LinearLayout ll_root;
    private View show;
    private TextView text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgView2 = (ImageView) findViewById(R.id.ImgView2);
        ll_root = (LinearLayout) findViewById(R.id.ll_root);
        show = findViewById(R.id.show);
        text = (TextView) findViewById(R.id.text);
        if (getIntent().hasExtra("onepaycode")) {
            text.setVisibility(View.VISIBLE);
            String payCode = getIntent().getStringExtra("onepaycode");
            text.setText(StringUtils.showPayCode(payCode, "4446"));
            // The barcode spans the screen height and is a third as tall, so 1920 gives 1920×640.
            // After the 90-degree turn, it runs along the long side.
            imgView2.setImageBitmap(BitmapUtils.createOneDCode(payCode, AppUtils.getApplication().screenheight, (int) (AppUtils.getApplication().screenheight * 0.3333333333333333)));
            show.animate().rotationBy(90f);
        } else if (getIntent().hasExtra("twopaycode")) {
            text.setVisibility(View.GONE);
            String payCode = getIntent().getStringExtra("twopaycode");
            imgView2.setImageBitmap(QRCodeUtil.createQRImage(payCode, 800, 800, BitmapUtils.getBitmapFromDrawable(R.mipmap.app_logo)));
        }
        ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visible text marks barcode mode, since only that branch shows it. So the turn is
                // undone before closing only in that mode.
                if (text.isShown()) {
                    show.animate().rotationBy(-90f);
                }
                ActivityCompat.finishAfterTransition(PayImageActivity.this);
            }
        });
        // Window transitions exist only from Lollipop on, so older versions open without the
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition explode = TransitionInflater.from(this).inflateTransition(R.transition.transition_explode);
            getWindow().setEnterTransition(explode);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (text.isShown()) {
            show.animate().rotationBy(-90f);
        }
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_payimage;
    }
}
