/*
 * Holds a contact row's child views so ContactCursorAdapter looks them up once.
 */
package com.welnetix.p2p.adapter;

import android.view.View;
import android.widget.TextView;

class ContactViewHolder {
  public View callIconView;
  public TextView detailView;
  public View dividerView;
  public TextView headerView;
  public TextView nameView;
}
