/*
 * Carries the details of a version check: a status, an error text, and the update fields. It
 * stores values through setters and parses nothing itself. isUpdate is kept as a plain int, and
 * its meaning is left to callers.
 */
package com.fendetro.bean;

import java.io.Serializable;

/**
 * Version返回值的详细数据
 */
public class VersionDetialInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private int result;          // 同步获取的状态结果
    private String errormessage; // 错误描述
    private String version;      // 当前版本号
    private String appType;      // app更新标识
    private int isUpdate;        // 是否更新标识
    private String updateInfo;   // 更新说明
    private String updateUrl;    // 更新app地址
    
    public String getAppType() {
        return appType;
    }
    
    public String getErrormessage() {
        return errormessage;
    }
    
    public int getIsUpdate() {
        return isUpdate;
    }
    
    public int getResult() {
        return result;
    }
    
    public String getUpdateInfo() {
        return updateInfo;
    }
    
    public String getUpdateUrl() {
        return updateUrl;
    }
    
    public String getVersion() {
        return version;
    }
    
    public void setAppType(String appType) {
        this.appType = appType;
    }
    
    public void setErrormessage(String errormessage) {
        this.errormessage = errormessage;
    }
    
    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }
    
    public void setResult(int result) {
        this.result = result;
    }
    
    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }
    
    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
    
    public void setVersion(String version) {
        this.version = version;
    }
    
    /**
     * Lists all seven fields in declaration order, so a whole response can be logged on one line.
     */
    @Override
    public String toString() {
        return "VersionDetialInfo [result=" + result + ", errormessage=" + errormessage + ", version=" + version
                + ", appType=" + appType + ", isUpdate=" + isUpdate + ", updateInfo=" + updateInfo + ", updateUrl="
                + updateUrl + "]";
    }
    
}
