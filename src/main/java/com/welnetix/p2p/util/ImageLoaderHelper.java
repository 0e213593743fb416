package com.welnetix.p2p.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.a.a.b.a.e;
import com.a.a.b.a.f;
import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.a.a.b.h;
import com.a.a.b.j;
import com.welnetix.p2p.R;

/**
 * Static helpers around the com.a.a.b image library. All option sets are built once, at class
 * load, and each starts from createOptionsBuilder().
 */
public class ImageLoaderHelper {
	private static volatile boolean initialized=false;
	private static final d_2 stubOptions = createOptionsBuilder()
			.b(R.drawable.ic_more)
			.c(R.drawable.ic_more)
			.d(R.drawable.ic_more)
			.a(Bitmap.Config.RGB_565).a(e.IN_SAMPLE_INT).a(new com.a.a.b.c.b(360))
			.c();

	private static final d_2 listOptions = createOptionsBuilder()
			.a(Bitmap.Config.RGB_565).a(e.IN_SAMPLE_INT)
			.c();
	private static final d_2 plainOptions = createOptionsBuilder()
			.a(Bitmap.Config.RGB_565).a(e.IN_SAMPLE_INT) 
			.c();
	private static final d_2 avatarOptions = createOptionsBuilder()
			.b(R.drawable.ic_more)
			.c(R.drawable.ic_more)
			.a(Bitmap.Config.RGB_565).a(e.IN_SAMPLE_INT)
			.d(R.drawable.ic_more)
			.c();

	private static f maxImageSize = new f(512, 512);

	/**
	 * The shared base for every option set in this class. Each call returns a fresh builder, so
	 * adding settings to it does not change the other sets.
	 */
	public static f_2 createOptionsBuilder() {
		return new f_2()
				.a(e.EXACTLY)
				.b(true)
				.d(true)
				.c(true)
				.a(false)
				.a(Bitmap.Config.RGB_565);
	}
	
	public static g_2 getImageLoader(Context context){
		// initialized turns true only after the configuration has been passed to g_2.a(). If
		// initImageLoader throws, the next call tries again.
		if (!initialized)
			initImageLoader(context);
		return g_2.a();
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
			ImageView image, String imageUrl, com.a.a.b.f.a_2 listener) {
		if (TextUtils.isEmpty(imageUrl))
			imageUrl = "drawable://" + R.drawable.ic_more;
		getImageLoader(context).a(imageUrl, image, stubOptions, listener);
	}


	private static void initImageLoader(Context context){
		h config = new j(context).a(4).a(com.a.a.b.a.h.LIFO).a().b();
		g_2.a().a(config);
		initialized=true;
	}
}
