/*
 * Reads and writes goods quantities in the helper's table. Each method gets the writable database
 * from the shared helper, runs one statement or query, and closes it again, keeping the handle in
 * a field that all methods share. Insert and update drop counts of zero or below, so the delete
 * methods are the only way to remove rows.
 */
package com.selbeza.reliable.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 外卖信息管理
 */
public class TakeawayDao {
    private static TakeawayDao dao;
    private TakeawayDao(){}
    /**
     * Returns one lazily created instance, the same object on every later call.
     */
    public static TakeawayDao getIntance(){
        if(dao == null){
            dao = new TakeawayDao();
        }
        return dao;
    }
    private SQLiteDatabase db;
    /**
     * SET clause for update; its two placeholders come before the WHERE placeholder, so the bound
     * arguments must be goodsid, num, goodsid in that order.
     */
    private String takeaway = "goodsid = ?,num = ?";

    /**
     * 添加
     * @param goodsid
     * @param num
     */
    public void insert(String goodsid,int num){
        // Counts of zero or below are ignored; a row is added without checking whether the goodsid
        // is already present.
        if(num > 0){
            db = DatabaseHelper.getInstance().getWritableDatabase();
            db.execSQL("insert into " + DatabaseHelper.Takeaway + "(goodsid,num)values(?,?)",new Object[]{goodsid,num});
            db.close();
        }

    }

    /**
     * 删除单个商品
     * @param goodsid
     */
    public void delete(String goodsid){
        db = DatabaseHelper.getInstance().getWritableDatabase();
        db.execSQL("delete from "+DatabaseHelper.Takeaway +" where goodsid = ?",new Object[]{goodsid});
        db.close();
    }

    /**
     * 清空表格
     */
    public void delete(){
        db = DatabaseHelper.getInstance().getWritableDatabase();
        db.execSQL("delete from "+DatabaseHelper.Takeaway);
        db.close();
    }

    /**
     * 修改
     * @param goodsid
     * @param num
     */
    public void update(String goodsid,int num){
        if(num > 0){
            db = DatabaseHelper.getInstance().getWritableDatabase();
            // Arguments bind in placeholder order: the new goodsid, the new num, then the goodsid
            // that selects the rows.
            db.execSQL("update "+DatabaseHelper.Takeaway+" set " + takeaway + " where goodsid = ?",new Object[]{goodsid,num,goodsid});
            db.close();
        }

    }

    /**
     * 查询
     * @param goodsid
     * @return
     */
    public int query(String goodsid){
        // If several rows share the goodsid, the loop leaves the last row's num; with no matching
        // row the result stays 0.
        db = DatabaseHelper.getInstance().getWritableDatabase();
        Cursor cursor = db.rawQuery("select num from " + DatabaseHelper.Takeaway + " where goodsid = ?",new String[]{goodsid});
        int num = 0;
        while (cursor.moveToNext()){
            num = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return num;
    }

    /**
     * 判断是否存在商品
     * @param goodsid
     * @return
     */
    public boolean isExist(String goodsid){
        db = DatabaseHelper.getInstance().getWritableDatabase();
        boolean isExist = false;
        Cursor cursor = db.rawQuery("select * from " + DatabaseHelper.Takeaway + " where goodsid = ?",new String[]{goodsid});
        // A single matching row is enough to make the result true.
        int count = cursor.getCount();
        if(count > 0){
            isExist = true;
        }
        cursor.close();
        db.close();
        return isExist;
    }
}
