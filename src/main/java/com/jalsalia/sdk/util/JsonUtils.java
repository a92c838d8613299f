/*
 * Turns a JSON string into an instance of the given class with Gson, returning null for null input
 * and logging the result in debug mode.
 */
package com.jalsalia.sdk.util;

import com.google.gson.Gson;

public class JsonUtils
{
	
	public static <T> Object parseJson2Obj(String jsonStr, Class<T> clz)
	{
		Object actionResultList = null;
		if(jsonStr == null)
			return actionResultList;
		
		Gson gson = new Gson();
		// Surrounding whitespace is trimmed first; malformed JSON makes Gson throw
		// JsonSyntaxException.
		actionResultList = gson.fromJson(jsonStr.trim(), clz);
		if (SdkConfig.self().isDebug()) 
			MyLog.debug(JsonUtils.class, "parseJson2Obj >> "+ actionResultList);
		
		return actionResultList;
	}

}
