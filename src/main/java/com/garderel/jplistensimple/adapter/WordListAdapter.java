/*
 * Shows words with their pronunciation and definition. Each row has a detail icon and, only in the
 * collected list (type COLLECT_WORD), a remove icon. Both icons report to one listener with the
 * tapped view and the row's current position. The listener can tell them apart by the view and may
 * call removeItem to drop a row.
 */
package com.garderel.jplistensimple.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.Word;

import java.util.List;

/**
 * The rows of a word list. The detail icon opens the word; in the collected list (type 1) the
 * remove icon takes the word out of the collection.
 */
public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.Holder> {
    /**
     * The type value that shows the remove icon; any other type hides it.
     */
    public static final int COLLECT_WORD = 1;
    private final Context context;
    /**
     * The list is held by reference, so removeItem changes the caller's list and getmWords returns
     * that same object.
     */
    private final List<Word> mWords;
    private final int type;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClickListener(View view, int position);
    }

    public WordListAdapter(Context context, List<Word> words, int type) {
        this.context = context;
        this.mWords = words;
        this.type = type;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public List<Word> getmWords() {
        return mWords;
    }

    /**
     * Only the removed row is animated out, and later rows move up by one. For example, removing
     * position 2 makes the old position 3 the new position 2.
     */
    public void removeItem(int position) {
        mWords.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_word, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Word word = mWords.get(position);
        holder.word.setText(word.getWord());
        holder.pron.setText(word.getPron());
        holder.def.setText(word.getDef());
        // Visibility is set on every bind, so recycled rows match the adapter's type.
        holder.remove.setVisibility(type == COLLECT_WORD ? View.VISIBLE : View.GONE);
        // The position is read when the tap happens, not at bind time, so after removals it still
        // points at the current index. If the row is being removed, RecyclerView reports
        // NO_POSITION.
        View.OnClickListener click = v -> {
            if (listener != null) listener.onItemClickListener(v, holder.getAdapterPosition());
        };
        holder.detail.setOnClickListener(click);
        holder.remove.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return mWords.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView word;
        final TextView pron;
        final TextView def;
        final View detail;
        final View remove;

        Holder(View item) {
            super(item);
            word = item.findViewById(R.id.tv_word);
            pron = item.findViewById(R.id.tv_pron);
            def = item.findViewById(R.id.tv_def);
            detail = item.findViewById(R.id.img_detail);
            remove = item.findViewById(R.id.img_remove);
        }
    }
}
