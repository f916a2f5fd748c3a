package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealEndListener extends AnimatorListenerAdapter {

    public final CircularRevealWidget revealView;

    public RevealEndListener(
            FabTransformationBehavior behavior,
            CircularRevealWidget revealView) {
        this.revealView = revealView;
    }

    /**
     * When the animation ends, this stores Float.MAX_VALUE into the reveal info's radius and writes the
     * info back to revealView.
     */
    @Override public void onAnimationEnd(Animator animation) {
        CircularRevealWidget.RevealInfo revealInfo = revealView.getRevealInfo();
        revealInfo.radius = Float.MAX_VALUE;
        revealView.setRevealInfo(revealInfo);
    }
}
