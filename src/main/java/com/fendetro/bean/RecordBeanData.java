/*
 * Holds one history entry, copying five values as strings (time included) with "" for a missing
 * key. The typed return value goes straight into RecordBean's list.
 */
package com.fendetro.bean;

import org.json.JSONObject;

/**
 * 历史纪录详细数据
 */
public class RecordBeanData extends BaseBean {
    public String resultid;
    public String type;
    public String point;
    public String rank;
    public String time;
    @Override
    public RecordBeanData parseJSON(JSONObject object) {
        resultid=object.optString("resultid");
        type=object.optString("type");
        point=object.optString("point");
        rank=object.optString("rank");
        time=object.optString("time");
        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }

}
