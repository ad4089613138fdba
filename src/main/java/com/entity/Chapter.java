/*
 * Plain data holder with six fields, two strings and four ints, each read and written only through
 * its getter and setter. It has no logic or validation, and implementing Serializable lets
 * instances pass through Java object serialization.
 */
package com.entity;

import java.io.Serializable;

public class Chapter implements Serializable {

	private int id;
	private String ccontent;
	private int pnum;
	private int ttid;
	private int corder;
	private String sync;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCcontent() {
		return ccontent;
	}

	public void setCcontent(String ccontent) {
		this.ccontent = ccontent;
	}

	public int getPnum() {
		return pnum;
	}

	public void setPnum(int pnum) {
		this.pnum = pnum;
	}

	public int getTtid() {
		return ttid;
	}

	public void setTtid(int ttid) {
		this.ttid = ttid;
	}

	public int getCorder() {
		return corder;
	}

	public void setCorder(int corder) {
		this.corder = corder;
	}

	public String getSync() {
		return sync;
	}

	public void setSync(String sync) {
		this.sync = sync;
	}

}
