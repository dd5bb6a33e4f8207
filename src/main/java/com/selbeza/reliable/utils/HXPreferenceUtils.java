/*
 * Keeps app settings and the signed-in user's profile in the SharedPreferences file named by
 * Constant.PREFERENCE_NAME, behind a lazily created singleton. getInstance builds the single
 * instance from the application context on first use, and its constructor fills static fields
 * holding the preferences and one shared editor. Every setter puts one value through that editor
 * and commits at once, and every getter reads straight from the preferences with a fixed default.
 * Stored values survive restarts until overwritten or, for four keys, removed by
 * removeCurrentUserInfo.
 */
package com.selbeza.reliable.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.selbeza.reliable.net.util.AppUtils;

public class HXPreferenceUtils {
	/**
	 * The one instance, created by init and never replaced afterwards.
	 */
	private static HXPreferenceUtils mPreferenceUtils;
	private static SharedPreferences mSharedPreferences;
	/**
	 * One editor shared by all setters; each setter commits right after its put, so no change is
	 * left pending between calls.
	 */
	private static SharedPreferences.Editor editor;

	/**
	 * The key texts are the names values are saved under; editing any of them makes previously
	 * saved values unreadable under the new name.
	 */
	private String SHARED_KEY_NOTIFICATION_ENABLED = "shared_key_setting_notification";
	private String SHARED_KEY_SOUND_ENABLED = "shared_key_setting_sound";
	private String SHARED_KEY_VIBRATE_ENABLED = "shared_key_setting_vibrate";
	private String SHARED_KEY_SPEAKER_ENABLED = "shared_key_setting_speaker";
	private static String SHARED_KEY_CHATROOM_OWNER_LEAVE_ALLOWED = "shared_key_setting_chatroom_owner_leave";
	private static String SHARED_KEY_IS_GROUPS_SYNCED = "SHARED_KEY_SETTING_GROUPS_SYNCED";
	private static String SHARED_KEY_IS_CONTACT_SYNCED = "SHARED_KEY_SETTING_CONTACT_SYNCED";
	private static String SHARED_KEY_IS_BLACKLIST_SYNCED = "SHARED_KEY_SETTING_BALCKLIST_SYNCED";

	private static String SHARED_KEY_CURRENTUSER_AVATAR = "SHARED_KEY_CURRENTUSER_AVATAR";
	private static String SHARED_KEY_CURRENTUSER_CODE = "SHARED_KEY_CURRENTUSER_CODE";
	private static String SHARED_KEY_CURRENTUSER_USERID = "SHARED_KEY_CURRENTUSER_USERID";
	private static String SHARED_KEY_CURRENTUSER_PASSWORD = "SHARED_KEY_CURRENTUSER_PASSWORD";
	private static String SHARED_KEY_CURRENTUSER_NICK = "SHARED_KEY_CURRENTUSER_NICK";
	private static String SHARED_KEY_CURRENTUSER_HEADER_iMAGE = "SHARED_KEY_CURRENTUSER_HEADER_iMAGE";
	private static String SHARED_KEY_CURRENTUSER_NAME = "SHARED_KEY_CURRENTUSER_NAME";
	private static String SHARED_KEY_CURRENTUSER_INVITECODE = "SHARED_KEY_CURRENTUSER_INVITECODE";
	private static String SHARED_KEY_CURRENTUSER_TOKEN = "SHARED_KEY_CURRENTUSER_TOKEN";
	private static String SHARED_KEY_CURRENTUSER_IS_LOGIN = "SHARED_KEY_CURRENTUSER_IS_LOGIN";
	private static String SHARED_KEY_CURRENTUSER_UNIVERSTYID = "SHARED_KEY_CURRENTUSER_UNIVERSTYID";
	private static String SHARED_KEY_CURRENTUSER_UNIVERSTYNAME = "SHARED_KEY_CURRENTUSER_UNIVERSTYNAME";

