/*
 * Saves and reads the signed-in user's data in one private SharedPreferences file named INFO. It
 * keeps the login name and password, phone, user id, a cached JSON profile, first-run and
 * per-version skip flags, the push choice and two recent-search histories. Every write uses edit()
 * followed by commit(), so the value is written synchronously before the method returns. The
 * stored "id" links the parts: getSimpleUserInfo accepts the cached profile only when its uid
 * matches getUserid, and screens treat an empty id as logged out.
 */
package com.quaronia.sports.Constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.quaronia.sports.Beans.MyUserInfo;
import com.quaronia.sports.Tools.StringUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserConstant {
	public static final String CONTANTS = "INFO";

	/**
	 * Each value is committed in its own edit, which makes three separate writes; after this,
	 * hasUser() reports true and getUserLoginInfo returns the pair.
	 */
	public static void saveUserLoginInfo(Context c, String username, String pwd) {
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		share.edit().putString("userName", username).commit();
		share.edit().putString("password", pwd).commit();
		share.edit().putBoolean("hasUser", true).commit();
	}
	public static void saveUserLoginAccount(Context c, String phone) {
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		share.edit().putString("phone", phone).commit();
	}

	public static String getUserLoginAccount(Context c) {
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		return share.getString("phone", "");
		
	}
	public static void setFirstIn(Context c) {
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		share.edit().putBoolean("setFirstIn", false).commit();	
	}
	/**
	 * The default is true when the key is absent, so a fresh install or a clear() reports a first
	 * run until setFirstIn stores false.
	 */
	public static boolean isFirstIn(Context c) {
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		return share.getBoolean("setFirstIn", true);	
	}
	//版本更新
	public static boolean isVersionSkip(Context c,String version){
		SharedPreferences shared = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		// The version string itself is the key, so each version has its own flag; a version not
		// seen before reads false.
		return shared.getBoolean(version, false);
	}
	public static void setVersionSkip(Context c,String version,boolean skip){
		SharedPreferences shared = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		shared.edit().putBoolean(version, skip).commit();
	}
	
	
	/**
	 * Returns null when StringUtil.isNull finds the stored name empty or missing; otherwise it
	 * returns a two-element array holding the name and then the password.
	 */
	public static String[] getUserLoginInfo(Context c) {
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		if (StringUtil.isNull(share.getString("userName", "")))
			return null;
		else
			return new String[] { share.getString("userName", ""), share.getString("password", "") };
	}

	public static void saveUserSimpleInfo(Context c, String json) {
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		share.edit().putString("SimpleUserInfo", json).commit();
	}

	// 获得登录用户保存的简单信息，尚未保存时只有登录的uid
	public static MyUserInfo getSimpleUserInfo(Context c) {
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		// When no profile has been saved, "{}" parses into a MyUserInfo with no saved fields.
		MyUserInfo info = JSON.parseObject(share.getString("SimpleUserInfo", "{}"), MyUserInfo.class);
		// A cached profile that belongs to another user is dropped: a stored uid "12" with a
		// current id "34" gives a new object whose only set field is uid "34".
		if (!getUserid(c).equals(info.getUid())) {
			info = new MyUserInfo();
			info.setUid(getUserid(c));
		}
		return info;
	}

	/**
	 * Removes every key in INFO, including the user id, both search histories, the push choice and
	 * the version-skip flags, not just the login data.
	 */
	public static void clear(Context c) {
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		share.edit().clear().commit();
	}

	public static boolean hasUser(Context c) {
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		return share.getBoolean("hasUser", false);
	}

	// 最近的搜索内容，用searchTag分隔保存，已存在的不重复添加
	public static void addRecentSearch(String s, Context c) {
		if (!StringUtil.isNull(s)) {
			SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
			String _s = share.getString("RecentSearch", "");
			// Each entry is stored with the separator in front of it; adding "run" and then "swim"
			// gives "searchTagrunsearchTagswim". Splitting that yields an empty first part
			// followed by the entries, and an exact match returns without writing.
			String[] slist = _s.split("searchTag");
			for (int i = 0; i < slist.length; i++) {
				if (slist[i].equals(s)) {
					return;
				}
			}
			_s = _s + "searchTag" + s;
			share.edit().putString("RecentSearch", _s).commit();
		}
	}

	public static void removeRecentSearch(Context c) {
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		share.edit().putString("RecentSearch", "").commit();
	}

	public static ArrayList<String> getRecentSearch(Context c) {
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		String _s = share.getString("RecentSearch", "");
		ArrayList<String> list = null;
		// An empty store gives an empty list, never null; otherwise empty parts, such as the one
		// before the first separator, are skipped and the entries keep insertion order, oldest
		// first.
		if (StringUtil.isNull(_s))
			list = new ArrayList<String>();
		else {
			String[] s = _s.split("searchTag");
			list = new ArrayList<String>();
			for (int i = 0; i < s.length; i++) {
				if (!StringUtil.isNull(s[i]))
					list.add(s[i]);
			}
		}
		return list;
	}
	// 最近的搜索内容，用searchTag分隔保存，已存在的不重复添加
	public static void addRecentSearchPeiLian(String s, Context c) {
		// Uses the same scheme under the separate key RecentSearchPeiLian, so this history is
		// added to, listed and emptied independently of the general one.
		if (!StringUtil.isNull(s)) {
			SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
			String _s = share.getString("RecentSearchPeiLian", "");
			String[] slist = _s.split("searchTag");
			for (int i = 0; i < slist.length; i++) {
				if (slist[i].equals(s)) {
					return;
				}
			}
			_s = _s + "searchTag" + s;
			share.edit().putString("RecentSearchPeiLian", _s).commit();
		}
	}

	public static void removeRecentSearchPeiLian(Context c) {
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		share.edit().putString("RecentSearchPeiLian", "").commit();
	}

	public static ArrayList<String> getRecentSearchPeiLian(Context c) {
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		String _s = share.getString("RecentSearchPeiLian", "");
		ArrayList<String> list = null;
		if (StringUtil.isNull(_s))
			list = new ArrayList<String>();
		else {
			String[] s = _s.split("searchTag");
			list = new ArrayList<String>();
			for (int i = 0; i < s.length; i++) {
				if (!StringUtil.isNull(s[i]))
					list.add(s[i]);
			}
		}
		return list;
	}
	//设置是否接受推送
	public static void setPushState(Context c,boolean push){
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		share.edit().putBoolean("PUSH", push).commit();
	}
	public static boolean getPushState(Context c){
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		// Push counts as on until setPushState stores false.
		return share.getBoolean("PUSH", true);
	}
	//保存登录的userid
	public static void setUserid(Context c,String userJosn){
		try {
			JSONObject json = new JSONObject(userJosn);
			SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
			// Takes the "id" field from the passed JSON; if the JSON is malformed or has no "id",
			// getString throws, the trace is printed and the previous id stays.
			share.edit().putString("id", json.getString("id").toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static String getUserid(Context c){
		SharedPreferences share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
		// Returns an empty string, not null, when no id is stored; callers test for emptiness to
		// decide whether someone is logged in.
		return share.getString("id", "");
	}
	//清空userid
	public static void  setUserid(Context c){
		SharedPreferences share;
		try {
			share = c.getSharedPreferences(CONTANTS, Context.MODE_PRIVATE);
			// Writes an empty id instead of removing the key, which getUserid reports the same as
			// never set; hasUser, the name and the password are left unchanged.
			share.edit().putString("id","").commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
