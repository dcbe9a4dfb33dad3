package com.draritro.pinshortcutsfree.shortcuts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

/**
 * Sets the given view to INVISIBLE when an animation ends, then finishes the activity that shows it.
 */
public final class HideViewListener extends AnimatorListenerAdapter {

    public final View hiddenView;

    public HideViewListener(View viewToHide) {
       this.hiddenView = viewToHide;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        hiddenView.setVisibility(View.INVISIBLE);
        ((Activity) hiddenView.getContext()).finish();
    }

}
