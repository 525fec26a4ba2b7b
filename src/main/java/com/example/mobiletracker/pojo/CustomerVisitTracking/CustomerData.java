package com.example.mobiletracker.pojo.CustomerVisitTracking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerData implements Serializable {

	@SerializedName("id")
	private String id;

	@SerializedName("customer_name")
	private String customerName;

	@SerializedName("company_name")
	private String companyName;

	@SerializedName("contact_number")
	private String contactNumber;

	@SerializedName("email_address")
	private String emailAddress;

	@SerializedName("address")
	private String address;

	@SerializedName("latitude")
	private String latitude;

	@SerializedName("longitude")
	private String longitude;

	@SerializedName("distance")
	private double distance;

	@SerializedName("visited")
	private String visited = "";

	@SerializedName("visited_time")
	private String visitedTime = "";

	@SerializedName("notes")
	private String notes = "";

	public String getId(){
		return id;
	}

	public String getCustomerName(){
		return customerName;
	}

	public String getCompanyName(){
		return companyName;
	}

	public String getContactNumber(){
		return contactNumber;
	}

	public String getEmailAddress(){
		return emailAddress;
	}

	public String getAddress(){
		return address;
	}

	public String getLatitude(){
		return latitude;
	}

	public String getLongitude(){
		return longitude;
	}

	public double getDistance(){
		return distance;
	}

	public String getVisited(){
		return visited;
	}

	public String getVisitedTime(){
		return visitedTime;
	}

	public void setNotes(String notes){
		this.notes = notes;
	}

	public String getNotes(){
		return notes;
	}
}
