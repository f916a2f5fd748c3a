package app.reveal;

import app.animation.b_2;

/**
 * Gives b_2 a name in this package without adding any behavior.
 */
public class RevealFrameBehavior extends b_2 {

}
