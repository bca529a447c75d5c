/*
 * Plain holder for one chapter entry: a title, the hidden_komik and hidden_chapter strings, a
 * waktu string and keya. The constructor sets all five, and getters and setters expose them with
 * no checks.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

public class tampungChapter {

	private String judul;
	private String hidden_komik;
	private String hidden_chapter;
	private String waktu;
	private String keya;

	public tampungChapter(String judul, String hidden_komik, String hidden_chapter, String waktu, String keya) {
		this.judul = judul;
		this.hidden_komik = hidden_komik;
		this.hidden_chapter = hidden_chapter;
		this.waktu = waktu;
		this.keya = keya;
	}

	public String getJudul() {
		return judul;
	}
	public void setJudul(String judul) {
		this.judul = judul;
	}
	/**
	 * getManga and setManga read and write hidden_komik, and getChapter and setChapter use
	 * hidden_chapter, so the accessor names differ from the field names.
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

}
