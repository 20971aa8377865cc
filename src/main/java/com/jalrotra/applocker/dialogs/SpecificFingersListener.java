/*
 * Receives the untyped list of finger items when the user saves the finger selection.
 */
package com.jalrotra.applocker.dialogs;

import java.util.ArrayList;

public interface SpecificFingersListener {

    void onResult(ArrayList fingers);
}
