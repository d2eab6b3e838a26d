// Stand-in for the Facebook Audience Network SDK (an ad service that is not had here): only the
// members that the app calls. No ad ever loads.
package com.facebook.ads;

/**
 * Carries only a message in this stub; the SDK's AdError also holds an error code, read through
 * getErrorCode.
 */
public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
