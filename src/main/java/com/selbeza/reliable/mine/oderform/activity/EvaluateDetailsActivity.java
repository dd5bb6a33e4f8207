/*
 * Collects a product review (a star level, at least four characters of text and any photos picked
 * into the shared Bimp lists) and submits it through GoodsRequest. Tapping 完成 checks the text,
 * then either submits at once when no photo is picked or sends one upload per bitmap. The handler
 * gathers each returned URL (what 7); once the number of replies equals Bimp.bmp.size(), it joins
 * the URLs with commas and sends the review. A 181 reply shows a toast and closes the screen with
 * result code 0. The goods id, image and name come from Intent extras, and Bimp is reset when the
 * screen is destroyed.
 */
package com.selbeza.reliable.mine.oderform.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.photo.Bimp;
import com.selbeza.reliable.photo.GridAdapter;
import com.selbeza.reliable.photo.PopupWindows;
import com.selbeza.reliable.photo.ShowPhotoActivity;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.NewJsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;
import com.selbeza.reliable.view.CleanEditeText;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价
 *
 */
public class EvaluateDetailsActivity extends BaseActivity {

    private CleanEditeText ect_evaluate_content;
    private ImageView goodsStar1, goodsStar2, goodsStar3, goodsStar4, goodsStar5;
    /**
     * Rating sent with the review. It starts at "5", so a review submitted without touching any
     * star is sent as five.
     */
    private String Level = "5";
    /**
     * One flag shared by all five star handlers; every tap flips it, redraws the stars and sets
     * Level.
     */
    private boolean isRed1 = true;
    private String goodsid;
    private ImageView iv_goods_img;
    private TextView tv_goods_name;
    private String businessId;

