/*
 * Parses a JSON object string into an IsCollectResultEntity with Gson and returns it as the entity
 * of a new ReturnResult.
 */
package com.ralvora.parse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvora.model.IsCollectResultEntity;
import com.ralvora.model.ReturnResult;

public final class IsCollectResultParser implements ResultParser {

	@Override
	public final ReturnResult parse(String json) {
		Gson gson = new Gson();
		ReturnResult rr = new ReturnResult();
		JsonParser jp = new JsonParser();
		// getAsJsonObject throws unless the top-level value is a JSON object.
		JsonObject obj = jp.parse(json).getAsJsonObject();
		IsCollectResultEntity entity = gson.fromJson(obj, IsCollectResultEntity.class);
		rr.setEntity(entity);
		return rr;
	}

}
