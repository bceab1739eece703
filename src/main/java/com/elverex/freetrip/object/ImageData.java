/*
 * Pairs an image location string with its description text; both start null, are set
 * independently, and the location is not parsed.
 */
package com.elverex.freetrip.object;

import com.up.freetrip.domain.FreeTrip;

/**
 * 一张图片及其说明
 */
public class ImageData extends FreeTrip {

    private String imageUri;
    private String imageDescription;

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
    }
}
