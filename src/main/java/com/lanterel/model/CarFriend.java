/*
 * Serializable bean of five profile fields. The four strings start as null, while fsnum is an int
 * that reads 0 when never set, so it needs no null check.
 */
package com.lanterel.model;

import java.io.Serializable;

/**
 * No equals or hashCode is defined, so instances compare by identity in collections.
 */
public class CarFriend implements Serializable {
	private static final long serialVersionUID = 1L;

	private String nickname;
	private String codepath;
	private String city;
	private String signature;
	private int fsnum;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCodepath() {
		return codepath;
	}

	public void setCodepath(String codepath) {
		this.codepath = codepath;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getFsnum() {
		return fsnum;
	}

	public void setFsnum(int fsnum) {
		this.fsnum = fsnum;
	}
}
