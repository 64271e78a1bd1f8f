package com.ralvora.parse;

import com.a.a.j;
import com.a.a.w;
import com.a.a.y;
import com.ralvora.model.CollectResultEntity;
import com.ralvora.model.ReturnResult;

/**
 * Expects the response root to be a JSON object; it is bound whole to CollectResultEntity and
 * stored as the entity.
 */
public final class CollectResultParser implements ResultParser {
	@Override
	public final ReturnResult parse(String json) {
		j gson = new j();
		ReturnResult rr = new ReturnResult();
		y jp = new y();
		w obj = jp.a(json).l();
		CollectResultEntity crl = gson.a(obj, CollectResultEntity.class);
		rr.setEntity(crl);
		return rr;
	}
}
