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
  private UserAccount session;
  private int ownBackgroundColor;
  private int ownTextColor;

  public RankCursorAdapter(Context paramContext, Cursor paramCursor) {
    // False turns off auto-requery, so the cursor is not requeried automatically when its content
    // changes.
    super(paramContext, paramCursor, false);
    this.inflater = LayoutInflater.from(paramContext);
    // The application context is kept for image loading and inflation, not the Context passed in.
    this.appContext = paramContext.getApplicationContext();
    // The account is loaded once, so an account change is not seen by this adapter until a new one
    // is built.
    this.session = AccountCache.getAccount(new SharedPrefsConfigStore(paramContext));
    this.normalTextColor = paramContext.getResources().getColor(R.color.color_for_others_name);
    this.ownTextColor = paramContext.getResources().getColor(R.color.color_for_my_name);
    this.oddRowColor = paramContext.getResources().getColor(R.color.bg_for_odd_lines);
    this.evenRowColor = paramContext.getResources().getColor(R.color.bg_for_even_lines);
    this.ownBackgroundColor = paramContext.getResources().getColor(R.color.color_for_my_rank);
    this.otherBackgroundColor = paramContext.getResources().getColor(R.color.color_for_other_rank);
  }

  @Override
  public void bindView(View paramView, Context paramContext, Cursor paramCursor) {
    RankViewHolder localMessageViewHolder;
    Object localObject1 = paramView.getTag();
    // newView sets no tag, so the holder is built on the first bind of each inflated view.
    if (localObject1 == null) {
      localMessageViewHolder = new RankViewHolder();
      localMessageViewHolder.countView = ((TextView) paramView.findViewById(R.id.rank));
      localMessageViewHolder.rowView = paramView.findViewById(R.id.divider);
      localMessageViewHolder.avatarView = ((ImageView) paramView.findViewById(R.id.portrait));
      localMessageViewHolder.nameView = ((TextView) paramView.findViewById(R.id.name));
      localMessageViewHolder.timeView = ((TextView) paramView.findViewById(R.id.total_credited_money));
      paramView.setTag(localMessageViewHolder);
    } else {
      localMessageViewHolder = (RankViewHolder) localObject1;
    }
    // The whole item alternates by cursor position: even positions get evenRowColor, odd ones
    // oddRowColor; rowView's own background is set again below.
    if (paramCursor.getPosition() % 2 == 0) {
      paramView.setBackgroundColor(this.evenRowColor);
    } else {
      paramView.setBackgroundColor(this.oddRowColor);
    }
    // A null FriendInfo leaves the rest of the view as last bound, apart from the stripe set
    // above.
    FriendInfo localFriendInfo = RankDao.fromCursor(paramCursor);
    if (localFriendInfo != null) {
      localMessageViewHolder.countView.setText(String.valueOf(localFriendInfo.getSortOrder()));
      // An empty icon URL falls back to a bundled drawable URI, so a recycled avatar never keeps
      // another friend's picture.
      if (TextUtils.isEmpty(localFriendInfo.getFriendIconUrl()))
        ImageLoaderHelper.displayImage(this.appContext, localMessageViewHolder.avatarView, "drawable://" + R.drawable.default_portrait, null);
      else
        ImageLoaderHelper.displayImage(this.appContext, localMessageViewHolder.avatarView, localFriendInfo.getFriendIconUrl(), null);
      // timeView shows the formatted total credited money, not a time.
      localMessageViewHolder.timeView.setText(NumberFormatter.format(String.valueOf(localFriendInfo.getTotalCreditedMoney())));
      // the current user's own row is highlighted
      if (session.getUserId().equals(localFriendInfo.getFriendUserId())) {
        // Both branches set the same five properties, so a recycled view never keeps the other
        // branch's colors or label. The own row shows a fixed string in place of the friend's
        // name.
        localMessageViewHolder.nameView.setText(R.string.tab_me);
        localMessageViewHolder.nameView.setTextColor(this.ownTextColor);
        localMessageViewHolder.timeView.setTextColor(this.ownTextColor);
        localMessageViewHolder.rowView.setBackgroundColor(this.ownBackgroundColor);
        // countView's text color is set to the same color as rowView's background in both
        // branches.
        localMessageViewHolder.countView.setTextColor(this.ownBackgroundColor);
      } else {
        localMessageViewHolder.nameView.setText(localFriendInfo.getFriendName());
        localMessageViewHolder.nameView.setTextColor(this.normalTextColor);
        localMessageViewHolder.rowView.setBackgroundColor(this.otherBackgroundColor);
        localMessageViewHolder.timeView.setTextColor(this.normalTextColor);
        localMessageViewHolder.countView.setTextColor(this.otherBackgroundColor);
      }
    }
  }

  @Override
  public View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {
    return View.inflate(this.appContext, R.layout.rank_item, null);
  }
}
