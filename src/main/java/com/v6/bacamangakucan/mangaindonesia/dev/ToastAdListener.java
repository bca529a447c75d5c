package com.v6.bacamangakucan.mangaindonesia.dev;

/**
 * This app's own values, looked up by package name: the package it was built in (Kv), the
 * catalogue address (Dp), the server parameter (Uo), and the chapter-list (Cl) and image-list (La)
 * addresses up to their "?manga=" parameter. Each address follows the "server" prefix.
 */
public class ToastAdListener {

	/**
	 * This ignores its argument and returns the package of this class, for example
	 * com.v6.bacamangakucan.mangaindonesia.dev.
	 */
	public String getKv(String packageName) {
		String name = ToastAdListener.class.getName();
		return name.substring(0, name.lastIndexOf('.'));
	}

	public String getDp(String packageName) {
		return "mangasite.example/official/2016/manga_list.php";
	}

	/**
	 * This returns the package name unchanged. Fullpage sends it as the "&server=" value.
	 */
	public String getUo(String packageName) {
		return packageName;
	}

	public String getCl(String packageName) {
		return "mangasite.example/official/2016/chapter_list.php?manga=";
	}

	public String getLa(String packageName) {
		return "comicsite.example/official/2016/image_list.php?manga=";
	}
}
