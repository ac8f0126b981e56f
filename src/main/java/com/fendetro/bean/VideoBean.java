/*
 * Describes a single video and serves as the element type of RecommendVideoBean, TypeVideoBean and
 * VideoBaseMoreBean. Every field is a string, including the times, size and duration, so any
 * arithmetic or formatting needs the caller to parse them first. The class parses nothing itself
 * and has only plain getters and setters.
 */
package com.fendetro.bean;

import java.io.Serializable;

/**
 * Must stay Serializable, because the three holder classes that store VideoBean fields or lists
 * are Serializable. Default serialization of those holders fails with NotSerializableException if
 * an element type is not serializable.
 */
public class VideoBean implements Serializable {
    /**
     * An explicit version id keeps serialized copies readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = -4903790039931605971L;
    private String complete_time;
    private String createtime;
    private String img;
    private String initial_size;
    private String video_desc;
    private String video_duration;
    private String video_id;
    private String video_name;
    private String video_unique;
    
    public String getComplete_time() {
        return complete_time;
    }
    
    public String getCreatetime() {
        return createtime;
    }
    
    public String getImg() {
        return img;
    }
    
    public String getInitial_size() {
        return initial_size;
    }
    
    public String getVideo_desc() {
        return video_desc;
    }
    
    public String getVideo_duration() {
        return video_duration;
    }
    
    public String getVideo_id() {
        return video_id;
    }
    
    public String getVideo_name() {
        return video_name;
    }
    
    public String getVideo_unique() {
        return video_unique;
    }
    
    public void setComplete_time(String complete_time) {
        this.complete_time = complete_time;
    }
    
    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    
    public void setImg(String img) {
        this.img = img;
    }
    
    public void setInitial_size(String initial_size) {
        this.initial_size = initial_size;
    }
    
    public void setVideo_desc(String video_desc) {
        this.video_desc = video_desc;
    }
    
    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }
    
    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
    
    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }
    
    public void setVideo_unique(String video_unique) {
        this.video_unique = video_unique;
    }
    
}
