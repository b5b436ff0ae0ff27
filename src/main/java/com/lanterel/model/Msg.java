/*
 * Plain Serializable record with public fields and no accessors; count starts at 0.
 */
package com.lanterel.model;

import java.io.Serializable;

/** 系统消息: 发送者, 内容, 条数 */
public class Msg implements Serializable {
	private static final long serialVersionUID = 1L;

	public String userid;

	public String msg;

	public int count;
}
