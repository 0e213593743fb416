/*
 * Activity that, on creation, starts a background thread running run(). That thread logs its id
 * and then requests the same URL through HttpRequester twice, first with requestCachedUrl and then
 * with requestUrlWithCache, printing any IOException.
 */
package hk.taldazo.http;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import hk.taldazo.common.http.HttpRequester;

import java.io.IOException;

public class TestActivity extends Activity implements Runnable {

	private final Handler handler = new Handler();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The requests run on a separate thread because Android rejects network I/O on the main
        // thread.
        new Thread(this).start();
    }
    
	@Override
	public void run() {
		Log.v("MainActivity", "execute=thread#" + Thread.currentThread().getId());
		try {
			HttpRequester.requestCachedUrl(this, "http://www.163.com", null, null);
			HttpRequester.requestUrlWithCache(this, "http://www.163.com", null, null, null, true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
