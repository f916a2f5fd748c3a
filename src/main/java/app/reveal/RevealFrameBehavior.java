package app.reveal;

import com.google.android.material.transformation.FabTransformationScrimBehavior;

/**
 * Gives FabTransformationScrimBehavior a name in this package without adding any behavior.
 */
public class RevealFrameBehavior extends FabTransformationScrimBehavior {

}
