/*
 * Response wrapping the uploaded file's resource GUID and file address in a nested Avater record,
 * which is null until set.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

/**
 * 上传图片的返回：资源GUID与文件地址
 */
public class UploadAvaterBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private Avater Value;

	public Avater getValue() {
		return Value;
	}

	public void setValue(Avater value) {
		Value = value;
	}

	public static class Avater implements Serializable {
		private static final long serialVersionUID = 1L;
		private String ResourceGUID;
		/**
		 * Kept as returned text; whether it is absolute or relative is not decided here.
		 */
		private String FileUrl;

		public String getResourceGUID() {
			return ResourceGUID;
		}

		public void setResourceGUID(String resourceGUID) {
			ResourceGUID = resourceGUID;
		}

		public String getFileUrl() {
			return FileUrl;
		}

		public void setFileUrl(String fileUrl) {
			FileUrl = fileUrl;
		}
	}
}
