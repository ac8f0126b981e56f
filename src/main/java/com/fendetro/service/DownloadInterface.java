package com.fendetro.service;

/**
 * 文件下载接口
 */
public interface DownloadInterface {

	/**
	 * 下载成功回调
	 * 
	 * @param url
	 */
	public void onFinish(String url);

	/**
	 * 下载进度回调
	 * 
	 * @param url
	 * @param progress
	 */
	public void onProgress(String url, int progress);

	/**
	 * 下载异常回调
	 */
	public void onFailure(String url);

	/**
	 * 开始下载回调
	 */
	public void onStart(String url);
}
