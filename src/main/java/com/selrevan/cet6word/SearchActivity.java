/*
 * Lists every word in a filterable list, narrows it as the user types in the toolbar search box,
 * and opens a tapped word on the detail screen. Loading runs off the main thread in WordListTask,
 * whose result builds the adapter. A tap either opens the item directly or first reloads it by its
 * getCet4_rowid value through WordFetchTask. Both tasks finish in methods of the activity that use
 * listView, so initViews runs before loadWordList.
 */
package com.selrevan.cet6word;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selrevan.cet6word.model.Word;

import java.util.ArrayList;

import unnamed.DataManager;
import unnamed.ThemeColors;
import unnamed.WordListAdapter;

/*
 * 搜索页 / Search Activity
 * 单词列表 / Word list display
 */
public class SearchActivity extends BaseActivity {
    ListView listView; // 列表视图 / List view for words

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_lay);
        initToolbar();
        initViews();
        loadWordList();
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        findViewById(R.id.search_bg).setBackgroundColor(ThemeColors.getInstance().getColor(this, R.color.item_color));
    }

    private void loadWordList() {
        new WordListTask().execute(); // 加载单词列表 / Load word list
    }

    /**
     * Raw ArrayList; the item click handler casts each entry to Word, so the list is expected to
     * hold only Word objects.
     */
    private void showWords(ArrayList wordList) {
        WordListAdapter adapter = new WordListAdapter(this, wordList, listView);
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = findViewById(R.id.listview);
        // Turns on ListView's text filter; setFilterText below works through the adapter's filter,
        // so typed text narrows the list only if WordListAdapter supplies one.
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Word word = (Word) parent.getItemAtPosition(position);
                if (word != null) {
                    // A positive id means the word is reloaded by that id in the background before
                    // opening; zero or a negative id opens the tapped object as is.
                    int cet4RowId = word.getCet4_rowid();
                    if (cet4RowId > 0) {
                        new WordFetchTask(cet4RowId).execute(); // 获取单词详情 / Fetch word details
                    } else {
                        openDetail(word);
                    }
                }
            }
        });
    }

    private void openDetail(Word item) {
        // Also covers a null result from WordFetchTask, so a lookup that yields null opens
        // nothing.
        if (item != null) {
            Intent intent = new Intent(SearchActivity.this, SentenceDetailActivity.class);
            intent.putExtra("word", item); // 传递单词 / Pass word
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.title_seach, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu
                .findItem(R.id.ab_search));
        // Opens the search field at once, without the user tapping the icon.
        searchView.onActionViewExpanded(); // 展开搜索框 / Expand search view
        searchView.setQueryHint("输入要查询的单词"); // 搜索提示 / Search hint
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to SearchView's default; filtering
                // happens on each text change instead.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query clears the filter so the full list shows again; any other text
                // replaces the previous filter.
                if (newText.isEmpty()) {
                    listView.clearTextFilter(); // 清空过滤 / Clear filter
                } else {
                    listView.setFilterText(newText); // 过滤文本 / Filter text
                }
                return false;
            }
        });
        return true;
    }

    private class WordListTask extends AsyncTask<String, Void, ArrayList> {
        @Override
        protected ArrayList doInBackground(String... params) {
            // Runs on a background thread; AsyncTask passes the result to onPostExecute on the
            // main thread, where showWords builds the adapter.
            return loadAllWords(params);
        }

        @Override
        protected void onPostExecute(ArrayList list) {
            deliverWords(list);
        }

        protected ArrayList loadAllWords(String... params) {
            return DataManager.getInstance().getAllWords(); // 获取全部单词 / Load all words
        }

        protected void deliverWords(ArrayList list) {
            super.onPostExecute(list);
            showWords(list); // 显示单词 / Show words
        }
    }

    private class WordFetchTask extends AsyncTask<Integer, Void, Word> {
        int wordId;

        /**
         * The id is kept in a field because execute is called with no parameters, so fetchWord
         * reads wordId and ignores params.
         */
        public WordFetchTask(int id) {
            this.wordId = id;
        }

        @Override
        protected Word doInBackground(Integer... params) {
            return fetchWord(params);
        }

        @Override
        protected void onPostExecute(Word word) {
            deliverWord(word);
        }

        protected Word fetchWord(Integer... params) {
            return DataManager.getInstance().getWordById(wordId); // 按ID获取单词 / Fetch word by ID
        }

        protected void deliverWord(Word word) {
            super.onPostExecute(word);
            openDetail(word); // 打开详情 / Open detail
        }
    }

}
