/*
 * Exposes each server operation of the housekeeping client as one method that fills a JSONObject
 * with the caller's arguments, sends it through ServerClient.getInstance().request under an
 * operation name, and returns the Message it gets back. Only when that Message's what equals
 * 151585176 is its obj, a JSONObject, replaced by parsed model objects or by the server's "msg"
 * string; any other what value is returned untouched. Several methods also write results into the
 * DataManager singleton: bonne types, the logged-in user, the member contact, update info and the
 * device-bound flag. login and register chain getMemberInfo and bindDevice, and getPushMessages
 * may call bindDevice and then itself.
 */
package com.raldelio.housekeeping.api;

import android.content.Context;
import android.os.Message;

import com.bravoza.library.view.MessageItem;
import com.raldelio.housekeeping.util.DataManager;
import com.raldelio.housekeeping.util.PrefsStore;
import com.raldelio.housekeeping.model.Announcement;
import com.raldelio.housekeeping.model.BankAccount;
import com.raldelio.housekeeping.model.Category;
import com.raldelio.housekeeping.model.Complaint;
import com.raldelio.housekeeping.model.Contact;
import com.raldelio.housekeeping.model.Household;
import com.raldelio.housekeeping.model.ImageItem;
import com.raldelio.housekeeping.model.Member;
import com.raldelio.housekeeping.model.Option;
import com.raldelio.housekeeping.model.Payment;
import com.raldelio.housekeeping.model.Reminder;
import com.raldelio.housekeeping.model.ServiceItem;
import com.raldelio.housekeeping.model.TreeNode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so the only state between calls is what DataManager, PrefsStore and
 * ServerClient keep; every method passes its Context on to them.
 */
public class HousekeepingApi{

