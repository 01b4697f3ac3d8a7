/*
 * Response wrapper on BaseBean whose Value is a ResourceGUID pair of FilePath and ResourceGUID
 * strings.
 */
package com.tordemex.passager.moudel;

import java.io.Serializable;

public class HeadResultBean extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private ResourceGUID Value;

	public ResourceGUID getValue() {
		return Value;
	}

	public void setValue(ResourceGUID value) {
		Value = value;
	}

	public static class ResourceGUID implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * These two fields have default package access, unlike the private fields elsewhere, so
		 * any class in this package can read or write them directly.
		 */
		String FilePath;
		String ResourceGUID;

		public String getFilePath() {
			return FilePath;
		}

		public void setFilePath(String filePath) {
			FilePath = filePath;
		}

		public String getResourceGUID() {
			return ResourceGUID;
		}

		public void setResourceGUID(String resourceGUID) {
			ResourceGUID = resourceGUID;
		}
	}
}
