/*
 * Connects a game Activity to the native "ngsm" library, which loads when the shared instance is
 * built at class initialization. ngsmInit, given an Activity and a nonzero abuse-event flag,
 * stores the Activity and init listener and hands them with this instance to native code; ngsmRun
 * then passes a game key and client ID and stores the run listener. Results come in through
 * onInitComplete and onRunComplete, and onAbuseDetect sends abuse reports to the Activity's own
 * onAbuseDetected method or to a dialog that can send the user home and end the process. Both
 * abuse paths use the Activity stored by ngsmInit, so init must come first.
 */
package com.callalin.ngsm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.concurrent.locks.ReentrantLock;

public class Ngsm {
	
static final String VERSION = "3.0.0";
	
	public interface OnInitListener {
		public void onInit(NgsmResult result);
		}	
	
	public interface OnRunListener {
		public void onRun(NgsmResult result);
		}
	
	public interface OnAbuseListener {
		public void onAbuseDetected(int code, String message);
		}
	
	/**
	 * Held while an abuse dialog is on screen: taken on the UI thread just before show, released
	 * by the dialog's OK button.
	 */
	private ReentrantLock m_Lock = new ReentrantLock();
	/**
	 * Built eagerly, so the native library loads as soon as this class is initialized; getInst
	 * always returns this same object.
	 */
	private static Ngsm m_Instance = new Ngsm();
	public Ngsm(){
		System.loadLibrary("ngsm");
		}
	
	public static Ngsm getInst() {
		return m_Instance;
		}
	
	private Activity m_Activity;
	private Context m_Context;
	
	private OnInitListener m_initListener;
	private OnRunListener m_runListener;
	
	private boolean m_bExit = false;
	
