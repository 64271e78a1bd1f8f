package com.ralvora.parse;

import com.a.a.j;
import com.a.a.r;
import com.a.a.y;
import com.ralvora.model.CommunityEntity;
import com.ralvora.model.ReturnResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects the response root to be a JSON array; each element is bound to CommunityEntity in array
 * order.
 */
public final class CommunityListParser implements ResultParser {
	@Override
	public final ReturnResult parse(String json) {
		j gson = new j();
		ReturnResult rr = new ReturnResult();
		y jp = new y();
		r obj = jp.a(json).m();
		List<CommunityEntity> list = new ArrayList<CommunityEntity>();
		// The length is read once, so an empty array yields an empty list, never null.
		for (int i = 0, len = obj.a(); i < len; i++) {
			list.add(gson.a(obj.a(i), CommunityEntity.class));
		}
		rr.setList(list);
		return rr;
	}
}
