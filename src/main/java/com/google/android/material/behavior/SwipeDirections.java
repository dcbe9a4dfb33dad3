package com.google.android.material.behavior;

/**
 * Reads a SwipeDismissBehavior's swipe direction, which material keeps package-private and offers
 * no getter for.
 */
public final class SwipeDirections
{
	public static int of(final SwipeDismissBehavior<?> behavior)
	{
		// This reads the package-private field directly, which works only because this class is
		// declared in SwipeDismissBehavior's own package.
		return behavior.swipeDirection;
	}
}
