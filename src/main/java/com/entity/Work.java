/*
 * Plain data holder whose six fields match one-to-one the columns WorkDao reads and writes: id,
 * cid, wtitle, winfo, wanswer and ctime. It does no validation; Serializable lets instances pass
 * through Java object serialization.
 */
package com.entity;

import java.io.Serializable;

public class Work implements Serializable {
	private int id;
	private int cid;
	private String wtitle;
	private String winfo;
	private String wanswer;
	private String ctime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getWtitle() {
		return wtitle;
	}

	public void setWtitle(String wtitle) {
		this.wtitle = wtitle;
	}

	public String getWinfo() {
		return winfo;
	}

	public void setWinfo(String winfo) {
		this.winfo = winfo;
	}

	public String getWanswer() {
		return wanswer;
	}

	public void setWanswer(String wanswer) {
		this.wanswer = wanswer;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

}
