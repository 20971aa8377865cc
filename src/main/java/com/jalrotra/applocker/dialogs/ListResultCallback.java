/*
 * Callback with one method that receives a result as an untyped ArrayList; the receiver must cast
 * the elements itself.
 */
package com.jalrotra.applocker.dialogs;

import java.util.ArrayList;

public interface ListResultCallback {

    void onResult(ArrayList list);
}
