/*
 * Drives the login, registration, password-reset and third-party login screens under Robolectric
 * and checks the user state the app keeps afterwards. Before any test runs, captureConsole copies
 * everything written to System.out into a shared in-memory buffer. smsCode scans that buffer for
 * the latest six-digit code printed for a phone, so the verification steps read their codes from
 * console output. Small helpers type into views, wait for toasts or started activities, and build
 * each next screen from the intent the previous one started, so data moves between screens as it
 * does in normal navigation. The buffer is static and is shared by every test in the class, and
 * restoreConsole puts the original stream back after all of them.
 */
package com.selbeza.reliable;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.HXPreferenceUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register and reset a password through the real screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends Screens {
    /**
     * Shared by all tests and never cleared, so it holds every line printed since the class
     * started; smsCode takes the last match to get the newest code.
     */
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * The System.out in place before captureConsole runs; both the copying stream and
     * restoreConsole write through it.
     */
    private static PrintStream out;

    /** Screens starts the backend; its console is kept here. */
    @BeforeClass
    public static void captureConsole() {
        // Saved before setOut because the stream below forwards every byte to it; saving it
        // afterwards would make it the copying stream itself, and each write would call itself
        // forever.
        out = System.out;
        // Each byte goes to the real console and then to the buffer; the true argument turns on
        // autoflush, so println output reaches the buffer at once.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                // Uses the same monitor as the read in smsCode, so a copy of the buffer never
                // overlaps a write.
                synchronized (console) {
                    console.write(b);
                }
            }
        }, true));
    }

    @AfterClass
    public static void restoreConsole() {
        // Puts the saved stream back after the last test; the buffer keeps its contents.
        System.setOut(out);
    }

    /** The last code the backend "sent" to the phone (its console stands in for the phone). */
    static String smsCode(String phone) {
        String text;
        // Takes a UTF-8 snapshot of the whole buffer under the lock; matching then runs on that
        // copy.
        synchronized (console) {
            text = new String(console.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
        }
        // The phone is inserted into the pattern as is, \D* skips any non-digits after the colon,
        // and exactly six digits are captured; e.g. "SMS to 13911112222: code 482913" yields
        // 482913.
        Matcher m = Pattern.compile("SMS to " + phone + ": \\D*(\\d{6})").matcher(text);
        String code = null;
        // Walks every match and keeps the last, so repeated sends to the same phone return the
        // newest code.
        while (m.find()) {
            code = m.group(1);
        }
        // Fails the test when nothing was printed for that phone, so callers never get null.
        assertNotNull("no code sent to " + phone, code);
        return code;
    }

    static void waitForToast(String text) {
        // Compares only with the latest toast's text, so an identical toast left from an earlier
        // step also satisfies it; bindPhone resets the toast record before its own wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView or one of its subclasses.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static Intent waitForStarted(Activity from, Class<?> screen) {
        // Only peeks inside the wait, so checks that fail do not use up the intent.
        waitFor(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && screen.getName().equals(i.getComponent().getClassName());
        });
        // Takes the matched intent off the queue, so a later call on the same activity sees the
        // next one started.
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Builds a fresh LoginActivity on each call, fills both fields and taps login, then returns at
     * once; callers wait for the login state or a toast themselves.
     */
    static LoginActivity login(String phone, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_username, phone);
        type(a, R.id.login_password, password);
        tap(a.findViewById(R.id.login));
        return a;
    }

    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity a = login("13800000001", "123456");
        // After the login completes, the in-memory user and the stored preferences must both carry
        // the phone, and the login screen must be finishing.
        waitFor(AppUtils::isLogin);
        assertEquals("13800000001", AppUtils.getApplication().getUser_2().getUserName());
        assertEquals("13800000001", HXPreferenceUtils.getInstance().getCurrentUserUserName());
        assertTrue(HXPreferenceUtils.getInstance().getSharedKeyCurrentuserIsLogin());
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsWrongPassword() {
        // The two empty-field toasts are checked right after the tap, without a wait.
        login("", "123456");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        login("13800000001", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the app logged out and keeps the screen open.
        LoginActivity a = login("13800000001", "654321");
        waitForToast("用户名或密码错误");
        assertFalse(AppUtils.isLogin());
        assertFalse(a.isFinishing());
    }

    @Test
    public void registerWithSmsCode() {
        String phone = "13911112222";
        RegisterActivity1 r1 = Robolectric.buildActivity(RegisterActivity1.class).setup().get();
        tap(r1.findViewById(R.id.tv_user_protocol));
        // The protocol link must start UserProtocolActivity, which is then built from that same
        // intent.
        Intent protocol = waitForStarted(r1, UserProtocolActivity.class);
        Robolectric.buildActivity(UserProtocolActivity.class, protocol).setup();

        type(r1, R.id.register_phone, phone);
        tap(r1.findViewById(R.id.btn_get_vcode));
        waitForToast("短信已发出，请注意查收");
        // The code typed is the last one printed for this phone once the sent toast appears.
        type(r1, R.id.register_vcode, smsCode(phone));
        tap(r1.findViewById(R.id.register_next));
        Intent next = waitForStarted(r1, RegisterActivity2.class);

        Application app = RuntimeEnvironment.getApplication();
        // The permission and device id are set before RegisterActivity2 is built, so they are in
        // place during its setup.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        RegisterActivity2 r2 = Robolectric.buildActivity(RegisterActivity2.class, next).setup().get();
        type(r2, R.id.register_password, "abc12345");
        type(r2, R.id.register_repassword, "abc12345");
        type(r2, R.id.register_yaoqingma, "ZZZZZZZZ"); // refused: the form stays to be mended
        r2.findViewById(R.id.btn_done).performClick();
        waitForToast("邀请码不存在");
        // After the invite code is refused neither screen finishes, so the same form is submitted
        // again with that field cleared.
        assertFalse(r1.isFinishing() || r2.isFinishing());
        type(r2, R.id.register_yaoqingma, "");
        r2.findViewById(R.id.btn_done).performClick();
        waitFor(AppUtils::isLogin);
        assertEquals(phone, AppUtils.getApplication().getUser_2().getUserName());
        // A successful submit logs in as the new phone and finishes both register screens.
        assertTrue(r1.isFinishing() && r2.isFinishing());
    }

    @Test
    public void registerRefusesWrongCodeAndShortPassword() {
        String phone = "13911113333";
        RegisterActivity1 r1 = Robolectric.buildActivity(RegisterActivity1.class).setup().get();
        type(r1, R.id.register_phone, phone);
        tap(r1.findViewById(R.id.btn_get_vcode));
        waitForToast("短信已发出，请注意查收");
        String code = smsCode(phone);
        // Chooses a code that surely differs from the real one: 000000, or 111111 when the sent
        // code is itself 000000.
        type(r1, R.id.register_vcode, code.equals("000000") ? "111111" : "000000");
        tap(r1.findViewById(R.id.register_next));
        waitForToast("验证码不正确");
        // Null here means no next screen was started after the refusal.
        assertNull(shadowOf(r1).getNextStartedActivity());

        // Builds the second screen directly with a phone extra, skipping the first step, to test
        // only its password check.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity2.class).putExtra("phone", phone);
        RegisterActivity2 r2 = Robolectric.buildActivity(RegisterActivity2.class, i).setup().get();
        type(r2, R.id.register_password, "12345");
        type(r2, R.id.register_repassword, "12345");
        r2.findViewById(R.id.btn_done).performClick();
        assertEquals("密码位数在6-20位", ShadowToast.getTextOfLatestToast());
        // Besides the immediate toast for the five-character password, the password field is
        // emptied.
        assertEquals("", ((TextView) r2.findViewById(R.id.register_password)).getText().toString());
    }

    @Test
    public void resetForgottenPassword() {
        String phone = "13800000002";
        login(phone, "1234567"); // remembered on this device
        // The login is awaited before the reset screen opens, so the phone has logged in once on
        // this device.
        waitFor(AppUtils::isLogin);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity1.class).putExtra("page", "login");
        UpdateActivity1 u1 = Robolectric.buildActivity(UpdateActivity1.class, start).setup().get();
        type(u1, R.id.update_phone, phone);
        tap(u1.findViewById(R.id.btn_get_vcode));
        waitForToast("短信已发送，请注意查收");
        type(u1, R.id.update_vcode, smsCode(phone));
        tap(u1.findViewById(R.id.update_next));
        Intent next = waitForStarted(u1, UpdateActivity2.class);

        UpdateActivity2 u2 = Robolectric.buildActivity(UpdateActivity2.class, next).setup().get();
        type(u2, R.id.update_password, "newpass88");
        type(u2, R.id.update_repassword, "newpass88");
        u2.findViewById(R.id.btn_done).performClick();
        waitForToast("修改成功");
        // A successful change finishes both reset screens.
        assertTrue(u1.isFinishing() && u2.isFinishing());

        // The old password is now refused and the app is not logged in at that point; the new
        // password then logs in.
        login(phone, "1234567");
        waitForToast("用户名或密码错误");
        assertFalse(AppUtils.isLogin());
        login(phone, "newpass88");
        waitFor(AppUtils::isLogin);
    }

    @Test
    public void resetTellsUnknownPhone() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity1.class).putExtra("page", "login");
        UpdateActivity1 u1 = Robolectric.buildActivity(UpdateActivity1.class, start).setup().get();
        type(u1, R.id.update_phone, "13999999999");
        tap(u1.findViewById(R.id.btn_get_vcode));
        // Waits for a showing dialog that contains talk_respond_desc, because the unknown phone is
        // reported in a dialog, not a toast.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.talk_respond_desc) != null);
        assertEquals("此用户不存在", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.talk_respond_desc)).getText().toString());
    }

    /**
     * Binds a phone on BindPhoneActivity (started by the third-party login) with the code sent to it:
     * the user is logged in as that phone and both screens close.
     */
    static void bindPhone(Intent bind, String phone, int status) {
        // Enters the phone and taps next; the result screen it starts must carry the expected
        // status, then the code is requested and entered there.
        BindPhoneActivity b = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        type(b, R.id.cet_phone, phone);
        b.findViewById(R.id.next).performClick();
        Intent result = waitForStarted(b, RegisterPhoneResultActivity.class);
        // Callers pass 1 for a new phone and 2 for a registered one; getIntExtra gives 0 when the
        // extra is absent, so such an intent fails either check.
        assertEquals(status, result.getIntExtra("status", 0));
        RegisterPhoneResultActivity r = Robolectric.buildActivity(RegisterPhoneResultActivity.class, result).setup().get();
        // Clears older toasts so the wait below cannot match a sent toast left from an earlier
        // flow.
        ShadowToast.reset();
        tap(r.findViewById(R.id.tv_gain));
        waitForToast("验证码已发送，请注意查收");
        type(r, R.id.cet_code, smsCode(phone));
        r.findViewById(R.id.done).performClick();
        // Both screens, not just the result screen, must be finishing.
        waitFor(() -> b.isFinishing() && r.isFinishing());
        assertEquals(phone, AppUtils.getApplication().getUser_2().getUserName());
    }

    /** A new phone bound to a third-party account: its picture is uploaded, and the code logs in as the password. */
    static void bindNewPhone(Intent bind, String phone) throws java.io.IOException {
        bindPhone(bind, phone, 1);
        // The picture URL joins Constant.IP, the user id and the user's ext value, and it must
        // answer HTTP 200.
        String ext = AppUtils.getApplication().getUser_2().getExt();
        java.net.HttpURLConnection picture = (java.net.HttpURLConnection) new java.net.URL(com.selbeza.reliable.utils.Constant.IP
                + "/Content/images/UserImg/" + AppUtils.getApplication().getUser_2().getUserId() + "/" + ext).openConnection();
        assertEquals(200, picture.getResponseCode());
        // The code that bound the phone is read again and used as the password once the current
        // user has been cleared.
        String code = smsCode(phone);
        AppUtils.getApplication().setUser(null);
        login(phone, code);
        waitFor(AppUtils::isLogin);
        assertEquals(phone, AppUtils.getApplication().getUser_2().getUserName());
    }

    @Test
    public void logInWithQqOrWeChat() throws java.io.IOException {
        // a new QQ account binds a new phone: the account is made with its picture, the code its password
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An unknown QQ account leads to BindPhoneActivity with type "2" and with openid and
        // accesstoken extras that differ.
        tap(a.findViewById(R.id.qq_login));
        Intent bind = waitForStarted(a, BindPhoneActivity.class);
        assertEquals("2", bind.getStringExtra("type"));
        assertNotEquals(bind.getStringExtra("openid"), bind.getStringExtra("accesstoken"));
        bindNewPhone(bind, "13911114444");

        // the same QQ account again: known now, thirdLogin logs in
        AppUtils.getApplication().setUser(null);
        // The second QQ login with the same account logs in as the bound phone, and no bind screen
        // is awaited.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(again.findViewById(R.id.qq_login));
        waitFor(AppUtils::isLogin);
        assertEquals("13911114444", AppUtils.getApplication().getUser_2().getUserName());

        // another QQ account binds a registered phone: no new account, it logs in
        AppUtils.getApplication().setUser(null);
        // Writing a new openid into the qq_standin preferences makes the next QQ login an account
        // not yet bound; binding it to the already registered 13800000002 expects status 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("qq_standin", Context.MODE_PRIVATE).edit().putString("openid", "qq-openid-new2").commit();
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(other.findViewById(R.id.qq_login));
        bindPhone(waitForStarted(other, BindPhoneActivity.class), "13800000002", 2);

        // WeChat: the stand-in answers through WXEntryActivity; a new account binds a new phone
        AppUtils.getApplication().setUser(null);
        LoginActivity wx = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(wx.findViewById(R.id.wx_login));
        // The WeChat tap is read from the application's started-activity queue and must be
        // WXEntryActivity, which is built to go on to a bind screen with type "1".
        Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.selbeza.reliable.wxapi.WXEntryActivity", entry.getComponent().getClassName());
        com.selbeza.reliable.wxapi.WXEntryActivity w = Robolectric.buildActivity(com.selbeza.reliable.wxapi.WXEntryActivity.class, entry).setup().get();
        Intent wxBind = waitForStarted(w, BindPhoneActivity.class);
        assertEquals("1", wxBind.getStringExtra("type"));
        assertNotNull(wxBind.getStringExtra("accesstoken"));
        bindNewPhone(wxBind, "13911115555");
    }
}
