/*
 * Extends BaseBean with a Value of type UserBeanJson, which carries a Token, an avatar url, a sex
 * code, a nickname and an alias. Each field can be read and replaced through its getter and
 * setter.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class UserBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = -6908791062708361532L;
    public static class UserBeanJson implements Serializable {

        private static final long serialVersionUID = 396855016418122305L;
		private String Token;//token,
		private String Avatar;//图标
		private int Sex;
		private String NickName;
		private String Alias;
		/**
		 * This is the only constructor, so every instance starts with Token, Avatar and Sex set.
		 * NickName and Alias stay null until their setters run.
		 */
		public UserBeanJson(String token, String avatar, int sex) {
	        Token = token;
	        Avatar = avatar;
	        Sex = sex;
        }
		
		public String getNickName() {
			return NickName;
		}

		public void setNickName(String nickName) {
			NickName = nickName;
		}

		public String getAlias() {
			return Alias;
		}

		public void setAlias(String alias) {
			Alias = alias;
		}

		public String getToken() {
			return Token;
		}

		public void setToken(String token) {
			Token = token;
		}
		
		public String getAvatar() {
			return Avatar;
		}

		public void setAvatar(String avatar) {
			Avatar = avatar;
		}
		
		public int getSex() {
			return Sex;
		}

		public void setSex(int sex) {
			Sex = sex;
		}
	}

	private UserBeanJson Value;

	public UserBeanJson getValue() {
		return Value;
	}

	public void setValue(UserBeanJson value) {
		Value = value;
	}

}
