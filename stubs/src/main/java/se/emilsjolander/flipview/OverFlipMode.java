/** Stand-in for the FlipView library (not available here): how flipping past the ends looks. */
package se.emilsjolander.flipview;

public enum OverFlipMode {
	/**
	 * Only RUBBER_BAND here; the library also has GLOW.
	 */
	RUBBER_BAND
}
