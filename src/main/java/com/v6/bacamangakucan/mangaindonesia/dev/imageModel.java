package com.v6.bacamangakucan.mangaindonesia.dev;

/**
 * One page of a chapter: its page label and its image address.
 */
public class imageModel {
	private String page;
	private String url;

	public imageModel(String page, String url) {
		this.page = page;
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
