// Stand-in for the AMap search SDK (not the vendor's code): input tips. The typed place in the city comes first, then
// the addresses android.location.Geocoder finds for it; the listener gets them on the main thread with rCode 0, or no
// tips and rCode 1 when the Geocoder fails.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

	private final Context context;
	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void requestInputtips(String keyword, String city) throws AMapException {
		final String place = keyword.startsWith(city) ? keyword : city + keyword;
		new Geocoder(context).getFromLocationName(place, 10, new Geocoder.GeocodeListener() {
			public void onGeocode(List<Address> addresses) {
				List<Tip> tips = new ArrayList<Tip>();
				tips.add(new Tip(place));
				for (Address address : addresses) {
					String line = address.getAddressLine(0);
					if (line != null && !line.equals(place)) {
						tips.add(new Tip(line));
					}
				}
				answer(tips, 0);
			}

			public void onError(String message) {
				answer(new ArrayList<Tip>(), 1);
			}
		});
	}

	private void answer(final List<Tip> tips, final int rCode) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onGetInputtips(tips, rCode);
			}
		});
	}

	public interface InputtipsListener {

		void onGetInputtips(List<Tip> tips, int rCode);
	}
}
