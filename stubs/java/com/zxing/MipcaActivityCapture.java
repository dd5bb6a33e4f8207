// Stand-in for the camera QR/bar code scanner com.zxing.MipcaActivityCapture: no camera here, so
// the code is typed into a field and confirmed with the button. Started for a result (the invite
// code on RegisterActivity2, the tracking number on ExpressSearchActivity, request 100), it hands
// the code back under the extra "result".
package com.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selbeza.reliable.R;

public class MipcaActivityCapture extends Activity {
    private EditText code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        code = (EditText) findViewById(R.id.capture_code);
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
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        finish();
    }
}
