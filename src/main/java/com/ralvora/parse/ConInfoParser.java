/*
 * Reads a JSON object whose five keys yp, sq, pno, indC and mys each hold an array of string
 * pairs. Each pair becomes a ConInfoEntity with the first string as name and the second as url.
 * Each key's entities go into the matching list of one ConInfoListEntity, which is returned as the
 * ReturnResult entity. ConInfoTypeToken supplies the nested List<List<String>> type that Gson
 * needs to build the pairs.
 */
package com.ralvora.parse;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralvora.model.ConInfoEntity;
import com.ralvora.model.ConInfoListEntity;
import com.ralvora.model.ReturnResult;

import java.lang.reflect.Type;
import java.util.List;

public final class ConInfoParser implements ResultParser {
	@Override
	public final ReturnResult parse(String json) {
		Gson gson = new Gson();
		// A TypeToken subclass keeps the full generic type at runtime, which List.class alone
		// would lose.
		Type type = (new ConInfoTypeToken(this)).getType();
		ReturnResult rr = new ReturnResult();
		JsonParser jp = new JsonParser();

		JsonObject object = jp.parse(json).getAsJsonObject();
		ConInfoListEntity conInfoList = new ConInfoListEntity();
		// A missing key makes fromJson return null, and the size() call in the next log line then
		// throws a NullPointerException, so all five keys are required.
		List<List<String>> yp = gson.fromJson(object.get("yp"), type);
		Log.d("zhz2", "1 end:" + yp.size());
		List<List<String>> sq = gson.fromJson(object.get("sq"), type);
		Log.d("zhz2", "2 end" + sq.size());
		List<List<String>> pno = gson.fromJson(object.get("pno"), type);
		Log.d("zhz2", "3 end" + pno.size());
		List<List<String>> indC = gson.fromJson(object.get("indC"), type);
		Log.d("zhz2", "4 end" + indC.size());
		List<List<String>> mys = gson.fromJson(object.get("mys"), type);
		Log.d("zhz2", "5 end" + mys.size());
		ConInfoEntity conInfoEntity;
		// Each inner array needs at least two strings, or get(1) throws IndexOutOfBoundsException,
		// and strings after the second are ignored. For example, [["A","B"]] gives one entity with
		// name A and url B.
		for (int i = 0; i < yp.size(); i++) {
			conInfoEntity = new ConInfoEntity();
			conInfoEntity.setName(yp.get(i).get(0));
			conInfoEntity.setUrl(yp.get(i).get(1));
			conInfoList.getYp().add(conInfoEntity);
		}
		for (int i = 0; i < sq.size(); i++) {
			conInfoEntity = new ConInfoEntity();
			conInfoEntity.setName(sq.get(i).get(0));
			conInfoEntity.setUrl(sq.get(i).get(1));
			conInfoList.getSq().add(conInfoEntity);
		}
		for (int i = 0; i < pno.size(); i++) {
			conInfoEntity = new ConInfoEntity();
			conInfoEntity.setName(pno.get(i).get(0));
			conInfoEntity.setUrl(pno.get(i).get(1));
			conInfoList.getPno().add(conInfoEntity);
		}
		for (int i = 0; i < indC.size(); i++) {
			conInfoEntity = new ConInfoEntity();
			conInfoEntity.setName(indC.get(i).get(0));
			conInfoEntity.setUrl(indC.get(i).get(1));
			conInfoList.getIndC().add(conInfoEntity);
		}
		for (int i = 0; i < mys.size(); i++) {
			conInfoEntity = new ConInfoEntity();
			conInfoEntity.setName(mys.get(i).get(0));
			conInfoEntity.setUrl(mys.get(i).get(1));
			conInfoList.getMys().add(conInfoEntity);
		}
		rr.setEntity(conInfoList);
		return rr;
	}
}
