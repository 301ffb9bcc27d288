/*
 * Shows a lesson's Chinese description. The text is kept in the fragment's arguments so it
 * survives re-creation, and setText updates both the arguments and any live view.
 */
package com.example.oralshow.activity.lesson.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.example.oralshow.R;

/** The lesson's description. */
public class IntroductionFragment extends Fragment {
    private TextView text;

    public static IntroductionFragment newInstance(String descCn) {
        IntroductionFragment f = new IntroductionFragment();
        Bundle args = new Bundle();
        args.putString("descCn", descCn);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        text = (TextView) inflater.inflate(R.layout.oral_fragment_introduction, container, false);
        // The arguments come from newInstance, so the fragment must be made through it.
        text.setText(getArguments().getString("descCn"));
        return text;
    }

    public void setText(String descCn) {
        // Writing the arguments first means a view created later still shows the new text; before
        // onCreateView the view is null and only the arguments change.
        getArguments().putString("descCn", descCn);
        if (text != null) text.setText(descCn);
    }
}
