/*
 * Decodes the JSON string directly into a VelocityArsEntity with Gson, without a JsonParser pass,
 * and returns it as the entity of a new ReturnResult.
 */
package com.ralvora.parse;

import com.google.gson.Gson;
import com.ralvora.model.ReturnResult;
import com.ralvora.model.VelocityArsEntity;

public final class VelocityArsParser implements ResultParser {
	@Override
	public final ReturnResult parse(String json) {
		Gson gson = new Gson();
		ReturnResult rr = new ReturnResult();
		// 这里直接获取转化后的obj
		VelocityArsEntity entity = gson.fromJson(json, VelocityArsEntity.class);
		rr.setEntity(entity);
		return rr;
	}
}
