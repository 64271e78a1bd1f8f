package com.ralvora.parse;

import com.a.a.j;
import com.a.a.w;
import com.a.a.y;
import com.ralvora.model.IsCollectResultEntity;
import com.ralvora.model.ReturnResult;

/**
 * Expects a JSON object root, bound whole to IsCollectResultEntity.
 */
public final class IsCollectResultParser implements ResultParser {

	@Override
	public final ReturnResult parse(String json) {
		j gson = new j();
		ReturnResult rr = new ReturnResult();
		y jp = new y();
		w obj = jp.a(json).l();
		IsCollectResultEntity hie = gson.a(obj, IsCollectResultEntity.class);
		rr.setEntity(hie);
		return rr;
	}

}
