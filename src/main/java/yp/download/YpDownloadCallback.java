package yp.download;

/**
 * YpDownloadMessenger turns each call into a handler message; YpMessageHandler then calls the real
 * implementation on the handler's thread.
 */
public  interface YpDownloadCallback {
	
	/**
	 * 下载前的准备（设置参数、显示等待对话框）
	 */
	void onPreDownload();
	
	/**
	 * 设置下载总进度
	 * @param size 总进度
	 */
	void onSetTotalProgress(int size);
	
	/**
	 * 下载进度
	 * @param progress 进度值
	 */
	void onProgress(int progress);
	
	/**
	 * 服务器拒绝下载时的UI处理
	 * @param message 服务器验证错误信息
	 */
	void onFinished(String message);
	
	/**
	 * 下载失败的UI处理
	 */
	void onDownloadFailed();
	
	/**
	 * 网络连接失败
	 */
	void onNetworkFailed();
	
	/**
	 * 显示消息
	 * @param message 消息内容
	 */
	void showMessage(String message);
	
	void hideProgress();
}
