/*
 * Feeds AdItem images to AdGallery as a seemingly endless strip: getCount reports a large multiple
 * of the list size, and getView folds each position back into the list with a modulo. Each
 * recycled row keeps its ImageView in a ViewHolder and can be forced to a fixed ImageSize. Its
 * picture loads through the shared image loader with memory and disk caching.
 */
package com.welnetix.p2p.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.welnetix.p2p.R;
import com.welnetix.p2p.util.ImageLoaderHelper;

import java.util.List;

public class AdAdapter extends BaseAdapter {

	private final DisplayImageOptions displayOptions;

	private final List items;

	private final Context context;

	private final ImageSize imageSize;

	public AdAdapter(Context context, List items, ImageSize imageSize) {
		this.items = items;
		this.context = context;
		this.imageSize = imageSize;
		// RGB_565 stores two bytes per pixel and no alpha, which halves decoded bitmap memory
		// compared with ARGB_8888.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		int count = items.size();
		// 设置成为最大数，使用户看不到边界
		return count != 0 ? count * (Integer.MAX_VALUE / count) : count;
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// 对view重用进行判断,如果convertview不为空，则不需要InfoLoayer布局
		position = position % items.size();
		AdItem ad = (AdItem) items.get(position);
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adv_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.gallery_list_item_image);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With no ImageSize, the layout's own width and height are kept.
		if (imageSize != null) {
			ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
			params.width = imageSize.getWidth();
			params.height = imageSize.getHeight();
			holder.imageView.setLayoutParams(params);
		}

		String imageUrl = ad.getImageUrl();
		if (!TextUtils.isEmpty(imageUrl))
			ImageLoaderHelper.getImageLoader(context).displayImage(imageUrl,
					holder.imageView, displayOptions);

		return convertView;
	}

}
