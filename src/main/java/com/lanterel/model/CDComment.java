/*
 * Serializable bean for one gathering comment, all strings starting as null. CommentAdapter shows
 * nickname and comment, loads codepath through Constants.getImg_Path, and formats createtime. It
 * does not read username.
 */
package com.lanterel.model;

import java.io.Serializable;

/** 聚会的评论 */
public class CDComment implements Serializable {
	private static final long serialVersionUID = 1L;

	private String username;
	private String nickname;
	private String codepath;
	private String comment;
	/**
	 * formatTime expects yyyyMMddHHmmss here; any other text is shown raw.
	 */
	private String createtime;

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

	public String getCodepath() {
		return codepath;
	}

	public void setCodepath(String codepath) {
		this.codepath = codepath;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
