package com.welnetix.p2p.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.model.MessageRecord;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Binds message records from a cursor as a title, a short date and a marker.
 */
public class DateCursorAdapter extends CursorAdapter {
  /**
   * Month and day only, zero-padded: March 5 formats as "03.05".
   */
  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM.dd");

  public DateCursorAdapter(Context paramContext, Cursor paramCursor, boolean paramBoolean) {
    super(paramContext, paramCursor, paramBoolean);
  }

  private String formatDate(Date paramDate) {
    Calendar localCalendar = Calendar.getInstance();
    if (paramDate != null)
      localCalendar.setTime(paramDate);
    return DATE_FORMAT.format(localCalendar.getTime());
  }

  @Override
  public void bindView(View paramView, Context paramContext, Cursor paramCursor) {
    MessageRecord localMessageRecord = MessageRecord.fromCursor(paramCursor);
    // newView always sets this holder as the tag, so the cast holds for views from this adapter.
    DateViewHolder localDateViewHolder = (DateViewHolder) paramView.getTag();
    // A null record leaves the view as it was last bound.
    if (localMessageRecord != null) {
      localDateViewHolder.titleView.setText(localMessageRecord.getContent());
      localDateViewHolder.dateView.setText(formatDate(localMessageRecord.getTime()));
      localDateViewHolder.markerView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {
    View localView = View.inflate(paramContext, R.layout.item_for_news_list, null);
    DateViewHolder localDateViewHolder = new DateViewHolder();
    localDateViewHolder.dateView = ((TextView) localView.findViewById(R.id.time));
    localDateViewHolder.titleView = ((TextView) localView.findViewById(R.id.content));
    localDateViewHolder.markerView = localView.findViewById(R.id.divider);
    localView.setTag(localDateViewHolder);
    return localView;
  }
}
