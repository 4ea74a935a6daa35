/*
 * Connects the Android activity lifecycle to native code and to Java-side listeners. Each
 * lifecycle override calls super first, then fires the matching Java event, then calls the
 * matching native hook, so Java subscribers always run before native code sees the callback.
 * onCreate also sets up crash reporting and remote config through wrappers that return null when
 * an SDK is disabled, and it works out whether the device's natural orientation is landscape. An
 * orientation listener then turns sensor angles into requested screen orientations, keeping the
 * currentOrientation and neutralOrientationIsLandscape fields that the orientation helpers share.
 * Static entry points use the shared instance field, which the constructor sets.
 */
package com.garnolia.brainlib.core_android;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.garnolia.brainlib.eventLogger_android.EventLoggerService;
import com.garnolia.brainlib.java_events.BackEvent;
import com.garnolia.brainlib.java_events.JavaEvent0;
import com.garnolia.brainlib.java_events.JavaEvent1;
import com.garnolia.brainlib.java_events.JavaEvent3;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.special.SpecialsBridge;
import com.safedk.android.utils.Logger;

public final class BrainlibActivity extends NativeActivity
{

    private static final String TAG = "BrainlibActivity";

    /**
     * Set by the constructor, so the static helpers GetScreenWidth, GetScreenHeight,
     * HandleBackPressed and KillApp need an activity to have been built first, and they see the
     * most recently built one.
     */
    public static BrainlibActivity instance = null;

    // Called into our native code when we start or stop
    public native static void NativeOnStart(Object activity);
    public native static void NativeOnStop(Object activity);
    public native static void NativeOnCreate(Object activity, Object bundle);
    public native static void NativeOnDestroy(Object activity);
    public native static void NativeOnResume(Object activity);
    public native static void NativeOnPause(Object activity);
    public native static void NativeOnSaveInstanceState(Object activity, Object bundle);
    /**
     * Private, because only the onActivityResult override forwards to it, after the Java
     * listeners.
     */
    private native static void NativeOnActivityResult(Object activity, int requestCode,
                                                      int resultCode, Object data);
    /**
     * Set to true in onCreate right after fabricWith, even when the wrappers passed null because
     * the SDK is disabled.
     */
    private static boolean _isCrashlyticsInitialized = false;

    public static boolean isCrashlyticsInitialized()
    {
        return _isCrashlyticsInitialized;
    }

    /**
     * Posts to the main looper so any thread can call this, because window flags are changed on
     * the UI thread. true adds FLAG_KEEP_SCREEN_ON and false clears it.
     */
    public void keepScreenAwake(final boolean doKeepAwake)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d(TAG, "keepScreenAwake()" + doKeepAwake);
                if( getWindow() == null )
                {
                    Log.d(TAG, "null window in awake");
                }
                else
                {
                    Log.d(TAG, "non-null window in awake");
                }
                Log.d(TAG, "attempting to show toString()");
                Log.d(TAG, "window description: " + getWindow().toString());

                if( doKeepAwake )
                {
                    getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
                }
                else
                {
                    getWindow().clearFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
                }

