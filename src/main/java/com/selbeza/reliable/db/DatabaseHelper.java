/*
 * Creates and opens the local SQLite database that holds one table of goods ids and quantities,
 * reached through a single shared helper built from the application context.
 */
package com.selbeza.reliable.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selbeza.reliable.net.util.AppUtils;

public class DatabaseHelper extends SQLiteOpenHelper{
    private final static String DATABASE_NAME="lbyx.db";
    private final static int DATABASE_VERSION =1;
    public final static String Takeaway = "Takeaway";
    private static DatabaseHelper helper;
    /**
     * Creates the helper on the first call and returns that same object on later calls; the
     * private constructor takes its context from the application, so the application object must
     * exist before the first call.
     */
    public static DatabaseHelper getInstance(){
        if(helper ==null){
            helper = new DatabaseHelper();
        }
        return helper;
    }
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    private DatabaseHelper(){
        this(AppUtils.getApplication().getApplicationContext(),DATABASE_NAME,null,DATABASE_VERSION);
    }
    /**
     * Runs only when the database file does not exist yet, and builds the table with a text
     * goodsid column and an integer num column.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        //外卖
        sqLiteDatabase.execSQL("CREATE TABLE " + Takeaway + "(goodsid varchar(50),num int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldversion, int newversion) {

    }
}
