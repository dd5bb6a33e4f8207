/*
 * Collects a star rating and a text comment for one order and submits them through
 * GoodsRequest.bssetComment. onCreate adds the activity to the application's RegisterActivitise
 * list, reads the orderid, image and name extras, and wires the submit button. onDestroy removes
 * the activity from that list. Each goodsStarN method selects the first N stars and stores N in
 * Level, which the submit click sends together with orderid and the comment text. The reply comes
 * back on handler, which hides the progress dialog and, when what is 79, shows a toast and calls
 * the application's clearActivity.
 */
package com.selbeza.reliable.business.order.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.CleanEditeText;

public class BSCommentActivity extends BaseActivity {

    private ImageView goodsStar1;
    private ImageView goodsStar2;
    private ImageView goodsStar3;
    private ImageView goodsStar4;
    private ImageView goodsStar5;
    private TextView tv_submit;
    /**
     * One flag is shared by all five star handlers and flips on every tap. Every tap redraws the
     * stars and sets Level.
     */
    private boolean isRed1 = true;
    private String orderid;
    private CleanEditeText ect_evaluate_content;
    /**
     * Star rating sent to the server as a string; it defaults to "5", so a comment submitted
     * without tapping any star is sent with rating 5.
     */
    private String Level="5";

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * normally the main thread, so the UI calls in handleMessage run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            String string = message.obj.toString();
            // The dialog is dismissed for every incoming message, whatever its what value, so a
            // reply other than 79 also clears the spinner opened by the submit click.
            disMissDialog();
            if (message.what == 79) {
                ScreenUtils.showMessage("评论成功");
                // Runs only after a successful submit; this activity is in RegisterActivitise from
                // onCreate until onDestroy.
                AppUtils.getApplication().clearActivity();
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_bs_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the application's list holds this activity only
        // while it is alive.
        AppUtils.getApplication().RegisterActivitise.add(this);
        initTitle();
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.getApplication().RegisterActivitise.remove(this);
    }

    private void initListener() {
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text shorter than 4 characters is rejected before any request is made: "abc"
                // (length 3) only shows a toast, while "abcd" (length 4) goes on; length counts
                // UTF-16 chars, so each Chinese character counts as one.
                if(ect_evaluate_content.getText().toString().length()<4){
                    ScreenUtils.showMessage("至少评论4个字");
                    return;
                }
                // The dialog opened here is closed by handler when the reply arrives.
                showProgressDialog();
                // orderid is null here when the launching intent had no "orderid" extra; Level is
                // whatever the last star tap set, or "5" if no star was tapped.
                GoodsRequest.getIntance().bssetComment(handler, orderid, Level, ect_evaluate_content.getText().toString());
            }
        });
    }

    private void initView() {
        if (getIntent().hasExtra("orderid")) { // 判断是否有值
            orderid = getIntent().getStringExtra("orderid"); // 获取传递的值
        }

        ImageView iv_goods_img = (ImageView) findViewById(R.id.iv_goods_img);
        TextView tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        goodsStar1 = (ImageView) findViewById(R.id.goodsStar1);
        goodsStar2 = (ImageView) findViewById(R.id.goodsStar2);
        goodsStar3 = (ImageView) findViewById(R.id.goodsStar3);
        goodsStar4 = (ImageView) findViewById(R.id.goodsStar4);
        goodsStar5 = (ImageView) findViewById(R.id.goodsStar5);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        // The comment text is read from this view again at submit time rather than being cached.
        ect_evaluate_content = (CleanEditeText) findViewById(R.id.ect_content);


        // The image and name extras are optional; without them the layout's own content for these
        // views stays in place.
        if (getIntent().hasExtra("image")) { // 判断是否有值
            String image = getIntent().getStringExtra("image"); // 获取传递的值
            ImageUtils.showImage(image, iv_goods_img);
        }
        if (getIntent().hasExtra("name")) { // 判断是否有值
            tv_goods_name.setText(getIntent().getStringExtra("name")); // 获取传递的值
        }
    }

    /**
     * Selects star 1, unselects stars 2 to 5 and sets Level to "1"; both branches of the isRed1
     * test draw the same images and set the same Level, so tapping the same star again keeps the
     * rating and only isRed1 changes.
     */
    public void goodsStar1(View view) {
        if (!isRed1) {
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_unselected);
            goodsStar3.setImageResource(R.mipmap.star_unselected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            Level = "1";
            isRed1 = true;
        } else {
            Level = "1";
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_unselected);
            goodsStar3.setImageResource(R.mipmap.star_unselected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            isRed1 = false;
        }
    }

    /**
     * Same pattern as goodsStar1, with stars 1 and 2 selected and Level set to "2".
     */
    public void goodsStar2(View view) {
        if (!isRed1) {
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_unselected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            Level = "2";
            isRed1 = true;
        } else {
            Level = "2";
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_unselected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            isRed1 = false;
        }
    }

    /**
     * Stars 1 to 3 selected, 4 and 5 unselected, Level set to "3".
     */
    public void goodsStar3(View view) {
        if (!isRed1) {
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            Level = "3";
            isRed1 = true;
        } else {
            Level = "3";
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            isRed1 = false;
        }
    }

    /**
     * Stars 1 to 4 selected, star 5 unselected, Level set to "4".
     */
    public void goodsStar4(View view) {
        if (!isRed1) {
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_selected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            Level = "4";
            isRed1 = true;
        } else {
            Level = "4";
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_selected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            isRed1 = false;
        }
    }

    /**
     * Selects all five stars and sets Level to "5", the same value Level starts with.
     */
    public void goodsStar5(View view) {
        if (!isRed1) {
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_selected);
            goodsStar5.setImageResource(R.mipmap.star_selected);
            Level = "5";
            isRed1 = true;
        } else {
            Level = "5";
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_selected);
            goodsStar5.setImageResource(R.mipmap.star_selected);
            isRed1 = false;
        }
    }

    /**
     * tv_title_center_text and ll_title_left are inherited from BaseActivity; this sets the title
     * text and makes the left title area visible.
     */
    private void initTitle() {
        tv_title_center_text.setText("评价");
        ll_title_left.setVisibility(View.VISIBLE);
    }
}
