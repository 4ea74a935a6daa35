// Stand-in for Unity Ads' finish states (the Unity Ads SDK is not served).
package com.unity3d.ads;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }
}
