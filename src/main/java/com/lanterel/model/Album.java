/*
 * Serializable holder for one image path, which AlbumOutAdapter resolves through
 * Constants.getImg_Path.
 */
package com.lanterel.model;

import java.io.Serializable;

public class Album implements Serializable {
	private static final long serialVersionUID = 1L;

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
