/*
 * Base for download clients: it keeps the Context, builds one DownloadHandler from the Context and
 * this object, and leaves the four DownloadInterface callbacks to subclasses such as
 * AppUpdateService's downloader.
 */
package com.fendetro.service;

import android.content.Context;

/**
 * 文件下载器
 */
public abstract class FileDownloader implements DownloadInterface {
	/** 上下文Context */
	protected Context mContext;
	/** 文件下载处理器 */
	protected DownloadHandler downloadHandler;

	/**
	 * 默认构造函数
	 * 
	 * @param pContext
	 */
	public FileDownloader(Context pContext) {
		this.mContext = pContext;
		// Created in the constructor, so downloadHandler is ready for subclass methods as soon as
		// construction ends.
		this.downloadHandler = new DownloadHandler(this.mContext, this);
	}

	public abstract void onFinish(String url);

	public abstract void onProgress(String url, int progress);

	public abstract void onFailure(String url);

	public abstract void onStart(String url);

}
