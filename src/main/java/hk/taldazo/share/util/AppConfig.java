/*
 * Lazily creates one process-wide holder of three Weibo settings read from string resources, plus
 * an auth listener that callers store and read back later. Values are looked up by key through
 * getConfigValue, and setConfig replaces the whole map.
 */
package hk.taldazo.share.util;

import android.content.Context;

import hk.taldazo.share.R$string;
import hk.taldazo.share.channel.ShareListener;

import java.util.HashMap;

public class AppConfig {
	
	private static volatile AppConfig instance = null;  
	
	private ShareListener weiboAuthListener;
	
	private HashMap config = new HashMap<String, String>();   
	
	private AppConfig(Context context){
		config.put("SINA_WB_APPKEY", context.getString(R$string.sina_weibo_app_key));
		config.put("SINA_WB_APPREDIRECTURI", context.getString(R$string.sina_weibo_redirect_url));
		config.put("SINA_WB_SCOPE", context.getString(R$string.sina_weibo_scope));
	}
	
	/**
	 * Double-checked locking: the volatile field lets the first unlocked check see a fully built
	 * instance, and only the first caller's context is used while later ones are ignored.
	 */
	public static AppConfig getInstance(Context context) {  
        if (instance == null) {  
            synchronized (AppConfig.class) {  
                if (instance == null) {  
                    instance = new AppConfig(context);  
                }  
            }  
        }  
        return instance;  
    }  
	
	public ShareListener getWeiboAuthListener() {
		return this.weiboAuthListener;
	}
	
	public String getConfigValue (String key) {
		return (String) config.get(key);
	}

	public void setWeiboAuthListener(ShareListener weiboAuthListener) {
		this.weiboAuthListener = weiboAuthListener;
	}

	public void setConfig(HashMap config) {
		this.config = config;
	}	
}
