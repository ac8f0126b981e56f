/*
 * Reads the response to an answer submission, filling either the score and rank fields or the
 * error fields depending on the result value.
 */
package com.fendetro.bean;

import org.json.JSONObject;

public class SubAnswerResult extends BaseBean {
    public int result;
    public int code;
    public String errormeg;
    public String resultid;
    public String level;
    public String anwserpoint;
    public String points;
    public String totalpoint;
    public String point;
    public String rank;
    public String guorank;
    public String province;
    public String prize;
    public String submit;
    public String Android;
    
    @Override
    public Object parseJSON(JSONObject obj) {
        result = obj.optInt("result");
        // On success every value is read from the nested "data" object as a string, with "" for a
        // missing key.
        if (result == 1) {
            JSONObject subjobj = obj.optJSONObject("data");
            resultid = subjobj.optString("resultid");
            level = subjobj.optString("level");
            anwserpoint = subjobj.optString("anwserpoint");
            points = subjobj.optString("points");
            totalpoint = subjobj.optString("totalpoint");
            point = subjobj.optString("point");
            rank = subjobj.optString("rank");
            guorank = subjobj.optString("guorank");
            province = subjobj.optString("province");
            prize = subjobj.optString("prize");
            submit = subjobj.optString("submit");
            Android = subjobj.optString("Android");
        } else if (result == 0) {
            // On failure only code and errormeg are read, from the top level. For any result other
            // than 0 or 1 only result is set, and every other field keeps its previous value,
            // which is null or 0 on a new instance.
            code = obj.optInt("code");
            errormeg = obj.optString("errormeg");
        }
        return this;
    }
    
    @Override
    public String toJSON() {
        return null;
    }
}
