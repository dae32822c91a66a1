// Stand-in for the in-app billing helper (not served here): called members only.
// The price of an item is read from the "$N.NN" at the end of its SKU name.
package com.threembed.iapfiles;

import java.util.Set;

public class Inventory {

	private final Set<String> owned;

	Inventory(Set<String> owned) {
		this.owned = owned;
	}

	public Purchase getPurchase(String sku) {
		return owned.contains(sku) ? new Purchase(sku) : null;
	}

	public boolean hasPurchase(String sku) {
		return owned.contains(sku);
	}

	public boolean hasDetails(String sku) {
		return true;
	}

	public SkuDetails getSkuDetails(String sku) {
		return new SkuDetails("$" + sku.replaceAll("^.*?([0-9]+\\.[0-9]+)$", "$1"));
	}
}
