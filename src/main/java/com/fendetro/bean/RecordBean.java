/*
 * Parses a user's history response: rank, region and works fields stay strings, result and code
 * become ints, and each element of the "data" array becomes a RecordBeanData in array order.
 */
package com.fendetro.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户历史记录
 */
public class RecordBean extends BaseBean {
    public String userrank;
    public String province;
    public String works;
    public int result;
    public int code;
    public String guorank;
    public ArrayList<RecordBeanData> data;
    @Override
    public Object parseJSON(JSONObject object) {
        userrank=object.optString("userrank");
        province=object.optString("province");
        works=object.optString("works");
        result=object.optInt("result");
        code=object.optInt("code");
        guorank=object.optString("guorank");
        // The list is created before the result check, so when result is anything but 1, data is
        // empty rather than null and entries from an earlier parse are dropped.
        data=new ArrayList<RecordBeanData>();
        if(result==1){
            JSONArray array=object.optJSONArray("data");
            for(int i=0;i<array.length();i++){
                JSONObject item=array.optJSONObject(i);
                RecordBeanData bean=new RecordBeanData();
                data.add(bean.parseJSON(item));
            }
        }
        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }

}
