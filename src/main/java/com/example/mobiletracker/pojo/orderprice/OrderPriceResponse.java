package com.example.mobiletracker.pojo.orderprice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderPriceResponse {

	@SerializedName("result")
	private String result;

	@SerializedName("msg")
	private String msg;

	@SerializedName("data")
	private List<OrderPriceIem> data;

	public String getResult(){
		return result;
	}

	public String getMsg(){
		return msg;
	}

	public List<OrderPriceIem> getData(){
		return data;
	}

	public static class OrderPriceIem implements Serializable {

		@SerializedName("product_id")
		private String productId;

		@SerializedName("product_name")
		private String productName;

		@SerializedName("pack_description")
		private String packDescription;

		@SerializedName("price")
		private String price;

		private String quantity = "";

		public boolean hasSelected;

		public String getProductId(){
			return productId;
		}

		public String getProductName(){
			return productName;
		}

		public String getPackDescription(){
			return packDescription;
		}

		public String getPrice(){
			return price;
		}

		public void setQuantity(String quantity){
			this.quantity = quantity;
		}

		public String getQuantity(){
			return quantity;
		}

		public void setHasSelected(boolean hasSelected){
			this.hasSelected = hasSelected;
		}

		public boolean isHasSelected(){
			return hasSelected;
		}
	}
}
