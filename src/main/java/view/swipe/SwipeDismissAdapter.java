package view.swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import j0.z_2;

import k0.l_2;

public final class SwipeDismissAdapter implements l_2
{
	public final SwipeDismissBehavior behavior;
	
	public SwipeDismissAdapter(final SwipeDismissBehavior behavior) 
	{
		super();
		this.behavior = behavior;
	}
	
	@Override
	public boolean a(final View view) 
	{
		if(behavior.canSwipeDismissView(view))
		{
			// The offset is negative for start-to-end swipes in RTL and end-to-start swipes in
			// LTR, and positive otherwise.
			final boolean isRtl = z_2.e_2.d(view) == View.LAYOUT_DIRECTION_RTL;
			final boolean directionStart = behavior.d_3 == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END;
			final boolean direction = directionStart && isRtl || behavior.d_3 == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !isRtl;

			// Shifts the view by its full width and hides it, then reports the dismissal as
			// handled.
			final int offset = view.getWidth();
			z_2.k(view, direction ? -offset : offset);
			view.setAlpha(0.0f);
			
			return true;
		}
		return false;
	}
}
