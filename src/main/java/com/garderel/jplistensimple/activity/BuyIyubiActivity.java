/*
 * Lists the credit packages from two parallel arrays and opens the order screen for the tapped
 * one. It passes the product, amount, price and display texts as extras. Row i sells AMOUNTS[i]
 * for PRICES[i], so both arrays must keep the same length and order.
 */
package com.garderel.jplistensimple.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garderel.jplistensimple.R;

/** Buying credits (爱语币): pick an amount, then pay for it on the order screen. */
public class BuyIyubiActivity extends BaseActivity {
    /** The product id the server knows credits by. */
    static final String PRODUCT_ID = "1";
    /**
     * Parallel to PRICES: position 1, for example, is 500 credits for 50.
     */
    private static final int[] AMOUNTS = {100, 500, 1000};
    private static final int[] PRICES = {10, 50, 100};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_iyubi);
        setBackListener();
        mTitle.setText(getIntent().getStringExtra("title"));
        String[] rows = new String[AMOUNTS.length];
        for (int i = 0; i < rows.length; i++) rows[i] = getString(R.string.iyubi_row, AMOUNTS[i], PRICES[i]);
        ListView list = findViewById(R.id.lv_iyubi);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The list position indexes both arrays, and the amount and price travel as strings; the
        // last row, for example, sends "1000" and "100".
        list.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, PayOrderActivity.class)
                .putExtra("isIyubi", true)
                .putExtra("productID", PRODUCT_ID)
                .putExtra("amount", String.valueOf(AMOUNTS[position]))
                .putExtra("price", String.valueOf(PRICES[position]))
                .putExtra("subject", getString(R.string.iyubi_subject, AMOUNTS[position]))
                .putExtra("body", getString(R.string.iyubi_body, PRICES[position], AMOUNTS[position]))));
    }
}
