/*
 * View binding for activity_word_list: it holds the root LinearLayout and a nested binding for the
 * included head view. inflate builds the view tree and, if asked, adds it to the parent itself.
 * Then bind looks up head_view, binds it, or throws with the resource name of the missing ID.
 */
package com.garderel.jplistensimple.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garderel.jplistensimple.R;

/**
 * ActivityWordListBinding
 *  viewBinding 绑定工具类 (R.layout.activity_word_list)
 */
public final class ActivityWordListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final WordListHeadBinding headView;

    private ActivityWordListBinding(@NonNull LinearLayout rootView, @NonNull WordListHeadBinding headView) {
        this.rootView = rootView;
        this.headView = headView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWordListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout is inflated detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWordListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // The layout is inflated detached and then added by hand, so the inflated root itself goes
        // to bind(). parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_word_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWordListBinding bind(@NonNull View rootView) {
        int id;
        // Labelled block: break skips the return and falls through to the error, and id keeps the
        // ID that was looked up.
        missingId: {
            id = R.id.head_view;
            View headView = ViewBindings.findChildViewById(rootView, id);
            if (headView == null) {
                break missingId;
            }
            WordListHeadBinding binding_headView = WordListHeadBinding.bind(headView);
            // The cast requires the layout's root element to be a LinearLayout.
            return new ActivityWordListBinding((LinearLayout) rootView, binding_headView);
        }
        // The message names the ID by its resource name, for example package:id/head_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
