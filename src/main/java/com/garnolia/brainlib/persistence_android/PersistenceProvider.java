/*
 * Stores and reads raw byte arrays in the app's default shared preferences, keyed by string, by
 * turning the bytes into Base64 text. Each call reads the preferences through Core's activity
 * context, so that context must be set before any method runs.
 */
package com.garnolia.brainlib.persistence_android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.garnolia.brainlib.core_android.Core;

public class PersistenceProvider
{        
    public static byte[] loadRaw(String key)
    {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(Core.nativeActivityContext);
        String encoded_string = p.getString(key, "");            
        return Base64.decode(encoded_string, Base64.DEFAULT);
    }
    
    public static void saveRaw(String key, byte[] inData)
    {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(Core.nativeActivityContext);
        final SharedPreferences.Editor e = p.edit();
        String encoded_string = Base64.encodeToString(inData, Base64.DEFAULT);  
        e.putString(key, encoded_string);
        // commit writes to storage before it returns, so a loadRaw right after this sees the new
        // value.
        e.commit();
    }
    
    /**
     * loadRaw reports no error for a missing key, so callers use this to tell an absent entry from
     * a stored one.
     */
    public static boolean getValueIsSet(String key)
    {
        final SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(Core.nativeActivityContext);
        return p.contains(key);
    }
    
}
