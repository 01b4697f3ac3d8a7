/*
 * Holds one past invoice request: amount, title and content, recipient name, phone and address, a
 * boolean state, a creation time as text, courier company and tracking number, and the owning user
 * id. It implements Serializable; every accessor is a plain read or write, and toString prints all
 * twelve fields.
 */
package com.tordemex.models.bean;

import java.io.Serializable;

/**
 * 历史发票
 * 
 */
public class InvoiceHistoryBean implements Serializable{
	/**
	 * A fixed serialization version id. Changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException, while keeping it lets compatible field additions
	 * still load.
	 */
	private static final long serialVersionUID = 5024212955939356276L;
private int InvoiceID;//发票申请id
private double InvoiceMoney;//发票金额
private String InvoiceTitle;//发票抬头
private String InvoiceContent;//发票内容
private String InvoiceName;//收票人
private String InvoicePhone;//收票电话
private String InvoiceAddress;//收票地址
/**
 * A boolean, so it can tell apart only two states; what true means is not defined here.
 */
private boolean InvoiceState;//发票状态
/**
 * Kept as the string received; this class does no date parsing or format check.
 */
private String InvoiceCreateTime;//发票时间
private String KDCompany;//快递公司
/**
 * Stored as text exactly as set, with no format check.
 */
private String KDNumber;//快递单号
private int UserID;//用户id

public int getInvoiceID() {
	return InvoiceID;
}
public void setInvoiceID(int invoiceID) {
	InvoiceID = invoiceID;
}
public double getInvoiceMoney() {
	return InvoiceMoney;
}
public void setInvoiceMoney(double invoiceMoney) {
	InvoiceMoney = invoiceMoney;
}
public String getInvoiceTitle() {
	return InvoiceTitle;
}
public void setInvoiceTitle(String invoiceTitle) {
	InvoiceTitle = invoiceTitle;
}
public String getInvoiceContent() {
	return InvoiceContent;
}
public void setInvoiceContent(String invoiceContent) {
	InvoiceContent = invoiceContent;
}
public String getInvoiceName() {
	return InvoiceName;
}
public void setInvoiceName(String invoiceName) {
	InvoiceName = invoiceName;
}
public String getInvoicePhone() {
	return InvoicePhone;
}
public void setInvoicePhone(String invoicePhone) {
	InvoicePhone = invoicePhone;
}
public String getInvoiceAddress() {
	return InvoiceAddress;
}
public void setInvoiceAddress(String invoiceAddress) {
	InvoiceAddress = invoiceAddress;
}
public boolean isInvoiceState() {
	return InvoiceState;
}
public void setInvoiceState(boolean invoiceState) {
	InvoiceState = invoiceState;
}
public String getInvoiceCreateTime() {
	return InvoiceCreateTime;
}
public void setInvoiceCreateTime(String invoiceCreateTime) {
	InvoiceCreateTime = invoiceCreateTime;
}
public String getKDCompany() {
	return KDCompany;
}
public void setKDCompany(String kDCompany) {
	KDCompany = kDCompany;
}
public String getKDNumber() {
	return KDNumber;
}
public void setKDNumber(String kDNumber) {
	KDNumber = kDNumber;
}
public int getUserID() {
	return UserID;
}
public void setUserID(int userID) {
	UserID = userID;
}
@Override
public String toString() {
	return "InvoiceHistoryBean [InvoiceID=" + InvoiceID + ", InvoiceMoney="
			+ InvoiceMoney + ", InvoiceTitle=" + InvoiceTitle
			+ ", InvoiceContent=" + InvoiceContent + ", InvoiceName="
			+ InvoiceName + ", InvoicePhone=" + InvoicePhone
			+ ", InvoiceAddress=" + InvoiceAddress + ", InvoiceState="
			+ InvoiceState + ", InvoiceCreateTime=" + InvoiceCreateTime
			+ ", KDCompany=" + KDCompany + ", KDNumber=" + KDNumber
			+ ", UserID=" + UserID + "]";
}





}
