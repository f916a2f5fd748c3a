/*
 * Animator listener that shows a drawable over a circular-reveal view while an animation runs.
 */
package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealWidget;

import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealOverlayListener extends AnimatorListenerAdapter {

    public final CircularRevealWidget revealView;
    public final Drawable overlay;

    public RevealOverlayListener(
            FabTransformationBehavior behavior,
            CircularRevealWidget revealView, Drawable overlay) {
        this.revealView = revealView;
        this.overlay = overlay;
    }

    @Override public void onAnimationStart(Animator animation) {
        // The overlay is attached when the animation begins.
        revealView.setCircularRevealOverlayDrawable(overlay);
    }

    @Override public void onAnimationEnd(Animator animation) {
        // Animator calls onAnimationEnd after a cancel as well, so passing null removes the
        // overlay however the animation stops.
        revealView.setCircularRevealOverlayDrawable(null);
    }
}
