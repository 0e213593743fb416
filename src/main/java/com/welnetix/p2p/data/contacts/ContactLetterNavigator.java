/*
 * Scrolls a contact list to the first row whose spell letter matches the letter touched on a side
 * index bar, and shows that letter in an overlay. init must run first: it stores the list and
 * adapter and registers this object with the index bar.
 */
package com.welnetix.p2p.data.contacts;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.widget.ListView;

import com.welnetix.p2p.view.LetterChangeListener;
import com.welnetix.p2p.view.LetterListView;
import com.welnetix.p2p.view.LetterOverlay;

/**
 * 通过联系人首字母导航辅助类
 */
public class ContactLetterNavigator implements LetterChangeListener {
	private ListView listView;
	private CursorAdapter adapter;
	private LetterOverlay popupHelper;

	@Override
	public void onLetterChanged(char letter) {
		if (listView.getCount() <= 0)
			return;

		// '#' jumps to the top without reading the cursor or showing the overlay.
		if (letter == '#') {
			listView.setSelection(0);
			return;
		}

		if (adapter == null)
			return;

		Cursor cursor = adapter.getCursor();

		popupHelper.showLetter(letter);
		int backCursorPosition = cursor.getPosition();
		int sortKeyIndex = cursor.getColumnIndex("SPELLCHAR");
		// Stops when the cursor has not yet been moved onto a row, or when it is empty.
		if (backCursorPosition < 0 || !cursor.moveToFirst())
			return;

		do {
			String sortKey = cursor.getString(sortKeyIndex);
			if (sortKey != null && sortKey.charAt(0) == letter) {
				// Adds the header views, since list positions count them: cursor row 3 with 2
				// headers selects position 5.
				int pos = cursor.getPosition() + listView.getHeaderViewsCount();
				listView.setSelection(pos);
				break;
			}
		} while (cursor.moveToNext());
	}

	public void init(Activity activity, ListView listView,
			LetterListView letterListView, CursorAdapter adapter) {
		this.listView = listView;
		this.adapter = adapter;
		popupHelper = new LetterOverlay(activity);
		if (letterListView != null)
			letterListView.setOnTouchingLetterChangedListener(this);
	}

}
