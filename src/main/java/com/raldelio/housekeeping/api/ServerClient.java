/*
 * Sends POST requests to one fixed server base and turns each reply into an Android Message.
 * request checks connectivity, postRequest chooses a JSON body or a multipart form, decodeResponse
 * unwraps the reply, and handleResponse reads the JSON and sets the result code. JSON bodies
 * travel as text with a "|vendor-tag" suffix, Base64-encoded and then gzip-compressed, and replies
 * are unwrapped in reverse order. Each call builds its own DefaultHttpClient, so the session
 * survives only as the id that saveSessionCookie stores through DataManager and addSessionHeaders
 * sends back as a cookie. Failures end as a Message carrying a user-facing string rather than as
 * an exception.
 */
package com.raldelio.housekeeping.api;

import android.content.Context;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.bravoza.library.service.methods.MethodsService;
import com.bravoza.library.util.GZipUtils;
import com.raldelio.housekeeping.R;
import com.raldelio.housekeeping.util.DataManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

class ServerClient {

	private final String tag = ServerClient.class.getSimpleName();
	/**
	 * Gates the debug logging in this class; it is final and true, so every guarded Log.i call
	 * runs.
	 */
	private final boolean enabled = true;
	private static ServerClient instance = null;

	ServerClient() {
	}

	/**
	 * Creates the shared instance lazily on the first call and returns the same object afterwards;
	 * requests keep their state in locals, not in fields.
	 */
	static ServerClient getInstance() {
		if (instance == null) {
			instance = new ServerClient();
		}
		return instance;
	}

	/**
	 * On return, what is 151585176 when the server answered with success true, and 151585168 with
	 * the offline or network-error string when there is no connection or the transfer throws. It
	 * is 151585177 when the reply is unreadable or the server reports failure. url is appended
	 * after "/Ayi/" on the fixed base.
	 */
	Message request(Context context, String url, File avatar,
			JSONObject jsonObject, Map<?, ?> parameters, boolean multipart) {
		Message msg = new Message();
		if (new MethodsService().IsHaveInternet(context)) {
			// Preset to the success code so that handleResponse only has to overwrite it on
			// failure.
			msg.what = 151585176;
			String strResult = null;
			try {
				String base = "http://www.service.example:8080" + "/Ayi/";
				byte[] responseBytes = this.postRequest(context, base + url,
						avatar, jsonObject, parameters, multipart);
				strResult = decodeResponse(responseBytes);
			} catch (IllegalArgumentException e) {
				msg.what = 151585168;
				msg.obj = context.getString(R.string.str_network_error);
				DataManager.getInstance().sendAction(context, 5);
				if (enabled) {
					Log.i(tag, e.toString());
				}
				return msg;
			} catch (IOException e) {
				msg.what = 151585168;
				msg.obj = context.getString(R.string.str_network_error);
				DataManager.getInstance().sendAction(context, 5);
				if (enabled) {
					Log.i(tag, e.toString());
				}
				return msg;
			} catch (Exception e) {
				msg.what = 151585168;
				msg.obj = context.getString(R.string.str_network_error);
				DataManager.getInstance().sendAction(context, 5);
				if (enabled) {
					Log.i(tag, e.toString());
				}
				return msg;
			}
			// Reached only after both the POST and the decoding finished without throwing.
			return handleResponse(context, msg, strResult);
		} else {
			// With no connection, no request is sent and control falls through to the action 5
			// call below.
			msg.what = 151585168;
			msg.obj = context.getString(R.string.str_network_off);
		}
		DataManager.getInstance().sendAction(context, 5);
		return msg;
	}

	private Message handleResponse(Context context, Message msg,
			String strResult) {
		// A null body is reported the same way as unparsable JSON.
		if (strResult == null) {
			msg.what = 151585177;
			msg.obj = context.getString(R.string.str_json_error);
		} else {
			if (enabled)
				Log.i(tag, strResult);
			try {
				JSONObject json = new JSONObject(strResult);
				// optBoolean gives false when "success" is missing or is not a boolean, so such
				// replies take the failure branch.
				boolean isOk = json.optBoolean("success");
				if (isOk) {
					msg.obj = json;
				} else {
					msg.what = 151585177;
					// On a server-reported failure, the caller gets the reply's "msg" text (empty
					// if it is absent) and 400 in arg2, and the preset success code is replaced.
					msg.arg2 = 400;
					msg.obj = json.optString("msg");
					return msg;
				}
			} catch (JSONException e) {
				msg.what = 151585177;
				msg.obj = context.getString(R.string.str_json_error);
				return msg;
			}
			// Action 4 is sent only after a successful reply, because the parse-error and
			// server-failure branches return before this line.
			DataManager.getInstance().sendAction(context, 4);
		}
		return msg;
	}

	/**
	 * Reverses encodeRequest in three steps: gunzip to text, Base64-decode to a UTF-8 string, then
	 * strip a trailing 11-character "|vendor-tag". For example, "{\"success\":true}|vendor-tag"
	 * becomes "{\"success\":true}". Text shorter than 11 characters, or text without the suffix,
	 * is returned as decoded.
	 */
	private String decodeResponse(byte[] data)
			throws UnsupportedEncodingException {
		GZipUtils zipUtils = new GZipUtils();
		String byteToString = zipUtils.uncompressToString(data, "UTF-8");
		byte[] decodedBytes = Base64.decode(byteToString, Base64.DEFAULT);
		String decoded = new String(decodedBytes, "UTF-8");
		if (decoded.length() >= 11) {
			String endFlag = decoded.substring(decoded.length() - 11,
					decoded.length());
			if (endFlag.equals("|vendor-tag")) {
				decoded = decoded.substring(0, decoded.length() - 11);
			}
		}
		return decoded;
	}

