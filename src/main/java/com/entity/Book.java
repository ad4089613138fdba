package com.entity;

import java.io.Serializable;

public class Book implements Serializable {

	private int id;
	private String name;
	private int tpid;
	private int blevel;
	private int lanid;
	private int oid;
	private int border;
	private String sync;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTpid() {
		return tpid;
	}

	public void setTpid(int tpid) {
		this.tpid = tpid;
	}

	public int getBlevel() {
		return blevel;
	}

	public void setBlevel(int blevel) {
		this.blevel = blevel;
	}

	public int getLanid() {
		return lanid;
	}

	public void setLanid(int lanid) {
		this.lanid = lanid;
	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public int getBorder() {
		return border;
	}

	public void setBorder(int border) {
		this.border = border;
	}

	public String getSync() {
		return sync;
	}

	public void setSync(String sync) {
		this.sync = sync;
	}

}
