package app.reveal;

import com.google.android.material.transformation.FabTransformationSheetBehavior;

/**
 * Adds only a public no-argument constructor to FabTransformationSheetBehavior.
 */
public class ExpandableFabBehavior extends FabTransformationSheetBehavior {
    public ExpandableFabBehavior() {
    }

}
