// Stand-in for the in-app billing helper (not served here): called members only.
package com.threembed.iapfiles;

public class Purchase {

	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
