/*
 * Lets a user create or edit a second-hand goods listing: text fields, a kind picked from a server
 * list, and photos chosen in an album screen and shown in a pager with dots. On start it requests
 * the kind list and, when the intent's order extra is "edit", fills the form and pager from the
 * intent's detail and image extras. Publishing goes through one Handler: release validates and
 * confirms, deleteImages and Release send their requests, and a message with what 206 supplies the
 * goods ID for ReleasePhoto. ReleasePhoto uploads each picked bitmap on a worker thread and posts
 * 1 or -1 per image. Picked photos live in the static Bimp.tempSelectBitmap list, which both the
 * pager and the uploader read.
 */
package com.selbeza.reliable.second.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.king.photo.activity.AlbumActivity;
import com.king.photo.util.Bimp;
import com.king.photo.util.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.dialog.ActionSheetDialog;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.second.bean.SecondHandsDTO;
import com.selbeza.reliable.second.bean.SecondKinds;
import com.selbeza.reliable.utils.CommonUtils;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.Json2list;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondAddActivity extends BaseActivity implements View.OnClickListener {
    /* 请求识别码*/
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int RESULT_REQUEST_CODE = 2;
    EditText et_phone;
    EditText et_price;
    EditText et_title;
    EditText et_depict;
    TextView tv_goods_kind;
    RelativeLayout rl_kinds;
    public static Bitmap bimap;
    RelativeLayout rl_photo;
    ImageView iv_upload;
    Button btn_release;
    private ImageLoader loader;
    /**
     * Value of the chosen kind, sent with the release; stays empty until a kind is tapped in
     * goodsKinds.
     */
    String typeid = "";
    /**
     * Set only in onActivityResult after an album pick; release treats null as no photos, so an
     * edited listing also needs a new pick.
     */
    private ArrayList<ImageItem> tempSelectBitmap;
    /**
     * Kinds appended from each 205 message; goodsKinds reads it in the same order as the dialog
     * items.
     */
    List<SecondKinds> temp = new ArrayList<SecondKinds>();
    private ViewPager vp;
    private ViewPagerSecondAdapter vpAdapter;
    private List<ImageView> views;
    private ImageView[] dots;
    private LinearLayout ll_dot;
    private ImageView dot;
    private TextView tv_edit;
    private FrameLayout fl_vp_root;
    String kings = "";


    /**
     * Runs on the thread that created the activity and gets both request replies and the per-image
     * upload results; the progress dialog is dismissed for every message before its code is
     * checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            disMissDialog();
            if (msg.what == 1) {
                disMissDialog();
                Toast.makeText(SecondAddActivity.this, "图片上传成功", Toast.LENGTH_SHORT).show();
                // A code of 1 ends the screen with result 0 on the first success message that
                // arrives.
                setResult(0);
                finish();
            } else if (msg.what == -1) {
                Toast.makeText(SecondAddActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                disMissDialog();
            } else if (msg.what == 205) {
                // The reply text is read as a list under the key data1; addAll appends, so each
                // 205 message adds its kinds after those already held.
                List<SecondKinds> list = Json2list.getList4(msg.obj.toString(), SecondKinds.class, "data1");
                temp.addAll(list);
            } else if (msg.what == 206) {
                // The reply is parsed as a single listing; its SHGoodsID becomes the folder and
                // owner of every uploaded image.
                SecondHandsDTO dto = (SecondHandsDTO) Json2list.getSingle(msg.obj.toString(), SecondHandsDTO.class);
                ReleasePhoto(dto.getSHGoodsID());
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Existing images of an edited listing, parsed from the image extra.
     */
    List<SecondHandsDTO> images;
    /**
     * Goods ID sent with Release; empty when adding, the detail's SHGoodsID when editing.
     */
    String id = "";
    /**
     * Comma-joined IDs of the existing images, sent by deleteImages on confirm.
     */
    String ImageId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same extra is sent again in Release as the add or edit flag; only the exact string
        // edit loads existing data here.
        String order = this.getIntent().getStringExtra("order");
        InitView();
        // The kind list is requested before any user action; until its reply arrives the kinds
        // dialog has no items.
        getSecondKinds();
        if ("edit".equals(order)) {
            initData();
        }

    }

    private void initData() {
        StringBuilder sb = new StringBuilder();
        // Example: images with ImgIDs 11, 12 and 13 give 11,12,13; an empty list gives an empty
        // string.
        images = Json2list.getList2(this.getIntent().getStringExtra("image"), SecondHandsDTO.class);
        for (int i = 0; i < images.size(); i++) {
            sb.append(images.get(i).getImgID());
            if (i != images.size() - 1) {
                sb.append(",");
            }
        }
        ImageId = sb.toString();
        // Remote images load asynchronously, so the pager fills as downloads finish.
        initLoop(false);
        fl_vp_root.setVisibility(View.VISIBLE);
        rl_photo.setVisibility(View.GONE);
        // The detail extra must be present in edit mode; its ID makes the later Release refer to
        // that listing.
        SecondHandsDTO dto = (SecondHandsDTO) this.getIntent().getSerializableExtra("detail");
        id = dto.getSHGoodsID();
        et_title.setText(dto.getGoodsName());
        et_price.setText(dto.getGoodsPrice());
        et_phone.setText(dto.getReleaseUserPhone());
        et_depict.setText(dto.getGoodsDesc());

    }

    public void InitView() {
        tv_title_center_text.setText("闲置添加");
        ll_title_right.setOnClickListener(this);
        ll_title_left.setVisibility(View.VISIBLE);
        rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
        iv_upload = (ImageView) findViewById(R.id.iv_upload);
        rl_kinds = (RelativeLayout) findViewById(R.id.rl_kinds);
        et_title = (EditText) findViewById(R.id.et_title);
        et_depict = (EditText) findViewById(R.id.et_depict);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_price = (EditText) findViewById(R.id.et_price);
        tv_goods_kind = (TextView) findViewById(R.id.tv_goods_kind);
        btn_release = (Button) findViewById(R.id.btn_release);

        btn_release.setOnClickListener(this);
        iv_upload.setOnClickListener(this);
        rl_kinds.setOnClickListener(this);
        loader = ImageLoader.getInstance();
        ll_title_left.setOnClickListener(this);
        fl_vp_root = (FrameLayout) findViewById(R.id.fl_vp_root);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_second_add;
    }

    @Override
    public void onClick(View v) {
        // The upload icon and the title's right area both open the same photo picker.
        switch (v.getId()) {
            case R.id.iv_upload:
            case R.id.ll_title_right:
                selectTouXiang();
                break;
            case R.id.btn_release:
                release();
                break;
            case R.id.rl_kinds:
                goodsKinds();
                break;
            case R.id.ll_title_left:
                this.finish();
                break;
        }
    }

    private void goodsKinds() {
        // The dialog shows at most the first five kinds that have arrived with the 205 reply.
        final String[] arry = new String[Math.min(5, temp.size())];
        for (int i = 0; i < arry.length; i++) {
            arry[i] = temp.get(i).getText();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(SecondAddActivity.this);
        builder.setIcon(R.mipmap.app_logo);
        // Dialog positions match temp positions, so which selects both the shown text and the
        // stored value.
        builder.setItems(arry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                tv_goods_kind.setText(arry[which]);
                typeid = temp.get(which).getValue();
            }
        });
        builder.create().show();
    }

    private void release() {
        // Checks run in order: title and description non-empty, a kind other than 其他, then photos;
        // the first failing check shows its own toast.
        if (!(et_title.getText().toString().equals("")) && !(et_depict.getText().toString().equals(""))) {
            if (tv_goods_kind.getText().toString().equals("其他")) {
                Toast.makeText(SecondAddActivity.this, "请选择二手类别", Toast.LENGTH_LONG).show();
            } else {
                if (tempSelectBitmap == null) {
                    Toast.makeText(SecondAddActivity.this, "请上传图片", Toast.LENGTH_LONG).show();
                } else {
                    // The stored image IDs are sent for deletion once the release is confirmed.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("确认发布？");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both requests go out back to back without waiting on each other;
                            // ReleasePhoto runs later, from the handler's 206 case.
                            deleteImages();
                            Release();
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        } else {
            Toast.makeText(SecondAddActivity.this, "请确认信息完整后发布 ", Toast.LENGTH_LONG).show();
        }
    }

    private void deleteImages() {
        // With no existing images ImageId is empty and is still sent.
        GoodsRequest.getIntance().setAddSecondDeleteImage(handler, ImageId);

    }

    private void selectTouXiang() {
        // The sheet has one item, which opens AlbumActivity under request code 0; its answer is
        // read in onActivityResult.
        new ActionSheetDialog(this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("去相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(SecondAddActivity.this, AlbumActivity.class);
                        startActivityForResult(intent, 0);
                    }
                }).setCancelable(false).show();
    }

    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity to return the cropped bitmap inline in the result extras, under
        // request code 2, the value of RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }


    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            new BitmapDrawable(photo);
            rl_photo.setVisibility(View.GONE);
            loader.clearDiscCache();
            Toast.makeText(SecondAddActivity.this, "进来没", Toast.LENGTH_SHORT);
            loader.clearMemoryCache();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an album result with result code 20 and a non-empty selection shows the picked
        // photos; any other result leaves the screen as it was.
        if (requestCode == 0 && resultCode == 20) {
            if (Bimp.tempSelectBitmap.size() != 0) {
                // Keeps a reference to the shared static list, not a copy, so later changes made
                // through Bimp show here too.
                tempSelectBitmap = Bimp.tempSelectBitmap;
                initLoop(true);
                fl_vp_root.setVisibility(View.VISIBLE);
                rl_photo.setVisibility(View.GONE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("deprecation")
    private void initLoop(boolean islocal) {
        // A fresh list on each call, so a second pick replaces the earlier pages rather than
        // appending to them.
        views = new ArrayList<ImageView>();
        views.clear();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!islocal) {
            for (int i = 0; i < images.size(); i++) {
                ImageView imageView = new ImageView(SecondAddActivity.this);
                imageView.setLayoutParams(layoutParams);
                // Views join the list in onPostExecute, so page order follows download completion,
                // not image order.
                new DownImage(imageView).execute(Constant.IP + images.get(i).getImgUrl());
            }
        } else {
            for (int i = 0; i < tempSelectBitmap.size(); i++) {
                ImageView imageView = new ImageView(SecondAddActivity.this);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
                views.add(imageView);
            }
            // Local bitmaps are already in memory, so the adapter and dots are built once, after
            // all views exist.
            fillDataAndDots();
        }
    }

    /**
     * Raw AsyncTask: the URL string arrives as params[0] and the decoded Bitmap comes back as an
     * Object.
     */
    class DownImage extends AsyncTask {
        private ImageView imageView;

        public DownImage(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String url = (String) params[0];
            Bitmap bmp = null;
            try {
                // The stream is closed in finally even if decoding fails; any exception leaves bmp
                // null.
                InputStream in = new URL(url).openStream();
                try {
                    bmp = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bmp;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A failed download still adds its view with a null bitmap, so the page count matches
            // the number of images.
            imageView.setImageBitmap((Bitmap) o);
            views.add(imageView);
            // Each finished download rebuilds the adapter and dots; with three images the pager is
            // rebuilt three times, ending with three pages.
            fillDataAndDots();
        }
    }

    private void fillDataAndDots() {
        vp = (ViewPager) findViewById(R.id.viewPager);
        vpAdapter = new ViewPagerSecondAdapter();
        // A new adapter on each call; getCount reads views live, so the pager shows whatever views
        // holds at that moment.
        vp.setAdapter(vpAdapter);
        ll_dot = (LinearLayout) findViewById(R.id.dot);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int selectedItems) {
                // dots is built by initDots at the end of fillDataAndDots, before any page can be
                // selected.
                int length = dots.length;
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        dots[i].setBackgroundResource(R.mipmap.dot_normal);
                    }
                    // The modulo keeps the index in range: with 3 dots, page 1 lights dots[1].
                    dots[selectedItems % length].setBackgroundResource(R.mipmap.dot_focus);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        initDots();
    }

    public void Release() {
        String addordedit = this.getIntent().getStringExtra("order");
        // Sends the order extra as the add or edit flag together with id, which is empty when
        // adding.
        GoodsRequest.getIntance().setSecondRelease(handler, addordedit, id, et_title.getText().toString(), typeid, et_price.getText().toString(), et_depict.getText().toString(), et_phone.getText().toString());
    }

    public void ReleasePhoto(final String goodsid) {
        // The dialog is dismissed by the handler on each posted message.
        showProgressDialog("上传中");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uploads run one after another on this single worker thread, reading the shared
                // Bimp list directly; one message is posted per image.
                for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                    // The server path ends in goodsid/index.jpg, so goods ID G7 and the third
                    // image give .../G7/2.jpg; the user's stored token is appended as Token.
                    String result = CommonUtils
                            .uploadFile(Bimp.tempSelectBitmap
                                            .get(i).getBitmap(),
                                    Constant.SECOND_HAND_URL
                                            + "?action=UploadSHGoodsImg"
                                            + "&imgname=/Content/images/SecondHandGoodsImg/2015/"
                                            + goodsid + "/" + i + ".jpg&shgoodsid="
                                            + goodsid + "&Token="
                                            + AppUtils.getUserInfo("TOKEN") + "");
                    if (result != null && result.length() != 0) {
                        // Only a reply whose message code is 1 and which has a "result" object
                        // counts as success. Any other code is reported as a failure.
                        if (result.length() > 0 && 1 == Json2list.getMsg(result)) {
                            JSONObject obj = null;
                            try {
                                obj = new JSONObject(result);
                                obj.getJSONObject("result");
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Message message = new Message();
                                message.what = -1;
                                handler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            message.what = -1;
                            handler.sendMessage(message);
                        }
                    } else {
                        // UI work must run on the main thread, so report the failure through the handler
                        Message message = new Message();
                        message.what = -1;
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();


    }

    public void getSecondKinds() {
        // Only the handler is passed, so the result comes back as a message rather than as a
        // return value.
        GoodsRequest.getIntance().setSecondReleasePhoto(handler);
    }

    /**
     * Pages are the ImageViews in views themselves, added to and removed from the pager container
     * directly.
     */
    class ViewPagerSecondAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ((ViewPager) container).addView(views.get(position));
            // The view itself is returned as the page key, which isViewFromObject matches by
            // identity.
            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // The default PagerAdapter result keeps existing pages in place; fillDataAndDots sets
            // a new adapter whenever views changes.
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen at once; super is not called, so every key reports false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    private void initDots() {
        // Clearing first keeps repeated calls, one per finished download, from stacking dots.
        ll_dot.removeAllViews();
        // Dots are 15 by 15 pixels with 4 and 3 pixel margins; the first dot starts focused to
        // match page 0.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                15, 15);
        layoutParams.setMargins(4, 3, 4, 3);
        // One dot per page; with zero views the array is empty and onPageSelected skips its loop.
        dots = new ImageView[vpAdapter.getCount()];
        for (int i = 0; i < vpAdapter.getCount(); i++) {
            dot = new ImageView(SecondAddActivity.this);
            dot.setLayoutParams(layoutParams);
            dots[i] = dot;
            dots[i].setTag(i);
            if (i == 0) {
                dots[i].setBackgroundResource(R.mipmap.dot_focus);
            } else {
                dots[i].setBackgroundResource(R.mipmap.dot_normal);
            }
            ll_dot.addView(dots[i]);
        }
    }

    private Bitmap getNetBitmap(String imgUrl) {
        URL url;
        Bitmap bitmap = null;
        try {
            url = new URL(imgUrl);
            URLConnection connection = url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
