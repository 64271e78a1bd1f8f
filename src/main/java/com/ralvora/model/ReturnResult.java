package com.ralvora.model;

import java.util.List;

/**
 * What a parser hands back: a single entity or a list of entities.
 */
public class ReturnResult {

	/**
	 * At most one of the two is normally filled; the other stays null.
	 */
	private Object entity;
	/**
	 * Raw List, so readers cast its elements themselves.
	 */
	private List list;

	public Object getEntity() {
		return entity;
	}

	public void setEntity(Object entity) {
		this.entity = entity;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}
}
