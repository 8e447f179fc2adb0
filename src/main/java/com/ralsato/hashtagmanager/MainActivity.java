/*
 * Main screen that shows the stored groups in a drag-and-drop list. onCreate builds the list once,
 * and onResume reloads the groups from storage every time, so changes made on other screens appear
 * on return. A tapped group is remembered and shown in a bottom sheet, and the sheet reports the
 * chosen action back through update. Each change (copy, delete, reorder) is saved at once through
 * SharedThings and pushed to the adapter.
 */
package com.ralsato.hashtagmanager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeRecyclerView;
import com.ernestoyaquello.dragdropswiperecyclerview.OnItemDragListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the stored groups. A tap opens the group's bottom sheet, a drag by the handle reorders.
 */
public class MainActivity extends AppCompatActivity implements BottomSheetFragment.OnCallbackReceived {

    /**
     * Replaced on every onResume and saved after each change; the adapter is given its list of
     * entries.
     */
    private EntryList entryList;
    /**
     * Set by showGroupDetails before the sheet opens, so update always acts on the group whose
     * sheet the user saw.
     */
    private Entry selectedEntry;
    private HashtagsGroupAdapter adapter;
    /**
     * Language in effect when the screen was built, compared in onResume.
     */
    private Locale startLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedThings.loadLocale(this);
        startLocale = SharedThings.getAppLocale(this);
        setContentView(R.layout.activity_main);

        DragDropSwipeRecyclerView groupsList = findViewById(R.id.groupsList);
        groupsList.setLayoutManager(new LinearLayoutManager(this));
        groupsList.setItemLayoutId(R.layout.item_hashtags_group);
        adapter = new HashtagsGroupAdapter(new ArrayList<Entry>(), new HashtagsGroupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Entry item) {
                showGroupDetails(item);
            }
        });
        groupsList.setAdapter(adapter);
        groupsList.setDragListener(new OnItemDragListener<Entry>() {
            @Override
            public void onItemDropped(int initialPosition, int finalPosition, Entry item) {
                // The library has already moved the row, so the same move is made in entryList and
                // then stored: dropping row 0 at position 2 turns A, B, C into B, C, A.
                entryList.reorder(initialPosition, finalPosition);
                SharedThings.saveJSON(MainActivity.this, entryList);
            }
        });

        findViewById(R.id.btnNewGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, NewGroupActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The language may have been changed in the settings meanwhile.
        if (!startLocale.equals(SharedThings.getAppLocale(this))) {
            recreate();
            return;
        }
        // A fresh load discards the in-memory list, so groups edited or created elsewhere are
        // picked up.
        entryList = new EntryList();
        entryList.loadEntries(SharedThings.getJSON(this));
        adapter.setDataSet(entryList.getEntries());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showGroupDetails(Entry entry) {
        selectedEntry = entry;
        Bundle arguments = new Bundle();
        arguments.putString("name", entry.getName());
        arguments.putString("hashtags", entry.getHashtags());
        // The count goes as a string, like the other two arguments.
        arguments.putString("count", String.valueOf(entry.getHashTagsCount()));
        BottomSheetFragment bottomSheet = new BottomSheetFragment();
        bottomSheet.setArguments(arguments);
        bottomSheet.show(getSupportFragmentManager(), "group_details");
    }

    @Override
    public void update(int action) {
        // The constants are the sheet's action codes from BottomSheetFragment.OnCallbackReceived.
        switch (action) {
            case ACTION_COPY:
                // With auto mix on, getHashtags may reorder the group's tags, which is why the
                // list is saved and redrawn below.
                String hashtags = selectedEntry.getHashtags(SharedThings.autoMixEnabled(this));
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(selectedEntry.getName(), hashtags));
                Toast.makeText(this, R.string.copied_toast, Toast.LENGTH_SHORT).show();
                // A shuffle reordered the stored tags: keep the stored group equal to the shown one.
                SharedThings.saveJSON(this, entryList);
                adapter.setDataSet(entryList.getEntries());
                break;
            case ACTION_EDIT:
                Intent intent = new Intent(this, EditGroupActivity.class);
                // The entry travels in the intent as a Serializable extra; MainActivityTest reads
                // it back with getSerializableExtra.
                intent.putExtra(SharedThings.ENTRY_TO_EDIT_KEY, selectedEntry);
                startActivity(intent);
                break;
            case ACTION_DELETE:
                entryList.remove(selectedEntry);
                SharedThings.saveJSON(this, entryList);
                adapter.setDataSet(entryList.getEntries());
                break;
        }
    }
}
