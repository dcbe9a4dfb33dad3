/*
 * Accessibility action that dismisses a view as a swipe would. If the behaviour allows it, the
 * view is moved one full width sideways, made transparent and reported to the dismiss listener.
 * Returning false tells the caller the action was not performed.
 */
package view.swipe;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.behavior.SwipeDirections;
import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SwipeDismissAdapter implements AccessibilityViewCommand
{
	public final SwipeDismissBehavior behavior;
	
	public SwipeDismissAdapter(final SwipeDismissBehavior behavior) 
	{
		super();
		this.behavior = behavior;
	}
	
	@Override
	public boolean perform(final View view, final CommandArguments arguments) 
	{
		if(behavior.canSwipeDismissView(view))
		{
			final boolean isRtl = ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL;
			final boolean directionStart = SwipeDirections.of(behavior) == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END;
			// The view moves left for start-to-end in RTL or end-to-start in LTR, and right
			// otherwise; a 300 px wide LTR view with end-to-start is offset by -300.
			final boolean direction = directionStart && isRtl || SwipeDirections.of(behavior) == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl;

			final int offset = view.getWidth();
			ViewCompat.offsetLeftAndRight(view, direction ? -offset : offset);
			// Alpha 0 hides the view while it stays in the layout.
			view.setAlpha(0.0f);
			// The behaviour's dismiss listener learns of it, as after a swipe.
			if(behavior.getListener() != null)
			{
				behavior.getListener().onDismiss(view);
			}
			
			return true;
		}
		return false;
	}
}
