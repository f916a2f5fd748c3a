package app.reveal;

import v1.a_2;

/**
 * Adds only a public no-argument constructor to a_2.
 */
public class ExpandableFabBehavior extends a_2 {
    public ExpandableFabBehavior() {
    }

}
