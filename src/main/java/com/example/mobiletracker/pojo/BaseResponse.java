package com.example.mobiletracker.pojo;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

	@SerializedName("result")
	private String result;

	@SerializedName("msg")
	private String msg;

	public String getResult(){
		return result;
	}

	public String getMsg(){
		return msg;
	}
}
