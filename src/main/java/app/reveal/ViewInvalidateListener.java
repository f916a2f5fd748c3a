/*
 * Requests a redraw of view on every frame of the animation it listens to, so the view repaints
 * with the current animated values.
 */
package app.reveal;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.transformation.FabTransformationBehavior;

public class ViewInvalidateListener implements ValueAnimator.AnimatorUpdateListener {

    public final View view;

    public ViewInvalidateListener(FabTransformationBehavior behavior, View view) {
        this.view = view;
    }

    @Override public void onAnimationUpdate(ValueAnimator animation) {
        view.invalidate();
    }
}
