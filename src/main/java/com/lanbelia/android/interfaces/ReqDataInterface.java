/*
 * getNetData does the network fetch and returns text, and parseData receives a result text.
 * Failures reach hasException as an ExceptionEnum value.
 */
package com.lanbelia.android.interfaces;

import com.lanbelia.android.base.BaseReqDataAsyncTask.ExceptionEnum;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * BaseReqDataAsyncTask的请求：后台取数据，主线程解析或处理异常
 */
public interface ReqDataInterface {
	String getNetData(String... params) throws IOException, TimeoutException;

	void parseData(String result) throws Exception;

	void hasException(ExceptionEnum exceptionEnum);
}
