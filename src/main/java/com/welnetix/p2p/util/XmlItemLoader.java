/*
 * Reads the share targets from the shareitems XML resource. Each item tag becomes one ShareItem,
 * made from its id, its title and its icon reference.
 */
package com.welnetix.p2p.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.welnetix.p2p.R;

import hk.taldazo.share.ShareItem;
import hk.taldazo.share.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class XmlItemLoader {
	public static List loadXmlItems(Context context) {
		List result = null;
		XmlResourceParser xmlResourceParser = null;
		try {
			xmlResourceParser = context.getResources().getXml(R.xml.shareitems);
			// Moves past the start-of-document event, so the loop starts at the first real
			// element.
			xmlResourceParser.next();
			int eventType = xmlResourceParser.getEventType();
			result = new ArrayList();
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				if (eventType == XmlResourceParser.START_TAG) {

					if ("item".equals(xmlResourceParser.getName())) {
						String id = xmlResourceParser.getAttributeValue(null, "id");
						// The title can be plain text or a resource reference. ResourceUtil
						// resolves it to a string.
						String name = ResourceUtil.getStringOrResource(context,
								xmlResourceParser.getAttributeValue(null, "title"));
						int iconResId = ResourceUtil.getResourceIdFromRef(context,
								xmlResourceParser.getAttributeValue(null, "normal"));
						result.add(new ShareItem(name, id, iconResId));
					}
				}
				eventType = xmlResourceParser.next();
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// On any error the caller gets null instead of a partial list. The parser is still
			// closed in finally.
			result = null;
		} finally {
			if (xmlResourceParser != null)
				xmlResourceParser.close();
		}
		return result;
	}
}
