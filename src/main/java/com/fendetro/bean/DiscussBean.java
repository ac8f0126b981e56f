/*
 * Plain Gson target with two string fields. Gson fills them by field name, so renaming a field
 * changes which JSON key it reads.
 */
package com.fendetro.bean;

import java.io.Serializable;

/**
 * Reply to sending a comment, parsed with Gson. result "0" means the comment was not accepted;
 * message is the server's text, shown to the user on success.
 */
public class DiscussBean implements Serializable {

	/**
	 * A fixed id keeps serialized instances readable after recompiling the class with the same
	 * fields.
	 */
	private static final long serialVersionUID = -3127745302295714028L;

	private String message;
	private String result;

	public String getMessage() {
		return message;
	}

	public String getResult() {
		return result;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "DiscussBean [result=" + result + ", message=" + message + "]";
	}

}
