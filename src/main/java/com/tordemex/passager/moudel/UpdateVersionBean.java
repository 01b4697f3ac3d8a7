/*
 * Describes an app version as the Value of a BaseBean subclass: description, name, numeric code,
 * type, record id and an address. All fields are stored and returned as given, and nothing here
 * compares VersionsCode against any other value.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class UpdateVersionBean extends BaseBean implements Serializable{

    private static final long serialVersionUID = -929371347260425452L;
    /**
     * Nested and Serializable with its own fixed serialVersionUID, so the whole Value serializes
     * along with the outer bean.
     */
    public static class UpdateVersion implements Serializable {

        private static final long serialVersionUID = 1L;
		 private String Description;// 版本更新描述,
		 private String VersionsName;// 名称,
		 private int VersionsCode;// 版本号,
		 private int VersionsType;// 分类,
		 private int ID;// 信息id,
		 private String Url;// 地址

		public String getDescription() {
			return Description;
		}

		public void setDescription(String description) {
			Description = description;
		}

		public String getVersionsName() {
			return VersionsName;
		}

		public void setVersionsName(String versionsName) {
			VersionsName = versionsName;
		}

		public int getVersionsCode() {
			return VersionsCode;
		}

		public void setVersionsCode(int versionsCode) {
			VersionsCode = versionsCode;
		}

		public int getVersionsType() {
			return VersionsType;
		}

		public void setVersionsType(int versionsType) {
			VersionsType = versionsType;
		}

		public int getID() {
			return ID;
		}

		public void setID(int iD) {
			ID = iD;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String url) {
			Url = url;
		}
    }
	
	private UpdateVersion Value;

	public UpdateVersion getValue() {
		return Value;
	}

	public void setValue(UpdateVersion value) {
		Value = value;
	}
    
}
