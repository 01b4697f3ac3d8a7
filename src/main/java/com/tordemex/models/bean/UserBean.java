/*
 * Holds one user's profile, contact and account values behind plain getters and setters, with copy
 * refreshing an existing instance from another. Fields are package-private and the class does not
 * implement Serializable, unlike the order and price beans in this package.
 */
package com.tordemex.models.bean;

public class UserBean {
	
	int UserInfoID;
	String PhoneNumber;
	String HeadPortrait;
	String Nickname;
	int Sex;
	int Age = 0;
	String Slogan;
	int Rank;
	/**
	 * Starts at -1 rather than the int default 0, so a fresh bean reports -1 until setIndustryID
	 * or copy replaces it.
	 */
	int IndustryID = -1;
	String Company;
	String Occupation;
	int Integral;
	/**
	 * Kept as a float, so amounts carry float precision; 0.1f, for example, is not stored exactly.
	 */
	float Balance;
	String ticket;
	String IndustryName;
	int CourtesyCardCount;
	
	/**
	 * Overwrites all sixteen fields of this instance with those of u in place, so code already
	 * holding this reference sees the new values. String fields end up shared by reference, and
	 * since Java Strings are immutable a later setter call on either bean does not change the
	 * other. A null u throws NullPointerException on the first read.
	 */
	public void copy(UserBean u){
		Age = u.Age;
		Balance = u.Balance;
		Company = u.Company;
		HeadPortrait = u.HeadPortrait;
		IndustryID  = u.IndustryID;
		Integral  = u.Integral;
		Nickname = u.Nickname;
		Occupation = u.Occupation;
		PhoneNumber = u.PhoneNumber;
		Rank = u.Rank;
		Sex = u.Sex;
		Slogan = u.Slogan;
		ticket = u.ticket;
		UserInfoID = u.UserInfoID;
		IndustryName = u.IndustryName;
		CourtesyCardCount = u.CourtesyCardCount;
	}
	
	public int getUserInfoID() {
		return UserInfoID;
	}
	public void setUserInfoID(int userInfoID) {
		UserInfoID = userInfoID;
	}
	public String getPhoneNumber() {
		return PhoneNumber;
	}
	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}
	public String getHeadPortrait() {
		return HeadPortrait;
	}
	public void setHeadPortrait(String headPortrait) {
		HeadPortrait = headPortrait;
	}
	public String getNickname() {
		return Nickname;
	}
	public void setNickname(String nickname) {
		Nickname = nickname;
	}
	public int getSex() {
		return Sex;
	}
	public void setSex(int sex) {
		Sex = sex;
	}
	public int getAge() {
		return Age;
	}
	public void setAge(int age) {
		Age = age;
	}
	public String getSlogan() {
		return Slogan;
	}
	public void setSlogan(String slogan) {
		Slogan = slogan;
	}
	public int getRank() {
		return Rank;
	}
	public void setRank(int rank) {
		Rank = rank;
	}
	public int getIndustryID() {
		return IndustryID;
	}
	public void setIndustryID(int industryID) {
		IndustryID = industryID;
	}
	public String getCompany() {
		return Company;
	}
	public void setCompany(String company) {
		Company = company;
	}
	public String getOccupation() {
		return Occupation;
	}
	public void setOccupation(String occupation) {
		Occupation = occupation;
	}
	public int getIntegral() {
		return Integral;
	}
	public void setIntegral(int integral) {
		Integral = integral;
	}
	public float getBalance() {
		return Balance;
	}
	public void setBalance(float balance) {
		Balance = balance;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public  String getIndustryName() {
		return IndustryName;
	}

	public  void setIndustryName(String industryName) {
		IndustryName = industryName;
	}

	public int getCourtesyCardCount() {
		return CourtesyCardCount;
	}

	public void setCourtesyCardCount(int courtesyCardCount) {
		CourtesyCardCount = courtesyCardCount;
	}
}
