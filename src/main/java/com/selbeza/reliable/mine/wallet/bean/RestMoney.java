/*
 * Plain data holder for one wallet money record, with a getter and setter per field and no logic
 * of its own. CashScheduleAdapter reads its ID, ReceivingRealName, SubmitDate, ApplicationsAmount,
 * ReceivingAccount and Status to fill one withdrawal row.
 */
package com.selbeza.reliable.mine.wallet.bean;

public class RestMoney {

    private String Name;//收款账户名称

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getJiajian() {
        return jiajian;
    }

    public void setJiajian(String jiajian) {
        this.jiajian = jiajian;
    }

    private String jiajian;//加减状态

    private String DateTime;//收款时间

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    private String Num;//编号

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    /**
     * Kept as text, and the adapter appends 元 to it without parsing.
     */
    private String ApplicationsAmount;
    /**
     * Expected in a yyyy-MM-ddTHH:mm:ss form. The adapter shows it only when it contains T, cut to
     * yyyy-MM-dd HH:mm.
     */
    private String SubmitDate;
    /**
     * Zero when never set. The adapter maps it to text through StringUtils.getCashStatus.
     */
    private int Status;
    private String OperationRemark;
    private String OperationDate;

    /**
     * A primitive long, so it reads 0 when never set. The adapter prints it after 单号.
     */
    private long ID;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    /**
     * Shown by the adapter only when non-empty, masked through CommonUtils.phone2Star.
     */
    private String ReceivingAccount;

    public String getReceivingAccount() {
        return ReceivingAccount;
    }

    public void setReceivingAccount(String receivingAccount) {
        this.ReceivingAccount = receivingAccount;
    }

    private String ReceivingRealName;

    public String getReceivingRealName() {
        return ReceivingRealName;
    }

    public void setReceivingRealName(String receivingRealName) {
        this.ReceivingRealName = receivingRealName;
    }

    public String getApplicationsAmount() {
        return ApplicationsAmount;
    }

    public void setApplicationsAmount(String applicationsAmount) {
        this.ApplicationsAmount = applicationsAmount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    public String getSubmitDate() {
        return SubmitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.SubmitDate = submitDate;
    }

    public String getOperationRemark() {
        return OperationRemark;
    }

    public void setOperationRemark(String operationRemark) {
        this.OperationRemark = operationRemark;
    }

    public String getOperationDate() {
        return OperationDate;
    }

    public void setOperationDate(String operationDate) {
        this.OperationDate = operationDate;
    }

}
