/*
 * Holds one news article's detail: title, content, creation time text, an integer id, a small
 * picture string and a list of Picture objects, read and written through accessors.
 */
package com.fendetro.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新新闻的新闻bean
 */
public class NewNewsDetailBean implements Serializable {

	private static final long serialVersionUID = -2999387630400010182L;
	private String content;
	private String createtime;
	private int new_id;
	/**
	 * toString prints this list through each Picture's own toString; the list stays null until
	 * setPic runs.
	 */
	private ArrayList<Picture> pic;
	private String pic_small;
	private String title;

	public String getContent() {
		return this.content;
	}

	public String getCreatetime() {
		return this.createtime;
	}

	public int getNew_id() {
		return this.new_id;
	}

	public ArrayList<Picture> getPic() {
		return this.pic;
	}

	public String getPic_small() {
		return this.pic_small;
	}

	public String getTitle() {
		return this.title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setNew_id(int new_id) {
		this.new_id = new_id;
	}

	public void setPic(ArrayList<Picture> pic) {
		this.pic = pic;
	}

	public void setPic_small(String pic_small) {
		this.pic_small = pic_small;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Prints title, time, pictures and content; new_id is not included.
	 */
	@Override
	public String toString() {
		return "NewDetailBean [title=" + title + ", createtime=" + createtime + ", pic=" + pic + ", pic_small=" + pic_small + ", content=" + content + "]";
	}

}
