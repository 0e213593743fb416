/*
 * RankCursorAdapter fills these fields on a view's first bind and reuses them on later binds.
 */
package com.welnetix.p2p.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Child views of one ranked friend row, cached as the row's tag.
 */
class RankViewHolder {
  public ImageView avatarView;
  public TextView rankView;
  public TextView nameView;
  public TextView moneyView;
  /**
   * The view with id divider; its background tells the own row from other rows.
   */
  public View rowView;
}
