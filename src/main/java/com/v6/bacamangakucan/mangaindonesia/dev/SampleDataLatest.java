/*
 * Holds one manga's eleven catalogue fields as strings, set once by the constructor and only read
 * afterwards through getters.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

/**
 * One catalogue row as the grids show it, in the column order of userMangaIndonesia.
 */
public class SampleDataLatest {
	private String judul;
	private String hiddenkomik;
	private String gambar;
	private String pengarang;
	private String read;
	private String status;
	private String published;
	private String genre;
	private String summary;
	private String hiddenchapter;
	private String rilis;

	/**
	 * All eleven parameters are Strings, so callers must pass them in exactly this order. A
	 * swapped pair still compiles and silently shows the wrong field on screen.
	 */
	public SampleDataLatest(String judul, String hiddenkomik, String gambar, String pengarang, String read, String status,
			String published, String genre, String summary, String hiddenchapter, String rilis) {
		this.judul = judul;
		this.hiddenkomik = hiddenkomik;
		this.gambar = gambar;
		this.pengarang = pengarang;
		this.read = read;
		this.status = status;
		this.published = published;
		this.genre = genre;
		this.summary = summary;
		this.hiddenchapter = hiddenchapter;
		this.rilis = rilis;
	}

	public String getJudul() {
		return judul;
	}

	public String getHiddenKomik() {
		return hiddenkomik;
	}

	public String getGambar() {
		return gambar;
	}

	public String getPengarang() {
		return pengarang;
	}

	/**
	 * The getter's name differs from its field: it returns read.
	 */
	public String getModeRead() {
		return read;
	}

	public String getStatus() {
		return status;
	}

	public String getPublished() {
		return published;
	}

	public String getGenre() {
		return genre;
	}

	public String getSummary() {
		return summary;
	}

	public String getHiddenChapter() {
		return hiddenchapter;
	}

	public String getRilis() {
		return rilis;
	}
}
