package com.ralvora.parse;

import com.a.a.j;
import com.a.a.r;
import com.a.a.y;
import com.ralvora.model.MusicEntity;
import com.ralvora.model.ReturnResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects a JSON array root; each element becomes a MusicEntity, an empty array gives an empty
 * list.
 */
public final class MusicListParser implements ResultParser {
	@Override
	public final ReturnResult parse(String json) {
		j gson = new j();
		ReturnResult rr = new ReturnResult();
		y jp = new y();
		r obj = jp.a(json).m();
		List<MusicEntity> list = new ArrayList<MusicEntity>();
		for (int i = 0, len = obj.a(); i < len; i++) {
			list.add(gson.a(obj.a(i), MusicEntity.class));
		}
		rr.setList(list);
		return rr;
	}
}
