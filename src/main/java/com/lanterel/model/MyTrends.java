/*
 * Pairs one Dynamic with the list of its Comment entries. Serializing it also serializes both.
 * comment stays null until it is set.
 */
package com.lanterel.model;

import java.io.Serializable;
import java.util.ArrayList;

/** 一条自己的动态和它的评论 */
public class MyTrends implements Serializable {
	private static final long serialVersionUID = 1L;

	private Dynamic dynamic;
	private ArrayList<Comment> comment;

	public Dynamic getDynamic() {
		return dynamic;
	}

	public void setDynamic(Dynamic dynamic) {
		this.dynamic = dynamic;
	}

	public ArrayList<Comment> getComment() {
		return comment;
	}

	public void setComment(ArrayList<Comment> comment) {
		this.comment = comment;
	}
}
