/*
 * play asks the subclass to load an image into the view, and a LoadCallback turns the result into
 * either a fade animation or an immediate finish. The animation fades the layout in, holds it,
 * then fades it out. When it ends, the layout is hidden and the caller's listener is told. Each
 * subclass supplies only loadImage, which reports through the callback.
 */
package com.selvevik.game.api.splash;

import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.selvevik.game.api.util.LogUtil;

public abstract class BaseImageSplash implements ISplash
{
	View layout;
	ImageView imageView;
	
	public BaseImageSplash(View layout,ImageView imageView)
	{
		this.layout = layout;
		this.imageView = imageView;
	}
	
	public void play(Activity activity,ISplashListener listener)
	{
		loadImage(activity,imageView,new LoadCallback(activity,listener));
	}
	
	public void playSplash(Activity activity,ISplashListener listener)
	{
		Animation animation = getAnimation();
		animation.setAnimationListener(new LHAnimation(listener));
		
		layout.startAnimation(animation);
		layout.setVisibility(View.VISIBLE);
	}
	
	private Animation getAnimation()
	{
		// Fade-in runs from 0 to 500 ms and fade-out starts at 1500 ms for another 500 ms, so the
		// splash lasts 2000 ms with a one-second hold at full opacity.
		Animation apa_show = new AlphaAnimation(0, 1);
		apa_show.setInterpolator(new DecelerateInterpolator());
		apa_show.setDuration(500);
		Animation apa_hide = new AlphaAnimation(1, 0);
		apa_hide.setInterpolator(new AccelerateInterpolator());
		apa_hide.setStartOffset(1500);
		apa_hide.setDuration(500);
		// false keeps each child's own interpolator instead of sharing one from the set.
		AnimationSet as = new AnimationSet(false);
		as.addAnimation(apa_show);
		as.addAnimation(apa_hide);
		return as;
	}
	
	class LHAnimation implements Animation.AnimationListener
	{
		ISplashListener listener;
		
		public LHAnimation(ISplashListener listener)
		{
			this.listener = listener;
		}
		
		public void onAnimationEnd(Animation animation) 
		{
			LogUtil.d("animation End");
			// The layout is hidden before the listener runs, so it is gone by the time the next
			// step begins.
			layout.setVisibility(View.INVISIBLE);
			listener.onFinish();
		}

		public void onAnimationRepeat(Animation animation) 
		{
			LogUtil.d("animation Repeat");
		}

		public void onAnimationStart(Animation animation) 
		{
			LogUtil.d("animation Start");
		}
		
	}
	
	class LoadCallback implements ILoadSplashCallback
	{
		Activity activity;
		ISplashListener listener;
		
		public LoadCallback(Activity activity,ISplashListener listener)
		{
			this.activity = activity;
			this.listener = listener;
		}

		public void onLoadSuccess() 
		{
			LogUtil.d("LoadCallback:加载成功");
			playSplash(activity, listener);
		}
		
		public void onLoadFailed()
		{
			LogUtil.d("LoadCallback:加载失败");
			// A failed load skips the animation and ends this splash at once, so a sequence moves
			// on.
			listener.onFinish();
		}
	}
	
	abstract void loadImage(Activity activity,ImageView imageView,ILoadSplashCallback callback);
	
}
