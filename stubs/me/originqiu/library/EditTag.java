/*
 * Stand-in for the EditTag library (me.originqiu.library), which no registry here serves: a small
 * tag editor written for this app, with only the members that the app calls.
 */
package me.originqiu.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the tags as chips above a one-line input. Enter (or the keyboard's done action) offers the
 * typed text to the TagAddCallback; tapping a chip removes its tag.
 */
public class EditTag extends LinearLayout {

    public interface TagAddCallback {
        /** Returns true to let the tag be added. */
        boolean onTagAdd(String tagValue);
    }

    public interface TagDeletedCallback {
        void onTagDelete(String deletedTagValue);
    }

    private final List<String> tags = new ArrayList<>();
    private final ChipGroup chipGroup;
    private final EditText input;
    private TagAddCallback tagAddCallback;
    private TagDeletedCallback tagDeletedCallback;

    public EditTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        chipGroup = new ChipGroup(context);
        input = new EditText(context);
        input.setSingleLine();
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Enter comes as a down and an up event: only the down one submits.
        input.setOnEditorActionListener((view, actionId, event) -> {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                submitInput();
            }
            return true;
        });
        addView(chipGroup);
        addView(input);
    }

    private void submitInput() {
        String text = input.getText().toString().trim();
        input.setText("");
        if (!text.isEmpty() && (tagAddCallback == null || tagAddCallback.onTagAdd(text))) {
            addTag(text);
        }
    }

    public void setTagAddCallBack(TagAddCallback callback) {
        tagAddCallback = callback;
    }

    public void setTagDeletedCallback(TagDeletedCallback callback) {
        tagDeletedCallback = callback;
    }

    /** Adds a tag without asking the TagAddCallback. */
    public void addTag(final String tag) {
        tags.add(tag);
        Chip chip = new Chip(getContext());
        chip.setText(tag);
        chip.setOnClickListener(view -> removeTag(tag));
        chipGroup.addView(chip);
    }

    public void removeTag(String tag) {
        int index = tags.indexOf(tag);
        if (index < 0) {
            return;
        }
        tags.remove(index);
        chipGroup.removeViewAt(index);
        if (tagDeletedCallback != null) {
            tagDeletedCallback.onTagDelete(tag);
        }
    }

    public void setTagList(List<String> tagList) {
        tags.clear();
        chipGroup.removeAllViews();
        for (String tag : tagList) {
            addTag(tag);
        }
    }

    public List<String> getTagList() {
        return tags;
    }
}
