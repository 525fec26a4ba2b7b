package com.example.mobiletracker.pojo.CustomerVisitTracking;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerVisitResponse {

	@SerializedName("result")
	private String result;

	@SerializedName("data")
	private List<CustomerData> data;

	public String getResult(){
		return result;
	}

	public List<CustomerData> getData(){
		return data;
	}
}
