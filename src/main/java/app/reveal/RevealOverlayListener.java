package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import app.animation.d_2;

import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * Sets overlay on revealView while the animation runs and clears it to null when the animation
 * ends.
 */
public class RevealOverlayListener extends AnimatorListenerAdapter {

    public final d_2 revealView;
    public final Drawable overlay;

    public RevealOverlayListener(
            FabTransformationBehavior behavior,
            d_2 revealView, Drawable overlay) {
        this.revealView = revealView;
        this.overlay = overlay;
    }

    @Override public void onAnimationStart(Animator animation) {
        revealView.setCircularRevealOverlayDrawable(overlay);
    }

    @Override public void onAnimationEnd(Animator animation) {
        revealView.setCircularRevealOverlayDrawable(null);
    }
}
