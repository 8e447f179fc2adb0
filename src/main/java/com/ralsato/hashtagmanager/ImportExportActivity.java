/*
 * Turns the stored groups into JSON text and back. Export reads the stored JSON into an EntryList,
 * writes it out again, shows it in the text box and puts it on the clipboard. Import parses the
 * box, merges the result into the stored list and saves it, then reports how many groups were
 * added.
 */
package com.ralsato.hashtagmanager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Exports the stored groups as JSON, and imports groups from JSON into the stored ones.
 */
public class ImportExportActivity extends AppCompatActivity {

    private EditText etJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedThings.loadLocale(this);
        setContentView(R.layout.activity_import_export);
        setTitle(R.string.pref_title_import_export);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etJson = findViewById(R.id.etJson);

        findViewById(R.id.btnExport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exportGroups();
            }
        });
        findViewById(R.id.btnImport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                importGroups();
            }
        });
    }

    /**
     * Parsing and re-serialising, rather than showing the stored string as it is, gives the text
     * box the form that toJSON writes.
     */
    private void exportGroups() {
        EntryList entryList = new EntryList();
        entryList.loadEntries(SharedThings.getJSON(this));
        String json = entryList.toJSON();
        etJson.setText(json);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), json));
        Toast.makeText(this, R.string.export_done_toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Nothing is stored when the box yields no entries, for example when it is empty or when its
     * first entry is unreadable.
     */
    private void importGroups() {
        EntryList imported = new EntryList();
        imported.loadEntries(etJson.getText().toString());
        if (!imported.hasEntries()) {
            Toast.makeText(this, R.string.import_empty_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        EntryList entryList = new EntryList();
        entryList.loadEntries(SharedThings.getJSON(this));
        // merge skips groups already present, so the added count is the growth in size: one stored
        // group plus two imported, one of them already present, gives 2 - 1 = 1.
        int sizeBefore = entryList.size();
        entryList.merge(imported);
        SharedThings.saveJSON(this, entryList);
        Toast.makeText(this, getString(R.string.import_done_toast, entryList.size() - sizeBefore),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
