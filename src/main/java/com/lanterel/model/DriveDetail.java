/*
 * Serializable bean for one ride-share registrant. DriveMineLVAdapter hands lists of these to
 * RegistrationAdapter.
 */
package com.lanterel.model;

import java.io.Serializable;

/** 顺风车报名者 */
public class DriveDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	private String username;
	private String nickname;
	private String sex;
	/**
	 * A String, so it may be empty or non-numeric, and no range is checked here.
	 */
	private String age;
	private String codepath;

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

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getCodepath() {
		return codepath;
	}

	public void setCodepath(String codepath) {
		this.codepath = codepath;
	}
}
