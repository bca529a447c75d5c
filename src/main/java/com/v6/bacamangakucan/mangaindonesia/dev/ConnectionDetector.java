package com.v6.bacamangakucan.mangaindonesia.dev;

import android.content.Context;

/**
 * Answers whether the device has an active, connected network, by the same test buka_awal makes.
 */
public class ConnectionDetector {
	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	/**
	 * This delegates to buka_awal.isConnected, so this class and buka_awal cannot disagree about
	 * connectivity.
	 */
	public boolean isConnectingToInternet() {
		return buka_awal.isConnected(_context);
	}
}
