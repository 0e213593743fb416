/*
 * Builds a base file name from a URL. Example: img/photo.v2.jpg?s=1 loses its query, keeps
 * photo.v2.jpg, then drops the last extension to give photo.v2.
 */
package hk.taldazo.common.util;

public class FileNames {

    /** The last path segment of the URL without query and extension, else a hash of the URL. */
    public static String fromUrl(String url) {
        String name = url == null ? "" : url;
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        cut = name.lastIndexOf('.');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        // An empty result, as for a URL that ends in a slash, falls back to the hex hash of the
        // text.
        return name.isEmpty() ? Integer.toHexString(String.valueOf(url).hashCode()) : name;
    }
}
