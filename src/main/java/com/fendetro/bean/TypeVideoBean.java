/*
 * Groups a list of VideoBean items under a type name and a type code, all private and reached
 * through getters and setters. setData keeps the caller's own list, so later changes to that list
 * show through getData.
 */
package com.fendetro.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TypeVideoBean implements Serializable {
    private static final long serialVersionUID = 1874344148735840090L;
    private ArrayList<VideoBean> data;
    private String type_name;
    private String video_type;
    
    public ArrayList<VideoBean> getData() {
        return data;
    }
    
    public String getType_name() {
        return type_name;
    }
    
    public String getVideo_type() {
        return video_type;
    }
    
    public void setData(ArrayList<VideoBean> data) {
        this.data = data;
    }
    
    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
    
    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }
    
}
