// Stand-in for the AMap location SDK (not the vendor's code): the listener LocationManagerProxy hands positions to.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
