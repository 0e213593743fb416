/*
 * Base for share channels. In the QQ and Qzone subclasses, setConfig builds the client, share
 * converts the params, and results go to listener, which stays null until setListener is called.
 */
package hk.taldazo.share.channel;

import java.util.HashMap;

public abstract class ShareHandler {
    protected ShareUiListener listener;
    protected int displayMode = 1;
    protected HashMap config = new HashMap();

    public abstract void init(ShareListener listener);
    
    public void setListener(ShareUiListener listener){
        this.listener = listener;
    }
    
    public abstract void share(ShareParams params);
    
    public void setConfig(HashMap config){
        // Replaces the whole map rather than merging it into the previous one.
        this.config = config;
    }

    public abstract boolean isAvailable();

}
