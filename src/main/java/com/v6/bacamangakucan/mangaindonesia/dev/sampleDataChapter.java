/*
 * Plain mutable holder for one chapter entry: six strings (id, title, comic key, chapter key,
 * release time and key), each with a getter and setter, and no validation or defaults beyond what
 * the constructor receives.
 */
package com.v6.bacamangakucan.mangaindonesia.dev;

public class sampleDataChapter {
	 private String id;
	    private String judul;
	    private String hiddenkomik;
	    private String hiddenchapter;
	    private String terbit;
	    private String keya;
	    

	    public sampleDataChapter(String id, String judul, String hiddenkomik, String hiddenchapter, String terbit, String keya) {
	        this.id = id;
	        this.judul = judul;
	        this.hiddenkomik = hiddenkomik;
	        this.hiddenchapter = hiddenchapter;
	        this.terbit = terbit;
	        this.keya = keya;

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

	    public String getHiddenKomik() {
	        return hiddenkomik;
	    }

	    public void setHiddenKomik(String hiddenkomik) {
	        this.hiddenkomik = hiddenkomik;
	    }
	    
	    public String getHiddenChapter() {
	        return hiddenchapter;
	    }

	    public void setHiddenChapter(String hiddenchapter) {
	        this.hiddenchapter = hiddenchapter;
	    }
	    /**
	     * The release-time accessors are named "Rilis" but read and write the terbit field.
	     */
	    public String getRilis() {
	        return terbit;
	    }

	    public void setRilis(String terbit) {
	        this.terbit = terbit;
	    }

	    public String getKeya() {
	        return keya;
	    }

	    public void setKeya(String keya) {
	        this.keya = keya;
	    }
}
