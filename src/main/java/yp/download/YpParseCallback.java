/*
 * Callbacks for the load and parse stage: start, success, failure, network loss, or a paid-only
 * refusal.
 */
package yp.download;

public interface YpParseCallback {
	
	/**
	 * 开始解析的UI处理
	 */
	void onParseStart();
	
	/**
	 * 解析成功的UI处理（显示对话框、启动播放器...）
	 */
	void onParseSuccess();
	
	/**
	 * 解析失败的UI处理
	 */
	void onParseFailed();
	
	/**
	 * 网络连接失败
	 */
	void onNetworkFailed();
	
	/**
	 * 需要付费才能使用离线功能时的UI处理
	 */
	void onOfflinePayNeeded();

}
