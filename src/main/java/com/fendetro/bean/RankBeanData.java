/*
 * Holds one ranking row with all four values as strings, "" for any missing key. The covariant
 * return type lets RankBean add the result to its typed list without a cast.
 */
package com.fendetro.bean;

import org.json.JSONObject;

/**
 * 用户等级，详细数据
 */
public class RankBeanData extends BaseBean {
    public String devicetoken;
    public String phone;
    public String point;
    public String rank;
    @Override
    public RankBeanData parseJSON(JSONObject object) {
        devicetoken=object.optString("devicetoken");
        phone=object.optString("phone");
        point=object.optString("point");
        rank=object.optString("rank");
        return this;
    }
    @Override
    public String toJSON() {
        return null;
    }

}
