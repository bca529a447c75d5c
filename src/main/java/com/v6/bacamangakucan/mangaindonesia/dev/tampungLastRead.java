/*
 * Holder for one last-read entry: the fields of tampungChapter plus an id and last_page, all kept
 * as strings. The constructor takes them in the order id, judul, hidden_komik, hidden_chapter,
 * waktu, keya, last_page.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

public class tampungLastRead {

	private String id;
	private String judul;
	private String hidden_komik;
	private String hidden_chapter;
	private String waktu;
	private String keya;
	private String last_page;

	public tampungLastRead(String id,String judul, String hidden_komik, String hidden_chapter, String waktu, String keya,String last_page) {
		this.id = id;
		this.judul = judul;
		this.hidden_komik = hidden_komik;
		this.hidden_chapter = hidden_chapter;
		this.waktu = waktu;
		this.keya = keya;
		this.last_page = last_page;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJudul() {
		return judul;
	}
	public void setJudul(String judul) {
		this.judul = judul;
	}
	/**
	 * As in tampungChapter, getManga maps to hidden_komik and getChapter to hidden_chapter.
	 */
	public String getManga() {
		return hidden_komik;
	}
	public void setManga(String hidden_komik) {this.hidden_komik = hidden_komik;}
	public String getChapter() {
		return hidden_chapter;
	}
	public void setChapter(String hidden_chapter) {
		this.hidden_chapter = hidden_chapter;
	}
	public String getWaktu() {
		return waktu;
	}
	public void setWaktu(String waktu) {
		this.waktu = waktu;
	}

	public String getKeya() {
		return keya;
	}
	public void setKeya(String keya) {
		this.keya = keya;
	}


	/**
	 * last_page is stored and returned as a string with no numeric check.
	 */
	public String getLastpage() {
		return last_page;
	}
	public void setLastpage(String last_page) {
		this.last_page = last_page;
	}

}
