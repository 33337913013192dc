/*
 * Shows the sticker's text in a dialog whose only view is an EditText, and sends every edit to the
 * host activity. Create it through getInstance, because onCreateView reads the text from the
 * argument bundle that getInstance sets. onAttach keeps the activity as the callback only when it
 * implements OnTextLayerCallback; without one, edits are not reported.
 */
package com.ZalreTec.GiantInstaSquare.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

/**
 * A dialog with the sticker's text in an edit box. Every change is sent at once to the host
 * activity through OnTextLayerCallback.textChanged.
 */
public class TextEditorDialogFragment extends DialogFragment {

    private static final String ARG_TEXT = "editor_text_arg";

    private OnTextLayerCallback callback;

    public interface OnTextLayerCallback {
        void textChanged(String text);
    }

    /**
     * The text is passed in the arguments bundle rather than a field, so it is still there when
     * the framework recreates the fragment.
     */
    public static TextEditorDialogFragment getInstance(String textValue) {
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, textValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTextLayerCallback) {
            callback = (OnTextLayerCallback) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText editText = new EditText(getActivity());
        // getArguments() is non-null only for an instance made by getInstance. A null text leaves
        // the box empty.
        String text = getArguments().getString(ARG_TEXT);
        if (text != null) {
            editText.setText(text);
            // Puts the cursor after the last character, so typing continues the existing text.
            editText.setSelection(text.length());
        }
        // The watcher is added after setText, so filling in the starting text is not reported as a
        // change.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callback != null) {
                    callback.textChanged(s.toString());
                }
            }
        });
        return editText;
    }
}
