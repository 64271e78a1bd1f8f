/*
 * Parses a JSON object string into a CollectResultEntity with Gson and returns it as the entity of
 * a new ReturnResult.
 */
package com.ralvora.parse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvora.model.CollectResultEntity;
import com.ralvora.model.ReturnResult;

public final class CollectResultParser implements ResultParser {
	@Override
	public final ReturnResult parse(String json) {
		Gson gson = new Gson();
		ReturnResult rr = new ReturnResult();
		JsonParser jp = new JsonParser();
		// getAsJsonObject throws if the top-level value is an array or a primitive, so the input
		// must be a JSON object.
		JsonObject obj = jp.parse(json).getAsJsonObject();
		CollectResultEntity entity = gson.fromJson(obj, CollectResultEntity.class);
		rr.setEntity(entity);
		return rr;
	}
}
