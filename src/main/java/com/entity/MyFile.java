package com.entity;

import java.io.Serializable;

public class MyFile implements Serializable {

	private int id;
	private String myname;
	private String myinfo;
	private int isshare;
	private int oid;
	private int onum;
	private int sid;
	private int stype;
	private int uid;
	private String ctime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMyname() {
		return myname;
	}

	public void setMyname(String myname) {
		this.myname = myname;
	}

	public String getMyinfo() {
		return myinfo;
	}

	public void setMyinfo(String myinfo) {
		this.myinfo = myinfo;
	}

	public int getIsshare() {
		return isshare;
	}

	public void setIsshare(int isshare) {
		this.isshare = isshare;
	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public int getOnum() {
		return onum;
	}

	public void setOnum(int onum) {
		this.onum = onum;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getStype() {
		return stype;
	}

	public void setStype(int stype) {
		this.stype = stype;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

}
