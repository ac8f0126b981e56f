/*
 * Holds one news article's detail text: title, content, creation time and two picture strings,
 * with toString printing all five for logging.
 */
package com.fendetro.bean;

import java.io.Serializable;

/**
 * 新闻的总Bean
 */
public class NewsDetailBean implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable after compatible changes, as long as it is
	 * left unchanged.
	 */
	private static final long serialVersionUID = 1524213199775269056L;
	private String content;
	private String createtime;
	private String pic;
	private String pic_small;
	private String title;

	public String getContent() {
		return this.content;
	}

	public String getCreatetime() {
		return this.createtime;
	}

	public String getPic() {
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

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPic_small(String pic_small) {
		this.pic_small = pic_small;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Content is printed in full, so long articles produce long log lines.
	 */
	@Override
	public String toString() {
		return "NewDetailBean [title=" + title + ", createtime=" + createtime + ", pic=" + pic + ", pic_small=" + pic_small + ", content=" + content + "]";
	}

}