	/**
	 * 功能说明：获取佣人类型
	 */
	public Message getBonneTypes(final Context context){
		final JSONObject json = new JSONObject();
		// Sends an empty JSON object, since this operation takes no parameters; the null arguments
		// mean no file and no extra parameter map, and false is the flag every JSON-only call here
		// passes.
		Message response = ServerClient.getInstance().request(context, "GetBonneTypes", null, json, null, false);
		// Parsing runs only for this what value; for any other value the caller gets the Message
		// with its obj as ServerClient set it.
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			JSONArray jsonArray = obj.optJSONArray("data");
			List<TreeNode> dataList = new ArrayList<TreeNode>();
			// A missing "data" array still yields an empty list, and that empty list is cached in
			// DataManager and returned.
			if(jsonArray!=null){
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					TreeNode item = new TreeNode();
					item.setId(jsonObject.optString("id"));
					item.setIsuse(jsonObject.optString("isuse"));
					item.setParentId(jsonObject.optString("parentId"));
					item.setSalary(jsonObject.optString("salary"));
					item.setTypeName(jsonObject.optString("typeName"));
					item.setIcon(jsonObject.optString("icon"));
					// Only top-level nodes read "flag"; child nodes keep whatever TreeNode sets by
					// default for flag and hasChildren.
					item.setFlag(jsonObject.optInt("flag"));
					JSONArray jsonArray2 = jsonObject.optJSONArray("children");
					// hasChildren is true only for a non-empty "children" array, so an empty array
					// and an absent key both give false.
					if(jsonArray2 != null && jsonArray2.length() != 0){
						item.setHasChildren(true);
						// Only two levels are built: each child's own "children" key is never
						// read, so deeper nodes are dropped.
						for(int j = 0;j<jsonArray2.length();j++){
							JSONObject jsonObject2 = (JSONObject) jsonArray2.opt(j);
							TreeNode childItem = new TreeNode();
							childItem.setId(jsonObject2.optString("id"));
							childItem.setIcon(jsonObject2.optString("icon"));
							childItem.setIsuse(jsonObject2.optString("isuse"));
							childItem.setParentId(jsonObject2.optString("parentId"));
							childItem.setSalary(jsonObject2.optString("salary"));
							childItem.setTypeName(jsonObject2.optString("typeName"));
							item.addChild(childItem);
						}
					}else{
						item.setHasChildren(false);
					}
					dataList.add(item);
				}
			}
			// The tree is cached before obj is replaced, so later screens can read bonne types
			// from DataManager without another request.
			DataManager.getInstance().setBonneTypes(dataList);
			response.obj = dataList;
		}
		return response;
	}



	/**
	 * 功能说明：获取佣人列表
	 */
	public Message getBonneList(final Context context,final int status,final int sort,final int page,final String lx,final String ly,final String uid){
		final JSONObject json = new JSONObject();
		try {
			json.put("status", status);
			json.put("sort", sort);
			json.put("page", page);
			// Coordinates are sent as the strings passed in, under the keys "L_X" and "L_Y",
			// without any parsing or formatting.
			json.put("L_X", lx);
			json.put("L_Y", ly);
			json.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "GetBonneList", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			JSONArray jsonArray = obj.optJSONArray("data");
			List<ServiceItem> dataList = new ArrayList<ServiceItem>();
			if(jsonArray!=null){
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					ServiceItem item = new ServiceItem();

					// Server keys differ from model names: "bid" becomes the item id and "bIcon"
					// its icon, while "buid" is kept separately.
					item.setId(jsonObject.optString("bid"));
					item.setBuid(jsonObject.optString("buid"));
					item.setIcon(jsonObject.optString("bIcon"));
					item.setRealName(jsonObject.optString("realName"));
					// optInt gives 0 when "evaScore" is absent or not numeric, so a missing score
					// and a zero score look the same.
					item.setEvaScore(jsonObject.optInt("evaScore"));
					item.setFbNumber(jsonObject.optString("fbNumber"));
					item.setAge(jsonObject.optString("age"));
					item.setDistance(jsonObject.optString("distance"));
					dataList.add(item);
				}
			}
			response.obj = dataList;
		}
		return response;
	}




	/**
	 * 功能说明：修改头像
	 */
	public Message uploadIcon(final Context context,final File file,final String uid){
		// The uid travels in the parameter map rather than a JSON body, because this request
		// carries a file.
		Map<String,Object> otherParams = new HashMap<String,Object>();
		otherParams.put("uid",uid);
		// This is the only call in the class that passes a file, a null JSON body, a parameter map
		// and true as the last argument.
		Message response = ServerClient.getInstance().request(context, "IconUpload", file, null, otherParams, true);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			// On this what value the caller receives only the server's "msg" text; optString
			// returns an empty string when "msg" is absent.
			response.obj = obj.optString("msg");
		}
		return response;
	}




	/**
	 * 功能说明：获取验证码
	 */
	public Message getSmsCode(final Context context,final String telephone){
		final JSONObject json = new JSONObject();
		try {
			json.put("mobile", telephone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The Message is returned as ServerClient produced it, so on the parsing what value obj is
		// still the raw JSONObject and not a parsed result.
		Message response = ServerClient.getInstance().request(context, "GetSmsCode", null, json, null, false);
		return response;
	}
	/**
	 * 功能说明：获取订单列表
	 */
	public Message getOrderList(final Context context,final String uid,final int isCur){
		final JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("isCur", isCur);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "GetOrderList", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			JSONArray jsonArray = obj.optJSONArray("data");
			// Each order is a Household wrapped in a MessageItem from the view library, so the
			// list can be handed to that library's list views.
			List<MessageItem> dataList = new ArrayList<MessageItem>();
			if(jsonArray!=null){
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					MessageItem messageItem = new MessageItem();
					Household item = new Household();
					item.setAddress(jsonObject.optString("address"));
					// replace removes every ".0" substring, not just a trailing one; for a value
					// like "10:30:00.0" the result is "10:30:00".
					item.setBookStartTime(jsonObject.optString("bookStartTime").replace(".0", ""));
					item.setGuid(jsonObject.optString("guid"));
					// The order id is read from "id" here, while scanCode reads the same Household
					// field from "oid".
					item.setId(jsonObject.optInt("id"));
					item.setIsEva(jsonObject.optInt("isEva"));
					item.setIsVisible(jsonObject.optString("isVisible"));
					item.setOrderEndTime(jsonObject.optString("orderEndTime").replace(".0", ""));
					// The server key is "orderNO" with an upper-case NO, unlike the model setter's
					// spelling.
					item.setOrderNo(jsonObject.optString("orderNO"));
					item.setOrderTime(jsonObject.optString("orderTime").replace(".0", ""));
					item.setOuid(jsonObject.optString("ouid"));
					item.setRemark(jsonObject.optString("remark"));
					item.setStatus(jsonObject.optInt("status"));
					item.setTid(jsonObject.optString("tid"));
					item.setTypeName(jsonObject.optString("typeName"));
					messageItem.setData(item);
					dataList.add(messageItem);
				}
			}
			response.obj = dataList;
		}
		return response;
	}



	/**
	 * 功能说明：获取某个佣人的评价
	 */
	public Message getBonneEvaluations(final Context context,final String buid,final int page,final int pageSize,final String uid){
		final JSONObject json = new JSONObject();
		try {
			json.put("buid", buid);
			json.put("page", page);
			json.put("pageSize", pageSize);
			json.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "GetBonneEva", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			JSONArray jsonArray = obj.optJSONArray("data");
			List<Option> dataList = new ArrayList<Option>();
			if(jsonArray!=null){
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					Option item = new Option();
					// Same ".0" stripping as the order times, so evaluation timestamps display
					// without the fractional-second suffix.
					item.setCreateTime(jsonObject.optString("createTime").replace(".0", ""));
					item.setEvaScore(jsonObject.optInt("evaScore"));
					item.setDes(jsonObject.optString("des"));
					dataList.add(item);
				}
			}
			response.obj = dataList;
		}
		return response;
	}
	/**
	 * 功能说明：登陆数据上传
	 */
	public Message login(final Context context,final String userName,final String pwd){
		final JSONObject json = new JSONObject();
		try {
			json.put("userName", userName);
			json.put("pwd", pwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "Login", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			// The user object sits under "data"; the fields below are copied from it one by one
			// into an ImageItem.
			JSONObject data = obj.optJSONObject("data");
			ImageItem item = new ImageItem();
			item.setId(data.optString("id"));
			item.setAccountType(data.optInt("accountType"));
			item.setGender(data.optInt("gender"));
			// The icon path from the server is prefixed with a fixed server base address, so the
			// stored icon is a full URL; an empty "icon" still yields the base address alone.
			item.setIcon("http://www.homeservice.example:8080/Ayi/" + data.optString("icon"));
			item.setIdImage(data.optString("idImage"));
			item.setIdNumber(data.optString("idNumber"));
			item.setIsuse(data.optInt("isuse"));
			item.setName(data.optString("name"));
			item.setNickName(data.optString("nickName"));
			item.setUserName(data.optString("userName"));
			// The user is saved first so that DataManager.getUserId can return this id when
			// bindDevice runs below.
			DataManager.getInstance().saveUser(context, item);
			// Runs a second request in the same thread; its Message is ignored, and its only
			// lasting effect is the Contact cached by getMemberInfo.
			getMemberInfo(context, item.getId());
			response.obj = item;
		}
		// Runs whatever the login outcome was, binding the stored push token to whichever user id
		// DataManager currently holds.
		PrefsStore prefsStore = new PrefsStore(context);
		bindDevice(context,prefsStore.getPushToken(),DataManager.getInstance().getUserId(context));
		return response;
	}




	/**
	 * 功能说明：订单付款
	 */
	public Message payOrder(final Context context,final String orderNo,final String money,final int payment,final String uid){
		final JSONObject json = new JSONObject();
		try {
			json.put("orderNO", orderNo);
			json.put("money", money);
			json.put("payment", payment);
			json.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "PayOrder", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			// The payment is sent as the given money string and payment int; the result is reduced
			// to the server's "msg" text.
			response.obj = obj.optString("msg");
		}
		return response;
	}




	/**
	 * 功能说明：订单评价
	 */
	public Message evaluateOrder(final Context context,final String uid,final String oid,final int level,final String des,final String remark){
		final JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("oid", oid);
			// level carries the rating, and des and remark are put even when null, which Android's
			// JSONObject treats as removing the key.
			json.put("level", level);
			json.put("des", des);
			json.put("remark", remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "EvaluateOrder", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			response.obj = obj.optString("msg");
		}
		return response;
	}


	/**
	 * 功能说明：注册
	 */
	public Message register(final Context context,final String userName,final String pwd,final String smsCode){
		final JSONObject json = new JSONObject();
		try {
			json.put("userName", userName);
			json.put("pwd", pwd);
			json.put("smsCode", smsCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "Register", null, json, null, false);
		// Parsing, the user cache, the member-info request and the device binding below repeat
		// login step for step, so the two methods must be changed together.
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			JSONObject data = obj.optJSONObject("data");
			ImageItem item = new ImageItem();
			item.setId(data.optString("id"));
			item.setAccountType(data.optInt("accountType"));
			item.setGender(data.optInt("gender"));
			item.setIcon("http://www.homeservice.example:8080/Ayi/" + data.optString("icon"));
			item.setIdImage(data.optString("idImage"));
			item.setIdNumber(data.optString("idNumber"));
			item.setIsuse(data.optInt("isuse"));
			item.setName(data.optString("name"));
			item.setNickName(data.optString("nickName"));
			item.setUserName(data.optString("userName"));
			DataManager.getInstance().saveUser(context, item);
			getMemberInfo(context, item.getId());
			response.obj = item;
		}
		PrefsStore prefsStore = new PrefsStore(context);
		bindDevice(context,prefsStore.getPushToken(),DataManager.getInstance().getUserId(context));
		return response;
	}



	/**
	 * 功能说明：用户信息修改
	 */
	public Message editUser(final Context context,final String uid,final String newPwd,final String oldPwd,final String nickName,final Integer gender){
		final JSONObject json = new JSONObject();
		try {
			// Each field is sent only when non-null, so a caller changes just the fields it
			// passes; gender is an Integer for this reason.
			if(uid != null){
				json.put("uid", uid);
			}
			if(newPwd != null){
				json.put("newPwd", newPwd);
			}
			if(oldPwd != null){
				json.put("oldPwd", oldPwd);
			}
			if(nickName != null){
				json.put("nickName", nickName);
			}
			if(gender != null){
				json.put("gender", gender);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "UserEdit", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			response.obj = obj.optString("msg");
		}
		return response;
	}




	/**
	 * 功能说明：提交订单
	 */
	public Message submitOrder(final Context context,final String uid,final String address,final String tid,final String guid,final String bookStartTime,final String remark){
		final JSONObject json = new JSONObject();
		try {
			// Null arguments are omitted from the request, as in editUser.
			if(uid != null){
				json.put("uid", uid);
			}
			if(address != null){
				json.put("address", address);
			}
			if(tid != null){
				json.put("tid", tid);
			}
			if(guid != null){
				json.put("guid", guid);
			}
			if(bookStartTime != null){
				json.put("bookStartTime", bookStartTime);
			}
			// remark is put without a null check; Android's JSONObject.put removes the key for a
			// null value, so the request then has no "remark".
			json.put("remark", remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "SubmitOrder", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			response.obj = obj.optString("msg");
		}
		return response;
	}



	/**
	 * 功能说明：版本更新检测
	 */
	public Message getAppVersion(final Context context){
		final JSONObject json = new JSONObject();
		try {
			// system and appType are sent as fixed values, and version is the one stored in
			// PrefsStore, so the server compares against the installed version.
			json.put("system", 1);
			json.put("appType", 0);
			PrefsStore prefsStore = new PrefsStore(context);
			json.put("version", prefsStore.getAppVersion());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "GetAppversion", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			JSONObject data = obj.optJSONObject("data");
			Payment item = new Payment();
			item.setId(data.optString("id"));
			item.setSystem(data.optString("system"));
			// version is parsed as a double; optDouble gives NaN when the key is missing or not
			// numeric.
			item.setVersion(data.optDouble("version"));
			item.setReleaseDate(data.optString("releaseDate"));
			item.setLinkUrl(data.optString("linkUrl"));
			item.setDes(data.optString("des"));
			// Written to a public DataManager field rather than through a setter, so any screen
			// can read the latest update info after this call.
			DataManager.getInstance().updateInfo = item ;
			response.obj = item;
		}
		return response;
	}


	/**
	 * 功能说明：获取地址列表
	 */
	public Message getAddresses(final Context context,final String uid){
		final JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "GetAddresses", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			JSONArray jsonArray = obj.optJSONArray("data");
			List<Member> dataList = new ArrayList<Member>();
			if(jsonArray!=null){
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					Member item = new Member();
					item.setAddress(jsonObject.optString("address"));
					item.setId(jsonObject.optString("id"));
					item.setIsuse(jsonObject.optInt("isuse"));
					item.setUid(jsonObject.optString("uid"));
					dataList.add(item);
				}
			}
			response.obj = dataList;
		}
		return response;
	}



	/**
	 * 功能说明：重置密码 验证码核实
	 */
	public Message checkResetPwd(final Context context,final String userName,final String smsCode){
		final JSONObject json = new JSONObject();
		try {
			json.put("userName", userName);
			json.put("smsCode", smsCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "CheckResetPwd", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			JSONObject data = obj.optJSONObject("data");
			// The returned map's "uid" and "key" line up with resetPwd's uid and key parameters,
			// so this check is the step that supplies them.
			Map<String, String> map = new HashMap<String, String>();
			map.put("uid", data.optString("id"));
			map.put("key", data.optString("key"));
			response.obj = map;
		}
		return response;
	}



	/**
	 * 功能说明：重置密码
	 */
	public Message resetPwd(final Context context,final String uid,final String newPwd,final String key){
		final JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("newPwd", newPwd);
			// key is sent back as the caller passes it and is not checked or changed here.
			json.put("key", key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "ResetPwd", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			response.obj = obj.optString("msg");
		}
		return response;
	}


	/**
	 * 功能说明：注销登录
	 */
	public Message logout(final Context context,final String uid){
		final JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "Logout", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			response.obj = obj.optString("msg");
		}
		return response;
	}



	/**
	 * 功能说明：删除地址
	 */
	public Message deleteAddress(final Context context,final String uid,final String aid){
		final JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("aid", aid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "DelAddress", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			response.obj = obj.optString("msg");
		}
		return response;
	}



	/**
	 * 功能说明：获取支付宝账户
	 */
	public Message getPayInfo(final Context context,final String uid){
		final JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "GetPayInfo", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			JSONObject data = obj.optJSONObject("data");
			BankAccount item = new BankAccount();
			// The three keys are copied as strings into a BankAccount; optString yields an empty
			// string for any that are absent.
			item.setAliPublicKey(data.optString("ali_public_key"));
			item.setPartner(data.optString("partner"));
			item.setPrivateKey(data.optString("private_key"));
			response.obj = item;
		}
		return response;
	}
	/**
	 * 功能说明：取消订单
	 */
	public Message cancelOrder(final Context context,final String uid,final String oid){
		final JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("oid", oid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "CancelOrder", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			response.obj = obj.optString("msg");
		}
		return response;
	}


	/**
	 * 功能说明：充值类型
	 */
	public Message getCardTypes(final Context context,final String uid){
		final JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "GetCardTypes", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			JSONArray jsonArray = obj.optJSONArray("data");
			List<Announcement> dataList = new ArrayList<Announcement>();
			if(jsonArray!=null){
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					Announcement item = new Announcement();
					item.setId(jsonObject.optString("id"));
					item.setCtName(jsonObject.optString("ctName"));
					item.setCtMoney(jsonObject.optString("ctMoney"));
					item.setReturnMoney(jsonObject.optString("returnMoney"));
					item.setRemark(jsonObject.optString("remark"));
					item.setIsuse(jsonObject.optString("isuse"));
					dataList.add(item);
				}
			}
			response.obj = dataList;
		}
		return response;
	}


	/**
	 * 功能说明：删除订单
	 */
	public Message deleteOrder(final Context context,final String uid,final String oid){
		final JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
			json.put("oid", oid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "DeleteOrder", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			response.obj = obj.optString("msg");
		}
		return response;
	}


	/**
	 * 功能说明：获取会员信息
	 */
	public Message getMemberInfo(final Context context,final String uid){
		final JSONObject json = new JSONObject();
		try {
			json.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "MemberInfo", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			JSONObject data = obj.optJSONObject("data");
			Contact item = new Contact();
			item.setCtName(data.optString("ctName"));
			item.setMcNo(data.optString("mcNO"));
			item.setMoney(data.optString("money"));
			// Caching the Contact here is what lets login and register ignore this method's return
			// value.
			DataManager.getInstance().setContact(item);
			response.obj = item;
		}
		return response;
	}

	/**
	 * 获取推送消息，设备未绑定时先绑定设备
	 */
	public Message getPushMessages(final Context context,final String token,final String uid){
		final JSONObject json = new JSONObject();
		try {
			json.put("token", token);
			json.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = null;
		// Requests messages directly when DataManager reports the device as bound, or when uid is
		// "0"; bindDevice refuses uid "0", so this path lets that id skip binding.
		if(DataManager.getInstance().isDeviceBound(context) == true || uid.equals("0")){
			response = ServerClient.getInstance().request(context, "GetPushMsg", null, json, null, false);
			if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			JSONArray jsonArray = obj.optJSONArray("data");
			List<Category> dataList = new ArrayList<Category>();
			if(jsonArray!=null){
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					Category category = new Category();
					category.setId(jsonObject.optInt("id"));
					// A count of 0, or a missing "count", is stored as 1; for example a server
					// count of 3 stays 3.
					category.setCount(jsonObject.optInt("count")==0?1:jsonObject.optInt("count"));
					// Category id 9 gets one extra child that carries the entry's "msg" text and a
					// random id.
					if(category.getId()==9){
						Category subCategory = new Category();
						// The random id is 100000 × (1 + 9 × r) truncated, with r in [0,1), so it
						// falls from 100000 up to 999999; r = 0.5 gives 550000.
						subCategory.setId((int)(100000 * (1+9*Math.random())));
						subCategory.setCount(1);
						subCategory.setMessage(jsonObject.optString("msg"));
						category.addChild(subCategory);
					}
					// Each record becomes a child whose id is the record's "oid" and whose count
					// is 1.
					JSONArray jsonArray2 = jsonObject.optJSONArray("records");
					if(jsonArray2!=null && jsonArray2.length()!=0){
						for(int j = 0;j<jsonArray2.length();j++){
							JSONObject jsonObject2 = (JSONObject) jsonArray2.opt(j);
							Category subCategory = new Category();
							subCategory.setId(jsonObject2.optInt("oid"));
							subCategory.setCount(1);
							category.addChild(subCategory);
						}
					}
					dataList.add(category);
					}
		}
			response.obj = dataList;
		}
		}else{
			// When not bound, binds first and, only if bindDevice returns the same what value
			// checked above, calls this method again; by then bindDevice has called
			// setDeviceBound(context, true).
			Message bindResponse = bindDevice(context, token, uid);
			if(bindResponse.what == 151585176 ){
				response = getPushMessages(context, token, uid);
			}
		}
		// If binding did not return that value, response is still null and null is what the caller
		// receives.
		return response;
	}
	/**
	 * 扫描
	 */
	public Message scanCode(final Context context,final String code){
		final JSONObject json = new JSONObject();
		try {
			json.put("code", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "ScanCode", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			JSONObject data = obj.optJSONObject("data");
			// arg1 carries the scan's "type", so callers branch on arg1 to know what obj holds.
			response.arg1 = data.optInt("type");
			if(response.arg1 == 1){
				// Type 1 means "records" is an object describing an order, parsed like the entries
				// of getOrderList except that the id comes from "oid".
				JSONObject jsONObject = data.optJSONObject("records");
				Household item = new Household();
				item.setAddress(jsONObject.optString("address"));
				item.setBookStartTime(jsONObject.optString("bookStartTime").replace(".0", ""));
				item.setGuid(jsONObject.optString("guid"));
				item.setId(jsONObject.optInt("oid"));
				item.setIsEva(jsONObject.optInt("isEva"));
				item.setIsVisible(jsONObject.optString("isVisible"));
				item.setOrderEndTime(jsONObject.optString("orderEndTime").replace(".0", ""));
				item.setOrderNo(jsONObject.optString("orderNO"));
				item.setOrderTime(jsONObject.optString("orderTime").replace(".0", ""));
				item.setOuid(jsONObject.optString("ouid"));
				item.setRemark(jsONObject.optString("remark"));
				item.setStatus(jsONObject.optInt("status"));
				item.setTid(jsONObject.optString("tid"));
				item.setTypeName(jsONObject.optString("typeName"));
				response.obj = item;
			}
			else if(response.arg1 == 0){
				// Type 0 means "records" is read as a plain string.
				response.obj = data.optString("records");
			}
			else{
				// Any other type returns a fixed message telling the user to update the app before
				// using this feature.
				response.obj = "请更新应用版本后使用";
			}
		}
		return response;
	}


	/**
	 * 绑定设备
	 */
	public Message bindDevice(final Context context,final String token,final String uid){
		Message response = null;
		// uid "0" never reaches the server; a Message is built locally instead.
		if(uid.equals("0")){
			response = new Message();
			// what is set to 151585177 so callers do not take their parsing branch, with a "user
			// not logged in" text as obj.
			response.what = 151585177;
			response.obj = "用户未登录";
		}
		else{
			final JSONObject json = new JSONObject();
			try {
				// system is sent as 1, the same value getAppVersion sends.
				json.put("system", 1);
				json.put("token", token);
				json.put("uid", uid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			response = ServerClient.getInstance().request(context, "BindDevice", null, json, null, false);
			if(response.what == 151585176){
				JSONObject obj = (JSONObject)response.obj;
				// The bound flag is set true on this what value and false on any other, so a
				// failed bind makes getPushMessages try binding again on its next call.
				DataManager.getInstance().setDeviceBound(context, true);
				response.obj = obj.optString("msg");
			}else{
				DataManager.getInstance().setDeviceBound(context, false);
			}
		}
		return response;
	}




	/**
	 * 充值
	 */
	public Message recharge(final Context context,final String amount,final String uid){
		final JSONObject json = new JSONObject();
		try {
			json.put("money", amount);
			json.put("uid", uid);
			// from is always sent as 1; the amount goes out under the key "money".
			json.put("from", 1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "Recharge", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			JSONObject data = obj.optJSONObject("data");
			// The recharge record is built from "data", including the "orderNO" value the payment
			// step can later use.
			Complaint item = new Complaint();
			item.setId(data.optString("id"));
			item.setUid(data.optString("uid"));
			item.setAmount(data.optString("amount"));
			item.setCreateDate(data.optString("createDate"));
			item.setIsOver(data.optString("isOver"));
			item.setPayment(data.optString("payment"));
			item.setOrderNo(data.optString("orderNO"));
			response.obj = item;
		}
		return response;
	}
	/**
	 * 获取佣人详情
	 */
	public Message getBonneDetail(final Context context,final String bid,final String uid){
		final JSONObject json = new JSONObject();
		try {
			json.put("bid", bid);
			json.put("uid", uid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message response = ServerClient.getInstance().request(context, "GetBonneDetail", null, json, null, false);
		if(response.what == 151585176){
			JSONObject obj = (JSONObject)response.obj;
			JSONObject data = obj.optJSONObject("data");
			ServiceItem item = new ServiceItem();
			// Unlike getBonneList, the id here comes from "id" rather than "bid", and extra detail
			// fields such as hometown, education and experience are read.
			item.setId(data.optString("id"));
			item.setBuid(data.optString("buid"));
			item.setIcon(data.optString("bIcon"));
			item.setRealName(data.optString("realName"));
			item.setEvaScore(data.optInt("evaScore"));
			item.setFbNumber(data.optString("fbNumber"));
			item.setAge(data.optString("age"));
			item.setHomeTown(data.optString("homeTown"));
			item.setEdu(data.optInt("edu"));
			item.setBorn(data.optString("born"));
			item.setExp(data.optString("exp"));
			// Each "timeLine" entry becomes a Reminder added to the item in server order; a
			// missing array leaves the timeline empty.
			JSONArray jsonArray = data.optJSONArray("timeLine");
			if(jsonArray != null){
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject jsonObject = (JSONObject) jsonArray.opt(i);
					Reminder reminder = new Reminder();
					reminder.setId(jsonObject.optString("id"));
					reminder.setReserveDate(jsonObject.optString("reserveDate"));
					reminder.setStatus(jsonObject.optInt("status"));
					reminder.setBid(jsonObject.optString("bid"));
					item.addTimeLine(reminder);
				}
			}
			response.obj = item;
		}
		return response;
	}
}
