/*
 * Independent helpers that validate phone numbers, find the external storage root, check
 * connectivity and trim a date-time string to its date.
 */
package com.bravoza.library.service.methods;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 常用方法
 */
public class MethodsService {

	/**
	 * 是否为11位大陆手机号
	 */
	public boolean checkPhoneNumber(String phone) {
		// Must match the whole string: 1, a digit from 3 to 9, then nine digits, e.g. 13812345678;
		// phone must not be null.
		return phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * SD卡根目录(不带末尾的"/")，未挂载时为null
	 */
	public String getSDCardPath() {
		// Any state other than mounted read-write, MEDIA_MOUNTED_READ_ONLY included, yields null.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return null;
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 当前网络是否已连接
	 */
	public boolean IsHaveInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, info is null and the result is false.
		return info != null && info.isConnected();
	}

	/**
	 * 取日期部分，如"1975-03-08 00:00:00"得"1975-03-08"；无法解析时原样返回
	 */
	public String getString_Date(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			// parse reads only the leading yyyy-MM-dd and ignores the rest; by default it is
			// lenient, so "2020-13-01" comes back as "2021-01-01".
			return format.format(format.parse(date));
		} catch (ParseException e) {
			return date;
		}
	}
}
