// Stand-in for the Tapjoy ad SDK (not served here): called members only.
package com.tapjoy;

/** The stand-in plays no video, so it calls nothing here. */
public interface TapjoyVideoNotifier {
}
