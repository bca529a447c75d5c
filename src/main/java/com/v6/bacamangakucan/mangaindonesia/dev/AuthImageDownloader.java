package com.v6.bacamangakucan.mangaindonesia.dev;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Universal Image Loader's downloader with the reader's connect and read timeouts.
 */
public class AuthImageDownloader extends BaseImageDownloader {

	/**
	 * Both timeouts go to BaseImageDownloader unchanged. This class adds no behaviour of its own.
	 */
	public AuthImageDownloader(Context context, int connectTimeout, int readTimeout) {
		super(context, connectTimeout, readTimeout);
	}
}
