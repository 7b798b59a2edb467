/*
 * Lists the words of one Index range and opens a detail screen for the tapped one. onCreate reads
 * the index extra and starts WordListTask, which loads the rows off the main thread. The task
 * publishes them in the static wordList and only then gives them to the list view, so any tap
 * already finds the new list in place.
 */
package com.selrevan.cet6word;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrevan.cet6word.model.Index;
import com.selrevan.cet6word.model.Word;

import java.util.ArrayList;

import unnamed.DataManager;
import unnamed.DataType;
import unnamed.ThemeColors;
import unnamed.WordListAdapter;

/**
 * The words of one letter. The list is kept in wordList for the word pages it opens.
 */
public class WordListActivity extends BaseActivity {
    /**
     * Shared across screens and replaced by each completed load, so it holds the words of the most
     * recently opened letter.
     */
    public static ArrayList<Word> wordList;
    ListView listView;
    private Index index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.word_list_lay);
        index = (Index) getIntent().getSerializableExtra("index");
        initToolbar();
        setToolbarTitle(index.getZimu());
        listView = findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WordListActivity.this, SentenceDetailActivity.class);
                // Sent with DataType.INDEX and the index itself. The row position indexes the list
                // given to the adapter, which is also wordList.
                intent.putExtra("postion", position);
                intent.putExtra("dataType", DataType.INDEX);
                intent.putExtra("index", index);
                startActivity(intent);
            }
        });
        new WordListTask().execute();
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        findViewById(R.id.word_list_bg).setBackgroundColor(ThemeColors.getInstance().getColor(this, R.color.item_color));
    }

    private class WordListTask extends AsyncTask<Void, Void, ArrayList<Word>> {
        @Override
        protected ArrayList<Word> doInBackground(Void... params) {
            return DataManager.getInstance().getWordsByRange(index.getStart(), index.getEnd());
        }

        @Override
        protected void onPostExecute(ArrayList<Word> words) {
            wordList = words;
            listView.setAdapter(new WordListAdapter(WordListActivity.this, words, listView));
        }
    }
}