                Log.d(TAG, "after awake call 1");
            }
        });
    }

    /**
     * -1 means no rotation has been chosen yet. Otherwise it holds a Surface rotation from 0 to 3
     * that the orientation listener is currently locked to. onCreate sets it to -1 before enabling
     * the listener.
     */
    int currentOrientation;

    /**
     * Only acts while no rotation is chosen. If the current configuration is one that OSView
     * refuses while it accepts the other one, this locks to the accepted orientation and records
     * its rotation. Otherwise currentOrientation stays -1.
     */
    final void enforceValidOrientation()
    {
        if (currentOrientation != -1)
            return;

        int orientation = getResources().getConfiguration().orientation;

        // For example, a portrait configuration that OSView refuses, while it accepts landscape,
        // locks to SCREEN_ORIENTATION_LANDSCAPE and stores ROTATION_270, which is 3.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && !OSView
                .shouldRotateToOrientation(/* isLandscape =*/ false) && OSView
                .shouldRotateToOrientation(/* isLandscape =*/ true))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            currentOrientation = Surface.ROTATION_270;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && !OSView
                .shouldRotateToOrientation(/* isLandscape =*/ true) && OSView
                .shouldRotateToOrientation(/* isLandscape =*/ false))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            currentOrientation = Surface.ROTATION_0;
        }
    }

    /**
     * True when the device's rotation 0 is a landscape layout. The listener uses it to shift
     * sensor angles by three quarter-turns.
     */
    boolean neutralOrientationIsLandscape;

    /**
     * Applies the same swap rules as enforceValidOrientation, but only after a rotation has been
     * chosen. It re-checks the current configuration against OSView's answers and re-locks if they
     * no longer match.
     */
    public void TriggerOrientationEvent()
    {
        if (currentOrientation == -1)
            return;

        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT && !OSView
                .shouldRotateToOrientation(/* isLandscape =*/ false) && OSView
                .shouldRotateToOrientation(/* isLandscape =*/ true))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            currentOrientation = Surface.ROTATION_270;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && !OSView
                .shouldRotateToOrientation(/* isLandscape =*/ true) && OSView
                .shouldRotateToOrientation(/* isLandscape =*/ false))
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            currentOrientation = Surface.ROTATION_0;
        }
    }

    /**
     * Truncating remainder whose sign follows first. For example, customMod(7, 2) is 1,
     * customMod(-7, 2) is -1 and customMod(-80, 360) is -80. A second of 0 throws
     * ArithmeticException.
     */
    final int customMod(int first, int second)
    {
        return first - (first / second) * second;
    }

    /**
     * Returns the rotation unchanged unless Build.MODEL matches one of the listed model strings.
     * For those models, odd rotations are swapped.
     */
    final int adjustOrientation(int newOrientation)
    {
        String[] deviceList = {"KFJWA", "KFJWI", "KFTT", "KFOT"};
        boolean hasChanged = false;
        for (String device : deviceList)
        {
            if (device.equals(Build.MODEL))
            {
                hasChanged = true;
            }
        }
        // Only positive odd values pass customMod == 1, so 1 becomes 3 and 3 becomes 1, while 0, 2
        // and the unknown value -1 are left unchanged.
        if (hasChanged && customMod(newOrientation, 2) == 1)
            newOrientation = (newOrientation + 2) % 4;

        return newOrientation;
    }

    /**
     * Returns the default display's width in pixels through the shared instance.
     */
    public static int GetScreenWidth()
    {
        DisplayMetrics dm = new DisplayMetrics();
        // From API 17 on, getRealMetrics reports the full display size including system bars.
        // Older releases fall back to getMetrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            instance.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }
        else
        {
            instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        
        return dm.widthPixels;
    }

    public static int GetScreenHeight()
    {
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            instance.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }
        else
        {
            instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        
        return dm.heightPixels;
    }

    /**
     * Request code passed along with the permission request.
     */
    static final int RequestID_Default = 1;

    /**
     * Only runs on API 23 and above, and skips the request when the list is empty.
     */
    private void RequestPermissions()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (GetPermissionsToRequest().length > 0)
            {
                ActivityCompat.requestPermissions(this, GetPermissionsToRequest(), RequestID_Default);
            }
        }
    }


    /**
     * Subclasses override this to name the runtime permissions requested at the end of onCreate.
     * The default asks for none.
     */
    protected String[] GetPermissionsToRequest()
    {
        return new String[]{};
    }

    /**
     * Each of these listener lists is fired by the matching lifecycle override, after super and
     * before the native hook.
     */
    public JavaEvent0 onStart = new JavaEvent0();
    public JavaEvent0 onStop = new JavaEvent0();
    public JavaEvent1<Bundle> onCreate = new JavaEvent1<>();
    public JavaEvent0 onDestroy = new JavaEvent0();
    public JavaEvent0 onResume = new JavaEvent0();
    public JavaEvent0 onPause = new JavaEvent0();
    public JavaEvent1<Bundle> onSaveInstanceState = new JavaEvent1<>();
    public JavaEvent3<Integer, Integer, Intent> onActivityResult = new JavaEvent3<>();

    /**
     * Fired by HandleBackPressed. Its boolean result is returned to the caller.
     */
    public BackEvent onBackPressed = new BackEvent();

    private boolean mResolvingError = false;

    /**
     * True for screens whose size bits are LARGE or above, so XLARGE counts as well.
     */
    static boolean isTablet(Context context)
    {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * The Java listeners receive the result before native code does.
     */
    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResult.Invoke(requestCode, resultCode, data);
        NativeOnActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * The navigation bar is hidden again on every resume, before the logger, the listeners and
     * native code are told.
     */
    @Override
    public void onResume()
    {
        Log.d(TAG, "onResume()");
        super.onResume();

        hideNavBar();

        EventLoggerService.onResume();

        onResume.Invoke();

        NativeOnResume(this);
    }

    /**
     * EventLoggerService is paused before the Java listeners and native code are told.
     */
    @Override
    public void onPause()
    {
        Log.d(TAG, "onPause()");
        super.onPause();

        EventLoggerService.onPause();

        onPause.Invoke();

        NativeOnPause(this);
    }

    @Override public void onStop()
    {
        Log.d(TAG, "onStop()");
        super.onStop();

        onStop.Invoke();

        NativeOnStop(this);
    }

    /**
     * super writes its own state first, so listeners and native code add to the same bundle
     * afterwards.
     */
    @Override protected void onSaveInstanceState(Bundle bundle)
    {
        Log.d(TAG, "onSaveInstanceState()");
        super.onSaveInstanceState(bundle);
        onSaveInstanceState.Invoke(bundle);
        NativeOnSaveInstanceState(this, bundle);
    }

    /**
     * Loads the native library when the class is loaded, before any native method here can be
     * called.
     */
    static
    {
        System.loadLibrary("JVMFetch");
    }

    /**
     * Passes at most one back press through per key-down. The flag set by onKeyDown is cleared
     * here, so a second call without a new key press returns true without firing onBackPressed.
     */
    public static boolean HandleBackPressed()
    {
        Log.d(TAG + "Java", "HandleBackPressed()");
        BrainlibActivity inst = instance;

        if(inst.shouldHandleInput)
        {
            inst.shouldHandleInput = false;
            return inst.onBackPressed.Invoke();
        }
        else
            return true;
    }

    /**
     * finish is called before System.exit(0), so the activity is asked to close before the process
     * ends.
     */
    public static void KillApp()
    {
        Log.d(TAG + "Java", "KillApp()");

        // Kill the activity immediately.
        instance.finish();
        // Exit the process immediately.
        System.exit(0);
    }

    /**
     * Each construction replaces the shared instance.
     */
    public BrainlibActivity()
    {
        // Save us as an instance
        instance = this;
    }

    /**
     * Set by any key-down and consumed by HandleBackPressed.
     */
    private boolean shouldHandleInput = false;
    /**
     * Returns false, so the key is not consumed here. It only marks that input arrived.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        shouldHandleInput = true;
        return false;
    }

    private void hideNavBar()
    {
        // Hide the navigation bar in sticky immersive mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Immersive mode is reapplied whenever the window regains focus.
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        Log.d(TAG, "onWindowFocusChanged: ");
        if (hasFocus)
        {
            hideNavBar();
        }
    }

    /**
     * The order here matters. Crash reporting is set up before super.onCreate, so native start-up
     * is already covered. Orientation state is worked out before listeners run. The sensor
     * listener is enabled last, after currentOrientation is reset.
     */
    @Override
    protected void onCreate(Bundle bundle)
    {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/garnolia/brainlib/core_android/BrainlibActivity;->onCreate(Landroid/os/Bundle;)V");
        StartTimeStats.getInstance().setLaunching(true, StartTimeStats.LaunchStatus.LauncherActivity);
        Log.d(TAG, "onCreate()");
        // With the SDK disabled, both wrappers return null and those nulls are what get passed in.
        SpecialsBridge.fabricWith(this, newCrashlytics(), newCrashlyticsNdk());
        _isCrashlyticsInitialized = true;
        OptionalStaticInitializer.TryInitialize();
        super.onCreate(bundle);

        EventLoggerService.onCreate();

        // isLandscape is the current layout, and rotation is how far the display is turned from
        // its natural orientation.
        boolean isLandscape =
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int rotation = ((WindowManager) instance.getSystemService(WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int neutralRotation;
        // Maps the Surface rotation constants to quarter-turns from 0 to 3. Any other value
        // becomes -1.
        switch (rotation)
        {
            case Surface.ROTATION_0:
                neutralRotation = 0;
                break;
            case Surface.ROTATION_90:
                neutralRotation = 1;
                break;
            case Surface.ROTATION_180:
                neutralRotation = 2;
                break;
            case Surface.ROTATION_270:
                neutralRotation = 3;
                break;
            default:
                neutralRotation = -1;
                break;
        }
        // An odd rotation, after the per-model swap, means the display is turned a quarter from
        // its natural orientation. -1 % 2 is -1, so an unknown rotation counts as not turned.
        boolean neutralOrientationIsUpright = adjustOrientation(neutralRotation) % 2 == 1;
        // For example, a landscape layout at rotation 0 gives true, so the natural orientation is
        // landscape. A landscape layout at rotation 1 gives false.
        neutralOrientationIsLandscape = isLandscape ^ neutralOrientationIsUpright;
        // Java listeners get the saved state before native code.
        onCreate.Invoke(bundle);
        NativeOnCreate(this, bundle);


        // Each wrapper returns null when the remote config SDK is disabled, and each one checks
        // that same SDK before using its arguments, so the whole chain ends in a null task instead
        // of a crash.
        FirebaseRemoteConfig firebaseRemoteConfig = getRemoteConfigInstance();
        // 3600 seconds, so fetches are spaced at least one hour apart.
        FirebaseRemoteConfigSettings configSettings = buildRemoteConfigSettings(
                setMinimumFetchIntervalInSeconds(newRemoteConfigSettingsBuilder(), 3600L));

        setRemoteConfigSettings(firebaseRemoteConfig, configSettings);
        addTaskCompleteListener(fetchAndActivateRemoteConfig(firebaseRemoteConfig),
                                this,
                                new OnCompleteListener<Boolean>()
                                {
                                    @Override
                                    public void onComplete(@NonNull Task<Boolean> task)
                                    {
                                        // Success is checked before reading the result, so a
                                        // failed or null task never reaches getTaskResult.
                                        if (isTaskSuccessful(task))
                                        {
                                            boolean updated = (Boolean) getTaskResult(task);
                                            Log.d(TAG, "Firebase Remote Config params updated: "
                                                    +
                                                    updated);
                                        }
                                    }
                                });

        // Marks that no rotation is chosen yet, so the listener's first reading always picks one.
        currentOrientation = -1;

        // Sensor callbacks give an angle in degrees, or ORIENTATION_UNKNOWN. They are turned into
        // a rotation from 0 to 3 with hysteresis, and that rotation is locked through
        // setRequestedOrientation.
        orientationListener = new OrientationEventListener(this)
        {
            @Override
            public void onOrientationChanged(int orientation)
            {
                // If the auto-rotate setting cannot be read, rotation is treated as enabled.
                boolean autoRotateOn = true;
                try
                {
                    autoRotateOn =
                            android.provider.Settings.System.getInt(getContentResolver(),
                                    android.provider.Settings.System.ACCELEROMETER_ROTATION)
                            == 1;
                }
                catch (Settings.SettingNotFoundException e)
                {
                    autoRotateOn = true;
                }

                if (autoRotateOn)
                {
                    // Monitors orientation values to determine the target rotation value
                    int newOrientation = currentOrientation;
                    // With no usable angle, the only fallback is to make the current layout
                    // acceptable to OSView.
                    if (orientation == ORIENTATION_UNKNOWN)
                    {
                        enforceValidOrientation();
                    }
                    else
                    {
                        // The sensor must move more than 75 degrees away from the current
                        // rotation's angle before a new rotation is picked. This stops flicker
                        // near the 45 degree boundaries.
                        int differenceThreshold = 75;
                        // An offset of 3 quarter-turns lines sensor angles up with rotations on
                        // devices whose natural orientation is landscape.
                        int neutralOffset = neutralOrientationIsLandscape ? 3 : 0;
                        // For example, with offset 3, currentOrientation 3 and angle 350: 350 - 0
                        // = 350, then 530, then 170 after the remainder, then -10, so the
                        // difference is 10 and no change is made.
                        int difference = orientation - ((currentOrientation - neutralOffset) * 90);
                        difference += 180;
                        difference = customMod(difference, 360);
                        difference -= 180;
                        difference = Math.abs(difference);

                        // 76 is just past the threshold, so an undecided state always takes a new
                        // rotation.
                        if (currentOrientation == -1)
                            difference = 76;

                        if (difference > differenceThreshold)
                        {
                            // Adding 45 before dividing by 90 rounds to the nearest quarter. For
                            // example, angle 300 with offset 0 gives 345 / 90 = 3. Angle 80 with
                            // offset 3 gives (1 + 3) % 4 = 0.
                            newOrientation =
                                    ((orientation + 45) / 90 + neutralOffset) % 4;
                            newOrientation = adjustOrientation(newOrientation);
                        }


                        // On tablets, odd rotations are landscape. When Core.getIsTablet() is
                        // false, every rotation except 0 counts as landscape.
                        boolean newUIIsLandscape = newOrientation % 2 == 1;
                        if(!Core.getIsTablet())
                            newUIIsLandscape = newOrientation != Surface.ROTATION_0;

                        // Nothing is requested when the rotation is unchanged, so the lock is not
                        // reapplied on every sensor callback.
                        if (currentOrientation != newOrientation)
                        {
                            if (OSView.shouldRotateToOrientation(newUIIsLandscape))
                            {
                                // When Core.getIsTablet() is false, rotation 180 is accepted by
                                // OSView but not recorded. The lock is then reapplied for the
                                // previous rotation.
                                if(newOrientation != Surface.ROTATION_180 || Core.getIsTablet())
                                    currentOrientation = newOrientation;
                                // Reset the requested orientation before applying the new one
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                                // Maps rotation to the requested orientation: 0 is PORTRAIT, 90 is
                                // REVERSE_LANDSCAPE, 180 is REVERSE_PORTRAIT and 270 is LANDSCAPE.
                                if (currentOrientation == Surface.ROTATION_0)
                                {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }
                                else if (currentOrientation == Surface.ROTATION_90)
                                {
                                    setRequestedOrientation(ActivityInfo
                                            .SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                                }
                                else if (currentOrientation == Surface.ROTATION_180)
                                {
                                    setRequestedOrientation(ActivityInfo
                                            .SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                                }
                                else if (currentOrientation == Surface.ROTATION_270)
                                {
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                }
                                else
                                {
                                    // Reached only while currentOrientation is still -1.
                                    enforceValidOrientation();
                                }
                            }
                            else
                            {
                                // When OSView refuses the new layout, the current one is checked
                                // instead, and that check only acts while undecided.
                                enforceValidOrientation();
                            }
                        }
                    }
                }
                else
                {
                    Log.d("BrainlibActivty", "orientation not enabled!!!");
                }

            }
        };
        // Listening starts only after currentOrientation and neutralOrientationIsLandscape are
        // set.
        orientationListener.enable();

        // Applies a first lock before any sensor reading arrives.
        enforceValidOrientation();

        // The hardware volume keys adjust the media stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Permissions are requested last, once the activity is fully set up.
        RequestPermissions();
    }

    /**
     * Created in onCreate and disabled in onDestroy.
     */
    OrientationEventListener orientationListener;

    /**
     * The sensor listener is disabled before listeners and native code are told, so no orientation
     * callbacks arrive during teardown.
     */
    @Override
    public void onDestroy()
    {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/garnolia/brainlib/core_android/BrainlibActivity;->onDestroy()V");
        Log.d(TAG, "onDestroy()");
        super.onDestroy();
        orientationListener.disable();

        onDestroy.Invoke();
        NativeOnDestroy(this);
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.LauncherActivity);
    }

    /**
     * Launch timing ends here, after the listeners and native code have handled start.
     */
    @Override
    public void onStart()
    {
        Logger.d("SafeDK|SafeDK: Launcher> Lcom/garnolia/brainlib/core_android/BrainlibActivity;->onStart()V");
        Log.d(TAG, "onStart()");
        super.onStart();

        onStart.Invoke();
        NativeOnStart(this);
        StartTimeStats.getInstance().setLaunching(false, StartTimeStats.LaunchStatus.LauncherActivity);
    }

    // Measured SDK calls; each returns null when the SDK is disabled.

    public static CrashlyticsNdk newCrashlyticsNdk()
    {
        // Like the other SDK wrappers below, this logs the call, returns a neutral value when the
        // SDK is disabled, and otherwise times the real call with StartTimeStats.
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/ndk/CrashlyticsNdk;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
        {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/ndk/CrashlyticsNdk;-><init>()V");
        CrashlyticsNdk ndk = new CrashlyticsNdk();
        stats.stopMeasure("Lcom/crashlytics/android/ndk/CrashlyticsNdk;-><init>()V");
        return ndk;
    }

    /**
     * Returns null when the SDK is disabled. Otherwise it times the construction of the reporter.
     */
    public static Crashlytics newCrashlytics()
    {
        Logger.d("Crashlytics|SafeDK: Call> Lcom/crashlytics/android/Crashlytics;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.crashlytics"))
        {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.crashlytics", "Lcom/crashlytics/android/Crashlytics;-><init>()V");
        Crashlytics crashlytics = new Crashlytics();
        stats.stopMeasure("Lcom/crashlytics/android/Crashlytics;-><init>()V");
        return crashlytics;
    }

    /**
     * Times builder.build(). It returns null without touching the builder when the SDK is
     * disabled.
     */
    public static FirebaseRemoteConfigSettings buildRemoteConfigSettings(FirebaseRemoteConfigSettings.Builder builder)
    {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings$Builder;->build()Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings;");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig"))
        {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings$Builder;->build()Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings;");
        FirebaseRemoteConfigSettings settings = builder.build();
        stats.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings$Builder;->build()Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings;");
        return settings;
    }

    /**
     * Returns a new settings builder, or null when the remote config SDK is disabled.
     */
    public static FirebaseRemoteConfigSettings.Builder newRemoteConfigSettingsBuilder()
    {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings$Builder;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig"))
        {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings$Builder;-><init>()V");
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        stats.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings$Builder;-><init>()V");
        return builder;
    }

    /**
     * Returns the builder's own result, so the call can be chained into buildRemoteConfigSettings.
     */
    public static FirebaseRemoteConfigSettings.Builder setMinimumFetchIntervalInSeconds(FirebaseRemoteConfigSettings.Builder builder,
            long seconds)
    {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings$Builder;->setMinimumFetchIntervalInSeconds(J)Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings$Builder;");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig"))
        {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings$Builder;->setMinimumFetchIntervalInSeconds(J)Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings$Builder;");
        FirebaseRemoteConfigSettings.Builder result = builder.setMinimumFetchIntervalInSeconds(seconds);
        stats.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings$Builder;->setMinimumFetchIntervalInSeconds(J)Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings$Builder;");
        return result;
    }

    /**
     * The returned task completes later with a Boolean. It is null when the SDK is disabled.
     */
    public static Task fetchAndActivateRemoteConfig(FirebaseRemoteConfig config)
    {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->fetchAndActivate()Lcom/google/android/gms/tasks/Task;");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig"))
        {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->fetchAndActivate()Lcom/google/android/gms/tasks/Task;");
        Task<Boolean> task = config.fetchAndActivate();
        stats.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->fetchAndActivate()Lcom/google/android/gms/tasks/Task;");
        return task;
    }

    /**
     * Returns the shared remote config object, or null when the SDK is disabled.
     */
    public static FirebaseRemoteConfig getRemoteConfigInstance()
    {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getInstance()Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig"))
        {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getInstance()Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;");
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        stats.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->getInstance()Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;");
        return config;
    }

    /**
     * Returns before touching config when the SDK is disabled, so a null config or null settings
     * is never used.
     */
    public static void setRemoteConfigSettings(FirebaseRemoteConfig config,
            FirebaseRemoteConfigSettings settings)
    {
        Logger.d("FirebaseRemoteConfig|SafeDK: Call> Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->setConfigSettings(Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings;)V");
        if (!DexBridge.isSDKEnabled("com.google.firebase.remoteconfig"))
        {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.google.firebase.remoteconfig",
                "Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->setConfigSettings(Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings;)V");
        config.setConfigSettings(settings);
        stats.stopMeasure("Lcom/google/firebase/remoteconfig/FirebaseRemoteConfig;->setConfigSettings(Lcom/google/firebase/remoteconfig/FirebaseRemoteConfigSettings;)V");
    }

    /**
     * A null task, as produced when remote config is disabled, is passed straight through.
     * Otherwise the listener is tied to the activity's lifecycle.
     */
    public static Task addTaskCompleteListener(Task task, Activity activity,
            OnCompleteListener listener)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/tasks/Task;->addOnCompleteListener(Landroid/app/Activity;Lcom/google/android/gms/tasks/OnCompleteListener;)Lcom/google/android/gms/tasks/Task;");
        if (task == null)
        {
            return null;
        }
        return task.addOnCompleteListener(activity, listener);
    }

    /**
     * For a null task, the value comes from DexBridge.generateEmptyObject. Otherwise it is the
     * task's result.
     */
    public static Object getTaskResult(Task task)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/tasks/Task;->getResult()Ljava/lang/Object;");
        if (task == null)
        {
            return DexBridge.generateEmptyObject("Ljava/lang/Object;");
        }
        return task.getResult();
    }

    /**
     * A null task counts as not successful.
     */
    public static boolean isTaskSuccessful(Task task)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/google/android/gms/tasks/Task;->isSuccessful()Z");
        if (task == null)
        {
            return false;
        }
        return task.isSuccessful();
    }
}
