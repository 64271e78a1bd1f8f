/*
 * Holds one music item's fields for the lists; only id and detailurl have setters.
 */
package com.ralvora.model;

public class MusicEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String username;
	private String views;
	/**
	 * "1" 为免费
	 */
	private String isfree;
	private String detailurl;
	/**
	 * The picture URL, returned by getPicUrl.
	 */
	private String picfull;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getUsername() {
		return username;
	}

	public String getViews() {
		return views;
	}

	public String getIsfree() {
		return isfree;
	}

	public String getDetailurl() {
		return detailurl;
	}

	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}

	/**
	 * Returns the picfull field, whose name differs from this getter's.
	 */
	public String getPicUrl() {
		return picfull;
	}
}
