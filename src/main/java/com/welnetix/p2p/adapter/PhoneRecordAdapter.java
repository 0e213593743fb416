/*
 * Lists TimedNote entries as striped rows, each showing a formatted time and a line built from a
 * string resource. Row views are recycled, and each keeps a PhoneRecordViewHolder in its tag. The
 * stripe color is read once in the constructor. A null list gives a count of zero.
 */
package com.welnetix.p2p.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.model.TimedNote;

import hk.taldazo.common.util.TimeFormatter;

import java.util.List;

public class PhoneRecordAdapter extends BaseAdapter {
  private Context context;
  private List items;
  private int stripeColor;

  public PhoneRecordAdapter(List items, Context context) {
    this.items = items;
    this.context = context;
    // Background for odd positions; even positions are white.
    this.stripeColor = context.getResources().getColor(R.color.bg_for_contacts_item);
  }

  @Override
  public int getCount() {
    // A null list is treated as empty, so getView is never asked for a row.
    return this.items == null ? 0 : this.items.size();
  }

  @Override
  public Object getItem(int position) {
    return this.items == null ? null : (TimedNote) this.items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0.
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    PhoneRecordViewHolder holder;
    // With no recycled view, inflate one and cache its two text views. Otherwise reuse the cached
    // holder.
    if (convertView == null) {
      convertView = View.inflate(this.context, R.layout.item_for_my_worth, null);
      holder = new PhoneRecordViewHolder();
      holder.timeView = ((TextView) convertView.findViewById(R.id.time));
      holder.detailView = ((TextView) convertView.findViewById(R.id.right));
      convertView.setTag(holder);
    } else {
      holder = (PhoneRecordViewHolder) convertView.getTag();
    }
    // Set on every call, because a recycled view may have come from the other parity. For example,
    // position 2 is white and position 5 is striped.
    if (position % 2 == 0)
      convertView.setBackgroundColor(Color.WHITE);
    else
      convertView.setBackgroundColor(this.stripeColor);
    // Items must be TimedNote instances, or this cast throws ClassCastException.
    TimedNote note = (TimedNote) this.items.get(position);
    holder.timeView.setText(TimeFormatter.format(note.getTime()));
    // The note text becomes the argument of the credited_by_friend_formate format string.
    holder.detailView.setText(this.context.getString(R.string.credited_by_friend_formate, note.getText()));
    return convertView;
  }
}
