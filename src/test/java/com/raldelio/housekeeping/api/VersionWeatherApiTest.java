/*
 * Calls the weather service against the backend replacement started by the base class, and expects
 * a Weathers object rather than an exception.
 */
package com.raldelio.housekeeping.api;

import static org.junit.Assert.assertEquals;

import com.bravoza.library.weather.WeatherService;
import com.bravoza.library.weather.WeatherService.WeatherServiceCallBack;
import com.bravoza.library.weather.Weathers;

import org.junit.Test;

public class VersionWeatherApiTest extends ApiTestBase {

	@Test
	public void weatherOfTheCity() throws Exception {
		// One shared slot, written by whichever callback fires. The failure callbacks store their
		// exception, so the class check below tells success from failure.
		final Object[] result = new Object[1];
		WeatherService.getWeatherService().callWebService(context, new WeatherServiceCallBack() {
			public void start() {
			}

			public void callBack(Weathers weathers) {
				result[0] = weathers;
			}

			public void failure(Exception e) {
				result[0] = e;
			}

			public void networkFailure(Exception e) {
				result[0] = e;
			}
		});
		// Runs the main looper until a callback has filled the slot, since the result arrives from
		// background work.
		await(() -> result[0] != null);
		assertEquals(Weathers.class, result[0].getClass());
	}
}
