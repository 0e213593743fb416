/*
 * Caches the time and detail text views of a record row.
 */
package com.welnetix.p2p.adapter;

import android.widget.TextView;

class PhoneRecordViewHolder {
    public TextView detailView;
    public TextView timeView;
}
