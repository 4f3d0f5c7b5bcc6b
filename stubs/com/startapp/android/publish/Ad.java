/* Stand-in for the StartApp ad SDK (an ad service, not served here): only the types com.galnelix implements. */
package com.startapp.android.publish;

public class Ad {
}
