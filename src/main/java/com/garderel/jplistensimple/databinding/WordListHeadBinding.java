/*
 * Binds the word-list header layout, whose root view is a Toolbar, to typed fields. bind looks up
 * the right-hand image and the title under the given root by id, and the root itself serves as
 * both getRoot and the toolbar field. If either child is missing, the id last tried is turned into
 * its resource name and a NullPointerException naming it is thrown.
 */
package com.garderel.jplistensimple.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garderel.jplistensimple.R;

/**
 * WordListHeadBinding
 *  viewBinding 绑定工具类 (R.layout.word_list_head)
 */
public final class WordListHeadBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;
    @NonNull
    public final ImageView imgRight;
    @NonNull
    public final TextView title;
    @NonNull
    public final Toolbar toolbar;

    private WordListHeadBinding(@NonNull Toolbar rootView, @NonNull ImageView imgRight, @NonNull TextView title,
                                @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.imgRight = imgRight;
        this.title = title;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static WordListHeadBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before it searches, so a break leaves id holding the view that was
        // not found; e.g. if img_right is found but title is not, the message names title.
        missingId: {
            id = R.id.img_right;
            ImageView imgRight = ViewBindings.findChildViewById(rootView, id);
            if (imgRight == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // The root is cast, not looked up, so a root that is not a Toolbar throws
            // ClassCastException instead of the missing-view error.
            Toolbar toolbar = (Toolbar) rootView;
            return new WordListHeadBinding((Toolbar) rootView, imgRight, title, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