	private void ShowMsgBox(final String strAbuseMsg, final boolean bExit){
		
		// Also stored in a field; each dialog's OK acts on its own bExit, so a later call cannot
		// change an earlier dialog's exit choice.
		m_bExit = bExit;	
		m_Activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(m_Activity);
				String strShowMsg = strAbuseMsg;

				if (strAbuseMsg.length() == 0)
					strShowMsg = "SecurityEvent";	

				// Not cancelable, so OK is the only way to close it, and OK is the only place the
				// lock is released; a back-key dismissal would leave the lock held and block every
				// later dialog.
				dialog.setMessage(strShowMsg)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
						if (bExit)
							finishGame();
						
						// unlock throws IllegalMonitorStateException when the clicking thread does
						// not hold the lock; that is caught and printed.
						try {
			            	m_Lock.unlock();
			            } catch (Exception e) {
			            	e.printStackTrace();
			            }
					}
				});
				
				// only one dialog at a time; the lock is released when it is dismissed. Every dialog
				// runs on the UI thread, where the reentrant lock would be taken again.
				if (!m_Lock.isHeldByCurrentThread() && m_Lock.tryLock())
					dialog.show();
			}
		});
	}
	
	/**
	 * Finds a public method named callbackFunc taking (int, String) on the Activity's class,
	 * inherited ones included, and calls it. Any failure, such as no such method or an exception
	 * thrown inside it, returns false so the caller falls back to the built-in dialog.
	 */
	private boolean ShowMsgBoxFromGame(int iReason, String strMessage, String callbackFunc) {
		try {
			Method func = m_Activity.getClass().getMethod(callbackFunc, new Class[] { int.class, String.class });
			func.invoke(m_Activity, new Object[] { iReason, strMessage });
		} catch (Exception e) {
			e.printStackTrace();
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * Starts the home screen first, then a background thread waits 300 ms before killing this
	 * process, so the launcher is already coming up when the app disappears.
	 */
	private void finishGame(){
		Intent i = new Intent("android.intent.action.MAIN");
	    i.addCategory("android.intent.category.HOME");
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    m_Activity.startActivity(i);
	    
	    new Thread (new Runnable() {
	         @Override
	         public void run() {
	              try {
	                  Thread.sleep(300);	
	              } catch (InterruptedException e) {
	                  e.printStackTrace();
	              }
	         		android.os.Process.killProcess(android.os.Process.myPid());
	              }
	         }).start();
	}
	
	private native void ngsmNativeInit(Activity currActivity, Context currContext, Ngsm ngsmObj, int iUseAbuseEvent);
	
	private native void ngsmNativeRun(String strGameKey, String strClientID);
	private native String ngsmNativeVersion();		
	private native void ngsmNativePause();
	private native void ngsmNativeResume();
	
	public String getNativeVersion(){
		return ngsmNativeVersion();
		}
	
	public String getVersion() {
		return VERSION;
	}

	/**
	 * A null Activity or zero flag is reported synchronously as INVALID_PARAMETER and returns
	 * before any field changes, so an earlier Activity and listener stay in place. On valid input
	 * the outcome arrives later through onInitComplete, not from this call.
	 */
	public void ngsmInit(final Activity currActivity, int iUseAbuseEvent, OnInitListener initListener) {
		
		if (currActivity == null || iUseAbuseEvent == 0) {
			if (initListener != null)
				initListener.onInit(new NgsmResult(NgsmResult.INVALID_PARAMETER, "invalid parameters."));
			
			return;
		}
		
		m_initListener = initListener;
		m_Activity = currActivity;
		m_Context = m_Activity.getBaseContext();
		
		Log.i("NGSM","NGSM_SDK_VERSION : Ngsm_AOS_v"+VERSION);
		
		final String nativeVersion = ngsmNativeVersion();
		
		
		// Only a native version containing "_dbg" shows the toast; it is posted to the UI thread
		// and any exception from it is caught there.
		if (nativeVersion.contains("_dbg"))
			m_Activity.runOnUiThread(new Runnable(){					
				@Override
				public void run() {
					try{
						Toast.makeText(m_Context, "protected by NGSM v" + nativeVersion, Toast.LENGTH_LONG).show();
					} catch(Exception e) {
						e.printStackTrace();
					}
			}});
		
        // m_Instance rather than this; for the object from getInst they are the same.
        ngsmNativeInit(m_Activity, m_Context, m_Instance, iUseAbuseEvent);
        
	}
	public void ngsmLoad(){
		Log.i("NGSM","NGSM_LOAD : Ngsm_AOS_v"+VERSION);
		}
	
	/**
	 * A null or empty key or ID is reported as INVALID_PARAMETER and leaves the stored run
	 * listener unchanged; otherwise the listener is replaced before the native call so
	 * onRunComplete reaches it.
	 */
	public void ngsmRun(String strGameKey, String strClientID, final OnRunListener runListener) {
		
		if (strGameKey == null || strGameKey.isEmpty() || strClientID == null || strClientID.isEmpty()) {
			
			if (runListener != null)
				runListener.onRun(new NgsmResult(NgsmResult.INVALID_PARAMETER, "invalid parameters."));
			
			return;
		}
		m_runListener = runListener;
		ngsmNativeRun(strGameKey, strClientID);
		
	}
	
	public void ngsmPause() {
		ngsmNativePause();
	}
	
	public void ngsmResume() {
		ngsmNativeResume();
	}
	
	/**
	 * The game's handler is tried only when the Activity implements OnAbuseListener; if that call
	 * succeeds, bExit is left to the game. If it fails, the built-in dialog shows and honors
	 * bExit.
	 */
	public void onAbuseDetect(int iReason, String strMessage, boolean bExit){
		if (m_Activity instanceof OnAbuseListener) {
			if (ShowMsgBoxFromGame(iReason, strMessage, "onAbuseDetected"))
				return;
			}
		
		ShowMsgBox(strMessage, bExit);
		}
	
	/**
	 * NgsmResult keeps "Success" for code SUCCESS, so onInitComplete(0) gives isSuccess() true
	 * with "Success", while onInitComplete(5) carries "ngsm initialize fail.".
	 */
	public void onInitComplete(int iResult) {
		if (m_initListener != null)
			m_initListener.onInit(new NgsmResult(iResult, "ngsm initialize fail."));
	}
	
	public void onRunComplete(int iResult) {
		if (m_runListener != null)
			m_runListener.onRun(new NgsmResult(iResult, "ngsm running fail."));
	}
	
	/**
	 * Secure values live behind long handles: NgsmSecuData gets one here with a type code and
	 * frees it with the release calls; each set, add and sub variant reports success as a boolean.
	 */
	public native long ngsmNativeCreateSecuData(int dataType);
	public native void ngsmNativeReleaseSecuData(final long shandle);
	public native void ngsmNativeReleaseSecuDataAll();

	public native long ngsmNativeGetSecuData(final long shandle);
	public native boolean ngsmNativeSetSecuData(final long shandle, final long data);
	public native boolean ngsmNativeAddSecuData(final long shandle, final long data);
	public native boolean ngsmNativeSubSecuData(final long shandle, final long data);
	
	public native float ngsmNativeGetSecuDataFloat(final long shandle);
	public native boolean ngsmNativeSetSecuDataFloat(final long shandle, final float data);
	public native boolean ngsmNativeAddSecuDataFloat(final long shandle, final float data);
	public native boolean ngsmNativeSubSecuDataFloat(final long shandle, final float data);
	
	public native double ngsmNativeGetSecuDataDouble(final long shandle);
	public native boolean ngsmNativeSetSecuDataDouble(final long shandle, final double data);
	public native boolean ngsmNativeAddSecuDataDouble(final long shandle, final double data);
	public native boolean ngsmNativeSubSecuDataDouble(final long shandle, final double data);
	
}
