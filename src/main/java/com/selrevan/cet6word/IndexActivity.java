/*
 * Shows a grid of letter entries and, on tap, opens a word list or a spelling test for the chosen
 * entry. loadIndexes must run before setupGridView because the adapter is built from the indexes
 * list. loadIndexes also reads the launching URI's from query parameter, which decides the target
 * screen at click time.
 */
package com.selrevan.cet6word;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.selrevan.cet6word.model.Index;

import java.util.ArrayList;

import unnamed.AnalyticsTracker;
import unnamed.IndexAdapter;
import unnamed.ThemeColors;

public class IndexActivity extends BaseActivity {
    private ArrayList<Index> indexes;
    private String fromSource = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_lay);

        loadIndexes();
        setupGridView();

        initToolbar();
        setToolbarTitle("字母索引");
    }

    private void loadIndexes() {
        final Intent intent = getIntent();
        // Without a data URI there is no query to read, so fromSource stays null and clicks fall
        // back to the word list.
        fromSource = intent.getData() != null ? intent.getData().getQueryParameter("from") : null;

        indexes = new ArrayList<>();

        // Except for X, each letter's first number is one past the previous letter's second, so
        // together they run from 1 to 1578 with no gaps; X alone carries 0 and 0.
        indexes.add(new Index("A", 1, 116));

        indexes.add(new Index("B", 117, 187));

        indexes.add(new Index("C", 188, 376));

        indexes.add(new Index("D", 377, 489));

        indexes.add(new Index("E", 490, 578));

        indexes.add(new Index("F", 579, 637));

        indexes.add(new Index("G", 638, 682));

        indexes.add(new Index("H", 683, 728));

        indexes.add(new Index("I", 729, 822));

        indexes.add(new Index("J", 823, 833));

        indexes.add(new Index("K", 834, 838));

        indexes.add(new Index("L", 839, 877));

        indexes.add(new Index("M", 878, 949));

        indexes.add(new Index("N", 950, 975));

        indexes.add(new Index("O", 976, 1017));

        indexes.add(new Index("P", 1018, 1151));

        indexes.add(new Index("Q", 1152, 1164));

        indexes.add(new Index("R", 1165, 1259));

        indexes.add(new Index("S", 1260, 1439));

        indexes.add(new Index("T", 1440, 1513));

        indexes.add(new Index("U", 1514, 1524));

        indexes.add(new Index("V", 1525, 1554));

        indexes.add(new Index("W", 1555, 1573));

        indexes.add(new Index("X", 0, 0));

        indexes.add(new Index("Y", 1574, 1577));

        indexes.add(new Index("Z", 1578, 1578));
    }

    private void setupGridView() {
        GridView gridview = findViewById(R.id.gridView);
        final LinearLayout linearLayout = findViewById(R.id.index_bg);
        // The background color comes from ThemeColors rather than from the layout, so it follows
        // the current theme.
        linearLayout.setBackgroundColor(ThemeColors.getInstance().getColor(this, R.color.item_color));

        gridview.setAdapter(new IndexAdapter(this, indexes));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Index index = (Index) parent.getItemAtPosition(position);
                Intent intent;
                // isEmpty guards null as well as empty; only the exact, case-sensitive value
                // spelltest routes to SpellTestActivity, and each branch logs its own analytics
                // event.
                if (!TextUtils.isEmpty(fromSource) && fromSource.equals("spelltest")) {
                    intent = new Intent(IndexActivity.this, SpellTestActivity.class);
                    AnalyticsTracker.logEvent(getApplicationContext(),
                            "tab_word_spelltest_index_zimu_click");
                } else {
                    intent = new Intent(IndexActivity.this, WordListActivity.class);
                    AnalyticsTracker.logEvent(getApplicationContext(),
                            "tab_word_zimu_item");
                }

                // Passed under the key index; whichever screen opens must read it back with that
                // key.
                intent.putExtra("index", index);
                startActivity(intent);
            }
        });
    }

}
