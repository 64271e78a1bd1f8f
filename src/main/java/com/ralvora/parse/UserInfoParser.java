/*
 * Decodes the JSON string directly into a UserInfoEntity with Gson, without the JsonParser step,
 * and sets it as the ReturnResult entity.
 */
package com.ralvora.parse;

import com.google.gson.Gson;
import com.ralvora.model.ReturnResult;
import com.ralvora.model.UserInfoEntity;

public final class UserInfoParser implements ResultParser {
	@Override
	public final ReturnResult parse(String json) {
		Gson gson = new Gson();
		ReturnResult rr = new ReturnResult();
		// 这里直接获取转化后的obj
		rr.setEntity(gson.fromJson(json, UserInfoEntity.class));
		return rr;
	}
}
