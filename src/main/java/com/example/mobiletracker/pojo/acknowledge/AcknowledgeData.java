/*
 * Holds one acknowledgement record as Gson maps it from JSON. Each @SerializedName gives the wire
 * key bound to a field, so the Java names can differ from the JSON keys, for example
 * alert_msg_hindi maps to alertMsgHindi. Every value is a String except alert_header, which is a
 * boolean. The getters and setters only read and write fields, and toString prints the values back
 * under their JSON key names.
 */
package com.example.mobiletracker.pojo.acknowledge;

import com.google.gson.annotations.SerializedName;

public class AcknowledgeData {

	/**
	 * String fields stay null when their key is missing from the JSON.
	 */
	@SerializedName("arrival_time")
	private String arrivalTime;

	@SerializedName("add_date")
	private String addDate;

	@SerializedName("alert_msg")
	private String alertMsg;

	@SerializedName("assets_id")
	private String assetsId;

	@SerializedName("alert_msg_hindi")
	private String alertMsgHindi;

	@SerializedName("client_visits_id")
	private String clientVisitsId;

	@SerializedName("user_id")
	private String userId;

	@SerializedName("dispatcher_time")
	private String dispatcherTime;

	@SerializedName("id")
	private String id;

	/**
	 * The only non-String field; when the key is absent Gson leaves it at the primitive default,
	 * false.
	 */
	@SerializedName("alert_header")
	private boolean alertHeader;

	@SerializedName("customer_id")
	private String customerId;

	@SerializedName("del_date")
	private String delDate;

	@SerializedName("status")
	private String status;

	public void setArrivalTime(String arrivalTime){
		this.arrivalTime = arrivalTime;
	}

	public String getArrivalTime(){
		return arrivalTime;
	}

	public void setAddDate(String addDate){
		this.addDate = addDate;
	}

	public String getAddDate(){
		return addDate;
	}

	public void setAlertMsg(String alertMsg){
		this.alertMsg = alertMsg;
	}

	public String getAlertMsg(){
		return alertMsg;
	}

	public void setAssetsId(String assetsId){
		this.assetsId = assetsId;
	}

	public String getAssetsId(){
		return assetsId;
	}

	public void setAlertMsgHindi(String alertMsgHindi){
		this.alertMsgHindi = alertMsgHindi;
	}

	public String getAlertMsgHindi(){
		return alertMsgHindi;
	}

	public void setClientVisitsId(String clientVisitsId){
		this.clientVisitsId = clientVisitsId;
	}

	public String getClientVisitsId(){
		return clientVisitsId;
	}

	public void setUserId(String userId){
		this.userId = userId;
	}

	public String getUserId(){
		return userId;
	}

	public void setDispatcherTime(String dispatcherTime){
		this.dispatcherTime = dispatcherTime;
	}

	public String getDispatcherTime(){
		return dispatcherTime;
	}

	public void setId(String id){
		this.id = id;
	}

	public String getId(){
		return id;
	}

	public void setAlertHeader(boolean alertHeader){
		this.alertHeader = alertHeader;
	}

	/**
	 * Boolean getter uses the is prefix instead of get.
	 */
	public boolean isAlertHeader(){
		return alertHeader;
	}

	public void setCustomerId(String customerId){
		this.customerId = customerId;
	}

	public String getCustomerId(){
		return customerId;
	}

	public void setDelDate(String delDate){
		this.delDate = delDate;
	}

	public String getDelDate(){
		return delDate;
	}

	public void setStatus(String status){
		this.status = status;
	}

	public String getStatus(){
		return status;
	}

	/**
	 * Each value is wrapped in single quotes, including the boolean, so output reads like
	 * alert_header = 'false', and a missing String prints as 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"OrderPriceIem{" + 
			"arrival_time = '" + arrivalTime + '\'' + 
			",add_date = '" + addDate + '\'' + 
			",alert_msg = '" + alertMsg + '\'' + 
			",assets_id = '" + assetsId + '\'' + 
			",alert_msg_hindi = '" + alertMsgHindi + '\'' + 
			",client_visits_id = '" + clientVisitsId + '\'' + 
			",user_id = '" + userId + '\'' + 
			",dispatcher_time = '" + dispatcherTime + '\'' + 
			",id = '" + id + '\'' + 
			",alert_header = '" + alertHeader + '\'' + 
			",customer_id = '" + customerId + '\'' + 
			",del_date = '" + delDate + '\'' + 
			",status = '" + status + '\'' + 
			"}";
		}
}
