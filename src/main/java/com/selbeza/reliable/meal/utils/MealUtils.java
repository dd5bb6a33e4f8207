/*
 * Turns a JSON response into a list of WeekMeal objects, one per element of the array that
 * BaseJsonUtils.getDataArray extracts. Each WeekMeal holds the week id, the date and a list of
 * WeekMeal.WeekList items built from that week's "Menu" array. Parsing is a single static pass
 * with no shared state. A JSONException stops parsing, and the caller receives the weeks completed
 * before it.
 */
package com.selbeza.reliable.meal.utils;

import com.selbeza.reliable.base.BaseJsonUtils;
import com.selbeza.reliable.meal.bean.WeekMeal;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐json数据解析
 */
public class MealUtils {

    /**
     * 按周解析套餐菜单
     */
    public static List<WeekMeal> getWeekData(String json) {
        // Created before the try so the caller always gets a non-null list. A week is appended
        // only after its whole menu has parsed, so an exception inside the third week returns just
        // the first two.
        List<WeekMeal> lists = new ArrayList<>();
        try {
            JSONArray jsonArray = BaseJsonUtils.getDataArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonobject = jsonArray.getJSONObject(i);
                // optString returns a default instead of throwing, so a missing scalar field never
                // aborts the parse.
                String WeekID = jsonobject.optString("WeekID");
                String Date = jsonobject.optString("Date");
                // Unlike the optString reads, getJSONArray throws when "Menu" is absent or is not
                // an array. That ends the parse at this week, and this week is not added.
                JSONArray jsonArray2 = jsonobject.getJSONArray("Menu");
                List<WeekMeal.WeekList> lists2 = new ArrayList<WeekMeal.WeekList>();
                for (int j = 0; j < jsonArray2.length(); j++) {
                    JSONObject jsonobject2 = jsonArray2.getJSONObject(j);
                    String SaleNum = jsonobject2.optString("SaleNum");
                    String Img1 = jsonobject2.optString("Img1");
                    String AnotherName = jsonobject2.optString("AnotherName");
                    String UnitID = jsonobject2.optString("UnitID");
                    String UnitName = jsonobject2.optString("UnitName");
                    String GoodsName = jsonobject2.optString("GoodsName");
                    String GuidedPrice = jsonobject2.optString("GuidedPrice");
                    String MainEntrepotName = jsonobject2
                            .optString("MainEntrepotName");
                    String MainEntrepotID = jsonobject2
                            .optString("MainEntrepotID");
                    String GoodsNum = jsonobject2.optString("GoodsNum");
                    String GoodsID = jsonobject2.optString("GoodsID");
                    String GoodsPrice = jsonobject2.optString("GoodsPrice");
                    String TypeCode = jsonobject2.optString("TypeCode");
                    String HPing = jsonobject2.optString("HPing");
                    // Each menu entry's fields are copied one-to-one onto a fresh WeekList, which
                    // is added in the same order as the JSON array.
                    WeekMeal.WeekList weekList = new WeekMeal.WeekList();
                    weekList.setTypeCode(TypeCode);
                    weekList.setAnotherName(AnotherName);
                    weekList.setGoodsID(GoodsID);
                    weekList.setGoodsName(GoodsName);
                    weekList.setGoodsNum(GoodsNum);
                    weekList.setGoodsPrice(GoodsPrice);
                    weekList.setGuidedPrice(GuidedPrice);
                    weekList.setHPing(HPing);
                    weekList.setImg1(Img1);
                    weekList.setMainEntrepotID(MainEntrepotID);
                    weekList.setSaleNum(SaleNum);
                    weekList.setUnitID(UnitID);
                    weekList.setUnitName(UnitName);
                    weekList.setMainEntrepotName(MainEntrepotName);
                    lists2.add(weekList);

                }
                WeekMeal weekMeal = new WeekMeal();
                weekMeal.setWeekID(WeekID);
                weekMeal.setDate(Date);
                weekMeal.setWeekLists(lists2);
                lists.add(weekMeal);
            }

        } catch (JSONException e) {
            // The exception is printed and swallowed, so a failed parse looks to the caller like a
            // shorter or empty list.
            e.printStackTrace();
        }
        return lists;
    }

}
