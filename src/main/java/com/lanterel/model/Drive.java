/*
 * Serializable bean for a ride-share post. It covers the poster's identity (username, nickname,
 * sex, codepath, userType), the trip (startTime, goAddress, arriveAddress, remarks), hopeOrWilling
 * with its count, and status. Every field is a String, so unset fields read null and numbers
 * arrive as text.
 */
package com.lanterel.model;

import java.io.Serializable;

/** 顺风车帖子 */
public class Drive implements Serializable {
	/**
	 * A fixed UID keeps serialized posts readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String username;
	private String nickname;
	private String sex;
	private String codepath;
	private String userType;
	private String startTime;
	private String goAddress;
	private String arriveAddress;
	private String remarks;
	private String hopeOrWilling;
	/**
	 * A count kept as text; Integer.parseInt on it throws NumberFormatException for null or
	 * non-numeric values.
	 */
	private String hopeOrWillingCount;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCodepath() {
		return codepath;
	}

	public void setCodepath(String codepath) {
		this.codepath = codepath;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getGoAddress() {
		return goAddress;
	}

	public void setGoAddress(String goAddress) {
		this.goAddress = goAddress;
	}

	public String getArriveAddress() {
		return arriveAddress;
	}

	public void setArriveAddress(String arriveAddress) {
		this.arriveAddress = arriveAddress;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getHopeOrWilling() {
		return hopeOrWilling;
	}

	public void setHopeOrWilling(String hopeOrWilling) {
		this.hopeOrWilling = hopeOrWilling;
	}

	public String getHopeOrWillingCount() {
		return hopeOrWillingCount;
	}

	public void setHopeOrWillingCount(String hopeOrWillingCount) {
		this.hopeOrWillingCount = hopeOrWillingCount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
