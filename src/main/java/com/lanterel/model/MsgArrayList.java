/*
 * Serializable wrapper around one ArrayList of Smack Message objects. The constructor and setter
 * store the list by reference, and the getter hands it back uncopied.
 */
package com.lanterel.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.jivesoftware.smack.packet.Message;

public class MsgArrayList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private ArrayList<Message> currMsgs;
	
	@Override
	public String toString() {
		return "MsgArrayList [currMsgs=" + currMsgs + "]";
	}

	public ArrayList<Message> getCurrMsgs() {
		return currMsgs;
	}

	public void setCurrMsgs(ArrayList<Message> currMsgs) {
		this.currMsgs = currMsgs;
	}

	/**
	 * Leaves currMsgs null.
	 */
	public MsgArrayList() {
		super();
	}

	public MsgArrayList(ArrayList<Message> currMsgs) {
		super();
		this.currMsgs = currMsgs;
	}

}
