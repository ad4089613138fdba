package com.entity;

import java.io.Serializable;

public class SType implements Serializable {

	private int id;
	private String name;
	private int torder;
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

	public int getTorder() {
		return torder;
	}

	public void setTorder(int torder) {
		this.torder = torder;
	}

	public String getSync() {
		return sync;
	}

	public void setSync(String sync) {
		this.sync = sync;
	}

}
