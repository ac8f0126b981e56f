/*
 * Holds five token values from a Weibo authorization response, all as strings, so expires_in and
 * remind_in are not turned into numbers or times here. Neither override touches JSON: parseJSON
 * ignores its argument and returns null, and toJSON returns null. The fields are therefore filled
 * through the setters or by code outside this class.
 */
package com.fendetro.bean;

import org.json.JSONObject;

/**
 * 新浪微博tokenbean
 */
public class SinaWeiBoTokenBean extends BaseBean<SinaWeiBoTokenBean> {
    private String access_token;
    private String remind_in;
    private String expires_in;
    private String uid;
    private String scope;
    public String getAccess_token() {
        return access_token;
    }
    public String getRemind_in() {
        return remind_in;
    }
    public String getExpires_in() {
        return expires_in;
    }
    public String getUid() {
        return uid;
    }

    public String getScope() {
        return scope;
    }
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
    public void setRemind_in(String remind_in) {
        this.remind_in = remind_in;
    }
    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public void setScope(String scope) {
        this.scope = scope;
    }
    @Override
    public SinaWeiBoTokenBean parseJSON(JSONObject object) {
        return null;
    }
    @Override
    public String toJSON() {
        return null;
    }
}
