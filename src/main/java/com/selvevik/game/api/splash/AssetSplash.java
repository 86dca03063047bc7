/*
 * Loads a splash image from the app's assets off the main thread and hands the outcome to the
 * callback from the base class. loadImage starts an AsyncTask. Its background step decodes the
 * file. Its post-execute step, on the UI thread, sets the bitmap and reports success, or reports
 * failure when decoding gave nothing.
 */
package com.selvevik.game.api.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.selvevik.game.api.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;

public class AssetSplash extends BaseImageSplash
{

	private String assetPath;

	public AssetSplash(View layout,ImageView imageview,String assetPath)
	{
		super(layout,imageview);
		this.assetPath = assetPath;
	}
	
	@Override
	void loadImage(Activity activity,ImageView imageview,ILoadSplashCallback callback) 
	{
		new LoadTask(activity,imageview,callback).execute(assetPath);
	}
	
	class LoadTask extends AsyncTask<String,String,Bitmap>
	{
		Activity activity;
		ImageView imageview;
		ILoadSplashCallback callback;
		
		public LoadTask(Activity activity,ImageView imageview,ILoadSplashCallback callback)
		{
			this.activity = activity;
			this.imageview = imageview;
			this.callback = callback;
		}
		
		@Override
		protected Bitmap doInBackground(String... params) 
		{
			Bitmap bitmap = null;
			try 
			{
				 // An IOException, such as a missing asset, leaves bitmap null and so ends in
				 // onLoadFailed.
				 InputStream is = activity.getAssets().open(assetPath);  
				 bitmap = BitmapFactory.decodeStream(is);  
				 is.close();
			} 
			catch (IOException e) 
			{
				LogUtil.e("load asset splash failed : " + assetPath);
			}
			return bitmap;
		}
		
		@Override
		protected void onPostExecute(Bitmap bitmap) 
		{
			super.onPostExecute(bitmap);
			// BitmapFactory also returns null for data it cannot decode, so that case fails the
			// same way.
			if(bitmap == null)
			{
				callback.onLoadFailed();
			}
			else
			{
				imageview.setImageBitmap(bitmap);
				callback.onLoadSuccess();
			}
		}
	}
}
