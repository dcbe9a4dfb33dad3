package com.draritro.pinshortcutsfree.shortcuts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Sets the given view to INVISIBLE when an animation ends. It does not finish any activity.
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
    }

}
