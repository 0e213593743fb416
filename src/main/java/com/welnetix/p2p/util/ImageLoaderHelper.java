package com.welnetix.p2p.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welnetix.p2p.R;

/**
 * Static helpers around the image loader. All option sets are built once, at class
 * load, and each starts from createOptionsBuilder().
 */
public class ImageLoaderHelper {
	private static volatile boolean initialized=false;
	private static final DisplayImageOptions stubOptions = createOptionsBuilder()
			.showImageOnLoading(R.drawable.ic_more)
			.showImageForEmptyUri(R.drawable.ic_more)
			.showImageOnFail(R.drawable.ic_more)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).displayer(new RoundedBitmapDisplayer(360))
			.build();

	private static final DisplayImageOptions listOptions = createOptionsBuilder()
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
	private static final DisplayImageOptions plainOptions = createOptionsBuilder()
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT) 
			.build();
	private static final DisplayImageOptions avatarOptions = createOptionsBuilder()
			.showImageOnLoading(R.drawable.ic_more)
			.showImageForEmptyUri(R.drawable.ic_more)
			.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.showImageOnFail(R.drawable.ic_more)
			.build();

	private static ImageSize maxImageSize = new ImageSize(512, 512);

	/**
	 * The shared base for every option set in this class. Each call returns a fresh builder, so
	 * adding settings to it does not change the other sets.
	 */
	public static DisplayImageOptions.Builder createOptionsBuilder() {
		return new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true)
				.considerExifParams(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(false)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}
	
	public static ImageLoader getImageLoader(Context context){
		// initialized turns true only after the configuration has been passed to init. If
		// initImageLoader throws, the next call tries again.
		if (!initialized)
			initImageLoader(context);
		return ImageLoader.getInstance();
	}

	/**
	 * 
	 * @param context
	 * @param image
	 *            The imageview to dispaly the image
	 * @param imageUrl
	 *            The image path(may be file path, resource id or http path
	 *            etc.), a default drawable is used when it is empty
	 * @param listener
	 *            Listener for the loading events
	 */
	public static void displayImage(Context context,
			ImageView image, String imageUrl, ImageLoadingListener listener) {
		if (TextUtils.isEmpty(imageUrl))
			imageUrl = "drawable://" + R.drawable.ic_more;
		getImageLoader(context).displayImage(imageUrl, image, stubOptions, listener);
	}


	private static void initImageLoader(Context context){
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(4).tasksProcessingOrder(QueueProcessingType.LIFO).denyCacheImageMultipleSizesInMemory().build();
		ImageLoader.getInstance().init(config);
		initialized=true;
	}
}
