package com.v6.bacamangakucan.mangaindonesia.dev;

/**
 * verify_gambar for the chapter pages: the answer is stored as "tampil_gambar_komik", which the
 * reader reads.
 */
public class verify_gambar_komik extends verify_gambar {

	/**
	 * This runs after the parent's field initialisers, so these values replace the defaults before
	 * onCreate.
	 */
	public verify_gambar_komik() {
		kunci = "tampil_gambar_komik";
		tanya = R.string.verify_gambar_komik_tanya;
	}
}
