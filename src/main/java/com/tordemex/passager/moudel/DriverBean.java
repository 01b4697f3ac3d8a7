/*
 * Serializable driver profile holding phone, name, company, driving date, avatar, rating and a
 * nested CarBean. getTel and the other plain getters return stored values as set. getTelPhone and
 * getRealName build masked or shortened display strings on every call and never write them back.
 */
package com.tordemex.passager.moudel;

import android.text.TextUtils;

import java.io.Serializable;

public class DriverBean implements Serializable {

    private static final long serialVersionUID = 296425259846488597L;

    private String Tel;
    private String RealName;
    private String Company;
    private String DrivingDate;
    private String Avatar;
    private float Rating;
    /**
     * The driver's car; reading its number through getNo masks it and stores the masked form
     * inside the CarBean.
     */
    private CarBean Car;

    public String getDrivingDate() {
        return DrivingDate;
    }

    public void setDrivingDate(String drivingDate) {
        DrivingDate = drivingDate;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    /**
     * Returns the name's first character plus "师傅", without changing the stored name.
     */
    public String getRealName() {
        if (!TextUtils.isEmpty(RealName) && RealName.length() > 0) {
            return RealName.substring(0, 1) + "师傅";
        }
        // Reached for a null or empty name, which comes back as it is.
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    /**
     * Masks an 11-character number, so "13812345678" becomes "138****5678", without changing the
     * stored number that getTel returns. Other lengths pass through unchanged.
     */
    public String getTelPhone() {
        if (!TextUtils.isEmpty(Tel)) {
            if (Tel.length() < 11) {
                return Tel;
            } else if (Tel.length() == 11) {
                return Tel.substring(0, 3) + "****" + Tel.substring(7);
            }
        }

        // Reached for a null or empty number, and for numbers longer than 11 characters, which
        // come back unmasked.
        return Tel;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }


    public String getCompany() {
        return Company;
    }

    public void setCompany(String company) {
        Company = company;
    }

    public float getRating() {
        return Rating;
    }

    public void setRating(float rating) {
        Rating = rating;
    }

    public CarBean getCar() {
        return Car;
    }

    public void setCar(CarBean car) {
        Car = car;
    }


}
