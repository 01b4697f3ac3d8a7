/*
 * Read-only share payload; Herf holds the link and HeadPhoto the image address, under the field
 * names as they stand.
 */
package com.tordemex.models.bean;

/**
 * 分享内容：标题、文字、图片地址、链接
 */
public class ShareModelBean {
	private String Title;
	private String Content;
	private String HeadPhoto;
	private String Herf;

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getHeadPhoto() {
		return HeadPhoto;
	}

	public String getHerf() {
		return Herf;
	}
}
