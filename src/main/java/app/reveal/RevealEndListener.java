package app.reveal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.animation.d_2;

import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealEndListener extends AnimatorListenerAdapter {

    public final d_2 revealView;

    public RevealEndListener(
            FabTransformationBehavior behavior,
            d_2 revealView) {
        this.revealView = revealView;
    }

    /**
     * When the animation ends, this stores Float.MAX_VALUE into the reveal info's c and writes the
     * info back to revealView.
     */
    @Override public void onAnimationEnd(Animator animation) {
        d_2.e_2 revealInfo = revealView.getRevealInfo();
        revealInfo.c = Float.MAX_VALUE;
        revealView.setRevealInfo(revealInfo);
    }
}
