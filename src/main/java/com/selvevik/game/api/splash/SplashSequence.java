/*
 * Plays its splashes one after another. Each is given an LHSplash whose onFinish plays the next
 * index, and after the last one the caller's listener is told. With two splashes, play(0) runs the
 * first with index 1, then play(1) runs the second, then play(2) finishes; an empty list finishes
 * at once.
 */
package com.selvevik.game.api.splash;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class SplashSequence 
{
	private List<ISplash> list;
	
	public SplashSequence()
	{
		list = new ArrayList<ISplash>();
	}
	
	public void addSplash(ISplash splash)
	{
		list.add(splash);
	}
	
	public void play(Activity context,ISplashListener listener)
	{
		play(context,listener,0);
	}
	
	private void play(final Activity context,final ISplashListener listener,final int index)
	{
		if(index >= list.size())
		{
			listener.onFinish();
		}
		else
		{
			list.get(index).play(context,new LHSplash(context,listener,index+1));
		}
	}
	
	class LHSplash implements ISplashListener
	{
		Activity context;
		ISplashListener listener;
		int index;
		
		public LHSplash(Activity context,ISplashListener listener,int index)
		{
			this.context = context;
			this.listener = listener;
			this.index = index;
		}

		public void onFinish() 
		{
			play(context,listener,index);
		}
		
	}
}
