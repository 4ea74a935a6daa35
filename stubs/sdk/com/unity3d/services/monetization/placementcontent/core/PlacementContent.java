// Stand-in for Unity Monetization's placement content (the Unity Ads SDK is not served).
package com.unity3d.services.monetization.placementcontent.core;

public class PlacementContent {
    private final String placementId;
    private final String type;

    public PlacementContent(String placementId, String type) {
        this.placementId = placementId;
        this.type = type;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getType() {
        return type;
    }
}
