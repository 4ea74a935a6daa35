// Stand-in for Unity Services' error kinds (the Unity Ads SDK is not served).
package com.unity3d.services;

public class UnityServices {
    public enum UnityServicesError { INVALID_ARGUMENT, INIT_SANITY_CHECK_FAIL }
}
