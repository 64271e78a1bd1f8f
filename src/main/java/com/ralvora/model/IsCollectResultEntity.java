package com.ralvora.model;

/**
 * Reply of the "is it collected" request; 1 means collected.
 */
public class IsCollectResultEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * No setter exists, so only reflective binding can change it from 0.
	 */
	private int isshoucang;

	public int getIsshoucang() {
		return isshoucang;
	}
}
