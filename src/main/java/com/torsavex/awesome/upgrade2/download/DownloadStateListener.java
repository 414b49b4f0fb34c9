package com.torsavex.awesome.upgrade2.download;

/**
 * 下载状态监听器
 */
public interface DownloadStateListener {
	/**
	 * 下载开始时回调
	 */
	void onStart();

	/**
	 * 下载成功时回调
	 *
	 * @param filepath 文件地址
	 */
	void onFinish(String filepath);

	/**
	 * 取消时回调
	 */
	void onCancel();

	void onFailure(int errorCode, Object msg);

	/**
	 * 下载进度
	 *
	 * @param percent 百分比
	 */
    void onProgress(int percent);

    long getTotalSize();

    void setTotalSize(long totalLen);

}
