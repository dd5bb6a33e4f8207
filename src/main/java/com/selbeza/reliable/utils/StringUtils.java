/*
 * Static helpers that turn server codes into Chinese display labels (payment ways, delivery modes,
 * order, return, cash and ticket states) and that format times, dates and payment codes. Every
 * code-mapping method except getIsGain returns an empty string for a code it does not list. Two
 * amount-entry helpers work side by side: filter installs an InputFilter that refuses keystrokes,
 * while judgeNumber trims an Editable after it has changed. Both enforce a five-character limit
 * when there is no decimal point and two digits after a point. isInnerDeliver reads the
 * application's shared business time through AppUtils and compares times of day that formatLong
 * turns into milliseconds.
 */
package com.selbeza.reliable.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.selbeza.reliable.bean.BusinessTime;
import com.selbeza.reliable.dialog.TipDialog;
import com.selbeza.reliable.enumeration.Type;
import com.selbeza.reliable.net.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds only static methods and keeps no state of its own.
 */
public class StringUtils  {


    /**
     * Maps "0" to 配送 (delivery) and "1" to 自提 (self pickup). Because this switches on the String,
     * a null argument throws NullPointerException, unlike the equals-based mappers below, which
     * return "" for null.
     */
    public static String getSend(String str) {
        String send = "";
        switch (str) {
            case "0":
                send = "配送";
                break;
            case "1":
                send = "自提";
                break;
        }
        return send;
    }

    /**
     * Each test puts the constant first, so a null or unknown code falls through every branch and
     * gives an empty string.
     */
    public static String getPayWay(String str) {
        String payWay = "";
        if ("0".equals(str)) {
            payWay = "支付宝支付";
        } else if ("1".equals(str)) {
            payWay = "微信支付";
        } else if ("2".equals(str)) {
            payWay = "货到付款";
        }else if ("3".equals(str)) {
            payWay = "来宝豆兑换";
        } else if ("4".equals(str)) {
            payWay = "积分兑换";
        } else if ("5".equals(str)) {
            payWay = "余额支付";
        }else if ("6".equals(str)) {
            payWay = "购物卡支付";
        }
        return  payWay;
    }

    /**
     * 订单状态
     */
    public static String getOrderFormStatus(String str) {
        // Each test is an exact match, so branch order does not matter; codes 9 and 10 are not
        // listed and, like null, yield an empty string.
        String status = "";
        if ("0".equals(str)) {
            status = "待付款";
        } else if ("1".equals(str)) {
            status = "待发货";
        } else if ("2".equals(str)) {
            status = "待收货";
        } else if ("3".equals(str)) {
            status = "确认收货";
        } else if ("4".equals(str)) {
            status = "待评价";
        } else if ("5".equals(str)) {
            status = "订单完成";
        }else if ("6".equals(str)) {
            status = "取消订单";
        }else if ("13".equals(str)) {
            status = "已退货";
        }else if ("14".equals(str)) {
            status = "退款完成";
        }else if ("7".equals(str)) {
            status = "已退货待退款 ";
        }else if ("8".equals(str)) {
            status = "已退款";
        }else if ("11".equals(str)) {
            status = "待打印";
        }else if ("12".equals(str)) {
            status = "待拣货";
        }
        return status;
    }

    /**
     * 获得日期字符串
     */
    public static String getDateString(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyymmddhhMMss");
        return simpleDateFormat.format(new Date());
    }

    /**
     * 判断字符串是否为空或为"null"
     */
    public static boolean isEmpty(String s) {
        // TextUtils.isEmpty catches null and "". The four-letter text "null" is also reported
        // empty, which normalFormat and getImageUrls rely on.
        if (TextUtils.isEmpty(s)) {
            return true;
        }
        if ("null".equals(s)){
            return true;
        }
        return false;
    }

    /**
     *  如果字符串为空或为"null" 转换成0返回
     */
    public static String normalFormat(String s) {
        // Example: null, "" and "null" all become "0", while a single space is not empty and is
        // returned unchanged.
        if(isEmpty(s)){
            return "0";
        }
        return s;
    }

    /**
     *  图片Url集合
     */
    public static List<String> getImageUrls(String str,List<String> images) {
        // Adds to the caller's own list and returns it, so repeated calls accumulate entries in
        // that list. Empty or "null" strings are skipped; a null list throws only when an entry is
        // actually added.
        if(!isEmpty(str)){
            images.add(str);
        }
        return images;
    }

