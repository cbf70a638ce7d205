// Stand-in for Facebook Audience Network's banner AdView (not served here): the same plain placeholder box
// as the Google AdView stand-in; every load reports an error, as there is no ad service.
package com.facebook.ads;

import android.content.Context;

/**
 * Extends the Google AdView here, unlike the real Facebook AdView, which is a RelativeLayout;
 * placementId and size are ignored and destroy does nothing.
 */
public class AdView extends com.google.android.gms.ads.AdView implements Ad {

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public AdViewLoadConfigBuilder buildLoadAdConfig() {
        return new AdViewLoadConfigBuilder();
    }

    public void loadAd(AdViewLoadConfig config) {
        if (config.listener != null) config.listener.onError(this, new AdError("No ad service here"));
    }

    public void destroy() {
    }

    public static class AdViewLoadConfig {
        final AdListener listener;

        AdViewLoadConfig(AdListener listener) {
            this.listener = listener;
        }
    }

    public static class AdViewLoadConfigBuilder {
        private AdListener listener;

        public AdViewLoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return new AdViewLoadConfig(listener);
        }
    }
}
