/*
 * Maps a JSON array string to a list of MusicEntity by converting each element with Gson, and
 * returns the list as the list of a new ReturnResult.
 */
package com.ralvora.parse;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.ralvora.model.MusicEntity;
import com.ralvora.model.ReturnResult;

import java.util.ArrayList;
import java.util.List;

public final class MusicListParser implements ResultParser {
	@Override
	public final ReturnResult parse(String json) {
		Gson gson = new Gson();
		ReturnResult rr = new ReturnResult();
		JsonParser jp = new JsonParser();
		// The top-level value must be an array; for an object, getAsJsonArray throws.
		JsonArray array = jp.parse(json).getAsJsonArray();
		List<MusicEntity> list = new ArrayList<MusicEntity>();
		// len is read once, and an empty array gives an empty, non-null list.
		for (int i = 0, len = array.size(); i < len; i++) {
			list.add(gson.fromJson(array.get(i), MusicEntity.class));
		}
		rr.setList(list);
		return rr;
	}
}
