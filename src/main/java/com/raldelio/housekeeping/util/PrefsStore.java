/*
 * Reads and writes one private SharedPreferences file. Getters fall back to "", false or 0 when a
 * key is missing. It holds the login user profile, session id, push binding flag, floating-button
 * coordinates, address, device id and the last recorded app version, plus three feature toggles
 * that are stored inverted. Every setter opens its own editor and commits synchronously.
 */
package com.raldelio.housekeeping.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.raldelio.housekeeping.model.ImageItem;

import java.util.UUID;

public class PrefsStore {

	private SharedPreferences prefs;
	private Context context;

	private final String prefsName	 	  = "allinpayAllocation";

	private final String editionKey 	  = "edition";
	private final String loginUserKey 	  = "loginUser";
	private final String uniqueNumberKey  = "UniqueNumber";

	private final String soundKey 		  = "sound";
	private final String shakeKey 		  = "shake";
	private final String pushKey 		 = "push";

	/**
	 * Written when the floating button is moved and read when it is shown; 0 for both means
	 * nothing is saved.
	 */
	private final String windowXKey 	  = "wmParamsX";
	private final String windowYKey 	  = "wmParamsY";
	
	private final String addressKey 	  = "Address";
	private final String sessionIdKey 	  = "PHPSESSID";
	private final String bindTokenKey 	  = "isBindToken";
	
	/**
	 * commit() writes synchronously. Because each call is a separate edit, multi-field saves such
	 * as saveUser are not written as one unit.
	 */
	private void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	private void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	private void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * A missing key reads as "", so callers compare with equals("") rather than testing for null.
	 */
	private String getString(String key) {
		return prefs.getString(key, "");
	}
	
