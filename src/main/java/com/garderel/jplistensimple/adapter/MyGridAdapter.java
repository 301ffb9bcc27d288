/*
 * Fills a grid with VIP privilege tiles, whose names and hints come from two string arrays read by
 * the same index. getView shows only the name; callers get the hint for a tapped tile through
 * getHint.
 */
package com.garderel.jplistensimple.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garderel.jplistensimple.R;

/** The VIP privileges, one tile each; a tile's explanation is its hint. */
public class MyGridAdapter extends BaseAdapter {
    private final Context context;
    private final String[] names;
    private final String[] hints;

    public MyGridAdapter(Context context) {
        this.context = context;
        names = context.getResources().getStringArray(R.array.vip_privileges);
        // Both arrays are indexed by the same position, so the hints array must be at least as
        // long as the names array or getHint throws.
        hints = context.getResources().getStringArray(R.array.vip_privilege_hints);
    }

    public String getHint(int position) {
        return hints[position];
    }

    @Override
    public int getCount() {
        // The tile count comes from names alone.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused and only its text is replaced.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_vip_privilege, parent, false);
        ((TextView) view.findViewById(R.id.tv_privilege)).setText(names[position]);
        return view;
    }
}