    public static  boolean isInnerDeliver(){
        // Stays false when the application holds no business time.
        boolean innerDeliver = false;
        BusinessTime businessTime = AppUtils.getApplication().getmBusinessTime();
        if(businessTime!=null){
            long start = formatLong(AppUtils.getApplication().getmBusinessTime().getStartDeliveryTime());
            long end = formatLong(AppUtils.getApplication().getmBusinessTime().getEndDeliveryTime());
            long current = formatLong(AppUtils.getApplication().getmBusinessTime().getCurrentTime());
            // All three values are milliseconds since midnight from formatLong, and a value it
            // could not parse is -1, which is compared like any other. Example: current 10:00
            // (36,000,000) against end 21:30 (77,400,000) gives a negative difference, so the
            // result is true.
            if(current - end < 0 ){
                innerDeliver = true;
            }
        }

        return innerDeliver;
    }

    /**
     * Converts an "HH:mm" time of day to milliseconds since midnight and ignores anything after a
     * second colon. Example: "08:30" gives (8*3600+30*60)*1000 = 30,600,000. Empty, "null" or
     * colon-free input gives -1; both sides of the first colon must be digits, or parseLong
     * throws.
     */
    private static long formatLong(String str){

        long miLong = -1;
        if(!isEmpty(str) && str.contains(":")){
            String[] strTime = str.split(":");
            miLong = (Long.parseLong(strTime[0])*60*60+Long.parseLong(strTime[1])*60)*1000;
        }

        return miLong;
    }

