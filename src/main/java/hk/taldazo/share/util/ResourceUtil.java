/*
 * Resolves resource names and "@type/name" references to ids in the app's own package, and turns
 * such a reference into its string value.
 */
package hk.taldazo.share.util;

import android.content.Context;
import android.text.TextUtils;

public class ResourceUtil {
    
    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, "drawable", name);
    }
    
    public static int getResourceId(Context context, String type, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
    
    public static int getResourceIdFromRef(Context context, String resRef) {
        int id = 0;
        
        // For example, "@string/title" splits into "string" and "title". Plain text, or a
        // reference without exactly one slash, leaves id at 0.
        if (resRef != null && resRef.length() > 1 && resRef.startsWith("@")) {
            String[] splittedResRef = resRef.substring(1).split("/");
            if (splittedResRef.length == 2) {
                id = getResourceId(context, splittedResRef[0], splittedResRef[1]);
            }
        }
        
        return id;
    }
    
    public static String getStringOrResource(Context context, String resRef) {
        String result = resRef;

        int resId = getResourceIdFromRef(context, resRef);
        // getIdentifier returns 0 when nothing matches, so input that does not resolve is returned
        // unchanged.
        if (resId > 0) {
            result = context.getString(resId);
        }
        return result;
    }
}
