/*
 * Shows the licence text in a padded, scrollable view that is built in code, with an up arrow that
 * closes the screen.
 */
package com.ralsato.hashtagmanager;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the licences of the libraries that the app uses.
 */
public class LegalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedThings.loadLocale(this);
        setTitle(R.string.pref_title_legal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView legalText = new TextView(this);
        legalText.setText(R.string.legal_text);
        // 16 dp converted to pixels: on a screen with density 2 this gives 32 px on each side.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        legalText.setPadding(padding, padding, padding, padding);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(legalText);
        setContentView(scrollView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
