/*
 * Hosts the country-choice step of making a trip: on first creation it adds a
 * ChoiceCountryFragment to the container with a caller marker in its arguments, and it reports a
 * fixed page name for statistics.
 */
package com.elverex.freetrip.activity;

import android.os.Bundle;

import com.elverex.freetrip.R;
import com.elverex.freetrip.activity.make.NTActivityForMakeJourney;
import com.elverex.freetrip.fragment.main.ChoiceCountryFragment;

public class CountryChoiceActivity extends NTActivityForMakeJourney {
    public static final String KEY_FROM = "key_from";
    public static final Integer ACTIVITY_FROM = 810;

    private static final String STAT_NAME = "定制行程-国家选择";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_country);

        // The fragment is added only on first creation; after a recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            // ACTIVITY_FROM goes under KEY_FROM so the fragment's arguments carry this screen's
            // marker.
            bundle.putInt(KEY_FROM, ACTIVITY_FROM);

            ChoiceCountryFragment fragment = new ChoiceCountryFragment();
            fragment.setArguments(bundle);

            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public String getStatPageName() {
        return STAT_NAME;
    }
}
