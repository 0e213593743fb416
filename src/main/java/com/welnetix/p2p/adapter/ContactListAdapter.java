/*
 * Shows a list of FriendPhone entries, one phone number per row, in a recycled row layout. Each
 * row's holder is created when its view is first inflated and is kept in the view tag. Only the
 * first row shows the section label and has no background. Later rows hide the label but keep its
 * space, and use the tab background. A registration badge appears only for registered numbers.
 */
package com.welnetix.p2p.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.data.contacts.FriendPhone;

import java.util.List;

public class ContactListAdapter extends BaseAdapter {
  private Context context;
  private List items;

  public ContactListAdapter(Context context, List items) {
    this.context = context;
    this.items = items;
  }

  @Override
  public int getCount() {
    // A null list is treated as empty, so getView is never asked for a row.
    return this.items == null ? 0 : this.items.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns null for a null list; getView checks for this at the cast below.
    return this.items == null ? null : this.items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0.
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ListItemViewHolder holder;
    // With no recycled view, inflate one and cache its children once. Otherwise reuse the holder
    // stored in its tag.
    if (convertView == null) {
      convertView = View.inflate(this.context, R.layout.item_4_detailed_information, null);
      holder = new ListItemViewHolder();
      holder.sectionHeaderView = ((TextView) convertView.findViewById(R.id.label));
      holder.nameView = ((TextView) convertView.findViewById(R.id.phone));
      holder.badgeView = convertView.findViewById(R.id.app_user_identifier);
      holder.rowView = convertView.findViewById(R.id.background);
      convertView.setTag(holder);
    } else {
      holder = (ListItemViewHolder) convertView.getTag();
    }
    // Both branches set visibility and background, so a recycled view never keeps the look of its
    // previous position.
    if (position == 0) {
      holder.sectionHeaderView.setVisibility(View.VISIBLE);
      holder.rowView.setBackgroundResource(0);
    } else {
      holder.sectionHeaderView.setVisibility(View.INVISIBLE);
      holder.rowView.setBackgroundResource(R.drawable.tab_bg);
    }
    // Items must be FriendPhone instances, or this cast throws ClassCastException.
    FriendPhone friendPhone = (FriendPhone) getItem(position);
    if (friendPhone != null) {
      // Setting an empty string clears a number left over from a recycled row.
      if (!TextUtils.isEmpty(friendPhone.getFriendPhone()))
        holder.nameView.setText(friendPhone.getFriendPhone());
      else
        holder.nameView.setText("");

      // GONE removes the badge's space entirely.
      if (friendPhone.isRegistered())
        holder.badgeView.setVisibility(View.VISIBLE);
      else
        holder.badgeView.setVisibility(View.GONE);
    }
    return convertView;
  }
}
