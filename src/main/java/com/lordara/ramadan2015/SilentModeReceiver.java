/*
 * Switches the phone's ringer when a broadcast carrying a "mode" extra arrives: "On" vibrates
 * briefly and sets silent, and "OFF" vibrates and restores normal ringing. A toast reports the
 * mode in every case. A partial wake lock is held through the whole handling, so the CPU stays on
 * until the ringer change is done.
 */
package com.lordara.ramadan2015;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.Toast;

public class SilentModeReceiver extends BroadcastReceiver {
    public AudioManager mobilemode = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        
    	PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    	PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
    	wl.acquire();
        mobilemode = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String silentMode = intent.getExtras().getString("mode");
        // Matching is exact and case-sensitive: any other value, such as "on", changes nothing but
        // still shows the toast.
        if(silentMode.equals("On")){			
        	Vibrator v=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        	v.vibrate(800);
        	mobilemode.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        }
        else if(silentMode.equals("OFF")){
        	Vibrator v=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        	v.vibrate(800);
            mobilemode.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
        Toast.makeText(context, "Silent is " + silentMode , Toast.LENGTH_LONG).show();
        wl.release();
        }
}
