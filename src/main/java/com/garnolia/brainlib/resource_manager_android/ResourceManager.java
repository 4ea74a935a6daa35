/*
 * Gives native code the APK path and the app's AssetManager, both taken from the running
 * BrainlibActivity instance, and logs each listed asset name as a side effect.
 */
package com.garnolia.brainlib.resource_manager_android;

import android.content.res.AssetManager;
import android.util.Log;

import com.garnolia.brainlib.core_android.BrainlibActivity;

import java.io.IOException;

public class ResourceManager
{
	
	public static String getAPKPath()
	{
		String packagePath = BrainlibActivity.instance.getPackageCodePath();
		Log.i("brainlib", "APK Path: "+packagePath);
		return packagePath;
	}
	
	public static AssetManager getAssetManager()
	{
		AssetManager assets = BrainlibActivity.instance.getAssets();
		
		String[] assetNames;
		// If listing fails, the asset manager is still returned; only the log dump is skipped.
		try { assetNames = assets.list("./"); }
		catch (IOException e)
		{
			Log.i("brainlib", "Failed asset Dump");
			e.printStackTrace();
			return assets;
		}
		Log.i("brainlib", "Begin asset Dump");
		int len = assetNames.length;
		for (int i=0; i < len; i++)
			Log.i("brainlib", "File: "+assetNames[i]);
		
		return assets;
	}
}
