/*
 * Response wrapping one nested Share record; getValue is null until set, so check it before
 * reading Title, Content or Url.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

/**
 * 分享内容：标题、内容、链接
 */
public class ShareResultBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private Share Value;

	public Share getValue() {
		return Value;
	}

	public void setValue(Share value) {
		Value = value;
	}

	/**
	 * Serializable so it travels with the outer response.
	 */
	public static class Share implements Serializable {
		private static final long serialVersionUID = 1L;
		private String Title;
		private String Content;
		/**
		 * Stored as text; no URL check happens here.
		 */
		private String Url;

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public String getContent() {
			return Content;
		}

		public void setContent(String content) {
			Content = content;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String url) {
			Url = url;
		}
	}
}
