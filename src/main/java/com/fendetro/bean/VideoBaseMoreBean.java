/*
 * Holds one page of further videos along with the response's result and code. total is a separate
 * count set through setTotal, and nothing here ties it to the size of data, which stays null until
 * setData is called.
 */
package com.fendetro.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 更多视频
 */
public class VideoBaseMoreBean implements Serializable {
    private static final long serialVersionUID = 5592625663445850994L;
    private int result;
    private int code;
    private int total;
    private ArrayList<VideoBean> data;
    
    public int getCode() {
        return code;
    }
    
    public ArrayList<VideoBean> getData() {
        return data;
    }
    
    public int getResult() {
        return result;
    }
    
    public int getTotal() {
        return total;
    }
    
    public void setCode(int code) {
        this.code = code;
    }
    
    public void setData(ArrayList<VideoBean> data) {
        this.data = data;
    }
    
    public void setResult(int result) {
        this.result = result;
    }
    
    public void setTotal(int total) {
        this.total = total;
    }
    
}
