/*
 * Fetches a weather forecast over HTTP on a shared background pool and parses the JSON body into a
 * Weathers object. It reports the outcome to a WeatherServiceCallBack on the thread that made the
 * request. A single instance from getWeatherService keeps the first successful result in the
 * weathers field, so later calls answer from it without using the network. callWebService calls
 * start at once. A pool task then sends a Message with code 0, 1 or 2 to a Handler, which maps
 * each code to networkFailure, failure or callBack.
 */
package com.bravoza.library.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bravoza.library.service.methods.MethodsService;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherService {
	public final static String WEB_SERVER_URL = "http://m.weather.com.cn/atad/101200101.html";
	private static WeatherService service;
	/**
	 * Three worker threads, static so every call shares them; further tasks wait in the pool's
	 * queue until a thread is free.
	 */
	private final static ExecutorService executorService = Executors
			.newFixedThreadPool(3);
	/**
	 * Cache of the parsed result: null until a fetch succeeds, and never reset in this class. It
	 * is volatile so that a value written by one pool thread is seen by later tasks on other
	 * threads.
	 */
	volatile Weathers weathers;

	private WeatherService() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot each create their own instance.
	 */
	public static synchronized WeatherService getWeatherService() {
		if (WeatherService.service == null)
			WeatherService.service = new WeatherService();
		return WeatherService.service;
	}

	/**
	 * Requires a top-level "weatherinfo" object, otherwise getJSONObject throws JSONException. A
	 * missing string field becomes "" through optString, and a missing or non-numeric img field
	 * becomes 0 through optInt. A sparse reply therefore still yields a Weathers filled with
	 * defaults instead of failing.
	 */
	final Weathers getWeathers(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		JSONObject weahters = jsonObject.getJSONObject("weatherinfo");
		Weathers w = new Weathers();
		w.setCity(weahters.optString("city"));
		w.setCity_en(weahters.optString("city_en"));
		w.setDate_y(weahters.optString("date_y"));
		w.setDate(weahters.optString("date"));
		w.setWeek(weahters.optString("week"));
		w.setFchh(weahters.optString("fchh"));
		w.setCityid(weahters.optString("cityid"));
		w.setTemp1(weahters.optString("temp1"));
		w.setTemp2(weahters.optString("temp2"));
		w.setTemp3(weahters.optString("temp3"));
		w.setTemp4(weahters.optString("temp4"));
		w.setTemp5(weahters.optString("temp5"));
		w.setTemp6(weahters.optString("temp6"));

		w.setTempF1(weahters.optString("tempF1"));
		w.setTempF2(weahters.optString("tempF2"));
		w.setTempF3(weahters.optString("tempF3"));
		w.setTempF4(weahters.optString("tempF4"));
		w.setTempF5(weahters.optString("tempF5"));
		w.setTempF6(weahters.optString("tempF6"));
		w.setWeather1(weahters.optString("weather1"));

		w.setWeather2(weahters.optString("weather2"));
		w.setWeather3(weahters.optString("weather3"));
		w.setWeather4(weahters.optString("weather4"));
		w.setWeather5(weahters.optString("weather5"));
		w.setWeather6(weahters.optString("weather6"));
		w.setImg1(weahters.optInt("img1"));
		w.setImg2(weahters.optInt("img2"));
		w.setImg3(weahters.optInt("img3"));
		w.setImg4(weahters.optInt("img4"));
		w.setImg5(weahters.optInt("img5"));
		w.setImg6(weahters.optInt("img6"));
		w.setImg7(weahters.optInt("img7"));
		w.setImg8(weahters.optInt("img8"));
		w.setImg9(weahters.optInt("img9"));
		w.setImg10(weahters.optInt("img10"));
		w.setImg11(weahters.optInt("img11"));
		w.setImg12(weahters.optInt("img12"));
		w.setImg_single(weahters.optInt("img_single"));
		w.setImg_title1(weahters.optString("img_title1"));
		w.setImg_title2(weahters.optString("img_title2"));
		w.setImg_title3(weahters.optString("img_title3"));
		w.setImg_title4(weahters.optString("img_title4"));
		w.setImg_title5(weahters.optString("img_title5"));
		w.setImg_title6(weahters.optString("img_title6"));
		w.setImg_title7(weahters.optString("img_title7"));
		w.setImg_title8(weahters.optString("img_title8"));
		w.setImg_title9(weahters.optString("img_title9"));
		w.setImg_title10(weahters.optString("img_title10"));
		w.setImg_title11(weahters.optString("img_title11"));
		w.setImg_title12(weahters.optString("img_title12"));
		w.setImg_title_single(weahters.optString("img_title_single"));
		w.setWind1(weahters.optString("wind1"));
		w.setWind2(weahters.optString("wind2"));
		w.setWind3(weahters.optString("wind3"));
		w.setWind4(weahters.optString("wind4"));
		w.setWind5(weahters.optString("wind5"));
		w.setWind6(weahters.optString("wind6"));
		w.setFx1(weahters.optString("fx1"));
		w.setFx2(weahters.optString("fx2"));
		w.setFl1(weahters.optString("fl1"));
		w.setFl2(weahters.optString("fl2"));
		w.setFl3(weahters.optString("fl3"));
		w.setFl4(weahters.optString("fl4"));
		w.setFl5(weahters.optString("fl5"));
		w.setFl6(weahters.optString("fl6"));
		w.setIndex(weahters.optString("index"));
		w.setIndex_d(weahters.optString("index_d"));
		w.setIndex48(weahters.optString("index48"));
		w.setIndex48_d(weahters.optString("index48_d"));
		w.setIndex_uv(weahters.optString("index_uv"));
		w.setIndex48_uv(weahters.optString("index48_uv"));
		w.setIndex_xc(weahters.optString("index_xc"));
		w.setIndex_tr(weahters.optString("index_tr"));
		w.setIndex_co(weahters.optString("index_co"));
		w.setSt1(weahters.optString("st1"));
		w.setSt2(weahters.optString("st2"));
		w.setSt3(weahters.optString("st3"));
		w.setSt4(weahters.optString("st4"));
		w.setSt5(weahters.optString("st5"));
		w.setSt6(weahters.optString("st6"));
		w.setIndex_cl(weahters.optString("index_cl"));
		w.setIndex_ls(weahters.optString("index_ls"));
		w.setIndex_ag(weahters.optString("index_ag"));
		return w;
	}

	public void callWebService(final Context context,
			final WeatherServiceCallBack back) {
		// Runs synchronously on the caller's thread, before any work is queued.
		back.start();
		// The no-argument Handler binds to the calling thread's Looper. This method must therefore
		// be called from a thread that has one, and every callback then runs on that thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				switch (msg.what) {
				case 0:
					back.networkFailure((Exception) msg.obj);
					break;
				case 1:
					back.failure(((Exception) msg.obj));
					break;
				case 2:
					back.callBack(((Weathers) msg.obj));
					break;
				}
			}
		};
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				// Only fetches while nothing is cached; once weathers is set, the else branch
				// replies with code 2 straight away.
				if (weathers == null) {
					// Checked before the HTTP client is created, so the early return leaves no
					// client to shut down.
					if (!new MethodsService().IsHaveInternet(context)) {
						handler.sendMessage(handler.obtainMessage(0,
								new Exception("网络未连接")));
						return;
					}

					HttpGet httpGet = new HttpGet(WEB_SERVER_URL);
					HttpResponse httpResponse;
					HttpClient httpClient = new DefaultHttpClient();
					try {
						httpResponse = httpClient.execute(httpGet);
						// Any status other than 200 is reported as code 1, with the numeric status
						// as the message text. For example, a 404 reply gives an Exception whose
						// message is "404".
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							String json = EntityUtils.toString(httpResponse
									.getEntity());
							try {
								// The field is assigned only after parsing succeeds, so a
								// JSONException leaves the cache null and the next call fetches
								// again.
								weathers = getWeathers(json);
								handler.sendMessage(handler.obtainMessage(2,
										weathers));
							} catch (JSONException e) {
								handler.sendMessage(handler.obtainMessage(1, e));
							}
						} else {
							handler.sendMessage(handler.obtainMessage(
									1,
									new Exception(httpResponse.getStatusLine()
											.getStatusCode()
											+ "")));
						}
					} catch (ClientProtocolException e) {
						handler.sendMessage(handler.obtainMessage(1, e));
					} catch (IOException e) {
						handler.sendMessage(handler.obtainMessage(1, e));
					}
					// Reached on every path after the client is built, because each catch only
					// posts a message and does not rethrow.
					httpClient.getConnectionManager().shutdown();

				} else {
					handler.sendMessage(handler
							.obtainMessage(2, weathers));
				}
			}
		});
	}

	/**
	 * start comes before the request. callBack receives the result, failure receives status,
	 * protocol, I/O or parse errors, and networkFailure fires when no connection was detected.
	 */
	public interface WeatherServiceCallBack {
		public void start();

		public void callBack(Weathers mWeathers);

		public void failure(Exception e);

		public void networkFailure(Exception e);

	}
}
