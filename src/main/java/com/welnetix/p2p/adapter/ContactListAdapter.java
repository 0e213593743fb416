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

/**
 * Lists FriendPhone items, with a section header shown only above the first row.
 */
public class ContactListAdapter extends BaseAdapter {
  private Context context;
  private List items;

  public ContactListAdapter(Context paramContext, List paramList) {
    this.context = paramContext;
    this.items = paramList;
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so getView is never asked for a row.
    return this.items == null ? 0 : this.items.size();
  }

  @Override
  public Object getItem(int paramInt) {
    // A null list yields null; an out-of-range index throws from List.get.
    return this.items == null ? null : (FriendPhone) this.items.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt) {
    return 0L;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    ListItemViewHolder localListItemViewHolder;
    if (paramView == null) {
      // The holder is created only with a new view; recycled views already carry one as their tag.
      paramView = View.inflate(this.context, R.layout.item_4_detailed_information, null);
      localListItemViewHolder = new ListItemViewHolder();
      localListItemViewHolder.sectionHeaderView = ((TextView) paramView.findViewById(R.id.label));
      localListItemViewHolder.nameView = ((TextView) paramView.findViewById(R.id.phone));
      localListItemViewHolder.badgeView = paramView.findViewById(R.id.app_user_identifier);
      localListItemViewHolder.rowView = paramView.findViewById(R.id.background);
      paramView.setTag(localListItemViewHolder);
    } else {
      localListItemViewHolder = (ListItemViewHolder) paramView.getTag();
    }
    // Only row 0 shows the header and has no row background; later rows keep the header's space
    // (INVISIBLE) and get the row background.
    if (paramInt == 0) {
      localListItemViewHolder.sectionHeaderView.setVisibility(View.VISIBLE);
      localListItemViewHolder.rowView.setBackgroundResource(0);
    } else {
      localListItemViewHolder.sectionHeaderView.setVisibility(View.INVISIBLE);
      localListItemViewHolder.rowView.setBackgroundResource(R.drawable.tab_bg);
    }
    FriendPhone localFriendPhone = (FriendPhone) getItem(paramInt);
    if (localFriendPhone != null) {
      if (!TextUtils.isEmpty(localFriendPhone.getFriendPhone()))
        localListItemViewHolder.nameView.setText(localFriendPhone.getFriendPhone());
      else
        localListItemViewHolder.nameView.setText("");

      // The badge is GONE (8) for unregistered numbers, so it takes no space.
      if (localFriendPhone.isRegistered())
        localListItemViewHolder.badgeView.setVisibility(View.VISIBLE);
      else
        localListItemViewHolder.badgeView.setVisibility(View.GONE);
    }
    return paramView;
  }
}
