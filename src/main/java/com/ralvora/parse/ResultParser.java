package com.ralvora.parse;

import com.ralvora.model.ReturnResult;

/**
 * Implementations turn one server JSON response into a ReturnResult, filling either the entity or
 * the list.
 */
public interface ResultParser {
	/**
	 * JSON字符串解析
	 * 
	 * @param json
	 *            JSON字符串
	 * @return 返回处理结果
	 */
	ReturnResult parse(String json);
}
