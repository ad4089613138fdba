package com.entity;

import java.io.Serializable;

public class MyLocation implements Serializable {

	private String type;
	private int status;
	private String name;
	private String id;
	private String admCode;
	private String admName;
	private String province;
	private String city;
	private String country;
	private String addr;
	private double distance;

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setAdmCode(String admCode) {
		this.admCode = admCode;
	}

	public void setAdmName(String admName) {
		this.admName = admName;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

}
