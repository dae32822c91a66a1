// Stand-in for the Tapjoy ad SDK (not served here): called members only.
package com.tapjoy;

/** The stand-in loads no offers, so it calls nothing here. */
public interface TapjoyOffersNotifier {
}
