package com.lanterel.model;

import java.io.Serializable;

/**
 * Serializable bean for one friend entry: nickname, jid, username, codepath and signature, all
 * strings starting as null. No equals or hashCode is defined, so two entries with the same fields
 * are distinct objects in collections.
 */
public class MyFriend implements Serializable {
	private static final long serialVersionUID = 1L;

	private String nickname;
	private String jid;
	private String username;
	private String codepath;
	private String signature;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCodepath() {
		return codepath;
	}

	public void setCodepath(String codepath) {
		this.codepath = codepath;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
