// Stand-in for the JPush SDK (cn.jpush.android.api). No push service can be reached here, so
// this keeps JPush's client state on the device and records what the app asks of it:
// - init starts the service (not stopped any more) and, once, delivers the
//   "cn.jpush.android.intent.REGISTRATION" broadcast with a registration id to the app's own
//   receivers, as JPush does after registering;
// - resumePush and isPushStopped; a service never started counts as stopped;
// - setAliasAndTags stores alias and tags and answers the callback with 0 (success) on the main
//   thread; onResume/onPause keep the count of screens in front ("resumed").
// All of it is kept in the preferences file "jpush_standin".
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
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
        sp.edit().putBoolean("started", true).putBoolean("stopped", false).apply();
        if (sp.getString("registrationId", null) == null) {
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            sp.edit().putString("registrationId", id).apply();
            Intent intent = new Intent(ACTION_REGISTRATION_ID).setPackage(context.getPackageName())
                    .putExtra(EXTRA_REGISTRATION_ID, id);
            context.sendBroadcast(intent);
        }
    }

    public static boolean isPushStopped(Context context) {
        SharedPreferences sp = prefs(context);
        return !sp.getBoolean("started", false) || sp.getBoolean("stopped", false);
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("started", true).putBoolean("stopped", false).apply();
    }

    public static void setAliasAndTags(Context context, final String alias, Set<String> tags,
                                       final TagAliasCallback callback) {
        SharedPreferences.Editor e = prefs(context).edit();
        // null leaves the value as it was, as JPush does.
        if (alias != null) {
            e.putString("alias", alias);
        }
        if (tags != null) {
            e.putStringSet("tags", new HashSet<>(tags));
        }
        e.apply();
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
        SharedPreferences sp = prefs(context);
        sp.edit().putInt("resumed", sp.getInt("resumed", 0) + 1).apply();
    }

    public static void onPause(Context context) {
        SharedPreferences sp = prefs(context);
        sp.edit().putInt("resumed", Math.max(0, sp.getInt("resumed", 0) - 1)).apply();
    }
}
