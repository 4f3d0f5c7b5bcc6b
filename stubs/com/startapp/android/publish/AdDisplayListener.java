/* Stand-in for the StartApp ad SDK (an ad service, not served here): only the types com.galnelix implements. */
package com.startapp.android.publish;

public interface AdDisplayListener {
    void adHidden(Ad ad);

    void adDisplayed(Ad ad);

    void adClicked(Ad ad);
}
