package com.jalvefen.flirteropojo;

/**
 * One Facebook friend or like as the Graph API gives it: a name and picture.data.url.
 */
public class FbResponseDataPojo {

	private String name;
	private Picture picture;

	public String getName() {
		return name;
	}

	public Picture getPicture() {
		return picture;
	}

	public static class Picture {
		private Data data;

		public Data getData() {
			return data;
		}
	}

	public static class Data {
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
