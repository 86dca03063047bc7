/*
 * Shows a splash image from a drawable resource. The image is set synchronously and success is
 * reported at once, so the fade starts immediately.
 */
package com.selvevik.game.api.splash;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public class ResSplash extends BaseImageSplash
{

	private int resourceId;

	public ResSplash(View layout,ImageView imageView,int resourceId)
	{
		super(layout,imageView);
		this.resourceId = resourceId;
	}
	
	@Override
	void loadImage(Activity activity,ImageView imageview,ILoadSplashCallback callback) 
	{
		imageView.setImageResource(resourceId);
		callback.onLoadSuccess();
	}

}
