/*
 * Per-process user session that mirrors each field into preferences and reads it back when the
 * in-memory copy is empty or false. syncVipStatus pushes the stored paid flag to CLib, then starts
 * MaxCountThread, which later calls fetchPaidStatus off the calling thread. fetchPaidStatus
 * downloads an XML reply and, on success, stores the quota and updates VIP state through setVip.
 * clearSession wipes the stored values and drops the instance, so the next getInstance builds a
 * new one.
 */
package com.ralvora.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralvora.ui2.FileUtil;
import com.ralvora.ui2.PreferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import mylib.CLib;

import org.w3c.dom.Document;

public final class UserSession {
	private static UserSession instance;
	private Context context;
	private int uid;
	private String userName;
	private String userPhoto;
	private String avatarCache;
	private String phoneNumber;
	private String vipStatus;
	private boolean loggedIn;
	private byte[] responseBytes;

	private UserSession() {}

	/**
	 * The context is kept only from the first call; arguments to later calls are ignored.
	 */
	public static UserSession getInstance(Context context) {
		if (instance == null) {
			instance = new UserSession();
			instance.context = context;
		}
		return instance;
	}

	public final void clearSession() {
		setUid(0);
		setUserName("");
		setUserPhoto("");
		PreferenceUtil.putString2("ClientInfo_UserPhoto", "");
		this.avatarCache = "";
		PreferenceUtil.putString2("ClientInfo_PhoneNumber", "");
		this.phoneNumber = "";
		setVipStatus("");
		setLoggedIn(false);
		// Callers still holding the old object keep using it; only new getInstance calls get a
		// fresh session.
		instance = null;
	}

	public final boolean isLoggedIn() {
		boolean loggedIn;
		// Only a true value is cached. While it is false, every call rereads "isLogin" from
		// preferences.
		if (this.loggedIn) {
			loggedIn = this.loggedIn;
		} else {
			this.loggedIn = PreferenceUtil.getBoolean2("isLogin");
			loggedIn = this.loggedIn;
		}
		return loggedIn;
	}

	public final void setLoggedIn(boolean loggedIn) {
		PreferenceUtil.putBoolean2("isLogin", loggedIn);
		this.loggedIn = loggedIn;
	}

	public final void setUid(int uid) {
		PreferenceUtil.putInt2("ClientInfo_Uid", uid);
		this.uid = uid;
	}

	public final String getUserName() {
		String userName;
		if (!TextUtils.isEmpty(this.userName)) {
			userName = this.userName;
		} else {
			this.userName = PreferenceUtil.getString2("ClientInfo_UserName");
			userName = this.userName;
		}
		return userName;
	}

	public final void setUserName(String userName) {
		PreferenceUtil.putString2("ClientInfo_UserName", userName);
		this.userName = userName;
	}

	public final String getUserPhoto() {
		String userPhoto;
		if (!TextUtils.isEmpty(this.userPhoto)) {
			userPhoto = this.userPhoto;
		} else {
			this.userPhoto = PreferenceUtil.getString2("ClientInfo_UserPhoto");
			userPhoto = this.userPhoto;
		}
		return userPhoto;
	}

	public final void setUserPhoto(String userPhoto) {
		PreferenceUtil.putString2("ClientInfo_UserPhoto", userPhoto);
		this.userPhoto = userPhoto;
	}

	public final String getVipStatus() {
		// Always rereads preferences, so an in-memory value set elsewhere is replaced by the
		// stored one.
		this.vipStatus = PreferenceUtil.getString2("ClientInfo_IsVip");
		return this.vipStatus;
	}

	// 设置VIP状态
	public final void setVip(boolean vip) {
		Log.w("setVipBoolean", String.valueOf(vip));
		// This boolean flag is stored separately from the string status that getVipStatus reads.
		PreferenceUtil.putBoolean2("ClientInfo_IsVip_bool", vip);
		if (vip) {
			CLib.set_is_paid(vip, AppConfig.getStoragePath());
		} else {
			CLib.set_is_paid(false, AppConfig.getStoragePath());
		}
		// Writes the cached string status back to preferences; setVip itself never changes that
		// string.
		if (this.vipStatus != null) {
			setVipStatus(this.vipStatus);
		}
	}

	public final void setVipStatus(String vipStatus) {
		this.vipStatus = vipStatus;
		PreferenceUtil.putString2("ClientInfo_IsVip", vipStatus);
	}

	public final void syncVipStatus() {
		boolean vipBoolean = PreferenceUtil.getBoolean2("ClientInfo_IsVip_bool");
		// The native side gets the last stored flag before the delayed network check runs.
		CLib.set_is_paid(vipBoolean, AppConfig.getStoragePath());
		this.vipStatus = this.getVipStatus();
		// The thread sleeps before doing any work, so this call returns at once.
		new MaxCountThread(this).start();
	}

	// 联网更新最大乐谱配额，以及付费状态
	public final void fetchPaidStatus() {
		// If the download throws, responseBytes stays null.
		this.responseBytes = null;
		try {
			this.responseBytes = FileUtil.downloadHttp(CLib.getUrl2());
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			try {
				// 不加载外部实体；解析器不支持这些特性时照常解析
				docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			if (this.responseBytes != null) {
				InputStream realstream = new ByteArrayInputStream(this.responseBytes);
				Document paramJsonDoc = docBuilder.parse(realstream);
				// All three tags are read before success is checked. A missing tag or non-numeric
				// text throws even when success is 0, and the catch then leaves the stored values
				// untouched.
				int isUrlGettedByXml = Integer.parseInt(paramJsonDoc.getElementsByTagName("success").item(0)
						.getFirstChild().getNodeValue());
				int is_paid_Cloud = Integer.parseInt(paramJsonDoc.getElementsByTagName("is_paid").item(0)
						.getFirstChild().getNodeValue());
				int cloudMaxoffline = Integer.parseInt(paramJsonDoc.getElementsByTagName("max_offline_count").item(0)
						.getFirstChild().getNodeValue());
				// Example: success 1, is_paid 0 and max_offline_count 50 store 50, apply it to
				// primaryDevices, and call setVip(false).
				if (isUrlGettedByXml == 1) {
					PreferenceUtil.putInt2("YP_Maxcount", cloudMaxoffline);
					if (app.wifi.AppConfig.primaryDevices != null) {
						app.wifi.AppConfig.primaryDevices.trySetCapacity(cloudMaxoffline);
					}
					setVip(is_paid_Cloud == 1 ? true : false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
