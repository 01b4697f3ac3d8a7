/*
 * Response whose Value is a list of invitation records; RecommendRecordAdapter shows each record
 * as name with phone, then creation time.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;
import java.util.List;

/**
 * 邀请记录列表
 */
public class RecommendRecordBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Declared as List, so serializing needs the runtime list to be a Serializable implementation
	 * such as ArrayList.
	 */
	private List<ValueBean> Value;

	public List<ValueBean> getValue() {
		return Value;
	}

	public void setValue(List<ValueBean> value) {
		Value = value;
	}

	/** 一条邀请记录：被邀请人与邀请时间 */
	public static class ValueBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String RealName;
		private String Tel;
		/**
		 * Kept as text and shown unchanged.
		 */
		private String CreatedTime;

		public String getRealName() {
			return RealName;
		}

		public void setRealName(String realName) {
			RealName = realName;
		}

		public String getTel() {
			return Tel;
		}

		public void setTel(String tel) {
			Tel = tel;
		}

		public String getCreatedTime() {
			return CreatedTime;
		}

		public void setCreatedTime(String createdTime) {
			CreatedTime = createdTime;
		}
	}
}
