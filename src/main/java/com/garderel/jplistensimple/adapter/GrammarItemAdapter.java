/*
 * Shows the explanation text of each grammar point, one row per list entry. Each row inflates
 * item_grammar, and binding copies the entry's explanation into that row's single TextView.
 */
package com.garderel.jplistensimple.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.GrammarBean;

import java.util.List;

/** The explanation of a grammar point. */
public class GrammarItemAdapter extends RecyclerView.Adapter<GrammarItemAdapter.Holder> {
    private List<GrammarBean> grammarBeanList;

    public GrammarItemAdapter(List<GrammarBean> grammarBeanList) {
        this.grammarBeanList = grammarBeanList;
    }

    /**
     * The adapter is not told that the list changed, so the caller must call a notify method
     * afterwards. Otherwise the row count and contents stay stale.
     */
    public void setGrammarBeanList(List<GrammarBean> grammarBeanList) {
        this.grammarBeanList = grammarBeanList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grammar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.explain.setText(grammarBeanList.get(position).getExplain());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because size() is called on it directly.
        return grammarBeanList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView explain;

        Holder(View item) {
            super(item);
            explain = item.findViewById(R.id.tv_explain);
        }
    }
}
