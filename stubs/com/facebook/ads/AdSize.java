// Stand-in for Facebook Audience Network's AdSize (not served here): the banner size the app asks for
// (the placeholder is 50dp high).
package com.facebook.ads;

/**
 * Holds no width or height here, unlike the real AdSize.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
