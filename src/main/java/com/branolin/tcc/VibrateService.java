/*
 * Vibrates the device for 30 milliseconds on each start; onBind returns null, so callers start it
 * with startService instead of binding.
 */
package com.branolin.tcc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Vibrator;

public class VibrateService extends Service {

	  @Override
	  public void onStart(Intent intent, int startId) {
	    super.onStart(intent, startId);
	    Vibrator vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	      vibe.vibrate(30);

	  }

	  @Override
	  public IBinder onBind(Intent intent) {
	    return null;
	  }
	}
