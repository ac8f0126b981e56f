/*
 * Keeps one user name string. parseJSON returns null without reading its argument and toJSON
 * returns null, so the name is set from outside through setName.
 */
package com.fendetro.bean;

import org.json.JSONObject;

/**
 * SinaWeiBoName
 */
public class SinaWeiBoUsersShow extends BaseBean<SinaWeiBoUsersShow> {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public SinaWeiBoUsersShow parseJSON(JSONObject object) {
        return null;
    }

    @Override
    public String toJSON() {
        return null;
    }

}
