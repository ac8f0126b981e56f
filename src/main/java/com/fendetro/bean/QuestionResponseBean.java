/*
 * Turns a question-request response into public fields. parseJSON copies six top-level integers
 * with optInt, then passes the "data" object to getQuestions. getQuestions reads up to ten
 * numbered entries, keys "1" through "10", and parses each into a fresh QuestionBean. The
 * resulting ordered list is stored in data. toJSON builds no JSON and returns only an empty
 * string.
 */
package com.fendetro.bean;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 *  请求题目的返回数据
 */
public class QuestionResponseBean extends BaseBean {
    public int result;
    public int configid;
    public int cjnum;
    public int zjnum;
    public int gjnum;
    public int code;
    //题目数据
    public ArrayList<QuestionBean> data;
    
    /**
     * Returns null when given no object, which happens when "data" is missing or not an object, so
     * data then ends up null rather than empty. Each add uses a fixed index one below its key, so
     * the keys must run from "1" with no gaps: keys "1" and "2" give the list [q1, q2]. Keys above
     * "10" are never read.
     */
    private ArrayList<QuestionBean> getQuestions(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        QuestionBean bean;
        ArrayList<QuestionBean> mQuestionBeans = new ArrayList<QuestionBean>();
        
        if (obj.has("1")) {
            bean = new QuestionBean();
            bean.parseJSON(obj.optJSONObject("1"));
            mQuestionBeans.add(0, bean);
        }
        
        if (obj.has("2")) {
            bean = new QuestionBean();
            bean.parseJSON(obj.optJSONObject("2"));
            mQuestionBeans.add(1, bean);
        }
        
        if (obj.has("3")) {
            bean = new QuestionBean();
            bean.parseJSON(obj.optJSONObject("3"));
            mQuestionBeans.add(2, bean);
        }
        
        if (obj.has("4")) {
            bean = new QuestionBean();
            bean.parseJSON(obj.optJSONObject("4"));
            mQuestionBeans.add(3, bean);
        }
        
        if (obj.has("5")) {
            bean = new QuestionBean();
            bean.parseJSON(obj.optJSONObject("5"));
            mQuestionBeans.add(4, bean);
        }
        
        if (obj.has("6")) {
            bean = new QuestionBean();
            bean.parseJSON(obj.optJSONObject("6"));
            mQuestionBeans.add(5, bean);
        }
        
        if (obj.has("7")) {
            bean = new QuestionBean();
            bean.parseJSON(obj.optJSONObject("7"));
            mQuestionBeans.add(6, bean);
        }
        
        if (obj.has("8")) {
            bean = new QuestionBean();
            bean.parseJSON(obj.optJSONObject("8"));
            mQuestionBeans.add(7, bean);
        }
        
        if (obj.has("9")) {
            bean = new QuestionBean();
            bean.parseJSON(obj.optJSONObject("9"));
            mQuestionBeans.add(8, bean);
        }
        
        if (obj.has("10")) {
            bean = new QuestionBean();
            bean.parseJSON(obj.optJSONObject("10"));
            mQuestionBeans.add(9, bean);
        }
        
        return mQuestionBeans;
    }
    
    @Override
    public Object parseJSON(JSONObject obj) {
        // Assumes obj is non-null. optInt gives 0 for any key that is missing or cannot be
        // converted to an int.
        this.result = obj.optInt("result");
        this.configid = obj.optInt("configid");
        this.cjnum = obj.optInt("cjnum");
        this.zjnum = obj.optInt("zjnum");
        this.gjnum = obj.optInt("gjnum");
        this.code = obj.optInt("code");
        
        JSONObject jsonObject = obj.optJSONObject("data");
        this.data = getQuestions(jsonObject);
        this.result = obj.optInt("result");
        
        return this;
    }
    
    @Override
    public String toJSON() {
        return "";
    }
    
}
