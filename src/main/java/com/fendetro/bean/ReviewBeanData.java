package com.fendetro.bean;

import java.io.Serializable;

/**
 * 封装用户复习的内部数据
 */
public class ReviewBeanData implements Serializable {
    /**
     * Plain holder with no parsing. Every field is public and also reachable through its getter
     * and setter, so both paths see the same value. The UID is fixed at 1L, so changed fields do
     * not break reading older serialized data; unmatched fields come back null.
     */
    private static final long serialVersionUID = 1L;
    public String title;           // 题目的内容
    /**
     * point and level are kept as strings, so any arithmetic or ordering needs the caller to parse
     * them first.
     */
    public String point;           // 分数
    public String level;           // 等级号
    public String correctanswer;   // 正确的答案
    public String answer;          // 用户的答案
    public String selectanswer;    // 选项的答案
    public String useranswer;      // 用户答案,或有答案和答案选项两种情况
                                    
    /**
     * 构造函数
     */
    public ReviewBeanData() {
    
    }
    
    /**
     * Getter method
     * 
     * @see com.fendetro.bean.ReviewBeanData#title
     * @return the title
     */
    public String getTitle() {
        return title;
    }
    
    /**
     * Setter method
     * 
     * @see com.fendetro.bean.ReviewBeanData#title
     * @param title the title to set
     */
    public void setTitle(String title) {
        // The setters store the value as given, null included, with no trimming or checks.
        this.title = title;
    }
    
    /**
     * Getter method
     * 
     * @see com.fendetro.bean.ReviewBeanData#point
     * @return the point
     */
    public String getPoint() {
        return point;
    }
    
    /**
     * Setter method
     * 
     * @see com.fendetro.bean.ReviewBeanData#point
     * @param point the point to set
     */
    public void setPoint(String point) {
        this.point = point;
    }
    
    /**
     * Getter method
     * 
     * @see com.fendetro.bean.ReviewBeanData#level
     * @return the level
     */
    public String getLevel() {
        return level;
    }
    
    /**
     * Setter method
     * 
     * @see com.fendetro.bean.ReviewBeanData#level
     * @param level the level to set
     */
    public void setLevel(String level) {
        this.level = level;
    }
    
    /**
     * Getter method
     * 
     * @see com.fendetro.bean.ReviewBeanData#correctanswer
     * @return the correctanswer
     */
    public String getCorrectanswer() {
        return correctanswer;
    }
    
    /**
     * Setter method
     * 
     * @see com.fendetro.bean.ReviewBeanData#correctanswer
     * @param correctanswer the correctanswer to set
     */
    public void setCorrectanswer(String correctanswer) {
        this.correctanswer = correctanswer;
    }
    
    /**
     * Getter method
     * 
     * @see com.fendetro.bean.ReviewBeanData#answer
     * @return the answer
     */
    public String getAnswer() {
        return answer;
    }
    
    /**
     * Setter method
     * 
     * @see com.fendetro.bean.ReviewBeanData#answer
     * @param answer the answer to set
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }
    
    /**
     * Getter method
     * 
     * @see com.fendetro.bean.ReviewBeanData#selectanswer
     * @return the selectanswer
     */
    public String getSelectanswer() {
        return selectanswer;
    }
    
    /**
     * Setter method
     * 
     * @see com.fendetro.bean.ReviewBeanData#selectanswer
     * @param selectanswer the selectanswer to set
     */
    public void setSelectanswer(String selectanswer) {
        this.selectanswer = selectanswer;
    }
    
    /**
     * Getter method
     * 
     * @see com.fendetro.bean.ReviewBeanData#useranswer
     * @return the useranswer
     */
    public String getUseranswer() {
        return useranswer;
    }
    
    /**
     * Setter method
     * 
     * @see com.fendetro.bean.ReviewBeanData#useranswer
     * @param useranswer the useranswer to set
     */
    public void setUseranswer(String useranswer) {
        this.useranswer = useranswer;
    }

    @Override
    public String toString() {
        // Fields are concatenated directly, so unset ones print as "null".
        return "ReviewBeanData [title=" + title + ", point=" + point + ", level=" + level + ", correctanswer="
                + correctanswer + ", answer=" + answer + ", selectanswer=" + selectanswer + "]";
    }
    
}
