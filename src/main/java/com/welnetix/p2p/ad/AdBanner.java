/*
 * Assembles the ad banner. It inflates the gallery layout, adds one radio indicator per ad and
 * attaches an AdGallery backed by an AdAdapter over the same list. A RadioSwitchListener keeps the
 * checked indicator and the caption in step with the selected ad. The banner keeps the list by
 * reference, so callers change that list and then call refresh.
 */
package com.welnetix.p2p.ad;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.welnetix.p2p.R;

import hk.taldazo.common.util.AppUtils;

import java.util.List;

public class AdBanner {

	final TextView captionView;

	final RadioGroup indicatorGroup;

	private AdAdapter adapter;

	private final RelativeLayout root;

	private AdGallery gallery;

	final List items;

	private final ImageSize imageSize;

	private final Context context;

	public AdBanner(Context context, List items, ImageSize imageSize) {
		this.context = context;
		this.items = items;
		this.imageSize = imageSize;

		root = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.gallery, null);

		indicatorGroup = (RadioGroup) root
				.findViewById(R.id.indicator_container);

		captionView = (TextView) root.findViewById(R.id.gallery_caption);

		// Indicators must exist before initGallery, because its setSelection can trigger
		// RadioSwitchListener, which checks an indicator by child index.
		initIndicators(context, items);

		initGallery(context, items);

	}

	private void initGallery(Context context, List items) {
		gallery = (AdGallery) root.findViewById(R.id.myGallery);
		adapter = new AdAdapter(context, items, imageSize);
		gallery.setAdapter(adapter);
		// Set before setSelection, because the gallery's selection callbacks take the position
		// modulo this number.
		gallery.setImageNumber(items.size());
		gallery.setSwitchTime(5000);
		gallery.setGallerySwitchListener(new RadioSwitchListener(this));
		// Starting mid-range lets the user scroll both ways. With 3 ads the count is 2147483646,
		// half of that is 1073741823, and 1073741823 % 3 is 0, the first ad.
		gallery.setSelection(gallery.getCount() / 2);
	}

	private void initIndicators(Context context, List items) {
		indicatorGroup.removeAllViews();

		int indicatorCount = items.size();
		for (int i = 0; i < indicatorCount; i++) {
			RadioButton rb = new RadioButton(context);
			rb.setId(4660 + i);
			rb.setButtonDrawable(context.getResources().getDrawable(
					R.drawable.indicators));
			RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(AppUtils.dpToPx(context, 10),
					RadioGroup.LayoutParams.WRAP_CONTENT);
			int margin = AppUtils.dpToPx(context, 5);
			indicatorGroup.addView(rb, param);
		}
	}

	/**
	 * @return root
	 */
	public RelativeLayout getRoot() {
		return root;
	}

	public void setClickListener(GalleryClickListener listener) {
		gallery.setGalleryClickListener(listener);
	}

	public void startAutoScroll() {
		gallery.startAutoScroll();
	}

	public void stopAutoScroll() {
		gallery.stopAutoScroll();
	}

	public void refresh() {
		initIndicators(context, items);
		adapter.notifyDataSetChanged();
		gallery.setImageNumber(items.size());
		gallery.setSelection(gallery.getCount() / 2);
	}
}
