// Stand-in for Facebook Audience Network's AdError (not served here).
package com.facebook.ads;

/**
 * Holds no error code here, unlike the real AdError, which has getErrorCode.
 */
public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
