/*
 * Turns each cursor row into a rank_item view through RankDao.fromCursor and caches the child
 * views in a RankViewHolder tag. All colors are read once in the constructor. Each bind sets the
 * stripe by cursor position, then the friend's rank, avatar, money and name. A separate color set
 * is used when the friend's user id equals the signed-in account's. newView only inflates, and all
 * filling happens in bindView, which may run many times on one recycled view.
 */
package com.welnetix.p2p.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnetix.p2p.R;
import com.welnetix.p2p.account.AccountCache;
import com.welnetix.p2p.data.RankDao;
import com.welnetix.p2p.model.FriendInfo;
import com.welnetix.p2p.model.UserAccount;
import com.welnetix.p2p.prefs.SharedPrefsConfigStore;
import com.welnetix.p2p.util.ImageLoaderHelper;
import com.welnetix.p2p.util.NumberFormatter;

/**
 * Binds ranked friend rows from a cursor and highlights the row of the signed-in user.
 */
public class RankCursorAdapter extends CursorAdapter {
  private Context appContext;
  private int evenRowColor;
  private LayoutInflater inflater;
  private int normalTextColor;
  private int oddRowColor;
  private int otherBackgroundColor;
  /**
   * bindView calls getUserId on this for every row, so the account read in the constructor must be
   * present.
   */
  private UserAccount session;
  private int ownBackgroundColor;
  private int ownTextColor;

  public RankCursorAdapter(Context context, Cursor cursor) {
    // False turns off auto-requery, so the cursor is not requeried automatically when its content
    // changes.
    super(context, cursor, false);
    this.inflater = LayoutInflater.from(context);
    // The application context is kept for image loading and inflation, not the Context passed in.
    this.appContext = context.getApplicationContext();
    // The account is loaded once, so an account change is not seen by this adapter until a new one
    // is built.
    this.session = AccountCache.getAccount(new SharedPrefsConfigStore(context));
    this.normalTextColor = context.getResources().getColor(R.color.color_for_others_name);
    this.ownTextColor = context.getResources().getColor(R.color.color_for_my_name);
    this.oddRowColor = context.getResources().getColor(R.color.bg_for_odd_lines);
    this.evenRowColor = context.getResources().getColor(R.color.bg_for_even_lines);
    this.ownBackgroundColor = context.getResources().getColor(R.color.color_for_my_rank);
    this.otherBackgroundColor = context.getResources().getColor(R.color.color_for_other_rank);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    RankViewHolder holder;
    Object tag = view.getTag();
    // newView sets no tag, so the holder is built on the first bind of each inflated view.
    if (tag == null) {
      holder = new RankViewHolder();
      holder.rankView = ((TextView) view.findViewById(R.id.rank));
      holder.rowView = view.findViewById(R.id.divider);
      holder.avatarView = ((ImageView) view.findViewById(R.id.portrait));
      holder.nameView = ((TextView) view.findViewById(R.id.name));
      holder.moneyView = ((TextView) view.findViewById(R.id.total_credited_money));
      view.setTag(holder);
    } else {
      holder = (RankViewHolder) tag;
    }
    // The whole item alternates by cursor position: even positions get evenRowColor, odd ones
    // oddRowColor; rowView's own background is set again below.
    if (cursor.getPosition() % 2 == 0) {
      view.setBackgroundColor(this.evenRowColor);
    } else {
      view.setBackgroundColor(this.oddRowColor);
    }
    // A null FriendInfo leaves the rest of the view as last bound, apart from the stripe set
    // above.
    FriendInfo friendInfo = RankDao.fromCursor(cursor);
    if (friendInfo != null) {
      // The rank shown is the stored sort order, not the cursor position.
      holder.rankView.setText(String.valueOf(friendInfo.getSortOrder()));
      // An empty icon URL falls back to a bundled drawable URI, so a recycled avatar never keeps
      // another friend's picture.
      if (TextUtils.isEmpty(friendInfo.getFriendIconUrl()))
        ImageLoaderHelper.displayImage(this.appContext, holder.avatarView, "drawable://" + R.drawable.default_portrait, null);
      else
        ImageLoaderHelper.displayImage(this.appContext, holder.avatarView, friendInfo.getFriendIconUrl(), null);
      // moneyView shows the formatted total credited money.
      holder.moneyView.setText(NumberFormatter.format(String.valueOf(friendInfo.getTotalCreditedMoney())));
      // the current user's own row is highlighted
      if (session.getUserId().equals(friendInfo.getFriendUserId())) {
        // Both branches set the same five properties, so a recycled view never keeps the other
        // branch's colors or label. The own row shows a fixed string in place of the friend's
        // name.
        holder.nameView.setText(R.string.tab_me);
        holder.nameView.setTextColor(this.ownTextColor);
        holder.moneyView.setTextColor(this.ownTextColor);
        holder.rowView.setBackgroundColor(this.ownBackgroundColor);
        // rankView's text color is set to the same color as rowView's background in both
        // branches.
        holder.rankView.setTextColor(this.ownBackgroundColor);
      } else {
        holder.nameView.setText(friendInfo.getFriendName());
        holder.nameView.setTextColor(this.normalTextColor);
        holder.rowView.setBackgroundColor(this.otherBackgroundColor);
        holder.moneyView.setTextColor(this.normalTextColor);
        holder.rankView.setTextColor(this.otherBackgroundColor);
      }
    }
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // Inflating with a null parent attaches nothing to the list; bindView fills the view
    // afterwards.
    return View.inflate(this.appContext, R.layout.rank_item, null);
  }
}
