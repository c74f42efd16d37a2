/*
 * Parses one product listing from JSON text into string fields, keeping the raw text so toString
 * can show it unchanged.
 */
package com.jalbemex.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {
	String itemId;
	String json;
	String productId;
	String type;
	String price;
	String title;
	String description;

	public SkuDetails(String itemId, String jsonSkuDetails) throws JSONException {
		this.itemId = itemId;
		json = jsonSkuDetails;
		// Malformed text makes the constructor throw JSONException, while optString turns any
		// missing key into an empty string rather than null.
		JSONObject o = new JSONObject(json);
		productId = o.optString("productId");
		type = o.optString("type");
		price = o.optString("price");
		title = o.optString("title");
		description = o.optString("description");
	}

	public String getProductId() {
		return productId;
	}

	@Override
	public String toString() {
		return "SkuDetails:" + json;
	}

}
