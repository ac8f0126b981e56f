/*
 * Parses a ranking response: the three rank and region fields stay strings, result and code become
 * ints, and each element of the "data" array becomes a RankBeanData in array order.
 */
package com.fendetro.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户等级
 */
public class RankBean extends BaseBean {
    public String userrank;
    public String guorank;
    public String province;
    public int result;
    public int code;
    public ArrayList<RankBeanData> data;
    @Override
    public Object parseJSON(JSONObject obj) {
        userrank=obj.optString("userrank");
        guorank=obj.optString("guorank");
        province=obj.optString("province");
        result=obj.optInt("result");
        code=obj.optInt("code");
        data=new ArrayList<RankBeanData>();
        // Entries are read only when result is 1; for any other value data stays an empty list,
        // never null.
        if(result==1){
            JSONArray array=obj.optJSONArray("data");
            for(int i=0;i<array.length();i++){
                JSONObject object=array.optJSONObject(i);
                RankBeanData bean=new RankBeanData();
                data.add(bean.parseJSON(object));
            }
        }
        return this;
    }

    @Override
    public String toJSON() {
        return null;
    }

}
