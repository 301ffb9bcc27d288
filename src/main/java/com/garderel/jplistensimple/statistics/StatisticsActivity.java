/*
 * Shows one StatisticsFragment card per entry of TYPES for a chosen day, starting at today. The
 * previous and next buttons move the shared Calendar by one day. The new yyyy-MM-dd date then goes
 * to every card through refreshData, so cards must hold each card that onCreate adds.
 */
package com.garderel.jplistensimple.statistics;

import android.os.Bundle;
import android.widget.TextView;

import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.activity.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The study report: one card per kind of study, for a day the user steps through. */
public class StatisticsActivity extends BaseActivity {
    private static final String[] TYPES = {"listen", "speak", "word", "test", "course", "read"};
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private final List<StatisticsFragment> cards = new ArrayList<>();
    private final Calendar day = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        setBackListener();
        mTitle.setText(R.string.statistics_title);
        String today = format.format(day.getTime());
        ((TextView) findViewById(R.id.statistics_date)).setText(today);
        for (String type : TYPES) {
            StatisticsFragment card = StatisticsFragment.instance(type, today);
            cards.add(card);
            // commitNow attaches each card at once, in TYPES order.
            getSupportFragmentManager().beginTransaction().add(R.id.statistics_cards, card).commitNow();
        }
        findViewById(R.id.statistics_prev).setOnClickListener(v -> showDay(-1));
        findViewById(R.id.statistics_next).setOnClickListener(v -> showDay(1));
    }

    private void showDay(int step) {
        // Calendar.add carries into the month and year, so stepping back from the first of a month
        // gives the last day of the month before.
        day.add(Calendar.DAY_OF_MONTH, step);
        String date = format.format(day.getTime());
        ((TextView) findViewById(R.id.statistics_date)).setText(date);
        for (StatisticsFragment card : cards) card.refreshData(date);
    }

    /** Today's date, for the detail list. */
    static String today() {
        // Builds a new Calendar and formatter on each call and never reads the activity's shown
        // day. It returns today's date even when the user has stepped to another day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
    }
}
