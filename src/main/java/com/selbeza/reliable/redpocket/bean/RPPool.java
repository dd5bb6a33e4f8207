/*
 * Plain holder for one pool's id, its remaining count and its remaining amount, with setters that
 * store any value unchecked, so negative or mismatched counts and amounts pass through unchanged.
 */
package com.selbeza.reliable.redpocket.bean;

/*
*    "Id": "红包编号",
    "SurplusValue": 金额,
    "SurplusNum":红包剩余个数
* */
public class RPPool {
    private String Id ;
    private  int SurplusNum;
    private double SurplusValue;

    public double getSurplusValue() {
        return SurplusValue;
    }

    public void setSurplusValue(double surplusValue) {
        SurplusValue = surplusValue;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getSurplusNum() {
        return SurplusNum;
    }

    public void setSurplusNum(int surplusNum) {
        SurplusNum = surplusNum;
    }
}
