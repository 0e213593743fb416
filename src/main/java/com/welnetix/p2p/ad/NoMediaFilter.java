/*
 * Accepts every file name except .nomedia, so cache listings never treat that marker as an ad
 * file.
 */
package com.welnetix.p2p.ad;

import java.io.File;
import java.io.FilenameFilter;

class NoMediaFilter implements FilenameFilter {

	/* (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	@Override
	public boolean accept(File dir, String filename) {
		return !filename.equals(".nomedia");
	}

}
