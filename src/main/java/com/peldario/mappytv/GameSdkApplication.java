/*
 * Application subclass that loads the native library megjb at process start, but only when
 * HomeSDK.HAS_PAY is true; a load failure is printed and swallowed so startup continues.
 */
package com.peldario.mappytv;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.cmgame.homesdk.HomeSDK;

public class GameSdkApplication extends Application {

	@Override
	public void onCreate() {
		
		if(HomeSDK.HAS_PAY) {
			Log.i("MyApp", "onCreate");
			try {
				System.loadLibrary("megjb");
			} catch (Exception | UnsatisfiedLinkError e) {
				System.out.println(e);
			}
		}
	}
	
	public void setHomeSdkVersion(){
		PackageManager pm = getPackageManager();
		try {
		    PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
		    String versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}
	}

}
