/*
 * Shows a screen with one sign-in button whose look and behaviour depend on whether the current
 * user has already signed in. Each time the activity resumes, it posts a status query to the
 * server, and SetSignStatus turns the answer into either a finished, inert button or an active
 * one. Tapping the active button posts a sign-in request; a "succ" reply switches the button to
 * the finished state. Both requests send the user id and token of the application's user through
 * the request queue that initView stores, so onCreate must run before onResume sends anything.
 */
package com.selbeza.reliable.signin;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selbeza.reliable.R;
import com.selbeza.reliable.base.BaseActivity;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SignInActivity extends BaseActivity {

    private TextView tv_sign_in;
    /**
     * Shared Volley queue taken from AppUtils in initView; it stays null until onCreate has run.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status is fetched again on every resume, so the button follows the server's state after
        // the user returns from another screen.
        getSigninStatus();
    }

    private void getSigninStatus() {
        // Both listeners below dismiss this dialog, so it closes on success and on failure.
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                com.selbeza.reliable.utils.Constant.IP + "/ShoppingCart/ShoppingCart.aspx",
                new Response.Listener<String>() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(String response) {
                        disMissDialog();
                        // Treat an unparsable response as already signed in
                        Boolean isSignin = true;
                        try {
                            // optBoolean returns false when "ISSign" is missing or not a boolean,
                            // so a parsed reply without that key leaves the button active.
                            isSignin = JsonUtils.getResultObject(response).optBoolean("ISSign");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SetSignStatus(isSignin);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        disMissDialog();
                        Toast.makeText(SignInActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                        // On a network error the button is made active, so the user can still try
                        // to sign in.
                        SetSignStatus(false);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "get_XWY_SignIn");
                params.put("operation","0");
                params.put("userid", AppUtils.getApplication().getUser_2().getUserId());
                params.put("Token", AppUtils.getApplication().getUser_2().getToken());
                return params;
            }
        };
        // Volley runs the listeners on the main thread, where SetSignStatus can change the views.
        requestQueue.add(request);
    }

    /**
     * true gives a grey "done" button with no click listener, so no second sign-in request can
     * come from it; false gives a red button whose click calls SignIn.
     */
    private void SetSignStatus(Boolean isSignin) {
        if (isSignin) {
            tv_sign_in.setText("已签到");
            tv_sign_in.setTextColor(Color.WHITE);
            tv_sign_in.setBackgroundColor(Color.GRAY);
            tv_sign_in.setOnClickListener(null);
        }else{
            tv_sign_in.setText("签到");
            tv_sign_in.setTextColor(Color.YELLOW);
            tv_sign_in.setBackgroundColor(Color.RED);
            tv_sign_in.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SignIn();
                }
            });
        }
    }

    private void SignIn() {
        showProgressDialog();
        StringRequest request = new StringRequest(Request.Method.POST,
                com.selbeza.reliable.utils.Constant.IP + "/School/Homepage.aspx",
                new Response.Listener<String>() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(String response) {
                        disMissDialog();
                        String msg = JsonUtils.getMsg(response);
                        // Only a "succ" message, in any letter case, changes the button; any other
                        // message leaves it active so the user can tap again.
                        if ("succ".equalsIgnoreCase(msg)) {
                            SetSignStatus(true);
                         }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed sign-in only closes the dialog and shows no message; the button
                        // stays as it was.
                        disMissDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "setXWY_SignIn");
                params.put("operation","0");
                params.put("userid", AppUtils.getApplication().getUser_2().getUserId());
                params.put("Token", AppUtils.getApplication().getUser_2().getToken());
                return params;
            }
        };
        requestQueue.add(request);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_signin;
    }

    private void initView() {
        // ll_title_left and tv_title_center_text come from BaseActivity; this screen shows the
        // left title control and sets the title text.
        ll_title_left.setVisibility(View.VISIBLE);
        tv_title_center_text.setText("签到领豆");
        tv_sign_in = (TextView) findViewById(R.id.tv_sign_in);
        // The queue must be set here, because onResume, which runs after onCreate, sends the first
        // request through it.
        requestQueue = AppUtils.getRequestQueue();

        tv_sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}
