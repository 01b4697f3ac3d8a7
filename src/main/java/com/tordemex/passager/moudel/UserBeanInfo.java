/*
 * Flat profile record with the same nine fields as PersonalInfoBean.PersonalInfo, but with no
 * BaseBean wrapper. Setters store values as given, and getTel is the only accessor that changes
 * state.
 */
package com.tordemex.passager.moudel;

import android.text.TextUtils;

import java.io.Serializable;

public class UserBeanInfo implements Serializable {

    private static final long serialVersionUID = -5664986047225275884L;
    private String Avatar;//头像url,
	private String NickName;//昵称,
	private int Age;//年龄,
	private int Sex;//性别,
	private String Tel;//电话号码
	private String Signature;//签名
    private String Trade;//行业
    private String Profession;//职业
    private String Rank;//职位
	public String getAvatar() {
		return Avatar;
	}
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public int getAge() {
		return Age;
	}
	public void setAge(int age) {
		Age = age;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	/**
	 * Replaces the characters at indexes 3 to 6 with asterisks and stores the result back in Tel,
	 * so after the first call both later reads and serialization see only the masked form.
	 * Example: 12345678901 becomes 123****8901, and 1234567 becomes 123****. A null or empty
	 * value, or one under seven characters, is returned as it is.
	 */
	public String getTel() {
		if(!TextUtils.isEmpty(Tel) && Tel.length() >= 7){
	    	String minjieStr = Tel.substring(0, 3);
	    	Tel = minjieStr + "****" +Tel.substring(7);
		}
		return Tel;
	}
	public void setTel(String tel) {
		Tel = tel;
	}
	public String getSignature() {
		return Signature;
	}
	public void setSignature(String signature) {
		Signature = signature;
	}
	public String getTrade() {
		return Trade;
	}
	public void setTrade(String trade) {
		Trade = trade;
	}
	public String getProfession() {
		return Profession;
	}
	public void setProfession(String profession) {
		Profession = profession;
	}
	public String getRank() {
		return Rank;
	}
	public void setRank(String rank) {
		Rank = rank;
	}

}
