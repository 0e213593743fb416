/*
 * Lists ShareItem entries as rows with an icon and a title. Each getView call inflates a new
 * menu_item view and ignores convertView, so no row view is reused. A null list gives a count of
 * zero.
 */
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

public class IconItemAdapter extends BaseAdapter {
  private Context context;
  private List items;

  public IconItemAdapter(List items, Context context) {
    this.items = items;
    this.context = context;
  }

  @Override
  public int getCount() {
    // A null list is treated as empty, which also keeps getView from reading it.
    return this.items == null ? 0 : this.items.size();
  }

  @Override
  public Object getItem(int position) {
    // Items must be ShareItem instances, or this cast throws ClassCastException.
    return this.items == null ? null : (ShareItem) this.items.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0.
    return 0L;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = View.inflate(this.context, R.layout.menu_item, null);
    ImageView imageView = (ImageView) view.findViewById(R.id.image);
    TextView textView = (TextView) view.findViewById(R.id.text);
    // Reads the list directly. This is reached only when getCount is positive, so the list is not
    // null here.
    ShareItem item = (ShareItem) this.items.get(position);
    textView.setText(item.getTitle());
    // The icon is set from a resource id that the item supplies.
    imageView.setImageResource(item.getIconResId());
    return view;
  }
}
