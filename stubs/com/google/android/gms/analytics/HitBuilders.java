/* Stand-in for Google Analytics (play-services-analytics, not served here): logs each screen view it is sent. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("t", "screenview");
            return hit;
        }
    }
}
