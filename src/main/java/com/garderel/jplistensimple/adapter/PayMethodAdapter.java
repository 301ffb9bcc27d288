/*
 * Lists the payment methods, each with an icon, a name and a radio button. The radio button is
 * checked only at the stored selection position. The screen sets and reads that position; the
 * adapter keeps no other state.
 */
package com.garderel.jplistensimple.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.entity.PayWay;

/** The ways to pay, with the chosen one checked; Alipay is chosen at first. */
public class PayMethodAdapter extends BaseAdapter {
    private final Context context;
    private final PayWay[] ways;
    /**
     * Defaults to 0, which is the first entry built in the constructor.
     */
    private int selectionPosition;

    public PayMethodAdapter(Context context) {
        this.context = context;
        // The array order fixes the positions: 0 is Alipay and 1 is Weixin.
        ways = new PayWay[]{
                new PayWay(PayWay.ALIPAY, context.getString(R.string.pay_alipay), R.drawable.ic_pay_alipay),
                new PayWay(PayWay.WEIXIN, context.getString(R.string.pay_weixin), R.drawable.ic_pay_weixin)};
    }

    /**
     * Only the index is stored; the caller must refresh the list for the radio buttons to change.
     */
    public void setSelectionPosition(int position) {
        selectionPosition = position;
    }

    public int getSelectionPosition() {
        return selectionPosition;
    }

    @Override
    public int getCount() {
        return ways.length;
    }

    @Override
    public Object getItem(int position) {
        return ways[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_pay_method, parent, false);
        ((ImageView) view.findViewById(R.id.iv_pay_icon)).setImageResource(ways[position].getIcon());
        ((TextView) view.findViewById(R.id.tv_pay_name)).setText(ways[position].getName());
        ((RadioButton) view.findViewById(R.id.rb_pay_selected)).setChecked(position == selectionPosition);
        return view;
    }
}
