/*
 * Static helpers that a host activity sets up once through init, which stores the context and
 * activity, reads app info, builds a main-thread handler and derives two device ID strings capped
 * at 40 characters. The ID path either reads the Wi-Fi MAC address, switching Wi-Fi on briefly if
 * it was off, and pins the first value seen in a file under the app's files directory, or falls
 * back to UUIDS when READ_PHONE_STATE is missing or bMacID is false. The other helpers use ctx, ac
 * or mainHandler, so init must run before them; they report storage paths, free space, device and
 * app details, and open URLs.
 */
package wyd.android.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;

public class WydCommonUtil {
	public static Context ctx;
	public static Activity ac;
	static String m_strDeviceIDOld;
	static String m_strDeviceID;
	static String m_strMacAddr = new String();
	static String m_strWriteablePath = new String();
	static String m_strAppLabel = new String();
	static String m_strVersion = new String();
	static String m_strPackName = new String();
	/**
	 * Created in init; messages with what 11 carry a URL string to open, and any other what
	 * carries a string shown as a short toast.
	 */
	public static Handler mainHandler;
	
	/**
	 * The ID fields start as null, so before init this returns the UUIDS value.
	 */
	public static String getUUID()
	{
		if(m_strDeviceID != null)
			return m_strDeviceID;
		return UUIDS.getUUID();
	}
	/**
	 * Same fallback as getUUID, for the ID that init builds from the device software version.
	 */
	public static String GetOldUDID()
	{
		if(m_strDeviceIDOld != null)
			return m_strDeviceIDOld;
		return UUIDS.getUUID();
	}
	public static Object getMacAddr() {
		return m_strMacAddr;
	}
	public static void init(Context mCtx, Activity ct) throws InterruptedException
	{
		// Defaults to trying the MAC-based ID path.
		WydCommonUtil.init(mCtx, ct, true);
	}
	public static void init(Context mCtx, Activity ct,boolean bMacID) throws InterruptedException
	{
		UUIDS.buildID(mCtx).check();
		ac = ct;
		ctx = mCtx;
		m_strPackName = ct.getApplication().getPackageName();
		PackageInfo pi;
		try {
			pi = ct.getPackageManager().getPackageInfo(ct.getPackageName(), 0);
			String appversion = pi.versionName;
			Log.d("appversion", appversion);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		initAppInfo();
		// The Handler is built without a Looper argument, so it binds to the calling thread's
		// looper; init must run on the main thread for toasts and startActivity to work from it.
		mainHandler = new Handler()  
	    {  
			@Override  
            public void handleMessage(Message msg)  
            {
				switch(msg.what)
				{
					case 11:
						String strUrl = (String)msg.obj;
						BrowUrl(strUrl);
						break;
					default:
						String strTip = (String)msg.obj;
						Toast.makeText(ac, strTip, Toast.LENGTH_SHORT).show();
						break;
				}  
            }  
	    };  
		// Without READ_PHONE_STATE the UUIDS branch is taken even when the caller asked for the
		// MAC-based ID.
		if(ct != null&&ContextCompat.checkSelfPermission(ct, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) 
		{
			bMacID = false;
		}
		if(bMacID)
		{
			TelephonyManager tm = (TelephonyManager)ct.getSystemService(Context.TELEPHONY_SERVICE); 
			String tmDevice, tmSerial, androidId; 
			tmDevice = tm.getDeviceSoftwareVersion(); 
			tmSerial = tmDevice; 
			androidId = tmDevice; 
			// Example: a software version of "01" makes each piece 8 characters, so three give 24;
			// the loop appends twice to reach 40, and the final cap keeps 40.
			m_strDeviceIDOld = "ddd2us" + tmDevice + "ddd2us" + tmSerial  + "ddd2us" + androidId;
			while(m_strDeviceIDOld.length() < 40)
			{
				m_strDeviceIDOld += "ddd2us" + androidId;
			}
			WifiManager wifi = (WifiManager)mCtx.getSystemService(Context.WIFI_SERVICE); 
			int niCount = 0;
			// getSystemService is tried up to six more times while it returns null.
			while(niCount < 6 && wifi == null)
			{
				wifi = (WifiManager)mCtx.getSystemService(Context.WIFI_SERVICE); 
				niCount++;
			}
			int macWifiState = wifi.getWifiState(); 
			// Wi-Fi is enabled only if it was disabled, with a one-second wait if it reports
			// enabling; the same state check below turns it back off.
			if(macWifiState == WifiManager.WIFI_STATE_DISABLED)
			{
				wifi.setWifiEnabled(true);
				if(wifi.getWifiState()==WifiManager.WIFI_STATE_ENABLING)
					Thread.sleep(1000);
			}
			// The connection info gets the same bounded retry of six more attempts.
			WifiInfo info = wifi == null? null :wifi.getConnectionInfo();
			niCount = 0;
			while(niCount < 6 && info == null)
			{
				info = wifi == null? null :wifi.getConnectionInfo();
				niCount++;
			}
			String macAddress = info == null? null:info.getMacAddress();
			
			if(macWifiState == WifiManager.WIFI_STATE_DISABLED)
			{
				wifi.setWifiEnabled(false);
			}
			m_strMacAddr = macAddress;
			initWriteablePath();
			// the first MAC address seen is cached in gamedata.arc and reused afterwards
			try
			{
				// The document folder was created just above by initWriteablePath, so the file
				// lives in the app's private files directory.
				String strFile = m_strWriteablePath + "/document/gamedata.arc";
				File file = new File(strFile); 
				if(file.exists())
				{ 
					FileInputStream in = new FileInputStream(strFile); 
					byte [] buffer = new byte[in.available()]; 
					in.read(buffer); 
					macAddress = EncodingUtils.getString(buffer, "UTF-8");
					in.close(); 
				}
				else
				{
					// A null or empty MAC is never written; the fixed token is stored instead, so
					// later runs read that token back.
					if(macAddress != null&&!macAddress.equals(""))
						try
						{ 
							FileOutputStream out = new FileOutputStream(strFile); 
							out.write(macAddress.getBytes("UTF-8")); 
							out.close(); 
						}
					catch(Exception e){ 
						e.getLocalizedMessage();
						e.printStackTrace();
						FileOutputStream out = new FileOutputStream("/data/document/gamedata.arc"); 
						out.write(macAddress.getBytes("UTF-8")); 
						out.close(); 
					}
					else
					{
						macAddress = "ddd2us";
						FileOutputStream out = new FileOutputStream(strFile); 
						out.write(macAddress.getBytes("UTF-8")); 
						out.close(); 
					}
				}
				
				
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			// The stored value overrides the MAC just read, which keeps the ID the same across
			// runs even if the reported MAC changes.
			m_strMacAddr = macAddress;
			// Example: a 17-character MAC makes each piece 23 characters, 69 in total, so the loop
			// is skipped and the cap below trims it to 40.
			m_strDeviceID = "ddd2us" + macAddress + "ddd2us" + macAddress  + "ddd2us" + macAddress;
			while(m_strDeviceID.length() < 40)
			{
				m_strDeviceID += "ddd2us" + macAddress;
			}
		}
		else
		{
			m_strDeviceIDOld = UUIDS.getUUID();
			m_strDeviceID = UUIDS.getUUID();
		}
		// Both IDs are cut to their first 40 characters, whichever branch produced them.
		if(m_strDeviceIDOld.length() > 40)
			m_strDeviceIDOld = m_strDeviceIDOld.substring(0,40);
		if(m_strDeviceID.length() > 40)
			m_strDeviceID = m_strDeviceID.substring(0,40);
	}
	static void ExitGame()
	{
		System.exit(0);
	}
	/**
	 * Posts the URL to mainHandler so BrowUrl runs on the handler's thread; usable from any thread
	 * once init has run.
	 */
	public static void ASynBrowUrl(final String strUrl) {
		
		 
		Message msg = Message.obtain();
		Log.e("JF", "ASynBrowUrl");
		msg.what = 11;
		msg.obj = strUrl;
		mainHandler.sendMessage(msg);
	}
	public static void BrowUrl(final String strUrl) {
		 
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(strUrl));
			ac.startActivity(intent);

	}


	/**
	 * name and localizedModel are sent empty. Example: model X, release 10 and a 1080x1920 display
	 * give
	 * "&name=&model=X&localizedModel=&systemName=Android&systemVersion=10&width=1080&height=1920".
	 */
	static Object getDevice() {
		String model = Build.MODEL;     //android.os.Build.MODEL
		String systemVersion = Build.VERSION.RELEASE; //Build.VERSION.RELEASE
		WindowManager wm = (WindowManager) ac.getSystemService(Context.WINDOW_SERVICE);  
		//获得屏幕分辩率宽 
		int screenWidth = wm.getDefaultDisplay().getWidth();  
		//获得屏幕分辩率高
		int screenHeight = wm.getDefaultDisplay().getHeight(); 
		String strRet = "";
		strRet += "&name=";
		strRet += "&model=";
		strRet += model;
		strRet += "&localizedModel=";
		strRet += "&systemName=";
		strRet += "Android";
		strRet += "&systemVersion=";
		strRet += systemVersion;
		strRet += "&width=";
		strRet += screenWidth;
		strRet += "&height=";
		strRet += screenHeight;
		return strRet;
	}
	public static Object GetWriteablePath() {
		String writeablePath = ctx.getFilesDir().getPath();
		Log.d("writeablePath", writeablePath);
		return writeablePath;
	}
	public static boolean IsExistSDCard() {
		if (Environment.getExternalStorageState().equals( 
				Environment.MEDIA_MOUNTED)) { 
			return true; 
			} else 
				return false;
	}
	/**
	 * Returns a File when external storage is mounted and an empty String otherwise, so callers
	 * must check the type.
	 */
	public static Object GetExternalFilesRootDir() {
		if(IsExistSDCard())
		{
			return Environment.getExternalStorageDirectory();
		}
		return "";
	}
	/**
	 * An empty string is returned when storage is unmounted or the app's external files directory
	 * is unavailable.
	 */
	public static Object GetExternalFilesDir() {
		if(!IsExistSDCard())
		{
			return "";
		}
		File file = ctx.getExternalFilesDir(""); 
		if(file == null)
			return "";
		String writeablePath = file.getPath();
		Log.d("writeablePath", writeablePath);
		return writeablePath;
	}

	public static void initWriteablePath() {
		// The document subfolder is made here because init writes gamedata.arc into it.
		m_strWriteablePath = (String)GetWriteablePath();
		File tmp = new File(m_strWriteablePath + "/document");
		Log.d("initWriteablePath", tmp.getPath() );
		if(!tmp.exists())
		{
			tmp.mkdirs();
		}
	}

	@SuppressWarnings("deprecation")
	private static void initAppInfo() {
		try {
			PackageManager pm = ac.getPackageManager();
			m_strVersion = pm.getPackageInfo("org.cocos2dx.dandandao", PackageManager.GET_CONFIGURATIONS).versionName;
			m_strAppLabel = pm.getApplicationLabel(pm.getApplicationInfo("org.cocos2dx.dandandao", PackageManager.GET_META_DATA)).toString();
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
	static Object getAppLabel() {
		return m_strAppLabel;
	}
	static Object getAppVersion() {
		return m_strVersion;
	}
	static Object getPackName() {
		return m_strPackName;
	}
	/**
	 * The result of delete is ignored, so a missing or undeletable file fails silently.
	 */
	public static void deleteFile(String file) {
		File f = new File(file);
		f.delete();
	}
	public static long getFreeDiskSpace() {
		boolean sdCardExist=Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
		if(sdCardExist)                                   
		{              
			sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}
		if (!sdCardExist) { 
			return 0; 
		} 

		File sdCardDir = Environment.getExternalStorageDirectory();

		StatFs sf = new StatFs(sdCardDir.getPath()); 
		long blockSize = sf.getBlockSize(); 
		long bkAvaible = sf.getAvailableBlocks(); 

		// Example: 100000 available blocks of 4096 bytes give 409600000 bytes, which is 390 MB
		// after integer division.
		long availableSpare = bkAvaible * blockSize / 1024 / 1024; // 剩余空间M  

		return availableSpare; 


	} 

}
