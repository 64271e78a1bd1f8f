package com.ralvora.model;

/**
 * Target of UserInfoParser; no caller reads any of its fields.
 */
public class UserInfoEntity extends BaseEntity {

	/**
	 * Declares no fields of its own beyond the serial version.
	 */
	private static final long serialVersionUID = 1L;
}
