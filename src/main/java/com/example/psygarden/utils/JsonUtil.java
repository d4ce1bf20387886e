package com.example.psygarden.utils;

import com.google.gson.Gson;

import java.util.List;

/**
 * JSON 解析
 */
public class JsonUtil {

	/** 把 json 解析为 clazz 的对象，调用者自行强转 */
	public static Object getObject(String json, Class<?> clazz) {
		return new Gson().fromJson(json, clazz);
	}

	/** 上传图片参数 img：图片地址的 JSON 数组，如 ["http://a.jpg","http://b.jpg"] */
	public static String getUploadImages(List<String> urls) {
		return new Gson().toJson(urls);
	}
}
