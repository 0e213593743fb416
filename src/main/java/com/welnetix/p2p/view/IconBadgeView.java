/*
 * Builds one grid tile from a MenuEntry's title and icon resources and reports taps anywhere on
 * the tile to an ItemClickListener, together with that entry. Callers place getView in their
 * layout and then update the unread count and the dot.
 */
package com.welnetix.p2p.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnetix.p2p.R;

public class IconBadgeView implements View.OnClickListener {

	private TextView countView;
	private View dotView;
	private ItemClickListener listener;
	private MenuEntry itemData;

	private View rootView;

	public IconBadgeView(Context context, MenuEntry itemData,
			ItemClickListener listener) {
		this.itemData = itemData;
		this.rootView = View.inflate(context, R.layout.home_grid_item, null);
		((TextView) rootView.findViewById(R.id.textView_title))
				.setText(itemData.titleRes);
		((ImageView) rootView.findViewById(R.id.imageView_icon))
				.setImageResource(itemData.iconResId);

		dotView = rootView.findViewById(R.id.imageView_dot);
		countView = (TextView) rootView.findViewById(R.id.textView_count);

		rootView.setOnClickListener(this);
		this.listener = listener;
	}

	public View getView() {
		return rootView;
	}

	public void setCount(int count) {

		// Counts above 99 are capped in the text, e.g. 150 shows as 99+; zero or negative counts
		// still set the text but hide the badge.
		if (count > 99) {
			countView.setText("99+");
		} else {
			countView.setText(String.valueOf(count));
		}

		if (count > 0) {
			countView.setVisibility(View.VISIBLE);
		} else {
			countView.setVisibility(View.GONE);
		}
	}

	public void setDotVisible(boolean visible) {
		// A hidden dot uses INVISIBLE and keeps its space, while the count badge uses GONE.
		dotView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onItemClick(itemData);
		}
	}
}
