/*
 * Setup page that only inflates its layout. The refresh method is empty because the page holds no
 * data to reload.
 */
package com.jalrotra.applocker.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.adapters.Refreshable;

/**
 * Setup page 0: the introduction, the app's name and what it does.
 */
public class GeneralFragment extends Fragment implements Refreshable {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.setup_general_fragment, container, false);
    }

    @Override
    public void refresh() {

    }
}
