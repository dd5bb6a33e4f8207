/*
 * Holds one timed promotion group: its id, a type code, start and end times, and the goods it
 * covers; the string getters pass their field through BeanUtils.nullDeal.
 */
package com.selbeza.reliable.market.bean;

import com.selbeza.reliable.utils.BeanUtils;

import java.util.List;

public class DZBean {
    private String SpecID;
    private String EndTime;
    private String StartTime;
    private String SpecialType;
    private List<Category2ListItem>goodsinfolist;


    public String getSpecID() {
        return BeanUtils.nullDeal(SpecID);
    }

    public void setSpecID(String specID) {
        SpecID = specID;
    }

    public String getEndTime() {
        // The stored time has a "T" between date and time; replacing it with a space gives "...
        // 08:30:00" in place of "...T08:30:00", the form the adapter then trims.
        return BeanUtils.nullDeal(EndTime).replace("T"," ");
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getStartTime() {
        return BeanUtils.nullDeal(StartTime).replace("T"," ");
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getSpecialType() {
        return BeanUtils.nullDeal(SpecialType);
    }

    public void setSpecialType(String specialType) {
        SpecialType = specialType;
    }

    public List<Category2ListItem> getGoodsinfolist() {
        // Unlike the string fields, the goods list is returned as stored, without nullDeal.
        return goodsinfolist;
    }

    public void setGoodsinfolist(List<Category2ListItem> goodsinfolist) {
        this.goodsinfolist = goodsinfolist;
    }
}
