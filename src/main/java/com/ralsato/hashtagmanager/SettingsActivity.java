/*
 * Shows the settings screen from an XML preference resource and wires each preference to its
 * action: changing the language rebuilds the screen, while the import/export, rate and legal
 * entries open other screens or the store page. The stored locale is applied before any title or
 * preference is inflated, so labels appear in the chosen language. A static listener turns a list
 * preference's stored value into its display label and is called once directly to fill in the
 * language summary. Both the toolbar up arrow and the home menu item just finish the activity.
 */
package com.ralsato.hashtagmanager;

import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.MenuItem;

public class SettingsActivity extends AppCompatPreferenceActivity {

    private ListPreference locale;
    private Preference impExp, rate, showLegal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setTitle and addPreferencesFromResource, otherwise those strings would
        // resolve in the previous locale.
        SharedThings.loadLocale(this);
        setTitle(R.string.title_activity_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        addPreferencesFromResource(R.xml.pref_general);
        // These keys must match the ones declared in pref_general, because findPreference returns
        // null for an unknown key.
        locale = (ListPreference) findPreference("locale");
        impExp = findPreference("import_export");
        rate = findPreference("rate");
        showLegal = findPreference("show_legal");
        // Called directly once to show the current language label as the summary, since this
        // listener is never attached to the preference.
        sBindPreferenceSummaryToValueListener.onPreferenceChange(locale, locale.getValue());

        locale.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The summary is not updated here: recreate() reruns onCreate, which reloads the
                // locale and sets the summary again, and returning true lets the new value be
                // saved.
                recreate();
                return true;
            }
        });

        impExp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getApplicationContext(), ImportExportActivity.class));
                return true;
            }
        });

        rate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SharedThings.launchGooglePlay(SettingsActivity.this);
                return true;
            }
        });

        showLegal.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(SettingsActivity.this, LegalActivity.class));
                return true;
            }
        });
    }

    // Custom behaviour for the custom back arrow pressed (behaves as the system one)
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value.
     */
    private static Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                // findIndexOfValue returns -1 for a value that is not in the list, which leaves
                // the summary empty.
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                preference.setSummary(
                        index >= 0
                                ? listPreference.getEntries()[index]
                                : null);

            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }
            return true;
        }
    };
}
