/*
 * Hosts a Unity game inside a NativeActivity and connects it to the GameApi SDK and a push
 * service. onCreate requests the runtime permissions declared in the manifest, builds the
 * UnityPlayer view, registers the push services and starts SDK initialization. A successful
 * initialization callback then installs the login/logout listener. Lifecycle callbacks go to
 * UnityPlayer and GameApi, and input callbacks go to UnityPlayer. The public methods after the
 * Bridge marker are entry points for the game, and SDK results come back through
 * UnityPlayer.UnitySendMessage to named game objects.
 */
package com.galrara.yzgj.ap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.selvevik.game.api.GameApi;
import com.selvevik.game.api.common.LHChannelInfo;
import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.common.LHRoleDataType;
import com.selvevik.game.api.common.LHUser;
import com.selvevik.game.api.connector.ICheckSupport;
import com.selvevik.game.api.connector.IExitCallback;
import com.selvevik.game.api.connector.IExitSdk;
import com.selvevik.game.api.connector.IHandleCallback;
import com.selvevik.game.api.connector.IInitCallback;
import com.selvevik.game.api.connector.IUserListener;
import com.selvevik.game.api.util.LHCheckSupport;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class UnityPlayerNativeActivity extends NativeActivity {
	/**
	 * Built as an instance field, so the no-argument Handler binds to the looper of the thread
	 * constructing the activity. displayBulletin posts here from a worker thread, so the SDK
	 * bulletin call runs on that looper's thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 is the only code sent by displayBulletin; any other code is ignored.
			case 1:
				GameApi.getInstance().displayBulletin(
						UnityPlayerNativeActivity.this, 100);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Passed to requestPermissions in getAllPermission and matched in onRequestPermissionsResult
	 * to recognize the answer.
	 */
	private final int REQUEST_CODE_ADDRESS = 100;

	/** 获取AndroidMainfest中申请的所有权限 **/
	static List<String> getManifestPermissions(Context context) {
		// Returns a fixed-size list backed by the manifest's requestedPermissions array; any
		// exception during the lookup is swallowed and null is returned.
		final PackageManager packageManager = context.getPackageManager();
		List<String> permissions = null;
		try {
			permissions = Arrays.asList(packageManager.getPackageInfo(
					context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		} catch (Exception e) {
		}
		return permissions;
	}

	// 权限管理
	@SuppressLint("NewApi")
	public void getAllPermission() {
		// Set when overlays are not allowed, so the overlay settings screen is opened after the
		// runtime request. Each pass over SYSTEM_ALERT_WINDOW overwrites it, so the last check
		// decides.
		boolean requestApprise = false;
		// 1、获取所有权限预先申请的权限集合
		List<String> AllPermissionList = getManifestPermissions(this);
		// Collects ungranted permissions other than the overlay one, which cannot be granted
		// through requestPermissions and is handled through the settings screen instead.
		List<String> Permissions = new ArrayList<String>();
		// 2、创建需要获取的权限列表动态数组
		String[] CheckPermission = AllPermissionList.toArray(new String[AllPermissionList.size()]);
		System.out.println("所有注册的权限：" + AllPermissionList);
		// 3、权限检测
		if (Build.VERSION.SDK_INT >= 23) {
			// Runtime permission checks exist only from API 23, so on older releases nothing is
			// requested here.
			try {
				for (int i = 0; i < CheckPermission.length; i++) {
					if (ActivityCompat.checkSelfPermission(this,CheckPermission[i]) != PackageManager.PERMISSION_GRANTED) {
						// Example: if CAMERA and SYSTEM_ALERT_WINDOW are both ungranted and
						// overlays are not allowed, CAMERA goes into Permissions and
						// requestApprise becomes true. The result is one runtime request plus the
						// overlay settings screen.
						if (CheckPermission[i].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
							if (!Settings.canDrawOverlays(this)) {// 使用类方式得到需要申请悬浮窗权限时做判断，若没申请到，则执行以下方式获取
								Toast.makeText(this, "请手动设置悬浮窗权限", Toast.LENGTH_LONG).show();
								System.out.println("悬浮窗权限申请");
								requestApprise = true;
							} else {
								requestApprise = false;
							}
						} else {
							Permissions.add(CheckPermission[i]);// 其他权限方式
						}
						System.out.println("权限申请：" + CheckPermission[i]);
					} else {
						System.out.println("权限通过：" + CheckPermission[i]);
					}
				}
				// 4、动态请求
				ActivityCompat.requestPermissions(this,
						Permissions.toArray(new String[Permissions.size()]),REQUEST_CODE_ADDRESS);// 已通过的一般不会因为再次请求而取消授权，因此这里的请求是无影响的。
				// requestPermissions returns immediately, and the user's answer arrives later in
				// onRequestPermissionsResult.
				System.out.println("发起申请");
				// The settings intent targets this package through a package: URI, so the system
				// opens the overlay toggle for this app.
				if (requestApprise) {
					// 5、通过方式申请悬浮窗权限
					startActivity(new Intent(
							Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+ getPackageName())));
				}
			} catch (Exception e) {
				// Failures in the loop or the request are only logged, so onCreate carries on
				// regardless.
				System.out.println("权限获取存在错误");
			}
		}
	}

	// 核心类库
	protected UnityPlayer mUnityPlayer; // don't change the name of this variable;
										// referenced from native code
	public static UnityPlayerNativeActivity activity;
	/**
	 * Holds the last value passed to setUID and stays empty until the game sets it.
	 */
	public static String uid = "";

	// Setup activity layout
	 @Override protected void onCreate(Bundle savedInstanceState) {
		 // Runs before super.onCreate; the user's answer comes back asynchronously through
		 // onRequestPermissionsResult.
		 getAllPermission();//权限管理

		 // requestWindowFeature must run before any content is set, so it precedes super.onCreate
		 // and setContentView.
		 requestWindowFeature(Window.FEATURE_NO_TITLE); super.onCreate(savedInstanceState);
		 // Publishes this instance for static methods such as getOperatorID and for callbacks that
		 // use activity instead of this.
		 activity = this;
		 // NativeActivity's own onCreate claims the window surface for native code. Passing null
		 // releases it, so the UnityPlayer view added below can render into the window in
		 // RGBX_8888.
		 getWindow().takeSurface(null); getWindow().setFormat(PixelFormat.RGBX_8888);
		 
		 // The UnityPlayer view fills the content area and takes focus so key events reach it.
		 mUnityPlayer = new UnityPlayer(this); 
		 setContentView(mUnityPlayer);
		 mUnityPlayer.requestFocus();

		 // 个推推送注册
		 PushManager.getInstance().initialize(this.getApplicationContext(),PushService.class);
		 PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), IntentService.class);

		 // TSI SDK初始化
		 tsiOnCreat(); 
	 }

	// Quit Unity
	 @Override protected void onDestroy() {
		 // Unity is shut down before the framework teardown, and GameApi is told last.
		 mUnityPlayer.quit();
		 super.onDestroy();
		 GameApi.getInstance().onDestroy(this);
	 }

	// Pause Unity
	 @Override protected void onPause() { 
		 // Each lifecycle override calls super first, then Unity where relevant, then the matching
		 // GameApi hook.
		 super.onPause();
		 mUnityPlayer.pause();
		 GameApi.getInstance().onPause(this); 
	 }

	// Resume Unity
	 @Override protected void onResume() { 
		 super.onResume();
		 mUnityPlayer.resume();
		 GameApi.getInstance().onResume(this); 
	 }

	@Override
	protected void onStart() {
		super.onStart();
		GameApi.getInstance().onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GameApi.getInstance().onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		GameApi.getInstance().onRestart(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		GameApi.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to GameApi unchanged; this activity checks no request code itself.
		GameApi.getInstance().onActivityResult(this, requestCode, resultCode,data);
	}

	@Override
	public void onBackPressed() {
		// By default super.onBackPressed finishes the activity, and GameApi is notified only after
		// that.
		super.onBackPressed();
		GameApi.getInstance().onBackPressed(activity);
	}

	// This ensures the layout will be correct.
	 @Override public void onConfigurationChanged(Configuration newConfig) { 
		 super.onConfigurationChanged(newConfig);
		 mUnityPlayer.configurationChanged(newConfig); 
		 GameApi.getInstance().onConfigurationChanged(activity, newConfig);
	 }

	// Notify Unity of the focus change.
	 @Override public void onWindowFocusChanged(boolean hasFocus) {
		 super.onWindowFocusChanged(hasFocus);
		 mUnityPlayer.windowFocusChanged(hasFocus); 
	 }

	// For some reason the multiple keyevent type is not
		// supported by the ndk.
		// Force event injection by overriding dispatchKeyEvent().
	 @Override public boolean dispatchKeyEvent(KeyEvent event) {
		 if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event); 
		 return super.dispatchKeyEvent(event);
	 }

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	 @Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	 /**
	  * Each handler returns Unity's consumed flag, so the framework's default handling applies
	  * only to events Unity declines.
	  */
	 @Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	 @Override public boolean onTouchEvent(MotionEvent event) {return mUnityPlayer.injectEvent(event); }
	 /*API12*/ public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

	// Bridge 接口调用***************************************************************
	public String GetReyunInfo(String channelName) {
		// Delegates to CommonUtil with the application context and channel name and returns its
		// string as is.
		return CommonUtil.createContext(this.getApplicationContext(),channelName);
	}

	/**
	 * Filled lazily by LoadAB on the first call and reused by later calls.
	 */
	protected AssetManager assetManager;

	/**
	 * This returns an empty array when the asset manager is missing, when the asset cannot be
	 * opened or read, or when the stream is null, so a caller cannot tell a missing asset from an
	 * empty one.
	 */
	public byte[] LoadAB(String assetName) {
		if (assetManager == null)
			assetManager = this.getAssets();
		byte[] array = new byte[0];
		if (assetManager == null) {
			Log.e("java", "assetManager is null");
			return array;
		}
		InputStream inputStream = null;
		try {
			// A failed open is only logged and leaves inputStream null, which readtextbytes turns
			// into an empty array.
			inputStream = assetManager.open(assetName);
		} catch (IOException e) {
			Log.v("unity", e.getMessage());
		}
		return readtextbytes(inputStream);
	}

	private byte[] readtextbytes(InputStream inputStream) {
		if (inputStream == null) {
			Log.e("java", "inputStream is null");
			return new byte[0];
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			// Bytes are copied 1024 at a time until read returns -1. If an IOException occurs
			// partway, the stream is closed and an empty array is returned, never a truncated one.
			while ((len = inputStream.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			// Closing a ByteArrayOutputStream has no effect on its content, so toByteArray below
			// still returns the bytes.
			bos.close();
			inputStream.close();
		} catch (IOException e) {
			Log.v("unity", e.getMessage());
			// A second failure while closing is ignored, so the empty result is still returned.
			try { inputStream.close(); } catch (IOException ignored) { }
			return new byte[0];
		}

		return bos.toByteArray();
	}

	/**
	 * Created fresh by each tsiOnCreat call and appended to from the init callback.
	 */
	private StringBuffer resStr;

	// SDK 初始化，成功后注册用户监听
	public void tsiOnCreat() {
		 resStr = new StringBuffer("");
		 // Initialization completes asynchronously. The user listener is registered only when the
		 // result code is 0, so login and logout events go unhandled if initialization fails.
		 GameApi.getInstance().onCreate(this, new IInitCallback() {
					@Override 
					public void onFinished(LHResult result) {
							if (result.getCode() == 0) {
								resStr.append("初始化成功 \n");
								setUserListener();//用户事件监听
							} else {
								resStr.append("初始化失败 \n");
							}
							System.out.println(resStr);
							}
					}, "sdk初始化");
	}

	// 显示公告
	public void displayBulletin() {
		 System.out.println("SDK调用公告");
		 // The worker thread only posts message 1; handler then calls the SDK bulletin with 100 on
		 // its own thread.
		 new Thread(new Runnable() {
				public void run() {
					Message message = new Message();
					message.what = 1;
					message.obj = "Nice to meet you";
					handler.sendMessage(message);
				}
			}).start();
	}

	// 进入用户中心
	public void enterUserCenter() {
		 System.out.println("SDK 用户中心");
		 ICheckSupport checkSupport = LHCheckSupport.getCheckSupport();
		 // The user center opens only when the SDK's support check reports it available; otherwise
		 // only a log line is written.
		 if (!checkSupport.isSupportUserCenter()) {
			 System.out.println("SDK 用户中心访问失败");
		 } else {
			 System.out.println("SDK 用户中心访问成功");
			 GameApi.getInstance().enterUserCenter(this); // 进入用户中心
		 }
	}

	// getChannel
	// 调用这个接口获取渠道号
	 public void getChannel(String gameObjectName) 
	 { 
	 	 // Reads the channel through the static activity, so onCreate must already have run.
	 	 LHChannelInfo channelInfo = GameApi. getChannelInfo(activity);
	 	 String channelId = channelInfo.getChannelId(); 
	 	 System.out.println("渠道号为：" +channelId);
	 	 // A null id is sent as an empty string, so LogoGUI.GetMessageOnStart always receives a
	 	 // message.
	 	 if(channelId==null) channelId =""; 
	 	 UnityPlayer.UnitySendMessage("LogoGUI",
	 	 "GetMessageOnStart", channelId);
	 }
	// 退出
	public void exitGame() {
		System.out.println("SDK 退出");
		// GameApi picks the callback: onExit when it supplies its own exit flow, onNoExiterProvide
		// when the game must ask the player.
		GameApi.getInstance().onExit(this, new IExitCallback() {
					@Override
					public void onExit(boolean isSDKCallback) {
						// When isSDKCallback is false, nothing happens and the activity keeps
						// running.
						if (isSDKCallback) {
							// 游戏存在SDK回调退出接口
							finish();
						}
					}

					@Override
					public void onNoExiterProvide(final IExitSdk exiter) {
						// 注意，游戏没有退出回调接口时，才会走到这里，需要开发者游戏内部做一个退出询问的弹框
						AlertDialog.Builder builder = new AlertDialog.Builder(
								UnityPlayerNativeActivity.this);
						builder.setTitle("游戏退出");
						builder.setMessage("确定要退出游戏码?");
						// A null listener makes the negative button just dismiss the dialog.
						builder.setNegativeButton("再玩玩", null);
						builder.setNeutralButton("退出",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The SDK exit hook runs before the toast and finish.
										exiter.onExitSdk();
										Toast.makeText(
														UnityPlayerNativeActivity.this,
														"玩家退出游戏", Toast.LENGTH_SHORT).show();
										finish();
									}
								});
						builder.create().show();
					}
				});
	}

	// 切换帐号
	// 调用登录
	public void login() {
		 System.out.println("SDK 登录"); 
		 // Any result is reported through the IUserListener registered in setUserListener.
		 GameApi. getInstance().login(this, "sdk登录"); }

	// 注销
	public void logout() {
		 System.out.println("SDK 注销"); 
		 GameApi. getInstance().logout(this, "sdk注销"); }

	// 支付
	// 调用支付

	public void onPay(String userInfo, String serverId,
			String orderSerial,
			String productPrice, String productId, String productDes,
			String payNotifyUrl, String pitemid, String poid,
			String cusinfo) {
		 System.out.println("SDK 支付调用");
		 // Combines caller values with fixed ones. Product count and server id are "1", the
		 // product name repeats the description, and the app name and custom pay info are
		 // constants.
		 LHPayInfo payInfo = new LHPayInfo();
		 payInfo.setAppName("炎之轨迹"); 
		 payInfo.setCusinfo(cusinfo);	
		 payInfo.setOrderSerial(orderSerial);
		 payInfo.setPayNotifyUrl(payNotifyUrl);	
		 payInfo.setPitemid(pitemid); 
		 payInfo.setPoid(poid);
		 payInfo.setProductCount("1"); 
		 payInfo.setProductDes(productDes);
		 payInfo.setProductName(productDes); 
		 payInfo.setProductPrice(productPrice);
		 payInfo.setProductId(productId); 
		 payInfo.setServerId("1"); 
		 payInfo.setFixed(true); 
		 payInfo.setPayCustomInfo("customInfo"); 
		// 支付结果回调，支付结束的结果通知。
		 payInfo.setPayCallback(new IHandleCallback() {
		 @Override 
		 public void onFinished(LHResult result) {
		 // Code 17 sends "1" to NetworkManager.OnGetBuyCashAnd, and 19 and 18 both send "0". Any
		 // other code sends nothing.
		 if(result.getCode() == 17){	
		 System.out.println("SDK 支付完成");
		 UnityPlayer.UnitySendMessage("NetworkManager", "OnGetBuyCashAnd", "1" );
		 }else if(result.getCode() == 19){	
		 System.out.println("SDK 支付取消");
		 UnityPlayer.UnitySendMessage("NetworkManager","OnGetBuyCashAnd", "0" );
		 }else if(result.getCode() == 18){
		 System.out.println("SDK 支付失败");
		 UnityPlayer.UnitySendMessage("NetworkManager","OnGetBuyCashAnd", "0" );
		 } 
		}
		}); 
		// The callback above must be attached before onPay, because the result comes back through
		// it.
		GameApi.getInstance().onPay(this, payInfo);
	}

	// 设置UID
	 public void setUID(String uid) 
	 { 
	 	 UnityPlayerNativeActivity.uid = uid;
	 	 // loginUser is assigned only in onLogin for code 2, so this updates the user from the
	 	 // latest successful login.
	 	 loginUser.setUid(UnityPlayerNativeActivity.uid);
	 	 GameApi. getInstance().updateUserInfo(this,loginUser);
	 }

	// 添加登录与注销事件监听
	 public void setUserListener() {
		 System.out.println("SDK注销与登录"); 
		 GameApi. getInstance().setUserListener(this, new IUserListener() {
	 @Override
		 public void onLogout(int code, String _uid, Object extra) {
			 // Only code 11 reaches the game, through NetworkManager.OnTSILogOut with an empty
			 // payload; codes 12 and 13 are only logged.
			 if(11 == code){
				 System.out.println("SDK 注销登陆成功，请到服务器验证");
				 UnityPlayer.UnitySendMessage("NetworkManager", "OnTSILogOut", "" );
			 }else if(13 == code){
				 System.out.println("SDK 注销登陆取消");
			 }else if(12 == code){
				 System.out.println("SDK 注销登陆失败");
			 } 
		 }
		 @Override 
		 public void onLogin(int code, LHUser user, Object extra) {
			 if(code == 2){	
				 System.out.println("SDK 登陆成功,返回游戏登陆界面");
				 // Kept so that later setUID calls can update and resend this user.
				 loginUser = user;	
				 LHChannelInfo channelInfo = GameApi. getChannelInfo(activity);
				 String channelId = channelInfo.getChannelId();
				 String appId = channelInfo.getTsiAppId();
				 String data = user.getCityKey();
				 // Server id is "1" for regular accounts and "2" for guests.
				 String serverId = "1"; String logindata;
				 if(user.isGuest()){ serverId = "2";
				 }
				 // Fields are joined with '|'. For example, a guest with city key k7, channel c1
				 // and app id a2 yields "2|k7|c1|a2"; a null field appears as the text null.
				 logindata = serverId + '|' + data + '|' + channelId + '|' + appId; 
				 System.out.println("登录成功返回消息："+logindata);
				 UnityPlayer.UnitySendMessage("NetworkManager","OnTSILoginAndroid", logindata);
			 }else if(4 == code){
				 System.out.println("SDK 登陆取消");
			 }else if(3 == code){
				 System.out.println("SDK 登陆失败");
			 }
		 } 
		}); 
	}

	private LHUser loginUser;

	 @Override
	 @TargetApi(23)
	 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		 for (String permission : permissions) {
		 System.out.println("所有权限获取检验："+permission);
		 }
		 switch (requestCode) {
		 case REQUEST_CODE_ADDRESS:
			 // An empty result array counts as denied. Otherwise a single non-granted entry, as in
			 // results {0, -1}, makes allGranted false.
			 boolean allGranted = grantResults.length > 0;
			 for (int grantResult : grantResults) {
				 if (grantResult != PackageManager.PERMISSION_GRANTED) {
					 allGranted = false;
				 }
			 }
			 // Both outcomes are only logged.
			 if (allGranted) {// 权限通过
				 System.out.println("权限已动态获取，开始初始化");
			 } else {// 权限拒绝
			 System.out.println("权限被拒绝");
		 }
		 default:
		 break; 
		 }
		 // Forwarded for every request code after the local logging.
		 super.onRequestPermissionsResult(requestCode, permissions,grantResults);

	 }

	// 获取手机运营商名称
	public static String getOperatorID() {
		// Returns "4" when getSubscriberId yields null. Known prefixes map to one of three carrier
		// name strings, and any other non-null id yields "no sim card".
		String bussinessId = "4";
		// Uses the static activity, so this works only after onCreate has set it.
		TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		String operatorId = manager.getSubscriberId();
		if (operatorId != null) {
				if (operatorId.startsWith("46000") || operatorId.startsWith("46002") || operatorId.startsWith("46007")){ 
					bussinessId = "China Mobile";
				}else if (operatorId.startsWith("46001") || operatorId.startsWith("46006")){
					bussinessId = "China Unicom";
				}else if (operatorId.startsWith("46003") || operatorId.startsWith("46005")) {	
					bussinessId = "China Telecom";
				} else {
					bussinessId = "no sim card";
				}
		}
		return bussinessId;
	}
}