	/**
	 * Builds the wire body by appending "|vendor-tag", Base64-encoding the UTF-8 bytes with
	 * DEFAULT flags, then gzipping that Base64 text. decodeResponse undoes the same steps in
	 * reverse order.
	 */
	private byte[] encodeRequest(String strRequest)
			throws UnsupportedEncodingException {
		strRequest = strRequest + "|vendor-tag";
		byte[] strToBytes = strRequest.getBytes("UTF-8");
		strRequest = Base64.encodeToString(strToBytes, Base64.DEFAULT);
		byte[] requestBytes = null;
		GZipUtils zipUtils = new GZipUtils();
		requestBytes = zipUtils.compressToByte(strRequest, "UTF-8");
		return requestBytes;
	}

	/**
	 * 发起http请求：multipart为true时以表单上传头像，否则发送编码后的JSON
	 * 
	 * @return 响应数据
	 */
	private byte[] postRequest(Context context, String url, File avatar,
			JSONObject jobj, Map<?, ?> parameters, boolean multipart) {
		// Any throwable from the HTTP stack leaves through rethrowUnchecked unchanged, so request
		// still catches an IOException as an IOException.
		byte[] responseBytes = null;
		try {
			if (multipart) {
				// The avatar goes under the form field "userIcon"; a null avatar is skipped in
				// postMultipart, and then only the text fields are sent.
				Map<String, File> imgParams = new HashMap<String, File>();
				imgParams.put("userIcon", avatar);
				responseBytes = postMultipart(context, url, parameters,
						imgParams);
			} else {
				// jobj must be non-null on this branch; a null here throws, and request reports it
				// as a network error.
				if (enabled)
					Log.i(tag, "url=" + url + "?=" + jobj.toString());
				HttpPost httppost = new HttpPost(url);
				ByteArrayEntity entity = new ByteArrayEntity(
						encodeRequest(jobj.toString()));
				httppost.setEntity(entity);
				// The session cookie has to be set as a header because the fresh client below
				// starts with an empty cookie store.
				addSessionHeaders(context, httppost);
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httppost);
				int statusCode = response.getStatusLine().getStatusCode();
				// Only status 200 yields a body; any other status, e.g. 500, becomes an
				// IOException carrying the code and the response text.
				if (statusCode == 200) {
					responseBytes = EntityUtils.toByteArray(response
							.getEntity());
					// The cookie is read only after a 200, so a failed call never replaces the
					// stored session id.
					saveSessionCookie(context, httpclient);
				} else {
					throw new IOException("网络请求错误码 ：" + statusCode + "======"
							+ EntityUtils.toString(response.getEntity()));
				}
			}
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
		return responseBytes;
	}

	/**
	 * Builds one multipart form. Each text entry becomes a StringBody, so keys and values must be
	 * Strings or the casts throw. Each non-null File becomes a JPEG part under its key. textParams
	 * must be non-null, since its toString is logged first.
	 */
	private byte[] postMultipart(Context context, String url,
			Map<?, ?> textParams, Map<?, ?> fileParams) {
		try {
			byte[] responseBytes;
			Log.i(tag, "url=" + url + "?=" + textParams.toString());
			HttpPost post = new HttpPost(url);
			DefaultHttpClient httpclient = new DefaultHttpClient();
			MultipartEntity entity = new MultipartEntity();
			Set<?> textSet = textParams.entrySet();
			for (Iterator<?> iter = textSet.iterator(); iter.hasNext();) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
				entity.addPart((String) entry.getKey(),
						new StringBody((String) entry.getValue()));
			}

			Set<?> imgSet = fileParams.entrySet();
			for (Iterator<?> iter = imgSet.iterator(); iter.hasNext();) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
				File file = (File) entry.getValue();
				if (file != null) {
					entity.addPart((String) entry.getKey(), new FileBody(file, "image/jpeg"));
				}
			}
			addSessionHeaders(context, post);
			post.setEntity(entity);
			HttpResponse response = httpclient.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				responseBytes = EntityUtils.toByteArray(response.getEntity());
				saveSessionCookie(context, httpclient);
			} else {
				throw new IOException("网络请求错误码 ：" + statusCode
						+ EntityUtils.toString(response.getEntity()));
			}
			return responseBytes;
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}

	/**
	 * Stores the value of the first JSESSIONID cookie the client received and stops looking; if
	 * none arrived, the previously stored id stays.
	 */
	@SuppressWarnings("deprecation")
	private void saveSessionCookie(Context context, DefaultHttpClient httpclient) {
		List<Cookie> cookies = httpclient.getCookieStore().getCookies();
		for (int i = 0; i < cookies.size(); i++) {
			if ("JSESSIONID".equals(cookies.get(i).getName())) {
				DataManager.getInstance().saveSessionId(context, cookies.get(i).getValue());
				break;
			}
		}
	}

	/**
	 * Adds the stored session id as a Cookie header when one exists, and adds apiVersion 2.0 to
	 * every request either way.
	 */
	private void addSessionHeaders(Context context, HttpPost httppost) {
		if (DataManager.getInstance().getSessionId(context) != null) {
			String sessionCookie = "JSESSIONID="
					+ DataManager.getInstance().getSessionId(context);
			httppost.addHeader("Cookie", sessionCookie);
		}
		httppost.addHeader("apiVersion", "2.0");
	}

	/**
	 * Throws t unchanged while the compiler sees only a RuntimeException: T is inferred as
	 * unchecked at the call sites and the cast is erased, so nothing is checked or wrapped. The
	 * RuntimeException return type lets callers write throw rethrowUnchecked(t) for flow analysis;
	 * the method never returns normally.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(
			Throwable t) throws T {
		throw (T) t;
	}
}
