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

/**
 * Binds contact rows from a cursor, with a letter header at the start of each sort-letter section
 * and alternating divider stripes.
 */
public class ContactCursorAdapter extends CursorAdapter {
  private int nameColor;
  private int placeholderColor;
  private String placeholderText;
  private int stripeColor;

  public ContactCursorAdapter(Context paramContext, Cursor paramCursor, boolean paramBoolean) {
    super(paramContext, paramCursor, paramBoolean);
    // Colors and the placeholder string are resolved once here rather than on every bind.
    this.nameColor = paramContext.getResources().getColor(R.color.credited_contacts);
    this.placeholderColor = paramContext.getResources().getColor(R.color.uncredited_contacts);
    this.placeholderText = paramContext.getResources().getString(R.string.uncredited);
    this.stripeColor = paramContext.getResources().getColor(R.color.bg_for_contacts_item);
  }

  private void bindContactDetails(Contact paramContact, ContactViewHolder paramContactViewHolder) {
    // INVISIBLE (4) hides the call icon but keeps its space, so rows stay aligned whether or not
    // the contact has a friend user id.
    if (TextUtils.isEmpty(paramContact.getFriendUserId()))
      paramContactViewHolder.callIconView.setVisibility(View.INVISIBLE);
    else
      paramContactViewHolder.callIconView.setVisibility(View.VISIBLE);
    // An empty or null credit amount shows the placeholder text in the placeholder color instead.
    if (TextUtils.isEmpty(paramContact.getCreditAmount())) {
      paramContactViewHolder.detailView.setText(this.placeholderText);
      paramContactViewHolder.detailView.setTextColor(this.placeholderColor);
    } else {
      paramContactViewHolder.detailView.setText(paramContact.getCreditAmount());
      paramContactViewHolder.detailView.setTextColor(this.nameColor);
    }
  }

  @Override
  public void bindView(View paramView, Context paramContext, Cursor paramCursor) {
    ContactViewHolder contactViewHolder;
    // newView sets no tag, so the holder is built on the first bind of each inflated view and
    // reused after that.
    Object localObject = paramView.getTag();
    if (localObject == null) {
      contactViewHolder = new ContactViewHolder();
      contactViewHolder.headerView = ((TextView) paramView.findViewById(R.id.index_char));
      contactViewHolder.dividerView = paramView.findViewById(R.id.contacts);
      contactViewHolder.nameView = ((TextView) paramView.findViewById(R.id.contacts_name));
      contactViewHolder.callIconView = paramView.findViewById(R.id.app_user_identifier);
      contactViewHolder.detailView = ((TextView) paramView.findViewById(R.id.credit_status));
      paramView.setTag(contactViewHolder);
    } else {
      contactViewHolder = (ContactViewHolder) localObject;
    }
    // The position is read before the cursor is moved to the previous row below.
    int n = paramCursor.getPosition();
    Contact localContact = ContactsHelper.fromCursor(paramCursor);
    String str1 = ContactUtils.getSortLetter(localContact.getSortKey());
    contactViewHolder.headerView.setText(str1);
    String str2;
    if (!paramCursor.isFirst()) {
      // compare with the previous row's section letter
      paramCursor.moveToPrevious();
      String str3 = paramCursor.getString(paramCursor.getColumnIndex("SORT_KEY"));
      str2 = ContactUtils.getSortLetter(str3);
      // Returns the cursor to the row being bound, undoing the step back above.
      paramCursor.moveToNext();
    } else {
      str2 = null;
    }
    // The header shows only on the first cursor row or when the letter differs from the previous
    // row's; otherwise it is GONE (8) and takes no space.
    if (str2 != null && str1.equals(str2)) {
      contactViewHolder.headerView.setVisibility(View.GONE);
    } else {
      contactViewHolder.headerView.setVisibility(View.VISIBLE);
    }
    // Stripes follow cursor position: rows 0, 2, 4 get white (-1 is opaque white), rows 1, 3, 5
    // get stripeColor.
    if (n % 2 == 0) {
      contactViewHolder.dividerView.setBackgroundColor(Color.WHITE);
    } else {
      contactViewHolder.dividerView.setBackgroundColor(this.stripeColor);
    }
    contactViewHolder.nameView.setText(localContact.getUsername());
    bindContactDetails(localContact, contactViewHolder);
  }

  @Override
  public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {
    return View.inflate(paramContext, R.layout.contact_main_item, null);
  }
}
