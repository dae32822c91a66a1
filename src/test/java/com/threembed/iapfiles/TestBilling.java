package com.threembed.iapfiles;

/** Test code alone may make an item owned, as if it had been paid for. */
public final class TestBilling {

	public static void own(String sku) {
		IabHelper.owned.add(sku);
	}
}
