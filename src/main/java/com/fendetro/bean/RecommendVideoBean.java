/*
 * Serializable wrapper around a single VideoBean, reached only through getData and setData.
 */
package com.fendetro.bean;

import java.io.Serializable;

/**
 * 推荐视频
 */
public class RecommendVideoBean implements Serializable {
    private static final long serialVersionUID = -2699531535806461198L;
    private VideoBean data;
    public VideoBean getData() {
        return data;
    }
    public void setData(VideoBean data) {
        this.data = data;
    }
}
