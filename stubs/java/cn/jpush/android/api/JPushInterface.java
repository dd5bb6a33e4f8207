// Stand-in for the JPush SDK (cn.jpush.android.api). No push service can be reached here, so
// this keeps JPush's client state on the device:
// - init starts the service (not stopped any more) and, once, delivers the
//   "cn.jpush.android.intent.REGISTRATION" broadcast with a registration id to the app's own
//   receivers, as JPush does after registering;
// - resumePush and isPushStopped; a service never started counts as stopped;
// - setAliasAndTags answers the callback with 0 (success) and the alias and tags on the main
//   thread; onResume/onPause have nothing to report to.
// The state is kept in the preferences file "jpush_standin".
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class JPushInterface {
    private static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    private static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

    private JPushInterface() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        sp.edit().putBoolean("started", true).apply();
        if (sp.getString("registrationId", null) == null) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            sp.edit().putString("registrationId", id).apply();
            Intent intent = new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
                    .putExtra(EXTRA_REGISTRATION_ID, id);
            context.sendBroadcast(intent);
        }
    }

    public static boolean isPushStopped(Context context) {
        return !prefs(context).getBoolean("started", false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("started", true).apply();
    }

    public static void setAliasAndTags(Context context, final String alias, Set<String> tags,
                                       final TagAliasCallback callback) {
        final Set<String> kept = tags == null ? null : Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, kept);
                }
            });
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
