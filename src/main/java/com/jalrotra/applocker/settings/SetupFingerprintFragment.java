/*
 * Fingerprint step of the setup flow. onCreateView binds the views, gets a FingerprintReader for
 * the activity, wires the register and refresh cards, then calls updateFingerprintState. That
 * method is also reached from refresh, from onComplete after enrollment, and from the refresh
 * card. It picks between a registered state (page limit 4, both cards hidden, one pink image per
 * enrolled fingerprint) and an unregistered state (page limit 3, register or refresh card, all
 * images hidden).
 */
package com.jalrotra.applocker.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrotra.applocker.R;
import com.jalrotra.applocker.activity.SetupActivity;
import com.jalrotra.applocker.adapters.Refreshable;
import com.jalrotra.applocker.storage.FingerprintReader;
import com.jalrotra.applocker.storage.RegisterCompletionCallback;

public class SetupFingerprintFragment extends Fragment implements Refreshable, RegisterCompletionCallback {

    /**
     * The four images stand for up to four fingerprints and are filled in order, starting from the
     * first.
     */
    ImageView fingerprintImage1;
    ImageView fingerprintImage2;
    ImageView fingerprintImage3;
    ImageView fingerprintImage4;

    TextView descriptionText;

    CardView registerCard;
    CardView refreshCard;

    /**
     * Set in onCreateView. updateFingerprintState, refresh and onComplete all read it and the view
     * fields, so they are only valid after the view has been created.
     */
    SetupActivity activity;

    FingerprintReader fingerprintReader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View registerFragment = inflater.inflate(R.layout.setup_fingerprint_fragment, container, false);

        activity = (SetupActivity) getActivity();
        // Fetched once per view creation and shared with FingerprintRegisterClickListener through
        // this field.
        fingerprintReader = FingerprintReader.getInstance(activity, 0);

        fingerprintImage1 = registerFragment.findViewById(R.id.SetupFingerprintIVFingerprint1);
        fingerprintImage2 = registerFragment.findViewById(R.id.SetupFingerprintIVFingerprint2);
        fingerprintImage3 = registerFragment.findViewById(R.id.SetupFingerprintIVFingerprint3);
        fingerprintImage4 = registerFragment.findViewById(R.id.SetupFingerprintIVFingerprint4);

        registerCard = registerFragment.findViewById(R.id.SetupFingerprintCVRegister);
        refreshCard = registerFragment.findViewById(R.id.SetupFingerprintCVRefresh);

        descriptionText = registerFragment.findViewById(R.id.SetupFingerprintTVDesc);


        // The touch listener consumes events and calls performClick itself, so the click listener
        // set next is reached only through it.
        registerCard.setOnTouchListener(new FingerprintRegisterTouchListener(this));
        registerCard.setOnClickListener(new FingerprintRegisterClickListener(this));

        refreshCard.setOnClickListener(new FingerprintRefreshClickListener(this));

        updateFingerprintState();

        return registerFragment;
    }

    final void updateFingerprintState() {
        if (fingerprintReader.hasFingerprints()) {
            // Registered fingerprints pass 4 to setPageLimit, one more than the unregistered
            // branch, just as the password step later passes 5 instead of 4.
            activity.setPageLimit(this, 4);

            registerCard.setVisibility(View.GONE);
            refreshCard.setVisibility(View.GONE);

            // If the count can't be read, show all four as registered
            int enrolled = 4;
            try {
                // Example: a count of 2 turns images 1 and 2 pink through the nested checks, while
                // images 3 and 4 keep whatever drawable they already had, because this branch
                // never resets them. A count of 0 or less changes no image.
                enrolled = fingerprintReader.getEnrolledCount(4);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }

            if (enrolled >= 1) {
                fingerprintImage1.setImageDrawable(
                        activity.getResources().getDrawable(R.drawable.fingerprint_pink)
                );
                if (enrolled >= 2) {
                    fingerprintImage2.setImageDrawable(
                            activity.getResources().getDrawable(R.drawable.fingerprint_pink)
                    );
                    if (enrolled >= 3) {
                        fingerprintImage3.setImageDrawable(
                                activity.getResources().getDrawable(R.drawable.fingerprint_pink)
                        );
                        if (enrolled >= 4) {
                            fingerprintImage4.setImageDrawable(
                                    activity.getResources().getDrawable(R.drawable.fingerprint_pink)
                            );
                        }
                    }
                }
            }

            // The registered text is followed on a new line by the general setup instructions.
            descriptionText.setText(
                    activity.getResources().getString(R.string.SetupFingerprintDescFingerprintsRegistered) + "\n" +
                    activity.getResources().getString(R.string.SetupInstructions)
            );
        } else {
            activity.setPageLimit(this, 3);

            // Exactly one card shows here: the register card when isEnrollable is true, otherwise
            // the refresh card.
            if (fingerprintReader.isEnrollable()) {
                registerCard.setVisibility(View.VISIBLE);
                refreshCard.setVisibility(View.GONE);
            } else {
                registerCard.setVisibility(View.GONE);
                refreshCard.setVisibility(View.VISIBLE);
            }

            // All four images are reset, which clears any pink drawn by an earlier registered
            // pass.
            fingerprintImage1.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.fingerprint_black_hidden)
            );
            fingerprintImage2.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.fingerprint_black_hidden)
            );
            fingerprintImage3.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.fingerprint_black_hidden)
            );
            fingerprintImage4.setImageDrawable(
                    activity.getResources().getDrawable(R.drawable.fingerprint_black_hidden)
            );

            descriptionText.setText(
                    activity.getResources().getString(R.string.SetupFingerprintDescNoFingerprintsRegistered)
            );
        }
    }

    /**
     * refresh and onComplete both just rerun the state check, so the step stays current whether a
     * Refreshable caller or the enrollment callback triggers it.
     */
    @Override
    public void refresh() {
        updateFingerprintState();
    }

    @Override
    public void onComplete() {
        updateFingerprintState();
    }
}