    private GridView noScrollgridview;
    private GridAdapter adapter;
    /**
     * URLs returned by the photo uploads, appended in the order the replies arrive.
     * setRequestGoodsPJ joins them into one comma-separated string.
     */
    private List<String> updatedImageUrl;
    /**
     * Number of successful upload replies since the last 完成 tap. It is compared with
     * Bimp.bmp.size() to decide when to send the review.
     */
    private int imageCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initData writes into iv_goods_img and tv_goods_name,
        // which initView looks up.
        initView();
        initData();
    }

    private void initData() {
        // Each extra is optional. Without "goodsid" the field stays null and is passed to
        // setGoodsPj as is.
        if (getIntent().hasExtra("goodsid")) {
            goodsid = getIntent().getStringExtra("goodsid");
        }
        if (getIntent().hasExtra("goodsimage")) {
            ImageUtils.showImage(getIntent().getStringExtra("goodsimage"),iv_goods_img);
        }
        if (getIntent().hasExtra("goodsname")) {
            tv_goods_name.setText(getIntent().getStringExtra("goodsname"));
        }

    }

    private void initView() {
        updatedImageUrl=new ArrayList<String>();
        // The right title button is routed to this activity's onClick, which is the only path that
        // starts a submission.
        ll_title_right.setOnClickListener(this);
        ll_title_right.setVisibility(View.VISIBLE);
        tv_title_right_text.setVisibility(View.VISIBLE);
        tv_title_right_text.setText("完成");

        tv_title_center_text.setText("商品评价");
        ll_title_left.setVisibility(View.VISIBLE);
        iv_goods_img = (ImageView) findViewById(R.id.iv_goods_img);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);

        goodsStar1 = (ImageView) findViewById(R.id.goodsStar1);
        goodsStar2 = (ImageView) findViewById(R.id.goodsStar2);
        goodsStar3 = (ImageView) findViewById(R.id.goodsStar3);
        goodsStar4 = (ImageView) findViewById(R.id.goodsStar4);
        goodsStar5 = (ImageView) findViewById(R.id.goodsStar5);
        ect_evaluate_content = (CleanEditeText) findViewById(R.id.ect_evaluate_content);
        noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
        // The adapter is built on this screen, so the grid's cells follow whatever the adapter
        // reads from Bimp.
        adapter = new GridAdapter(this, 5);
        noScrollgridview.setAdapter(adapter);
        noScrollgridview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // A tap at the position equal to the number of picked bitmaps, one past
                        // the last photo, opens PopupWindows to add a photo. Any lower position
                        // opens ShowPhotoActivity with that index as "ID".
                        if (position == Bimp.bmp.size()) {
                            new PopupWindows(EvaluateDetailsActivity.this, noScrollgridview,0);
                        } else {
                            Intent intent = new Intent(EvaluateDetailsActivity.this,
                                    ShowPhotoActivity.class);
                            intent.putExtra("ID", position);
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the adapter's update every time the screen returns to the front, for example after
        // ShowPhotoActivity or the picker closes, so the grid reflects Bimp's current contents.
        adapter.update();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            String json = msg.obj.toString();
            switch (msg.what) {
                case 7:
                    // Upload success. Example with three photos: the first two replies raise
                    // imageCount to 1 and 2, and the third makes it 3, equal to Bimp.bmp.size(),
                    // which sends the review.
                    String url = NewJsonUtils.getResult(json);
                    updatedImageUrl.add(url);
                    imageCount++;
                    if (imageCount==Bimp.bmp.size()){
                        setRequestGoodsPJ();
                    }
                    break;
                // An upload error only shows the message. imageCount then never reaches the photo
                // count, so the review is not sent until 完成 is tapped again, which restarts every
                // upload.
                case -7:
                    ScreenUtils.showMessage(NewJsonUtils.getErrMsg(json));
                    break;
                case 181:
                    Toast.makeText(EvaluateDetailsActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
                    // The caller receives code 0, the value of RESULT_CANCELED, with no data
                    // Intent.
                    setResult(0);
                    finish();
                break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_evaluate_details;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_title_right) {

            // length() counts UTF-16 characters, so four Chinese characters pass, and spaces count
            // too.
            if (ect_evaluate_content.getText().toString().length() < 4) {
                Toast.makeText(this, "至少评论4个字", Toast.LENGTH_SHORT).show();
            } else {
                // Resetting the counter and the URL list here keeps a retry from mixing its
                // replies with those of an earlier attempt.
                imageCount = 0;
                updatedImageUrl.clear();
                // With no photos the review goes out directly, and no progress dialog is shown on
                // this path.
                if (Bimp.bmp.size()==0){
                    setRequestGoodsPJ();
                }else {
                    showProgressDialog();
                    // One upload is sent per bitmap, with a 1-based number (i + 1) and the
                    // Bimp.drr entry at the same index. This relies on bmp and drr holding the
                    // same count in the same order.
                    for (int i = 0; i < Bimp.bmp.size(); i++) {
                        Bitmap bmap = Bimp.bmp.get(i);
                        GoodsRequest.getIntance().updateGoodsEvaluation(handler, bmap,
                                String.valueOf(i + 1),Bimp.drr.get(i));
                    }
                }
            }
        }
    }

    private void setRequestGoodsPJ(){
        // businessid is read at submit time rather than in initData, and it stays null when the
        // extra is absent.
        if (getIntent().hasExtra("businessid")) {
            businessId = getIntent().getStringExtra("businessid");
        }
        // Joins the URLs with commas. ["a","b"] becomes "a,b," and then "a,b" once the trailing
        // comma is deleted. An empty list yields "", since no comma is present to remove.
        StringBuilder image_url=new StringBuilder();
        for (int i = 0; i < updatedImageUrl.size(); i++) {
            image_url.append(updatedImageUrl.get(i));
            image_url.append(",");
        }
        if (image_url.toString().contains(",")) {
            image_url.deleteCharAt(image_url.lastIndexOf(","));
        }
        String imageUrl=image_url.toString();
        // orderid is read straight from the Intent, and the current star level and text are taken
        // at the moment of sending.
        GoodsRequest.getIntance().setGoodsPj(handler,
                getIntent().getStringExtra("orderid"), goodsid, businessId,
                imageUrl, Level, ect_evaluate_content.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bimp holds its lists in static fields, so clearing them here keeps this review's photos
        // from showing up on the next screen that uses Bimp.
        Bimp.reset();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode) {
            case 0:
                // For request 0, the grid is refreshed only when the pick succeeded and Bimp.drr
                // is still below Bimp.maxCount. Otherwise the last drr entry is removed, so a
                // cancelled or over-limit pick leaves drr one entry shorter.
                if (Bimp.drr.size() < Bimp.maxCount && resultCode == RESULT_OK) {
                    adapter.notifyDataSetChanged();
                }else {
                    Bimp.drr.remove(Bimp.drr.size()-1);
                }
                break;
        }
    }

    /**
     * Star N handler. It lights stars 1 to N, dims the rest, sets Level to N and flips the flag.
     */
    public void goodsStar1(View v) {
        if (!isRed1) {
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_unselected);
            goodsStar3.setImageResource(R.mipmap.star_unselected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            Level = "1";
            isRed1 = true;
        } else {
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_unselected);
            goodsStar3.setImageResource(R.mipmap.star_unselected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            Level = "1";
            isRed1 = false;
        }
    }

    /**
     * Same pattern as goodsStar1, with stars 1 and 2 lit and Level "2". The View parameter fits
     * the signature a layout android:onClick handler needs.
     */
    public void goodsStar2(View v) {
        if (!isRed1) {
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_unselected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            Level = "2";
            isRed1 = true;
        } else {
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_unselected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            Level = "2";
            isRed1 = false;
        }
    }

    /**
     * Stars 1 to 3 lit, Level "3". Both branches draw the same images.
     */
    public void goodsStar3(View v) {
        if (!isRed1) {
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            Level = "3";
            isRed1 = true;
        } else {
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_unselected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            Level = "3";
            isRed1 = false;
        }
    }

    /**
     * Stars 1 to 4 lit, Level "4".
     */
    public void goodsStar4(View v) {
        if (!isRed1) {
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_selected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            Level = "4";
            isRed1 = true;
        } else {
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_selected);
            goodsStar5.setImageResource(R.mipmap.star_unselected);
            Level = "4";
            isRed1 = false;
        }
    }

    /**
     * All five stars lit, Level "5", the same value Level holds before any tap.
     */
    public void goodsStar5(View v) {
        if (!isRed1) {
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_selected);
            goodsStar5.setImageResource(R.mipmap.star_selected);
            Level = "5";
            isRed1 = true;
        } else {
            goodsStar1.setImageResource(R.mipmap.star_selected);
            goodsStar2.setImageResource(R.mipmap.star_selected);
            goodsStar3.setImageResource(R.mipmap.star_selected);
            goodsStar4.setImageResource(R.mipmap.star_selected);
            goodsStar5.setImageResource(R.mipmap.star_selected);
            Level = "5";
            isRed1 = false;
        }
    }
}
