/*
 * Shows the settings screen by building its preference hierarchy from the preferences XML resource
 * when the support preference framework asks for it.
 */
package com.welrevan.news.fragment;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.welrevan.news.my.R;

/**
 * Preference fragment.
 * 
 */
public class NewsPreferenceFragment extends PreferenceFragmentCompat {
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		addPreferencesFromResource(R.xml.preferences);
	}
}