	private boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}
	private int getInt(String key) {
		return prefs.getInt(key, 0);
	}
	
	public PrefsStore(Context ctx) {
		context = ctx;
		prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	/**
	 * 保存登录用户
	 * @param user 用户信息
	 */
	public void saveUser(ImageItem user) {
		// A null user blanks the entry whose key is the stored login-user string, then resets
		// every profile field. Because id becomes empty, getUser returns null afterwards.
		if (user == null) {
			saveValue(getLoginUser(), "");
			putString("id", "");
			putInt("accountType", 0);
			putInt("gender", 0);
			putString("icon", "");
			putString("idImage", "");
			putString("idNumber", "");
			putInt("isuse", 0);
			putString("name", "");
			putString("nickName", "");
			putString("userName", "");
		} else {
			putString("id", user.getId());
			putInt("accountType", user.getAccountType());
			putInt("gender", user.getGender());
			putString("icon", user.getIcon());
			putString("idImage", user.getIdImage());
			putString("idNumber", user.getIdNumber());
			putInt("isuse", user.getIsuse());
			putString("name", user.getName());
			putString("nickName", user.getNickName());
			putString("userName", user.getUserName());
		}
	}
	
	/**
	 * 获取登录用户
	 * @return 登录用户信息
	 */
	public ImageItem getUser() {
		// The id field alone decides whether a user is stored.
		if (getString("id").equals("")) {
			return null;
		} else {
			ImageItem user = new ImageItem();
			user.setId(getString("id"));
			user.setAccountType(getInt("accountType"));
			user.setGender(getInt("gender"));
			user.setIcon(getString("icon"));
			user.setIdImage(getString("idImage"));
			user.setIdNumber(getString("idNumber"));
			user.setIsuse(getInt("isuse"));
			user.setName(getString("name"));
			user.setNickName(getString("nickName"));
			user.setUserName(getString("userName"));
			return user;
		}
	}
	
	/**
	 * 保存SessionId
	 * @param SessionId
	 */
	public void saveSessionId(String SessionId) {
		putString(sessionIdKey, SessionId);
	}
	
	/**
	 * 获取SessionId
	 * @return SessionId
	 */
	public String getSessionId() {
		String sessionId = getString(sessionIdKey);
		// An empty stored value is returned as null, so saving "" has the same effect as clearing
		// the session.
		return sessionId.equals("")?null:sessionId;
	}
	
	/**
	 * Arbitrary keys share the same file and namespace as the fixed keys above.
	 */
	public void saveValue(String key, String value) {
		putString(key, value);
	}
	
	public String getValue(String key) {
		return getString(key);
	}
	
	/**
	 * 保存绑定标志
	 * 
	 * @param isBindToken
	 */
	public void saveBindToken(boolean isBindToken) {
		putBoolean(bindTokenKey, isBindToken);
		return;
	}
	
	/**
	 * 获取绑定标志
	 * @return
	 */
	public boolean getBindToken() {
		return getBoolean(bindTokenKey);
	}
	
	/**
	 * 保存悬浮球坐标
	 * 
	 * @param x
	 */
	public void saveWindowX(int x){		
		putInt(windowXKey, x);
	}
	
	/**
	 * 保存悬浮球坐标
	 * 
	 * @param y
	 */
	public void saveWindowY(int y){
		putInt(windowYKey, y);
	}
	
	/**
	 * 获取悬浮球坐标
	 * @return x
	 */
	public int getWindowX(){
		return getInt(windowXKey);
	}
	
	/**
	 * 获取悬浮球坐标
	 * @return y
	 */
	public int getWindowY(){
		return getInt(windowYKey);
	}
	
	/**
	 * 保存地址
	 * 
	 * @param Address
	 */
	public void saveAddress(String Address){		
		putString(addressKey, Address);
	}
	
	/**
	 * 获取地址
	 * @return Address
	 */
	public String getAddress(){
		return getString(addressKey);
	}
	
	/**
	 * 保存当前已登录用户
	 * 
	 * @param loginUser
	 */
	public void saveLoginUser(String loginUser){
		putString(loginUserKey, loginUser);
	}
	
	public String getLoginUser(){
		return getString(loginUserKey);
	}
	
	/**
	 * 获取摇一摇状态（存储值取反）
	 * @return boolean
	 * */
	public boolean isShakeOn() {
		// A stored true means disabled, so an unset key reports the feature as on.
		return !getBoolean(shakeKey);
	}
	
	/**
	 * 获取消息推送状态（存储值取反）
	 * @return boolean
	 * */
	public boolean isPushOn() {
		// As with shake, an unset key means push is on.
		return !getBoolean(pushKey);
	}
	
	/**
	 * 获取声音状态（存储值取反）
	 * @return boolean
	 * */
	public boolean isSoundOn(){
		return !getBoolean(soundKey);
	}
	
	/**
	 * 获取设备唯一号，若为空则生成设备唯一号
	 * @return uniqueNumber
	 */
	public String getPushToken(){
		// Generated once, as a 32-character UUID with the hyphens removed, then returned unchanged
		// on every later call.
		if(isUniqueNumberEmpty())saveUniqueNumber(UUID.randomUUID().toString().replaceAll("-",""));
		return getString(uniqueNumberKey);
	}

	/**
	 * 保存设备唯一号
	 * @param UniqueNumber
	 */
	public void saveUniqueNumber(String UniqueNumber){
		putString(uniqueNumberKey, UniqueNumber);
	}
	
	/**
	 * 判断设备唯一号是否没有，
	 * @return true-没有  false-已存在
	 */
	public boolean isUniqueNumberEmpty() {
		return getString(uniqueNumberKey).equals("");
	}
	
	/**
	 * 判断版本号是否发生变化，
	 * @return true-变化  false-没变化
	 */
	public boolean isEditionChanged() {
		String edition ="";
		try {
			// If the package lookup fails, edition stays "" for the comparison.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			edition = info.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	    }
		// Before saveEdition has run, the stored value is the empty default, so any non-empty
		// version name reports a change.
		return !edition.equals(getString(editionKey));
	}
	
	/**
	 * 保存版本号
	 */
	public void saveEdition(){
		String edition ="";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			edition = info.versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	    }
		
		// After this, isEditionChanged returns false until the installed version name differs from
		// the saved one.
		putString(editionKey, edition);
	}
	
	/**
	 * 获取版本号
	 */
	public String getAppVersion(){
		// Reads the installed version name directly and does not touch the preferences file.
		String version ="";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
}//end PrefsStore
