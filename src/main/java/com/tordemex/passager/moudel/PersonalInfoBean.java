/*
 * Holds a user's profile as the Value of a BaseBean subclass, with the nested PersonalInfo
 * carrying the fields; both are Serializable, so the pair can be serialized in one piece. Getters
 * and setters copy fields in and out unchanged, except that reading the phone number masks it in
 * place.
 */
package com.tordemex.passager.moudel;

import android.text.TextUtils;

import java.io.Serializable;

public class PersonalInfoBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = -3549035360953411330L;
    private PersonalInfo Value;

    public PersonalInfo getValue() {
        return Value;
    }

    public void setValue(PersonalInfo value) {
        Value = value;
    }

    /**
     * Nine profile fields, stored exactly as given; the int fields have no range checks and
     * default to 0 when never set.
     */
    public static class PersonalInfo implements Serializable {
        private static final long serialVersionUID = 5136821050532390327L;
        private String Avatar;// 头像url,
        private String NickName;// 昵称,
        private int Age;// 年龄,
        private int Sex;// 性别,
        private String Tel;// 电话号码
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
         * Masks the number and writes the masked form back into Tel, so the unmasked value is gone
         * after the first read. Example: 12345678901 keeps its first three characters and
         * everything from index 7, giving 123****8901, and reading again gives the same string. A
         * seven-character value becomes its first three characters plus ****. Null, empty or
         * shorter values come back unchanged.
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

}
