/*
 * Serializable bean for a gathering post. It carries the poster's identity, the event's title,
 * start time, address and remarks, three free-form text fields (object, type and status), and two
 * int counters. Being Serializable lets a whole post travel as an Intent or Bundle extra, as
 * MainAdapter does with Dynamic.
 */
package com.lanterel.model;

import java.io.Serializable;

/** 聚会帖子 */
public class Collect implements Serializable {
	/**
	 * An explicit serialVersionUID keeps it from being computed from the class structure, so
	 * adding fields doesn't by itself make earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String username;
	private String nickname;
	private String sex;
	private String codepath;
	private String title;
	/**
	 * Stored as given; no date format is enforced here.
	 */
	private String startTime;
	private String address;
	private String remarks;
	private String object;
	private String type;
	private String status;
	/**
	 * Both counters are ints, so unset values read 0 instead of null.
	 */
	private int registrationCount;
	private int commentCount;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getRegistrationCount() {
		return registrationCount;
	}

	public void setRegistrationCount(int registrationCount) {
		this.registrationCount = registrationCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}