	/**
	 * The lint warning is suppressed because the editor made here is committed later, inside each
	 * setter, not in this constructor.
	 */
	@SuppressLint("CommitPrefEdits")
	private HXPreferenceUtils(Context cxt) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		mSharedPreferences = cxt.getSharedPreferences(
				Constant.PREFERENCE_NAME, 0);
		editor = mSharedPreferences.edit();
	}

	/**
	 * Synchronized so two first calls cannot build two instances; once one exists, later calls
	 * ignore their Context entirely.
	 */
	synchronized public static void init(Context cxt) {
		if (mPreferenceUtils == null) {
			mPreferenceUtils = new HXPreferenceUtils(cxt);
		}
	}

	public static HXPreferenceUtils getInstance() {
		// Calling init here makes a separate init call optional: the first getInstance creates the
		// instance from the application context.
		HXPreferenceUtils.init(AppUtils.getApplication());
		if (mPreferenceUtils == null) {
			throw new RuntimeException("please init first!");
		}
		return mPreferenceUtils;
	}

	public void setSettingMsgNotification(boolean paramBoolean) {
		editor.putBoolean(SHARED_KEY_NOTIFICATION_ENABLED, paramBoolean);
		// commit writes synchronously on the calling thread; its boolean result is ignored here
		// and in every other setter.
		editor.commit();
	}

	public boolean getSettingMsgNotification() {
		// Unset message settings default to true, so notification, sound, vibration and speaker
		// start enabled.
		return mSharedPreferences.getBoolean(SHARED_KEY_NOTIFICATION_ENABLED,
				true);
	}

	public void setSettingMsgSound(boolean paramBoolean) {
		editor.putBoolean(SHARED_KEY_SOUND_ENABLED, paramBoolean);
		editor.commit();
	}

	public boolean getSettingMsgSound() {
		return mSharedPreferences.getBoolean(SHARED_KEY_SOUND_ENABLED, true);
	}

	public void setSettingMsgVibrate(boolean paramBoolean) {
		editor.putBoolean(SHARED_KEY_VIBRATE_ENABLED, paramBoolean);
		editor.commit();
	}

	public boolean getSettingMsgVibrate() {
		return mSharedPreferences.getBoolean(SHARED_KEY_VIBRATE_ENABLED, true);
	}

	public void setSettingMsgSpeaker(boolean paramBoolean) {
		editor.putBoolean(SHARED_KEY_SPEAKER_ENABLED, paramBoolean);
		editor.commit();
	}

	public boolean getSettingMsgSpeaker() {
		return mSharedPreferences.getBoolean(SHARED_KEY_SPEAKER_ENABLED, true);
	}

	public void setSettingAllowChatroomOwnerLeave(boolean isAllowedLeave) {
		editor.putBoolean(SHARED_KEY_CHATROOM_OWNER_LEAVE_ALLOWED,
				isAllowedLeave);
		editor.commit();
	}

	public boolean getSettingAllowChatroomOwnerLeave() {
		return mSharedPreferences.getBoolean(
				SHARED_KEY_CHATROOM_OWNER_LEAVE_ALLOWED, true);
	}

	public void setGroupsSynced(boolean synced) {
		editor.putBoolean(SHARED_KEY_IS_GROUPS_SYNCED, synced);
		editor.commit();
	}

	public boolean isGroupsSynced() {
		// Sync flags default to false, so a fresh install reports nothing as synced.
		return mSharedPreferences.getBoolean(SHARED_KEY_IS_GROUPS_SYNCED,
				false);
	}

	public void setContactSynced(boolean synced) {
		editor.putBoolean(SHARED_KEY_IS_CONTACT_SYNCED, synced);
		editor.commit();
	}

	public boolean isContactSynced() {
		return mSharedPreferences.getBoolean(SHARED_KEY_IS_CONTACT_SYNCED,
				false);
	}

	public void setBlacklistSynced(boolean synced) {
		editor.putBoolean(SHARED_KEY_IS_BLACKLIST_SYNCED, synced);
		editor.commit();
	}

	/**
	 * Reads the blacklist sync flag written by setBlacklistSynced.
	 */
	public boolean isBacklistSynced() {
		return mSharedPreferences.getBoolean(SHARED_KEY_IS_BLACKLIST_SYNCED,
				false);
	}

	public void setCurrentUserAvatar(String avatar) {
		editor.putString(SHARED_KEY_CURRENTUSER_AVATAR, avatar);
		editor.commit();
	}

	public void setCurrentUserID(String id) {
		editor.putString(SHARED_KEY_CURRENTUSER_USERID, id);
		editor.commit();
	}

	/**
	 * Stored as an int; getCurrentUserCode returns 0 when nothing was saved.
	 */
	public void setCurrentUserCode(int code) {
		editor.putInt(SHARED_KEY_CURRENTUSER_CODE, code);
		editor.commit();
	}

	public void setCurrentUserPassword(String password) {
		editor.putString(SHARED_KEY_CURRENTUSER_PASSWORD, password);
		editor.commit();
	}

	public void setCurrentUserNick(String nick) {
		editor.putString(SHARED_KEY_CURRENTUSER_NICK, nick);
		editor.commit();
	}

	public void setCurrentUserHeaderImage(String headerImagen) {
		editor.putString(SHARED_KEY_CURRENTUSER_HEADER_iMAGE, headerImagen);
		editor.commit();
	}

	public void setCurrentUserUserName(String userName) {
		editor.putString(SHARED_KEY_CURRENTUSER_NAME, userName);
		editor.commit();
	}
	public void setCurrentUserUniversityID(String universityID) {
		editor.putString(SHARED_KEY_CURRENTUSER_UNIVERSTYID, universityID);
		editor.commit();
	}
	public void setCurrentUserUniversityName(String universityName) {
		editor.putString(SHARED_KEY_CURRENTUSER_UNIVERSTYNAME, universityName);
		editor.commit();
	}
	
	public void setCurrentUserInviteCode(String inviteCode) {
		editor.putString(SHARED_KEY_CURRENTUSER_INVITECODE, inviteCode);
		editor.commit();
	}
	public void setCurrentUserToken(String token) {
		editor.putString(SHARED_KEY_CURRENTUSER_TOKEN, token);
		editor.commit();
	}
	public void setCurrentUserIsLogin(boolean islogin) {
		editor.putBoolean(SHARED_KEY_CURRENTUSER_IS_LOGIN, islogin);
		editor.commit();
	}
	public String getCurrentUserID() {
		// Most string getters return null when unset; the password getter instead returns "" and
		// the invite-code getter "0000", so callers must check for those values rather than null.
		return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_USERID, null);
	}
	public int getCurrentUserCode() {
		return mSharedPreferences.getInt(SHARED_KEY_CURRENTUSER_CODE, 0);
	}

	public String getCurrentUserPassword() {
		return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_PASSWORD, "");
	}
	public String getCurrentUserToken() {
		return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_TOKEN, null);
	}
	public String getCurrentInviteCode() {
		return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_INVITECODE,
				"0000");
	}
	public String getCurrentUserNick() {
		return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_NICK, null);
	}
	public String getCurrentUserHeaderImage() {
		return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_HEADER_iMAGE,
				null);
	}
	public String getCurrentUserUserName() {
		return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_NAME, null);
	}
	public String getCurrentUserUniversityID() {
		return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_UNIVERSTYID, null);
	}
	public String getCurrentUserUniversityName() {
		return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_UNIVERSTYNAME, null);
	}
	public Boolean getSharedKeyCurrentuserIsLogin() {
		// getBoolean yields a primitive that is boxed here, so the result is never null; it is
		// false when unset or after removeCurrentUserInfo.
		return mSharedPreferences.getBoolean(SHARED_KEY_CURRENTUSER_IS_LOGIN,
				false);
	}
	public String getCurrentUserAvatar() {
		return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_AVATAR, null);
	}
	/**
	 * Clears only nick, university name, header image and the login flag; user id, token,
	 * password, avatar, code, invite code, user name and university id stay stored and their
	 * getters still return them.
	 */
	public void removeCurrentUserInfo() {
		editor.remove(SHARED_KEY_CURRENTUSER_NICK);
		editor.remove(SHARED_KEY_CURRENTUSER_UNIVERSTYNAME);
		editor.remove(SHARED_KEY_CURRENTUSER_HEADER_iMAGE);
		editor.remove(SHARED_KEY_CURRENTUSER_IS_LOGIN);
		editor.commit();
	}

}
