/*
 * Password step of setup. onCreateView binds two input layouts and their fields and attaches one
 * shared PasswordTextWatcher to both; the watcher does all the validation and calls navigateNext
 * to report whether the step is complete.
 */
package com.jalrotra.applocker.settings;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.SetupActivity;
import com.jalrotra.applocker.adapters.Refreshable;

public class SetupPasswordFragment extends Fragment implements Refreshable {
    SetupActivity activity;

    TextInputLayout passwordLayout;
    TextInputEditText passwordEdit;

    TextInputLayout confirmPasswordLayout;
    TextInputEditText confirmPasswordEdit;

    /**
     * Created in the field initializer, so one watcher instance serves both fields and reads them
     * through this fragment.
     */
    TextWatcher passwordWatcher = new PasswordTextWatcher(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View passwordFragment = inflater.inflate(R.layout.setup_password_fragment, container, false);

        activity = (SetupActivity) getActivity();

        passwordLayout = passwordFragment.findViewById(R.id.SetupPasswordTILPassword);
        passwordEdit = passwordFragment.findViewById(R.id.SetupPasswordTIETPassword);

        confirmPasswordLayout = passwordFragment.findViewById(R.id.SetupPasswordTILConfirmPassword);
        confirmPasswordEdit = passwordFragment.findViewById(R.id.SetupPasswordTIETConfirmPassword);

        passwordEdit.addTextChangedListener(passwordWatcher);
        confirmPasswordEdit.addTextChangedListener(passwordWatcher);

        return passwordFragment;
    }

    /**
     * Passes 5 to setPageLimit when the passwords are valid and match, otherwise 4. The watcher
     * may call this with false more than once in a single edit.
     */
    final void navigateNext(final boolean advance) {
        if (advance)
            activity.setPageLimit(this, 5);
        else
            activity.setPageLimit(this, 4);

    }

    /**
     * Does nothing: this step's state comes only from text edits.
     */
    @Override
    public void refresh() {

    }
}
