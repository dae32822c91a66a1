// Stand-in for the in-app billing helper (not served here): called members only.
package com.threembed.iapfiles;

public class SkuDetails {

	private final String price;

	SkuDetails(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
