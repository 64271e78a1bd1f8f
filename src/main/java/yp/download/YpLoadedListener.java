/*
 * Single callback run once a score has been stored or loaded for playback.
 */
package yp.download;

public  interface YpLoadedListener {
	/**
	 * 乐谱入库或加载完成的回调
	 */
	void onSuccess();
}
