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

/**
 * Lists TimedNote items as a formatted time and a detail line, with alternating row backgrounds.
 */
public class PhoneRecordAdapter extends BaseAdapter {
  private Context context;
  private List items;
  private int stripeColor;

  public PhoneRecordAdapter(List paramList, Context paramContext) {
    this.items = paramList;
    this.context = paramContext;
    this.stripeColor = paramContext.getResources().getColor(R.color.bg_for_contacts_item);
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so getView never reaches items.get with a null list.
    return this.items == null ? 0 : this.items.size();
  }

  @Override
  public Object getItem(int paramInt) {
    return this.items == null ? null : (TimedNote) this.items.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt) {
    return 0L;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    PhoneRecordViewHolder localPhoneRecordViewHolder;
    if (paramView == null) {
      paramView = View.inflate(this.context, R.layout.item_for_my_worth, null);
      localPhoneRecordViewHolder = new PhoneRecordViewHolder();
      localPhoneRecordViewHolder.timeView = ((TextView) paramView.findViewById(R.id.time));
      localPhoneRecordViewHolder.detailView = ((TextView) paramView.findViewById(R.id.right));
      paramView.setTag(localPhoneRecordViewHolder);
    } else {
      localPhoneRecordViewHolder = (PhoneRecordViewHolder) paramView.getTag();
    }
    // Even positions are white (-1 is opaque white), odd ones stripeColor: rows 0 and 2 white,
    // rows 1 and 3 striped.
    if (paramInt % 2 == 0)
      paramView.setBackgroundColor(Color.WHITE);
    else
      paramView.setBackgroundColor(this.stripeColor);
    TimedNote localTimedNote = (TimedNote) this.items.get(paramInt);
    localPhoneRecordViewHolder.timeView.setText(TimeFormatter.format(localTimedNote.getTime()));
    // The note text is passed as the format argument of a string resource.
    localPhoneRecordViewHolder.detailView.setText(this.context.getString(R.string.credited_by_friend_formate, localTimedNote.getText()));
    return paramView;
  }
}
