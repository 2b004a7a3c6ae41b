/*
 * Background service that downloads a new app version: each start reads a source URI and a target
 * path from the intent extras and runs TangGuoCheckUpdate.downloadNewVersionBook on a new thread,
 * so the main thread is never blocked. When a download returns, the service stops itself for that
 * start.
 */
package com.dalralio.minyao.extend;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class DownLoadService extends Service{
	private Context mContext = null;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
    @Override
    public void onCreate() {  
    }  
    @Override
    public void onDestroy() {  
    }
    @Override
    public void onStart(final Intent intent, int startid) {  
    	
		if (intent != null) {
			final Bundle bundle = intent.getExtras();
			mContext =this;
			// The download is network and disk work, so it runs on its own thread rather than the
			// service's main thread.
			new Thread(new Runnable() {
				public void run() {
					String uri = bundle.getString("Uri");
					String path = bundle.getString("Path");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					TangGuoCheckUpdate.downloadNewVersionBook(uri, path, mContext);
					// Stopping with this start's id means that a newer start still in progress
					// keeps the service alive.
					stopSelf(startid);
				
				}
			}).start();
		}
 

    }
}
