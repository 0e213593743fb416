/*
 * Caches the row, header, phone text and badge views of a phone row.
 */
package com.welnetix.p2p.adapter;

import android.view.View;
import android.widget.TextView;

class ListItemViewHolder {
  public View badgeView;
  public TextView nameView;
  public TextView sectionHeaderView;
  public View rowView;
}
