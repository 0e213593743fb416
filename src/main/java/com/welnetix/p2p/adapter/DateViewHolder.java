/*
 * Caches the date, title and marker views of a message row.
 */
package com.welnetix.p2p.adapter;

import android.view.View;
import android.widget.TextView;

class DateViewHolder {
    public TextView dateView;
    public TextView titleView;
    public View markerView;
}
