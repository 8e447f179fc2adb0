/*
 * Shows one hashtag group in a bottom sheet and reports the button the user picks back to the
 * host. The group's name, hashtags and count are read from the fragment arguments. The host learns
 * of each choice through OnCallbackReceived.update, and the sheet is dismissed right after. The
 * hosting Context must implement OnCallbackReceived, because onAttach casts it. The arguments must
 * hold the string keys "name", "hashtags" and "count" before the sheet is shown.
 */
package com.ralsato.hashtagmanager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Set in onAttach and used by all three button listeners.
     */
    OnCallbackReceived callback;

    public BottomSheetFragment() {}

    /**
     * The three action codes let one update method tell apart which button was pressed.
     */
    public interface OnCallbackReceived {
        int ACTION_DELETE = 0;
        int ACTION_EDIT = 1;
        int ACTION_COPY = 2;
        void update(int action);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bottom_sheet_group_details_layout, container, false);

        // set title and hashtags
        TextView groupTitle = view.findViewById(R.id.group_title);
        TextView groupHashtags = view.findViewById(R.id.group_hashtags);
        TextView groupCount = view.findViewById(R.id.group_count);
        // getArguments() must have been set by whoever shows the sheet, since all three values
        // come from it.
        groupTitle.setText(getArguments().getString("name"));
        groupHashtags.setText(getArguments().getString("hashtags"));
        // The count is passed as a string and formatted into the hashtags_count resource text.
        groupCount.setText(getString(R.string.hashtags_count, getArguments().getString("count")));

        Button delete = view.findViewById(R.id.btn_delete);
        Button edit = view.findViewById(R.id.btn_edit);
        Button copy = view.findViewById(R.id.btn_copy);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host is told about the action first, and then the sheet closes; the edit and
                // copy buttons follow the same order.
                callback.update(OnCallbackReceived.ACTION_DELETE);
                dismiss();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.update(OnCallbackReceived.ACTION_EDIT);
                dismiss();
            }
        });
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.update(OnCallbackReceived.ACTION_COPY);
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the attaching Context does not implement OnCallbackReceived, this cast throws
        // ClassCastException.
        callback = (OnCallbackReceived) context;
    }
}
