package com.fendetro.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *用户历史记录的返回数据
 */
public class ReviewBean implements Serializable {
    /**
     * Fixed at 1L, so adding, renaming or removing a field does not fail deserialization of older
     * data. Unmatched fields come back as 0 or null.
     */
    private static final long serialVersionUID = 1L;
    public int result;             // 结果号码
    public int code;               // 错误编号
    /**
     * Stays null until setData is called, because this class does no JSON parsing of its own.
     */
    public ArrayList<ReviewBeanData> data;
    
    /**
     * 构造函数
     */
    public ReviewBean() {
    
    }
    
    /**
     * Getter method
     * 
     * @see com.fendetro.bean.ReviewBean#result
     * @return the result
     */
    public int getResult() {
        return result;
    }
    
    /**
     * Setter method
     * 
     * @see com.fendetro.bean.ReviewBean#result
     * @param result the result to set
     */
    public void setResult(int result) {
        this.result = result;
    }
    
    /**
     * Getter method
     * 
     * @see com.fendetro.bean.ReviewBean#code
     * @return the code
     */
    public int getCode() {
        return code;
    }
    
    /**
     * Setter method
     * 
     * @see com.fendetro.bean.ReviewBean#code
     * @param code the code to set
     */
    public void setCode(int code) {
        this.code = code;
    }
    
    /**
     * Getter method
     * 
     * @see com.fendetro.bean.ReviewBean#data
     * @return the data
     */
    public ArrayList<ReviewBeanData> getData() {
        // Returns the stored list itself, so changes made by the caller show up in this bean.
        return data;
    }
    
    /**
     * Setter method
     * 
     * @see com.fendetro.bean.ReviewBean#data
     * @param data the data to set
     */
    public void setData(ArrayList<ReviewBeanData> data) {
        this.data = data;
    }
    
    @Override
    public String toString() {
        return "ReviewBean [result=" + result + ", code=" + code + ", data=" + data + "]";
    }
    
}
