/*
 * Setup page built around a fingerprint compatibility card. Touch feedback is handled by
 * CompatibilityCardTouchListener and the check itself by CompatibilityClickListener; both work on
 * the public view fields bound in onCreateView.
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

public class SetupCompatibilityFragment extends Fragment implements Refreshable{

  /**
   * These public fields are set in onCreateView and read directly by the card listeners, so the
   * listeners depend on that call having run.
   */
  public SetupActivity setupActivity;

  public CardView compatibilityCard;
  public TextView checkLabel;
  public TextView descText;
  public ImageView deviceIndicator;

  @Override
  public void refresh()
  {
    //empty
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.setup_compatibility_fragment, container, false);
    setupActivity = (SetupActivity) getActivity();

    compatibilityCard = (CardView) rootView.findViewById(R.id.SetupCompatibilityCVCheck);
    checkLabel = (TextView) rootView.findViewById(R.id.SetupCompatibilityTVCheck);
    descText = (TextView) rootView.findViewById(R.id.SetupCompatibilityTVDesc);
    deviceIndicator = (ImageView) rootView.findViewById(R.id.SetupCompatibilityIVDeviceIndicator);

    compatibilityCard.setOnTouchListener(new CompatibilityCardTouchListener(this));
    compatibilityCard.setOnClickListener(new CompatibilityClickListener(this));

    // If an earlier check passed and set ignoreAdvance, a rebuilt view skips the card and restores
    // the compatible indicator and page limit 3. Unlike the click path, it shows the description
    // without the instructions line.
    if(setupActivity.ignoreAdvance)
    {
      compatibilityCard.setVisibility(View.GONE);
      deviceIndicator.setImageDrawable(setupActivity.getResources().getDrawable(R.drawable.device_compatibility_indicator_compatible));
      descText.setText(getResources().getString(R.string.SetupCompatibilityDescCompatible));
      setupActivity.setPageLimit(this, 3);
    }

    return rootView;
  }


}
