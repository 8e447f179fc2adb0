/*
 * Edits one saved hashtag group, which arrives as a serialized Entry in the intent under
 * SharedThings.ENTRY_TO_EDIT_KEY. All groups are loaded from SharedThings.getJSON into an
 * EntryList, and the form is filled from the entry. The starting values are kept so that leaving
 * with unsaved changes shows a discard dialog. Typed tags are split into word pieces, duplicates
 * are refused and the list is held at 30, with tvCount showing the count out of 30. Saving
 * replaces the entry at its index, while deleting removes it after confirmation. Both write the
 * whole list back through SharedThings.saveJSON and finish the activity.
 */
package com.ralsato.hashtagmanager;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class EditGroupActivity extends AppCompatActivity {

    private Button btnAddCategory;
    private Button btnSave;
    private TextView tvCount;
    private TextView tvDelete;

    private EditText etName;
    private EditText etCategory;
    private EditTag etHashTags;

    /**
     * Holds every saved group, not just the one being edited, because save and delete write the
     * full list back.
     */
    private EntryList entryList;

    private SpinnerDialog categoryDialog;
    /**
     * A mutable copy of the category names, which addNewCategory extends before handing it to the
     * spinner dialog.
     */
    private List<String> categories;

    private Validator validator;

    /**
     * Entry.equals compares name, category and tags, so indexOf and remove on entryList find the
     * stored entry by value even though this is a deserialized copy.
     */
    private Entry entryToEdit;

    /**
     * These three snapshots are taken after the form is filled and are compared in isChanged.
     */
    private String oldName;
    private String oldCategory;
    private List<String> oldHashTags;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newgroup);
        this.setTitle(R.string.edit_group);

        validator = new FillFieldsValidator();

        etName = findViewById(R.id.etName);
        etCategory = findViewById(R.id.etCategory);
        etHashTags = findViewById(R.id.etHashTags);
        tvCount = findViewById(R.id.tvCount);

        btnAddCategory = findViewById(R.id.btnAddCategory);
        btnSave = findViewById(R.id.btnSave);
        tvDelete = findViewById(R.id.tvDelete);

        entryList = new EntryList();

        // loadEntries appends to the new, empty list; if the JSON is malformed, only the entries
        // parsed before the error are kept.
        entryList.loadEntries(SharedThings.getJSON(this));

        // getCategories returns a TreeSet, so this list starts out sorted and has no duplicates.
        categories = new ArrayList<>(entryList.getCategories());
        initCategorySpinner(categories);

        entryList.getNames();
        Collections.sort(categories);

        // Because the field cannot take focus, a tap opens the category dialog instead of the
        // keyboard.
        etCategory.setClickable(true);
        etCategory.setFocusable(false);

        etCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryDialog.showSpinnerDialog();
            }
        });


        // The activity expects this extra to be present, since the next lines read from it without
        // a check.
        entryToEdit = (Entry) getIntent().getSerializableExtra(SharedThings.ENTRY_TO_EDIT_KEY);

        getSupportActionBar().setSubtitle(entryToEdit.getName());

        etName.setText(entryToEdit.getName());
        etCategory.setText(entryToEdit.getCategory());
        etHashTags.setTagList(entryToEdit.getHashtagList());

        // An addition of 0 shows the size of the tag list as loaded.
        refreshCount(0);

        // The snapshots are read back from the widgets so that isChanged compares like with like.
        oldName = etName.getText().toString();
        oldCategory = etCategory.getText().toString();
        oldHashTags = new ArrayList<>(etHashTags.getTagList());

        etHashTags.setTagAddCallBack(new EditTag.TagAddCallback() {
            @Override
            public boolean onTagAdd(String s) {
                // Each run of characters other than letters, digits and underscore becomes one
                // space. For example, "#love" becomes " love", which takes the multi-word path
                // below, splits into "" and "love", and only "love" is added.
                String formattedInput = s.replaceAll("[^a-zA-Z0-9_]+", " ");

                // means hashtag contains multiple words
                if (formattedInput.contains(" ")) {
                    // The pieces are added one by one, skipping empty ones and any already present.
                    // The combined input itself is always rejected.
                    String[] multipleTags = formattedInput.split(" ");
                    for (String t : multipleTags) {
                        if (!t.isEmpty() && !etHashTags.getTagList().contains(t)) {
                            etHashTags.addTag(t);
                        }
                    }
                    refreshCount(0);
                    return false;
                }

                // A tag that is already in the list is refused without changing the count.
                if (etHashTags.getTagList().contains(formattedInput)) {
                    return false;
                }
                // At 30 tags or more the new tag is refused, and any tags beyond 30 are removed
                // from the end. For example, a size of 32 removes the last two and leaves 30.
                int size = etHashTags.getTagList().size();
                if (size >= 30) {
                    while (size > 30) {
                        etHashTags.removeTag(etHashTags.getTagList().get(size - 1));
                        size--;
                    }
                    return false;
                }
                // The addition of 1 counts the tag being accepted by returning true.
                refreshCount(1);
                return true;
            }
        });

        etHashTags.setTagDeletedCallback(new EditTag.TagDeletedCallback() {
            @Override
            public void onTagDelete(String s) {
                refreshCount(0);
            }
        });

        btnAddCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewCategory();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = etName.getText().toString();
                String category = etCategory.getText().toString();
                // This check also matches the entry being edited, because it still sits in
                // entryList. That is why the unchanged name and category case below is allowed
                // through. For example, renaming to a name already used in the same category shows
                // the toast.
                boolean nameNotUnique = entryList.contains(name, category);
                boolean fieldsAreFilledIn = validator.validate(name, category, etHashTags.getTagList());

                // a bit tricky condition
                // if fields are not filled in we care nothing about the rest of conditions
                // else fields are filled in, so
                //      if name or category was changed AND the name is not unique in the category warn user
                //      else proceed normally

                if (fieldsAreFilledIn) {
                    // Uniqueness is checked only within the chosen category, so the same name in
                    // another category is allowed. Keeping both the original name and category
                    // always saves.
                    if ((name.equals(entryToEdit.getName()) && category.equals(entryToEdit.getCategory())) || !nameNotUnique) {
                        saveGroup();
                    } else {
                        Toast.makeText(EditGroupActivity.this, getString(R.string.name_not_unique_toast), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EditGroupActivity.this, getString(R.string.fields_empty_toast), Toast.LENGTH_SHORT).show();
                }

            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(EditGroupActivity.this);
                builder.setTitle(getString(R.string.delete_group_confirm_toast_title))
                        .setMessage(getString(R.string.delete_group_confirm_toast_message))
                        .setNegativeButton(getString(R.string.back_button), null)
                        .setPositiveButton(getString(R.string.delete_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // remove matches by value through Entry.equals, and the whole list
                                // is saved before the activity closes.
                                entryList.remove(entryToEdit);
                                SharedThings.saveJSON(EditGroupActivity.this, entryList);
                                finish();

                            }
                        });
                builder.create().show();
            }
        });
    }

    /**
     * Builds a new SpinnerDialog on each call, so after a category is added the dialog is rebuilt
     * with the updated list. Picking an item writes it into the category field.
     */
    private void initCategorySpinner(List<String> categories) {
        categoryDialog = new SpinnerDialog(EditGroupActivity.this,categories,getString(R.string.group_select_category_dialog_title),getString(R.string.close));
        categoryDialog.bindOnSpinnerListener(new OnSpinnerItemClick() {
            @Override
            public void onClick(String s, int i) {
                etCategory.setText(s);
            }
        });
    }

    /**
     * addition covers a tag that is not yet in the list when this runs. For example, 11 tags plus
     * 1 shows "12/30".
     */
    private void refreshCount(int addition) {
        tvCount.setText(String.valueOf(etHashTags.getTagList().size() + addition) + "/30");
    }

    /**
     * Asks for a category name in a dialog. An empty name shows a toast and reopens the dialog,
     * which repeats until a name is given or the user cancels. The new category lives only in the
     * in-memory list, so it is stored only once a group using it is saved.
     */
    private void addNewCategory() {

        AlertDialog.Builder builder = new AlertDialog.Builder(EditGroupActivity.this);
        builder.setTitle(getString(R.string.new_category));
        builder.setMessage(getString(R.string.new_category_choose_name));

        LinearLayout layout = new LinearLayout(EditGroupActivity.this);
        final EditText input = new EditText(EditGroupActivity.this);
        input.setSingleLine();

        layout.addView(input);
        // addView gives the child LinearLayout.LayoutParams, so these must be read after the
        // EditText has been added.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) input.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The margins are in pixels.
        params.setMargins(50,0,50,0);
        input.setLayoutParams(params);

        builder.setView(layout);
        builder.setNegativeButton(getString(R.string.cancel), null);

        builder.setPositiveButton(getString(R.string.add), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String s = input.getText().toString();
                if (validator.validate(s)){
                    // The list is kept sorted for the dialog, and the new name is selected
                    // straight away.
                    categories.add(s);
                    Collections.sort(categories);
                    etCategory.setText(s);
                    initCategorySpinner(categories);
                } else {
                    Toast.makeText(EditGroupActivity.this, getString(R.string.category_empty_toast), Toast.LENGTH_SHORT).show();
                    addNewCategory();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    public void onBackPressed() {
        String name = etName.getText().toString();
        String category = etCategory.getText().toString();
        List<String> hashtags = etHashTags.getTagList();

        // Changes to the fields go through the discard dialog; otherwise the activity closes
        // normally.
        if (isChanged(name, category, hashtags)){
            SharedThings.showDiscardDialog(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button takes the same path as the back key, so it is also guarded
            // by the discard check.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }

        return false;
    }

    private boolean isChanged(String name, String category, List<String> hashtags) {
        // List.equals also compares order, so the same tags in a different order count as a
        // change.
        return !oldName.equals(name) || !oldCategory.equals(category) || !oldHashTags.equals(hashtags);
    }

    private void saveGroup() {
        // The Entry constructor copies the tag list, so the saved entry does not share the
        // widget's list.
        Entry editedEntry = new Entry(etHashTags.getTagList(), etCategory.getText().toString(), etName.getText().toString());
        // The edited group keeps its position, because it replaces the old one at the index found
        // by value.
        entryList.set(entryList.indexOf(entryToEdit), editedEntry);
        SharedThings.saveJSON(getApplicationContext(), entryList);
        finish();
    }


    private String getEntries() {
        // Returns the stored JSON text for all groups.
        return SharedThings.getJSON(this.getApplicationContext());
    }

}
