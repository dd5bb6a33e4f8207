/*
 * Edits the logged-in user's nickname and avatar. "保存" sends the trimmed nickname, and a tap on
 * the avatar opens the album and uploads the first picture chosen. Both requests show a progress
 * dialog, and the handler closes it before acting on the reply code. On success the in-memory user
 * is saved again with JsonUtils.showSp.
 */
package com.selbeza.reliable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.king.photo.activity.AlbumActivity;
import com.king.photo.util.Bimp;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.bean.User;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.request.GoodsRequest;
import com.selbeza.reliable.utils.Constant;
import com.selbeza.reliable.utils.ImageUtils;
import com.selbeza.reliable.utils.JsonUtils;
import com.selbeza.reliable.utils.ScreenUtils;

/**
 * 个人信息 (from MineActivity's user row): the avatar, the phone and the nickname, which "保存"
 * changes through GoodsRequest.updateNickname (Register_set op 1, reply what 0x73). A tap on the
 * avatar picks a picture from the album, which GoodsRequest.uploadTouXiang makes the new avatar
 * (reply what 1, or -1).
 */
public class PersonInfoActivity extends BaseActivity {

    private EditText et_person_nick;

    /**
     * Each reply dismisses the progress dialog first, whichever request it answers.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            disMissDialog();
            switch (msg.what) {
                // The new nickname is taken from the field's text when the reply arrives, not from
                // the reply; the user is saved and the screen closes.
                case 0x73:
                    User user = AppUtils.getApplication().getUser_2();
                    user.setNickname(et_person_nick.getText().toString().trim());
                    JsonUtils.showSp(user);
                    ScreenUtils.showMessage("修改成功");
                    finish();
                    break;
                // Failure of the nickname (-0x73) or the upload (-1) shows one message and leaves
                // the screen open.
                case -0x73:
                case -1:
                    ScreenUtils.showMessage("修改失败");
                    break;
                // After an upload the avatar is reloaded from Constant.getSelfUserHeadUrl() and
                // the screen stays open.
                case 1:
                    JsonUtils.showSp(AppUtils.getApplication().getUser_2());
                    ImageUtils.showImage(Constant.getSelfUserHeadUrl(), (ImageView) findViewById(R.id.iv_person_head), 360);
                    ScreenUtils.showMessage("修改成功");
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title_center_text.setText("个人信息");
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_right_text.setText("保存");
        tv_title_right_text.setOnClickListener(this);
        et_person_nick = (EditText) findViewById(R.id.et_person_nick);
        findViewById(R.id.iv_person_head).setOnClickListener(this);
        // With no logged-in user the fields stay empty.
        User user = AppUtils.getApplication().getUser_2();
        if (user != null) {
            et_person_nick.setText(user.getNickname());
            ((TextView) findViewById(R.id.tv_person_phone)).setText(user.getUserName());
            ImageUtils.showImage(Constant.getSelfUserHeadUrl(), (ImageView) findViewById(R.id.iv_person_head), 360);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_title_right_text) {
            String nick = et_person_nick.getText().toString().trim();
            // A nickname that is empty after trimming, such as "  ", sends no request.
            if (TextUtils.isEmpty(nick)) {
                ScreenUtils.showMessage("昵称不能为空");
                return;
            }
            showProgressDialog();
            GoodsRequest.getIntance().updateNickname(handler, nick);
        } else if (view.getId() == R.id.iv_person_head) {
            // Emptied before opening the album, so onActivityResult sees only what was picked this
            // time.
            Bimp.tempSelectBitmap.clear();
            startActivityForResult(new Intent(this, AlbumActivity.class), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the album start above; only the first selected bitmap is
        // uploaded.
        if (requestCode == 0 && resultCode == AlbumActivity.RESULT_DONE && Bimp.tempSelectBitmap.size() != 0) {
            showProgressDialog();
            GoodsRequest.getIntance().uploadTouXiang(handler, Bimp.tempSelectBitmap.get(0).getBitmap());
        }
    }
}
