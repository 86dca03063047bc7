/*
 * Shows a splash image and then opens the game screen. onCreate sets the layout found by name,
 * creates the handler and puts the drawable named welcome into the image view. If that drawable is
 * missing or any lookup throws, message 1 is posted at once; otherwise doOpenGame posts it after
 * 2000 ms. The handler then calls startGame, which starts this package's activity for action
 * lhid.MAIN and finishes the splash.
 */
package com.selvevik.game.api.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.selvevik.game.api.util.LHResourceProxy;
import com.selvevik.game.api.util.LogUtil;

import java.lang.ref.WeakReference;

public class LHWelcomeActivity extends Activity {

	private LHHandler mHandler;
	private ImageView mImg;
	
	static class LHHandler extends Handler {
		/**
		 * Held weakly so a queued message does not keep the activity alive; once it is cleared,
		 * message 1 does nothing.
		 */
		private final WeakReference<LHWelcomeActivity> mActivity;

		LHHandler(LHWelcomeActivity activity) {
			mActivity = new WeakReference<LHWelcomeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LHWelcomeActivity activity = mActivity.get();
			switch (msg.what) {
			case 0:
				break;
			case 1:
				// message 1 launches the game activity
				if (activity != null) {
					activity.startGame();
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId = LHResourceProxy.getIdentifier(this, "layout", "welcome");
		setContentView(layoutId);
		mHandler = new LHHandler(this);
		try {
			mImg = (ImageView) findViewById(LHResourceProxy.getIdentifier(this, "id", "img_splash"));
			int resId = LHResourceProxy.getIdentifier(this, "drawable", "welcome");
			// Zero means no drawable named welcome was found, so the game starts without the
			// two-second wait.
			if (resId == 0) {
				mHandler.sendEmptyMessage(1);
				return;
			} else {
				LogUtil.e("resId\uff1a" + resId);
			}
			mImg.setImageResource(resId);
		} catch (Exception e) {
			// A failed view or resource lookup still opens the game instead of leaving the user on
			// a blank splash.
			mHandler.sendEmptyMessage(1);
			e.printStackTrace();
			return;
		}
		doOpenGame();
	}
	
	private void doOpenGame() {
		mHandler.sendEmptyMessageDelayed(1, 2000);
	}

	@Override
	protected void onDestroy() {
		// A splash left before its two seconds are up drops the pending launch.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void startGame() {
		Intent intent = new Intent();
		intent.setAction("lhid.MAIN");
		intent.setPackage(getPackageName());
		startActivity(intent);
		this.finish();
	}

}
