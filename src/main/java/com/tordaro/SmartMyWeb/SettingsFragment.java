/*
 * Fragment-based settings screen for API level 11 and up, which fills itself from the preference
 * XML whose id is held in AppSettings.preferencesResId.
 */
package com.tordaro.SmartMyWeb;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceFragment;

@TargetApi(11)
public final class SettingsFragment extends PreferenceFragment {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(AppSettings.preferencesResId);
    }
}
