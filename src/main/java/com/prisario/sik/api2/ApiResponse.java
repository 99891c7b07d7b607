/*
 * Holds one parsed API reply. parseResponse splits the JSON into a status code taken from the
 * "error" field, a message, and the "data" field, which is kept as raw text. The getters turn that
 * text into objects, lists or a JSONObject when called. Parse failures are logged and become null,
 * an empty list or an empty JSONObject rather than exceptions, so callers should check isSuccess
 * first.
 */
package com.prisario.sik.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prisario.sik.log.Logger;

import java.util.Collections;
import java.util.List;

/**
 * Api返回消息对象
 */
public class ApiResponse {
	private int code;
	private String message;
	private String data;
	/**
	 * Only setRawJson sets this; parseResponse leaves it untouched, so getJsonObject parses
	 * whatever a caller stored.
	 */
	private String rawJson;
	
	public int getCode() {
		return code;
	}
	
	public <T> T getData(Class<T> clazz){
		if(data != null){
			try {
				return JSON.parseObject(data, clazz);
			} catch (Exception e) {
				Logger.errorWithStack("ApiResponse", "fastjson序列化对象异常! ", e);
			}
		}
		return null;
	}
	
	public void setCode(int code) {
		// Only 200 is stored and any other value leaves code unchanged, so this setter can mark
		// success but never failure.
		if(code == 200)
			this.code = code;
	}

	public void setRawJson(String rawJson) {
		this.rawJson = rawJson;
	}
	
	public <T> T getListObject(Class<T> clazz) {
		if (data != null) {
			try {
				Logger.debug("===================================================\n" + JSON.parseObject(data).getString("list") + "\n===================================================");
				// Expects data to be an object with a "list" member and binds that member, not
				// data itself, to clazz.
				return JSON.parseObject(JSON.parseObject(data).getString("list"),clazz);
			} catch (Exception e) {
				Logger.errorWithStack("ApiResponse", "fastjson序列化对象异常! ", e);
			}
		}

		return null;
	}


	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public JSONObject getJsonObject(){
		return JSON.parseObject(rawJson);
	}
	
	public <T> List<T> getDataList(Class<T> clazz){
		if(data != null){
			try {
				return JSON.parseArray(data, clazz);
			} catch (Exception e) {
				Logger.errorWithStack("ApiResponse", "fastjson序列化对象异常! ", e);
			}
		}
		return Collections.emptyList();
	}
	
	public void setData(String data) {
		this.data = data;
	}
	
	public <T> List<T> getListItems(Class<T> clazz) {
		if (data != null) {
			try {
				Logger.debug("===================================================\n" + JSON.parseObject(data).getString("list") + "\n===================================================");
				// Uses the same "list" lookup as getListObject, but reads the member as an array
				// of clazz.
				return JSON.parseArray(JSON.parseObject(data).getString("list"),clazz);
			} catch (Exception e) {
				Logger.errorWithStack("ApiResponse", "fastjson序列化对象异常! ", e);
			}
		}

		return Collections.emptyList();
	}


	/**
	 * 解析需要请求的json数据
	 * @param responseJson
	 * 			API返回的JSON数据
	 */
	public void parseResponse(String responseJson) {
		/*------ 如果数据为空，写入相关错误信息 ------*/
		if(responseJson == null){
			// -1 marks a local failure (no input or unparseable JSON), kept apart from the codes
			// read from "error".
			code = -1;
			message = "没有数据";
			return;
		}
		try {
			/*------ 使用fastjson解析 ------*/
			JSONObject responseObject = JSON.parseObject(responseJson);
			/*------ 获取error字段值 ------*/
			code = responseObject.getIntValue("error");
			/*------ 获取message字段值 ------*/
			message = responseObject.getString("message");
			/*------ 获取data子JSON字段 ------*/
			data = responseObject.getString("data");
		} catch (Exception e) {
			code = -1;
			message = "数据解析异常";

			Logger.errorWithStack("ApiResponse", "fastjson数据解析异常! ", e);
		}
	}
	
	/**
	 * 是否请求成功
	 */
	public boolean isSuccess() {
		return code == 200;
	}

	/**
	 * 解析JSON对象
	 */
	public JSONObject getDataObject() {
		if(data != null){
			try {
				return JSON.parseObject(data);
			} catch (Exception e) {
				Logger.errorWithStack("ApiResponse", "fastjson数据解析异常! ", e);
			}
		}
		return new JSONObject();
	}
}
