/*
 * Gives native code one common Java interface to ad networks. Native code reads the creator list
 * from GetAdNetworkCreators, then passes each creator and a native wrapper pointer to
 * JavaCreateExternalAdNetwork, which builds the network on the main thread. Fetch and show
 * requests are posted to the main looper, and a refused post is reported straight back through the
 * native callbacks. IsReadyBlockingOnMainThread asks the subclass on the main thread and blocks
 * the caller for up to one second.
 */
package com.garnolia.brainlib.ads_android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.garnolia.brainlib.core_android.BrainlibActivity;

abstract class JavaExternalAdNetwork {
	
	public interface AdNetworkCreator {
		JavaExternalAdNetwork Create(long wrapperPtr);
	}

	// Creators handed to native code
	private static AdNetworkCreator[] adNetworkCreators = new AdNetworkCreator[] {
			AdMobAdNetwork.getCreator(),
			AppLovinAdNetwork.getCreator(),
			FacebookAdNetwork.getCreator(),
			OneMobileAdNetwork.getCreator(),
			AdColonyAdNetwork.getCreator(),
			MAXAdNetwork.getCreator(),
			SmaatoAdNetwork.getCreator(),
			UnityAdNetwork.getCreator(),
			VungleAdNetwork.getCreator()
			};	
	
	// Helper for creating adnetworks on main thread
	public static JavaExternalAdNetwork JavaCreateExternalAdNetwork(long wrapperPtr, Object creatorAsObject) {
		AdNetworkCreator creator = (AdNetworkCreator) creatorAsObject;
		// Comparing thread ids detects a call that is already on the main thread, which builds the
		// network directly because posting and then waiting on itself would never finish.
		if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId())
		{
			if (Looper.getMainLooper() != null) {
				return creator.Create(wrapperPtr);
			} else {
				return null;
			}
		}
		else
		{
			CreatorRunnable cr = new CreatorRunnable(creator, wrapperPtr);
			synchronized (creatorAsObject) {
				// Handler.post returns false when the main looper is exiting, and native code then
				// gets null.
				if (new Handler(Looper.getMainLooper()).post(cr) == false) {
					return null;
				}
				try {
					// Blocks until the creation has run on the main thread.
					while (!cr.isDone()) creatorAsObject.wait();
				} catch (InterruptedException e) {
					// An interrupt ends the wait early, and getAdNetwork is then read even if
					// isDone is still false.
					e.printStackTrace();
				}
			}
			return cr.getAdNetwork();
		}
	}

	// Called from native to get the adNetwork creators array
	public static Object[] GetAdNetworkCreators() { return adNetworkCreators; }

	// Pointer to the native ad network wrapper
	public long wrapperPtr;
	
	public JavaExternalAdNetwork(long ptr) {
		wrapperPtr = ptr;
	}
	
	// Tell the ad network to fetch/cache an ad.
	public abstract void FetchAd(String id);
	public void FetchAd() { FetchAd(""); }
	
	private boolean postToMain(Runnable runnable) {
		Handler handler = new Handler(Looper.getMainLooper());
		return handler.post(runnable);
	}
	public void FetchAdOnMainThread() {
		// A refused post is reported as a failed fetch, so native code is not left waiting for a
		// result.
		if (postToMain(new Runnable() { @Override public void run() { FetchAd(); } }) == false) {
			AdFetchFailed();
		}
	}
	public void FetchAdOnMainThreadWithPlacement(final String id) {
		if (postToMain(new Runnable() { @Override public void run() { FetchAd(id); } }) == false) {
			AdFetchFailed();
		}
	}
	
	// Show cached ad
	public abstract void ShowAd();
	public void ShowAdOnMainThread() {
		if (postToMain(new Runnable() { @Override public void run() { ShowAd(); } }) == false) {
			// A refused show post is reported as a dismissal.
			AdDismissed();
		}	
	}
	
	// Check if ad has been cached
	public abstract boolean IsReady();
	/**
	 * Synchronized on the instance, so concurrent readiness queries on one network run one at a
	 * time.
	 */
	public synchronized boolean IsReadyBlockingOnMainThread() {
		boolean result = false;
		final Object completionTag = new Object();
		IsReadyRunnable queryRunnable = new IsReadyRunnable(completionTag) {
			@Override public boolean IsReady() { return JavaExternalAdNetwork.this.IsReady(); }
		};
		synchronized (completionTag) {
			if (postToMain(queryRunnable) == false) { return false; }
			// The wait is capped at 1000 ms; on a timeout, isReadyResult is read as it stands at
			// that moment.
			try { completionTag.wait(1000); } catch (InterruptedException e) { e.printStackTrace(); }
			result = queryRunnable.isReadyResult;
		}
		return result;
	}
	
	// Get extra ad network info
	protected static Activity GetActivity() { return BrainlibActivity.instance; }
	public abstract String GetName();
	public String GetAdditionalInfo() { return ""; }
	
	// Implemented natively
	protected native void AdFetchSucceeded();
	protected native void AdFetchFailed();
	protected native void AdWillShow();
	protected native void AdExpired();
	protected native void AdDismissed();
}