    /**
     * Confirming finishes the given activity and then closes the dialog; cancelling only closes
     * the dialog and leaves the activity open.
     */
    public static void showDialog(final Activity activity, String message){
        final TipDialog dialog = new TipDialog(activity,message);
        dialog.setConfirm(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
                dialog.dismiss();
            }
        });
        dialog.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static String getSymbol(char symbol){
        return  String.valueOf(symbol);
    }

    public static String getRMBSymbol(){
        // Type.RMB_SYMBOL is a char constant, which getSymbol turns into a one-character String.
        return getSymbol(Type.RMB_SYMBOL);
    }

    /**
     * 毫秒转化时分秒毫秒
     *
     * @return 返回拼接的字符串
     */
    public static String formatTime(long ms) {

        // Unit sizes in milliseconds. The largest, dd = 86,400,000, still fits in an int.
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        // Each unit is taken from what the larger units leave, so minute is 0-59 within its hour.
        // Example: 3,725,000 ms gives 0 days, 1 hour, 2 minutes, 5 seconds and 0 ms.
        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = ms - day * dd - hour * hh - minute * mi - second
                * ss;

        // A value under 10 gets one leading zero so it shows as two digits.
        String strDay = day < 10 ? "0" + day : "" + day; //天
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;//毫秒
        strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;

        // Only minutes and seconds are joined, so the example above returns "02 : 05" and hours
        // and days do not appear.
        return strMinute + " : " + strSecond;
    }


    /**
     * Replaces any filters already on the field with this single one. Returning "" discards the
     * typed text, and returning null accepts it unchanged.
     */
    public static void filter(EditText editText){
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A point typed into an empty field is rewritten to "0.", so the amount never
                // starts with a bare point.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                // The limits look only at the existing text, not at the cursor or the replaced
                // range, so once a limit is hit every insertion anywhere is refused. Deletions
                // still go through because their source is already empty.
                int index = dest.toString().indexOf(".");
                int length = dest.toString().length();

                // When there is a point after at least one digit, input is refused once the
                // integer part has 5 characters or the part from the point on has 3, as in
                // "12.34". A point at index 0 takes the else branch.
                if (index > 0) {
                    int length1 = dest.toString().substring(0, index).length();
                    int length2 = dest.toString().substring(index).length();
                    if (length1 == 5|| length2 == 3)
                        return "";
                }else{
                    // Without a point the whole text is capped at 5 characters, so "12345" refuses
                    // even a point.
                    if(length == 5)
                        return "";
                }

                return null;
            }
        }});
    }
    /**
     * Trims an already-changed Editable by at most one character per call, and leaves a lone point
     * or empty text untouched.
     */
    public static void judgeNumber(Editable editable){
        String mDouble = editable.toString();
        if (mDouble.equals(".") || mDouble.toString().length() == 0) {
            return;
        }
        int index = mDouble.indexOf(".");
        if (index < 0) {
            //没有小数点
            if (mDouble.length() <= 5) {
                return;
            }
            // Removes only the character at index 5, so "123456" becomes "12345".
            editable.delete(5, 6);
            return;
        }
        //如果.后面大于2位数，则进行截取
        if (mDouble.length() - index - 1 > 2) {
            editable.delete(index + 3, index + 4);
        }
    }

    /**
     * @return 返回开始时间-结束时间的天数 int，解析失败返回0
     */
    public static int getDays(String stratDate, String endDate) {
        Date date = null;
        Date mydate = null;
        // Both strings must be "yyyy-MM-dd". The result is start minus end, truncated toward zero
        // by long division, so a start ten days after the end gives 10 and the reverse gives -10.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = simpleDateFormat.parse(stratDate);
            mydate = simpleDateFormat.parse(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        long day = (date.getTime() - mydate.getTime()) / (24 * 60 * 60 * 1000);
        return (int) day;
    }

    public static String getWeekOfDate(String date) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current moment, so today's weekday is
            // returned.
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }



        String weekStr="";
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 maps 0 to 周日 through
        // 6 to 周六, so exactly one branch matches.
        if(calendar.get(Calendar.DAY_OF_WEEK)-1==0)weekStr="周日";
        if(calendar.get(Calendar.DAY_OF_WEEK)-1==1)weekStr="周一";
        if(calendar.get(Calendar.DAY_OF_WEEK)-1==2)weekStr="周二";
        if(calendar.get(Calendar.DAY_OF_WEEK)-1==3)weekStr="周三";
        if(calendar.get(Calendar.DAY_OF_WEEK)-1==4)weekStr="周四";
        if(calendar.get(Calendar.DAY_OF_WEEK)-1==5)weekStr="周五";
        if(calendar.get(Calendar.DAY_OF_WEEK)-1==6)weekStr="周六";
        return weekStr;
    }

    public static String showPayCode(String code, String prefix) {

        StringBuffer stringBuffer = new StringBuffer();
        // A code whose length is not exactly 18 gets a fixed error text instead of formatting; a
        // null code throws.
        if (code.length() != 18) {
            return "付款码不符合规则";
        }
        // A prefix that matches neither case leaves the buffer empty, so "" is returned.
        switch (prefix) {
            case "4446":
                stringBuffer.append(code);
                // Insert positions count the spaces already added: the second gap goes at 4+2+4 =
                // 10 and the third at 10+2+4 = 16. This gives groups of 4, 4, 4 and 6 digits.
                stringBuffer.insert(4, "  ");
                stringBuffer.insert(10, "  ");
                stringBuffer.insert(16, "  ");
                break;
            case "4******":
                stringBuffer.append(code);
                // Keeps the first four digits and a space, then replaces everything from index 5
                // with six asterisks. StringBuffer clamps an end past the length, so the result is
                // 4 digits, a space, ******, then " 查看数字".
                stringBuffer.insert(4, " ");
                stringBuffer.replace(5, stringBuffer.length() + 1, "******");
                stringBuffer.append(" 查看数字");
                break;
        }
        return stringBuffer.toString();
    }

    public static String getBSBKOrderDetailsStatus(int state) {
        // Unlisted states such as 1, 5 or 11 return an empty string. Several states share a label;
        // for example 2, 3 and 8 all read 预订成功.
        String str = "";
        switch (state) {
            case 0:
                str = "等待支付";
                break;
            case 2:
            case 3:
            case 8:
                str = "预订成功";
                break;
            case 4:
                str = "待使用";
                break;
            case 6:
            case 7:
                str = "等待接单";
                break;
            case 9:
            case 10:
                str = "等待送达";
                break;
            case 12:
                str = "已入住";
                break;
            case 13:
            case 24:
                str = "订单已退";
                break;
            case 17:
            case 28:
                str = "超时取消";
                break;
            case 18:
                str = "取消订单";
                break;
            case 20:
                str = "订单被拒绝";
                break;
            case 22:
                str = "退款中";
                break;
            case 26:
                str = "已过期";
                break;
        }
        return str;
    }

    public static String getBSHFPOrderDetailsStatus(int state) {
        // Compared with getBSBKOrderDetailsStatus, 2 reads 订单完成, 8 reads 商家已接单 on its own, 24
        // counts as 订单取消, and 28 is not mapped.
        String str = "";
        switch (state) {
            case 0:
                str = "待付款";
                break;
            case 2:
                str = "订单完成";
                break;
            case 3:
                str = "预订成功";
                break;
            case 4:
                str = "待使用";
                break;
            case 6:
            case 7:
                str = "等待商家接单";
                break;
            case 8:
                str = "商家已接单";
                break;
            case 9:
            case 10:
                str = "等待送达";
                break;
            case 12:
                str = "已入住";
                break;
            case 13:
                str = "订单已退";
                break;
            case 17:
                str = "超时取消";
                break;
            case 18:
            case 24:
                str = "订单取消";
                break;
            case 20:
                str = "订单被拒绝";
                break;
            case 22:
                str = "退款中";
                break;
            case 26:
                str = "已过期";
                break;
        }
        return str;
    }

    public static String getBSHWPOrderDetailsStatus(int state) {
        // Both 6/7 and 9/10 read 预订成功 here, while 2 and 3 read 订单完成; 28 is unmapped, like any
        // other unlisted state.
        String str = "";
        switch (state) {
            case 0:
                str = "待付款";
                break;
            case 2:
            case 3:
                str = "订单完成";
                break;
            case 4:
                str = "待使用";
                break;
            case 6:
            case 7:
                str = "预订成功";
                break;
            case 8:
                str = "商家已接单";
                break;
            case 9:
            case 10:
                str = "预订成功";
                break;
            case 12:
                str = "已入住";
                break;
            case 13:
                str = "订单已退";
                break;
            case 17:
                str = "超时取消";
                break;
            case 18:
            case 24:
                str = "订单取消";
                break;
            case 20:
                str = "订单被拒绝";
                break;
            case 22:
                str = "退款中";
                break;
            case 26:
                str = "已过期";
                break;
        }
        return str;
    }

    public static String getBSOrderType(int type) {
        // Type codes include negatives (-2 and -4). Both 10 and 20 read 通用券, and any other type
        // returns an empty string.
        String typeStr = "";
        switch (type) {
            case 1:
                typeStr = "外卖";
                break;
            case -2:
                typeStr = "点餐";
                break;
            case 5:
                typeStr = "预订";
                break;
            case 10:
                typeStr = "通用券";
                break;
            case 12:
                typeStr = "限时抢购";
                break;
            case 15:
                typeStr = "当面付";
                break;
            case -4:
                typeStr = "酒店到店付";
                break;
            case 20:
                typeStr = "通用券";
                break;
            case 7:
                typeStr = "酒店网上付";
                break;
        }
        return typeStr;
    }

    public static String getBSOrderStatus(int state) {
        // 9 reads 已催单 and 10 reads 等待送达, 24 reads 退款完成, and both 17 and 28 read 超时取消.
        String str = "";
        switch (state) {
            case 0:
                str = "待付款";
                break;
            case 2:
                str = "已完成";
                break;
            case 3:
                str = "待评价";
                break;
            case 4:
                str = "待使用";
                break;
            case 8:
                str = "已接单";
                break;
            case 6:
            case 7:
                str = "等待接单";
                break;
            case 9:
                str = "已催单";
                break;
            case 10:
                 str = "等待送达";
                 break;
            case 12:
                str = "已入住";
                break;
            case 13:
                str = "已退单";
                break;
            case 22:
                str = "退款中";
                break;
            case 24:
                str = "退款完成";
                break;
            case 26:
                str = "已过期";
                break;
            case 28:
            case 17:
                str = "超时取消";
                break;
            case 18:
                str = "取消订单";
                break;
            case 20:
                str = "订单被拒绝";
                break;
        }
        return str;
    }

    public static String getBSOrderStatus(int state, int fufillStatus) {
        // Adds states 16, 29, 30 and 31 to the one-argument table, and here 16, 17, 18, 20 and 28
        // all read 取消订单. Only state 10 looks at fufillStatus: it reads 预订成功 when that is 7 and
        // 等待送达 otherwise.
        String str = "";
        switch (state) {
            case 0:
                str = "待付款";
                break;
            case 2:
            case 29:
                str = "已完成";
                break;
            case 3:
            case 30:
                str = "待评价";
                break;
            case 4:
                str = "待使用";
                break;
            case 8:
                str = "已接单";
                break;
            case 6:
            case 7:
                str = "等待接单";
                break;
            case 9:
            case 31:
                str = "已催单";
                break;
            case 10:
                if (fufillStatus == 7) {
                    str = "预订成功";
                } else  {
                    str = "等待送达";
                }
                break;

            case 12:
                str = "已入住";
                break;
            case 13:
                str = "已退单";
                break;
            case 22:
                str = "退款中";
                break;
            case 24:
                str = "退款完成";
                break;
            case 26:
                str = "已过期";
                break;
            case 28:
            case 17:
                str = "取消订单";
                break;
            case 16:
            case 18:
            case 20:
                str = "取消订单";
                break;
        }
        return str;
    }

    public static String getBSTAOrderDetailsStatus(int state) {
        // Here 13 reads 退单中 while 24 reads 订单已退, and 2 and 3 both read 订单完成.
        String str = "";
        switch (state) {
            case 0:
                str = "等待支付";
                break;
            case 2:
            case 3:
                str = "订单完成";
                break;
            case 4:
                str = "待使用";
                break;
            case 6:
            case 7:
                str = "等待接单";
                break;
            case 8:
                str = "商家已接单";
                break;
            case 9:
            case 10:
                str = "等待送达";
                break;
            case 12:
                str = "已入住";
                break;
            case 13:
                str = "退单中";
                break;
            case 17:
            case 28:
                str = "超时取消";
                break;
            case 18:
                str = "取消订单";
                break;
            case 20:
                str = "订单被拒绝";
                break;
            case 22:
                str = "退款中";
                break;
            case 24:
                str = "订单已退";
                break;
            case 26:
                str = "已过期";
                break;
        }
        return str;
    }

    public static String getBSTOOrderDetailsStatus(int state) {
        // Accepts the same 29/30 aliases as getBSOrderStatus(int, int). 6 and 7 read 订单提交成功, and
        // 13 and 24 both read 订单已退.
        String str = "";
        switch (state) {
            case 0:
                str = "待付款";
                break;
            case 2:
            case 29:
                str = "已完成";
                break;
            case 3:
            case 30:
                str = "待评价";
                break;
            case 4:
                str = "待使用";
                break;
            case 6:
            case 7:
                str = "订单提交成功";
                break;
            case 8:
                str = "商家已接单";
                break;
            case 9:
            case 10:
                str = "等待送达";
                break;
            case 12:
                str = "已入住";
                break;
            case 13:
            case 24:
                str = "订单已退";
                break;
            case 17:
            case 28:
                str = "超时取消";
                break;
            case 18:
                str = "取消订单";
                break;
            case 20:
                str = "订单被拒绝";
                break;
            case 22:
                str = "退款中";
                break;
            case 26:
                str = "已过期";
                break;
        }
        return str;
    }

    public static String getBSTicketStatus(int isConsume) {
       // Only 2 (未消费) and 5 (已消费) are mapped; any other value gives an empty string.
       String str  ="";
        switch (isConsume){
            case 2:
                str = "未消费";
                break;
            case 5:
                str = "已消费";
                break;
        }

        return str;
    }

    public static String getIsGain(boolean goodsReceived) {
        // Never returns an empty string: the result is always one of two parenthesised labels.
        String goodsReceivedStr = "";
        if (goodsReceived) {
            goodsReceivedStr = "(已领取)";
        } else {
            goodsReceivedStr = "(未领取)";
        }
        return goodsReceivedStr;
    }

    public static String getCashStatus(int status){
        // Statuses 1 to 8 are mapped except 6; 6 and any other value give an empty string.
        String cashStatus = "";
        switch (status){
            case 8:
                cashStatus = "付款超时";
                break;
            case 7:
                cashStatus = "打款中";
                break;
            case 1:
                cashStatus = "正在审核中";
                break;
            case 5:
                cashStatus = "已打款";
                break;
            case 4:
                cashStatus = "申请已打回";
                break;
            case 3:
                cashStatus = "收款账户有误";
                break;
            case 2:
                cashStatus = "审核已通过";
                break;
        }
        return cashStatus;
    }

    public static String getReturnStatus(int orderReturnStatus){
        // Return statuses 0 through 6 are mapped in order, and any value outside that range gives
        // an empty string.
        String returnStatus = "" ;
        switch (orderReturnStatus){
            case 0:
                returnStatus = "起草";
                break;
            case 1:
                returnStatus = "已申请";
                break;
            case 2:
                returnStatus = "已通过";
                break;
            case 3:
                returnStatus = "已拒绝";
                break;
            case 4:
                returnStatus = "取消申请";
                break;
            case 5:
                returnStatus = "已取件";
                break;
            case 6:
                returnStatus = "已完成";
                break;
        }
        return returnStatus;
    }

}
