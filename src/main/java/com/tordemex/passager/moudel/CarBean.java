/*
 * Serializable car details: number, model, brand and an int color, where the number getter masks
 * the stored value.
 */
package com.tordemex.passager.moudel;

import android.text.TextUtils;

import java.io.Serializable;

public class CarBean implements Serializable{
	private static final long serialVersionUID = 7018030338067282153L;
	private String No;
	private String CarModel;
	private String Barand;
	private int Color;
	
	/**
	 * A 7-character number has its second and third characters replaced, so "A123456" becomes
	 * "A**3456", and the masked form is written back to the field. Later calls return the same
	 * masked text. Null, empty, shorter or longer values come back unchanged.
	 */
	public String getNo() {
		if(!TextUtils.isEmpty(No))
			if(No.length()<7)
				return No;
			else if(No.length()==7){
				No=No.substring(0, 1)+"**"+No.substring(3);
			}
		
		return No;
	}
	public void setNo(String no) {
		No = no;
	}
	public String getCarModel() {
		return CarModel;
	}
	public void setCarModel(String carModel) {
		CarModel = carModel;
	}
	public String getBarand() {
		return Barand;
	}
	public void setBarand(String barand) {
		Barand = barand;
	}
	public int getColor() {
		return Color;
	}
	public void setColor(int color) {
		Color = color;
	}
	

}
