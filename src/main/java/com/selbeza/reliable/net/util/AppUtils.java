/*
 * Provides app-wide static helpers around one LifeApplication, which setApplication must register
 * first, because the helpers that use it dereference it without a null check. The device id and
 * the Volley RequestQueue are created on first request and then reused from static fields. Several
 * methods read the contacts provider and turn cursor rows into LinkPeople lists. getUserInfo
 * answers lookups keyed by the string constants here, using either the logged-in user or
 * application-level university data. Package version lookups and a single permission request
 * complete the helpers.
 */
package com.selbeza.reliable.net.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selbeza.reliable.LifeApplication;
import com.selbeza.reliable.bean.LinkPeople;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {
    /**
     * Created on the first getRequestQueue call and shared by all later callers.
     */
    private static RequestQueue requestQueue;
    private static LifeApplication application;
    /**
     * Cached after the first non-null lookup; if the lookup returns null, the next call queries
     * again.
     */
    private static String deviceId;
    /**
     * 保存用户登录信息的key
     */
    public static final String USERID = "USERID";
    /**
     * Like USERID, each key's value equals its own name, and getUserInfo switches on these strings
     * to pick which field to return.
     */
    public static final String USERNAME = "USERNAME";
    public static final String TOKEN = "TOKEN";
    public static final String NICKNAME = "NICKNAME";
    public static final String PASSWORD = "PASSWORD";
    public static final String UNIVERSITYID = "UNIVERSITYID";
    public static final String UNIVERSITYNAME = "UNIVERSITYNAME";
    public static final String EXT = "EXT";
    public static final String INVITECODE = "INVITECODE";

    public static void setApplication(LifeApplication application) {
        AppUtils.application = application;
    }

    public static LifeApplication getApplication() {
        return application;
    }

    /**
     * Reading the id through TelephonyManager needs READ_PHONE_STATE, which is one of the
     * permissions initPermission asks for.
     */
    public static String getDeviceId() {
        if (deviceId == null)
            deviceId = ((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        return deviceId;
    }

    /**
     * Synchronized, so concurrent first calls create only one queue. The queue is built on the
     * application context rather than on an activity.
     */
    public synchronized static RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplication());
        return requestQueue;
    }

    /**
     * Reads mobile-type rows from the phone data table. The projection puts contact id at index 0,
     * name at 1 and number at 2, and the loop reads positions 1 and 2, so reordering the
     * projection changes which values land in each field. A null cursor yields an empty list, and
     * a contact with several mobile numbers appears once per number.
     */
    public static List<LinkPeople> getPhoneContacts() {
        List<LinkPeople> contacts = new ArrayList<>();
        ContentResolver resolver = getApplication().getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.TYPE + "='" + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE + "'", null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                LinkPeople item = new LinkPeople();
                String name = cursor.getString(1);
                String number = cursor.getString(2);
                item.setName(name);
                item.setPhone(number);
                contacts.add(item);

            }
            cursor.close();
        }
        return contacts;
    }

    public static List<LinkPeople> getSimContacts() {
        List<LinkPeople> contacts = new ArrayList<>();
        ContentResolver resolver = getApplication().getContentResolver();
        Cursor cursor = resolver.query(Uri.parse("content://icc/adn"), new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.TYPE + "='" + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE + "'", null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                LinkPeople item = new LinkPeople();
                String name = cursor.getString(1);
                String number = cursor.getString(2);
                item.setName(name);
                item.setPhone(number);
                contacts.add(item);

            }
            cursor.close();
        }
        return contacts;
    }

    /**
     * Expects a cursor already positioned on a Contacts row. Returns an empty string when the row
     * has no HAS_PHONE_NUMBER column or its value is 0. Otherwise it looks up that contact's phone
     * rows by _ID.
     */
    public static String getContactPhone(Cursor cursorCommon) {

        int hasPhoneColumn = cursorCommon
                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

        int hasPhoneNumber = 0;
        String result = "";

        if (hasPhoneColumn > -1) {
            hasPhoneNumber = cursorCommon.getInt(hasPhoneColumn);
            if (hasPhoneNumber > 0) {
                // 获得联系人的ID号
                int idColumn = cursorCommon.getColumnIndex(ContactsContract.Contacts._ID);
                String contactId = cursorCommon.getString(idColumn);
                // 获得联系人电话的cursor
                Cursor phone = getApplication().getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + "=" + contactId, null, null);
                // An empty phone query skips the loop and leaves result as the empty string.
                if (phone.moveToFirst()) {
                    // the last number of the contact wins
                    for (; !phone.isAfterLast(); phone.moveToNext()) {
                        int index = phone
                                .getColumnIndex(ContactsContract.Contacts.Data.DATA1);
                        int typeindex = phone
                                .getColumnIndex(ContactsContract.Contacts.Data.DATA2);
                        phone.getInt(typeindex);

                        result = phone.getString(index);

                    }
                    if (!phone.isClosed()) {
                        phone.close();
                    }
                }
            }
        }
        return result;

    }

    /**
     * Unlike getPhoneContacts, this applies no type filter and sorts by display name, so every
     * phone row of any type becomes its own entry.
     */
    public static List<LinkPeople> getContacts(Context context) {
        List<LinkPeople> result = new ArrayList<>();
        //查询的URI
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        //查询的字段
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = context.getContentResolver().query(
                uri
                , projection, null, null, "display_name COLLATE LOCALIZED ASC");
        while (cursor.moveToNext()) {
            //索引
            int indexName = cursor.getColumnIndex(projection[0]);
            int indexNumer = cursor.getColumnIndex(projection[1]);

            String name = cursor.getString(indexName);
            String number = cursor.getString(indexNumer);

            LinkPeople item = new LinkPeople();
            item.setName(name);
            // Strips surrounding whitespace, inner spaces and plus signs: "+1 555 0100" becomes
            // "+15550100" after the space removal, then "15550100".
            item.setPhone(String.valueOf(number.trim().replace(" ", "").replace("+", "")));
            result.add(item);
        }
        cursor.close();
        return result;
    }
    /**
     * Walks raw contacts and issues one data query per raw contact, matching rows by
     * raw_contact_id through a bound argument. The phonebook_label column becomes the entry's
     * first letter.
     */
    public static List<LinkPeople> getContacts2(Context context) {
        List<LinkPeople> resultContacts = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();

        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        Uri dataUri = Uri.parse("content://com.android.contacts/data");

        Cursor cursor = resolver.query(uri,null,null,null,null);


        while (cursor.moveToNext()){

            LinkPeople item = new LinkPeople();

            String contact_id = cursor.getString(cursor.getColumnIndex("_id"));
            String display_name = cursor.getString(cursor.getColumnIndex("display_name"));//姓名
            String sort_key = cursor.getString(cursor.getColumnIndex("phonebook_label"));//获取索引
            item.setName(display_name);
            item.setFirstLetter(sort_key);


            Cursor data_cursor = resolver.query(dataUri,null,"raw_contact_id= ?",new String[]{contact_id},null);
            while (data_cursor.moveToNext()){
                String mimetype = data_cursor.getString(data_cursor.getColumnIndex("mimetype"));
                // Only phone-mimetype rows set the phone, and each later one overwrites the
                // earlier one, so a raw contact with several numbers keeps the last one returned.
                if (mimetype.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)){

                    item.setPhone(data_cursor.getString(data_cursor.getColumnIndex("data1")));

                }
            }
            data_cursor.close();

            // Entries lacking a name or any phone row are dropped. The data cursor is closed
            // before this check, so it is closed for skipped entries as well.
            if(item.getName() == null || item.getPhone() == null){
                continue;
            }
            resultContacts.add(item);

        }

        cursor.close();
        return  resultContacts;
    }

    /**
     * Login state depends only on whether the application holds a user object from getUser_2.
     */
    public static boolean isLogin() {
        return getApplication().getUser_2()!= null;
    }

    /**
     * info must not be null, because switching on a null String throws NullPointerException. When
     * logged in, user keys read from getUser_2, while university keys come from the application
     * itself. When logged out, only the two university keys answer: getUserInfo(TOKEN) returns
     * null, but getUserInfo(UNIVERSITYID) works in both states. Unknown keys fall out of the
     * switch and return null.
     */
    public static String getUserInfo(String info) {
        if (isLogin())
            switch (info) {
                case USERID:
                    return getApplication().getUser_2().getUserId();
                case USERNAME:
                    return getApplication().getUser_2().getUserName();
                case TOKEN:
                    return getApplication().getUser_2().getToken();
                case NICKNAME:
                    return getApplication().getUser_2().getNickname();
                case PASSWORD:
                    return getApplication().getUser_2().getPassword();
                case UNIVERSITYID:
                    return getApplication().getUniversityid();
                case UNIVERSITYNAME:
                    return getApplication().getUniversityname();
                case EXT:
                    return getApplication().getUser_2().getExt();
                case INVITECODE:
                    return getApplication().getUser_2().getInviteCode();
            }
        else
            switch (info) {
                case UNIVERSITYID:
                    return getApplication().getUniversityid();
                case UNIVERSITYNAME:
                    return getApplication().getUniversityname();
            }
        return null;
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    /**
     * Prints and swallows any exception from the lookup and returns null in that case. The flag
     * value is passed to getPackageInfo as written.
     */
    private static PackageInfo getPackageInfo() {
        try {
            return getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 16384);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks for all eight permissions in one request with request code 100. The outcome arrives at
     * the activity's onRequestPermissionsResult with that code.
     */
    public static void initPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_LOGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SET_DEBUG_APP,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.GET_ACCOUNTS

        }, 100);

    }

}
