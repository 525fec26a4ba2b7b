package com.example.mobiletracker.pojo.acknowledge;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AcknowledgeResponse {

	@SerializedName("result")
	private String result;

	@SerializedName("data")
	private List<AcknowledgeData> data;

	public String getResult(){
		return result;
	}

	public List<AcknowledgeData> getData(){
		return data;
	}
}
