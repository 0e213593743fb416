/*
 * Holds a recycled gallery row's ImageView so getView skips findViewById.
 */
package com.welnetix.p2p.ad;

import android.widget.ImageView;

class ViewHolder {
	final AdAdapter adapter;
	
	ViewHolder(AdAdapter adapter) {
		super();
		
		this.adapter = adapter;
	}

	ImageView imageView;
}
