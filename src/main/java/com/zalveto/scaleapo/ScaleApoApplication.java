/*
 * Creates the Storage, LocationManager and GAStat singletons with the application context when the
 * process starts, so later getInstance calls reuse them.
 */
package com.zalveto.scaleapo;

import android.support.multidex.MultiDexApplication;

import com.zalveto.scaleapo.data.Storage;
import com.zalveto.scaleapo.utilit.GAStat;
import com.zalveto.scaleapo.utilit.LocationManager;

public class ScaleApoApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initSingletons();
    }

    protected void initSingletons()
    {
        Storage.getInstance(this);
        LocationManager.getInstance(this);
        GAStat.getInstance(this);
    }
}
