package com.ralvora.parse;

import com.a.a.j;
import com.ralvora.model.ReturnResult;
import com.ralvora.model.VelocityArsEntity;

/**
 * Binds the raw string straight to VelocityArsEntity; the result is the entity, no list is set.
 */
public final class VelocityArsParser implements ResultParser {
	@Override
	public final ReturnResult parse(String json) {
		j gson = new j();
		ReturnResult rr = new ReturnResult();
		// 这里直接获取转化后的obj
		VelocityArsEntity vare = gson.a(json, VelocityArsEntity.class);
		rr.setEntity(vare);
		return rr;
	}
}
