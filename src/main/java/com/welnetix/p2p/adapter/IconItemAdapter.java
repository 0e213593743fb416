package com.welnetix.p2p.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnetix.p2p.R;

import hk.taldazo.share.ShareItem;

import java.util.List;

/**
 * Lists ShareItem entries, each shown as an icon with a title.
 */
public class IconItemAdapter extends BaseAdapter {
  private Context context;
  private List items;

  public IconItemAdapter(List paramList, Context paramContext) {
    this.items = paramList;
    this.context = paramContext;
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so getView never reads from a null list.
    return this.items == null ? 0 : this.items.size();
  }

  @Override
  public Object getItem(int paramInt) {
    return this.items == null ? null : (ShareItem) this.items.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt) {
    return 0L;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    // A fresh row is inflated for every position and convertView is not reused, so no state
    // carries over between positions.
    View localView = View.inflate(this.context, R.layout.menu_item, null);
    ImageView localImageView = (ImageView) localView.findViewById(R.id.image);
    TextView localTextView = (TextView) localView.findViewById(R.id.text);
    ShareItem localShareItem = (ShareItem) this.items.get(paramInt);
    localTextView.setText(localShareItem.getTitle());
    localImageView.setImageResource(localShareItem.getIconResId());
    return localView;
  }
}
