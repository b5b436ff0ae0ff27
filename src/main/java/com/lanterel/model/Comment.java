/*
 * Serializable bean for one comment on a Dynamic, grouped with its post in MyTrends. All four
 * fields are strings that start as null.
 */
package com.lanterel.model;

import java.io.Serializable;

/** 动态的评论 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;

	private String nickname;
	private String codepath;
	private String content;
	/**
	 * Kept as raw text; nothing here parses or checks its format.
	 */
	private String createtime;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
