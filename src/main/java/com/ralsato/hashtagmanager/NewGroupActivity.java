package com.ralsato.hashtagmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.galaxyofandroid.spinnerdialog.OnSpinnerItemClick;
import in.galaxyofandroid.spinnerdialog.SpinnerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.originqiu.library.EditTag;

/**
 * Screen for creating a hashtag group. It holds at most 30 tags and saves only when the name and
 * category pair is not already taken.
 */
public class NewGroupActivity extends AppCompatActivity {

    private Validator validator;
    private EditText etName, etCategory;
    private EditTag etHashTags;
    private TextView tvCount, tvDelete;
    private Button btnAddCategory, btnSave;
    private EntryList entryList;
    private List<String> categories;
    private SpinnerDialog categoryDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newgroup);
        setTitle(R.string.new_group);

        validator = new FillFieldsValidator();
        etName = findViewById(R.id.etName);
        etCategory = findViewById(R.id.etCategory);
        etHashTags = findViewById(R.id.etHashTags);
        tvCount = findViewById(R.id.tvCount);
        btnAddCategory = findViewById(R.id.btnAddCategory);
        btnSave = findViewById(R.id.btnSave);
        tvDelete = findViewById(R.id.tvDelete);

        // Actually working list of hashTags
        entryList = new EntryList();
        entryList.loadEntries(SharedThings.getJSON(this));

        // A separate copy, so categories added here never reach entryList until a group using them
        // is saved.
        categories = new ArrayList<>(entryList.getCategories());
        initCategorySpinner(categories);
        Collections.sort(categories);

        // Allows categoryDialog to be shown on single click
        etCategory.setClickable(true);
        // The category cannot be typed. It is set only by the picker dialog, the new-category
        // dialog or the incoming extra.
        etCategory.setFocusable(false);
        etCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryDialog.showSpinnerDialog();
            }
        });

        Intent incomingIntent = getIntent();
        // The extra is optional and only pre-fills the category.
        if (incomingIntent.hasExtra(SharedThings.NEWGROUP_CATEGORY_KEY)) {
            etCategory.setText(incomingIntent.getStringExtra(SharedThings.NEWGROUP_CATEGORY_KEY));
        }

        // Change tag list counter after adding new tags
        etHashTags.setTagAddCallBack(new EditTag.TagAddCallback() {
            @Override
            public boolean onTagAdd(String s) {
                // Replace every run of non-word characters with a single space and split the string accordingly
                String formatted_input = s.replaceAll("[^a-zA-Z0-9_]+", " ");
                // Input with separators is split, and each piece is added on its own, skipping
                // empty ones and ones already present. For example, "#summer, beach" becomes
                // " summer beach", giving the tags "summer" and "beach".
                if (formatted_input.contains(" ")) {
                    String[] splits = formatted_input.split(" ");
                    for (String split : splits){
                        if (!split.isEmpty() && !etHashTags.getTagList().contains(split)){
                            etHashTags.addTag(split);
                        }
                    }
                    refreshCount(0);
                    // Returning false rejects the combined string itself, since its pieces were
                    // added above.
                    return false;
                }
                // Duplicate tags are refused.
                if (etHashTags.getTagList().contains(formatted_input)){
                    return false;
                }

                // This is the count before this tag is added.
                int size = etHashTags.getTagList().size();

                // At 30 or more the new tag is refused, and any tags past the 30th are dropped
                // from the end. With 32 tags, the 32nd and then the 31st are removed.
                if (size >= 30) {
                    for (int i = size; i > 30; i--){
                        etHashTags.removeTag(etHashTags.getTagList().get(i - 1));
                    }
                    return false;
                }
                // The accepted tag is not in the list yet, so one is added to the count. With 5
                // tags this shows "6/30".
                refreshCount(1);
                return true;
            }
        });

        // Change tag list counter after removing tags
        etHashTags.setTagDeletedCallback(new EditTag.TagDeletedCallback() {
            @Override
            public void onTagDelete(String s) {
                refreshCount(0);
            }
        });

        // If btnAddCategory is pressed create a new category
        btnAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewCategory();
            }
        });

        // If btnSaved is pressed and all fields are filled
        // add the entry to the list of hashTags
        // Then go back to the previous screen
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = etName.getText().toString();
                String category = etCategory.getText().toString();
                // Uniqueness is checked on the name together with the category.
                boolean entryAlreadyExists = entryList.contains(name, category);

                if (validator.validate(name, category, etHashTags.getTagList())){
                    // The duplicate message only appears once every field passes validation.
                    if (entryAlreadyExists) {
                        Toast.makeText(NewGroupActivity.this, getString(R.string.name_not_unique_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        saveGroup();
                    }
                } else {
                    Toast.makeText(NewGroupActivity.this, getString(R.string.fields_empty_toast), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // If tvDelete is pressed none of the inputted information are saved
        // Then go back to the previous screen
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // Refresh tag counter
    private void refreshCount(int addition) {
        // Always shown out of 30, the same cap enforced in onTagAdd.
        tvCount.setText((etHashTags.getTagList().size() + addition) + "/30");
    }

    // Add new category on demand
    private void addNewCategory() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.new_category);
        builder.setMessage(R.string.new_category_choose_name);

        LinearLayout layout = new LinearLayout(this);
        final EditText input = new EditText(this);
        input.setSingleLine();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, not dp.
        lp.setMargins(50, 0, 50, 0);
        input.setLayoutParams(lp);
        layout.addView(input);
        builder.setView(layout);

        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String newCategory = input.getText().toString();
                if (validator.validate(newCategory)) {
                    // Sorting and rebuilding the picker makes the new category appear in order the
                    // next time the dialog opens.
                    categories.add(newCategory);
                    Collections.sort(categories);
                    etCategory.setText(newCategory);
                    initCategorySpinner(categories);
                } else {
                    Toast.makeText(NewGroupActivity.this, getString(R.string.category_empty_toast),
                            Toast.LENGTH_SHORT).show();
                    // On an invalid name the dialog reopens, repeating until a valid name is given
                    // or it is cancelled.
                    addNewCategory();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Init the categoryDialog for the selection of a category
    private void initCategorySpinner(List<String> list) {
        categoryDialog = new SpinnerDialog(NewGroupActivity.this,
                list, getString(R.string.group_select_category_dialog_title), getString(R.string.close));
        categoryDialog.bindOnSpinnerListener(new OnSpinnerItemClick() {
            @Override
            public void onClick(String item, int position) {
                etCategory.setText(item);
            }
        });
    }

    // Custom behaviour on back arrow pressed
    @Override
    public void onBackPressed() {
        // Only the name and tags count as unsaved input, so a chosen category alone leaves without
        // asking.
        if (etName.getText().toString().equals("") && etHashTags.getTagList().isEmpty()) {
            super.onBackPressed();
        } else {
            SharedThings.showDiscardDialog(this);
        }
    }


    // Custom behaviour for the custom back arrow pressed (behaves as the system one)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through the same discard check as the system back button.
            onBackPressed();
            return true;
        } else {
            return false;
        }
    }

    // Save new group
    private void saveGroup() {
        Entry entry = new Entry(etHashTags.getTagList(),
                etCategory.getText().toString(), etName.getText().toString());
        // Add entry to the actual HashTag list
        entryList.add(entry);
        // Update shared preferences
        SharedThings.saveJSON(getApplicationContext(), entryList);
        // The screen closes only after the list has been written back.
        finish();
    }

    // Get JSON String of Shared Preferences (if nothing in shared prefs yet, return empty string)
    private String getEntries() {
        return SharedThings.getJSON(getApplicationContext());
    }
}
