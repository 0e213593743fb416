/*
 * Lists message records as rows with their content, a MM.dd date and a visible marker. newView
 * inflates each row and attaches a DateViewHolder as its tag. bindView then reads a MessageRecord
 * from the current row and fills that holder. bindView relies on the tag that newView sets.
 */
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

public class DateCursorAdapter extends CursorAdapter {
  /**
   * One formatter shared by all instances. For example, 7 March formats as "03.07".
   */
  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM.dd");

  public DateCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
    super(context, cursor, autoRequery);
  }

  /**
   * A null date falls back to the current time, because Calendar.getInstance starts at now.
   */
  private String formatDate(Date date) {
    Calendar calendar = Calendar.getInstance();
    if (date != null)
      calendar.setTime(date);
    return DATE_FORMAT.format(calendar.getTime());
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    MessageRecord record = MessageRecord.fromCursor(cursor);
    DateViewHolder holder = (DateViewHolder) view.getTag();
    // When no record can be read, the view keeps whatever it showed before.
    if (record != null) {
      holder.titleView.setText(record.getContent());
      holder.dateView.setText(formatDate(record.getTime()));
      holder.markerView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // Views are looked up once here and stored in the tag, so bindView does no lookups.
    View view = View.inflate(context, R.layout.item_for_news_list, null);
    DateViewHolder holder = new DateViewHolder();
    holder.dateView = ((TextView) view.findViewById(R.id.time));
    holder.titleView = ((TextView) view.findViewById(R.id.content));
    holder.markerView = view.findViewById(R.id.divider);
    view.setTag(holder);
    return view;
  }
}
