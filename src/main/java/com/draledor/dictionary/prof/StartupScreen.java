/*
 * Shows the startup layout, then opens the dictionary screen either three seconds after creation
 * through a background timer or as soon as the startup image is tapped. Both paths go through
 * startApplication, which starts DictionaryActivity and finishes this screen so it does not stay
 * behind it.
 */
package com.draledor.dictionary.prof;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.admob.android.ads.AdManager;

import java.util.Timer;
import java.util.TimerTask;

public class StartupScreen extends Activity implements View.OnClickListener {
	private ProgressDialog progressDialog;
	private boolean isInProgress;
	private TimerTask timerTask;
	private Timer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Log.d("Startup Screen", "onCreate");

		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				startApplication();
			}
		};
		// The delay is in milliseconds, and the task runs on the Timer's own thread rather than
		// the UI thread.
		timer.schedule(timerTask, 3000);
		
		ImageView image = (ImageView) findViewById(R.id.startup_screen_image);
		image.setOnClickListener(this);
		
		AdManager.setTestDevices(new String[] {"emulator"});
	}

	private void startApplication() {
		if(isInProgress) {
			synchronized(progressDialog) {
				try {
					progressDialog.wait();
				} catch (InterruptedException e) {
					throw new IllegalStateException("Interrupted while waiting...");
				}
			}
		}

		startActivity(new Intent(this, DictionaryActivity.class));
		finish();
	}

	public void onClick(View v) {
		// Cancelling the pending task first keeps a tap made within the three seconds from being
		// followed by a second launch from the timer.
		timerTask.cancel();
		startApplication();
	}

	@Override
	protected void onDestroy() {
		// Ends the timer thread, so a splash that was left does not open the dictionary later.
		timer.cancel();
		super.onDestroy();
	}

}
