package app.backpress;

import androidx.activity.OnBackPressedDispatcher;

import m0.g_2;

/**
 * Exposes the dispatcher with which back-press callbacks are registered.
 */
public interface BackPressedOwner extends g_2 {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
