/*
 * Binds each cursor row to a contact item that shows an optional section letter, a striped
 * background, the name, a call icon and a credit line. newView inflates the row, and bindView
 * caches its child views in a ContactViewHolder tag, builds a Contact from the current row and
 * fills the views. The section header is shown only when the row's sort letter differs from the
 * previous row's. bindView finds that letter by stepping the cursor back one row and then forward
 * again. Colors and placeholder text are read from resources once, in the constructor.
 */
package com.welnetix.p2p.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.data.contacts.Contact;
import com.welnetix.p2p.data.contacts.ContactsHelper;
import com.welnetix.p2p.util.ContactUtils;

public class ContactCursorAdapter extends CursorAdapter {
  /**
   * Text color for a present credit amount.
   */
  private int nameColor;
  /**
   * Text color used with placeholderText when a contact has no credit amount.
   */
  private int placeholderColor;
  private String placeholderText;
  /**
   * Background for odd positions; even positions are white.
   */
  private int stripeColor;

  public ContactCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
    super(context, cursor, autoRequery);
    this.nameColor = context.getResources().getColor(R.color.credited_contacts);
    this.placeholderColor = context.getResources().getColor(R.color.uncredited_contacts);
    this.placeholderText = context.getResources().getString(R.string.uncredited);
    this.stripeColor = context.getResources().getColor(R.color.bg_for_contacts_item);
  }

  /**
   * Sets the call icon and credit line. The other row views are filled by bindView.
   */
  private void bindContactDetails(Contact contact, ContactViewHolder contactViewHolder) {
    // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or not the
    // contact has a friend user id.
    if (TextUtils.isEmpty(contact.getFriendUserId()))
      contactViewHolder.callIconView.setVisibility(View.INVISIBLE);
    else
      contactViewHolder.callIconView.setVisibility(View.VISIBLE);
    // Null or empty credit shows the placeholder text in placeholderColor; otherwise the amount is
    // shown in nameColor.
    if (TextUtils.isEmpty(contact.getCreditAmount())) {
      contactViewHolder.detailView.setText(this.placeholderText);
      contactViewHolder.detailView.setTextColor(this.placeholderColor);
    } else {
      contactViewHolder.detailView.setText(contact.getCreditAmount());
      contactViewHolder.detailView.setTextColor(this.nameColor);
    }
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    ContactViewHolder contactViewHolder;
    Object tag = view.getTag();
    // A null tag means this view is being bound for the first time, so the findViewById lookups
    // run once per inflated view.
    if (tag == null) {
      contactViewHolder = new ContactViewHolder();
      contactViewHolder.headerView = ((TextView) view.findViewById(R.id.index_char));
      contactViewHolder.dividerView = view.findViewById(R.id.contacts);
      contactViewHolder.nameView = ((TextView) view.findViewById(R.id.contacts_name));
      contactViewHolder.callIconView = view.findViewById(R.id.app_user_identifier);
      contactViewHolder.detailView = ((TextView) view.findViewById(R.id.credit_status));
      view.setTag(contactViewHolder);
    } else {
      contactViewHolder = (ContactViewHolder) tag;
    }
    // Read before the cursor is moved, so the stripe uses the row being bound.
    int position = cursor.getPosition();
    Contact contact = ContactsHelper.fromCursor(cursor);
    String letter = ContactUtils.getSortLetter(contact.getSortKey());
    contactViewHolder.headerView.setText(letter);
    String previousLetter;
    if (!cursor.isFirst()) {
      // compare with the previous row's section letter
      cursor.moveToPrevious();
      // Reads only the raw SORT_KEY column instead of building a whole Contact for the previous
      // row.
      String previousSortKey = cursor.getString(cursor.getColumnIndex("SORT_KEY"));
      previousLetter = ContactUtils.getSortLetter(previousSortKey);
      // Returns the cursor to the row this call was given, so the rest of bindView and the adapter
      // see the expected position.
      cursor.moveToNext();
    } else {
      previousLetter = null;
    }
    // If the keys map to letters A, B, B, the headers show on the first two rows and are hidden on
    // the third. The first row has no previous letter, so it always shows its header.
    if (previousLetter != null && letter.equals(previousLetter)) {
      contactViewHolder.headerView.setVisibility(View.GONE);
    } else {
      contactViewHolder.headerView.setVisibility(View.VISIBLE);
    }
    // For example, position 3 gets stripeColor and position 4 gets white.
    if (position % 2 == 0) {
      contactViewHolder.dividerView.setBackgroundColor(Color.WHITE);
    } else {
      contactViewHolder.dividerView.setBackgroundColor(this.stripeColor);
    }
    contactViewHolder.nameView.setText(contact.getUsername());
    bindContactDetails(contact, contactViewHolder);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // Inflated with no parent. bindView creates the holder on first bind.
    return View.inflate(context, R.layout.contact_main_item, null);
  }
}
