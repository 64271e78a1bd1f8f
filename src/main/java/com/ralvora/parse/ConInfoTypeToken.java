/*
 * Captures the generic type List<List<String>> for Gson, and ConInfoParser calls getType() on it
 * to decode nested string arrays.
 */
package com.ralvora.parse;

import java.util.List;

final class ConInfoTypeToken extends com.google.gson.reflect.TypeToken<List<List<String>>> {

	@SuppressWarnings("unused")
	final ConInfoParser outer;

	ConInfoTypeToken(ConInfoParser conInfoParser) {
		super();
		outer = conInfoParser;
	}

}
