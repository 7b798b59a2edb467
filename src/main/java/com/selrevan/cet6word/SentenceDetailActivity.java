/*
 * Pages through word entries in a ViewPager, starting at a given index. The entries are either a
 * single word passed in the intent or the shared list in WordListActivity.wordList. readIntent
 * must run before initPager, because initPager picks the data from the word and start index it
 * sets. On each page change the position is saved under a key chosen by the data type, the word
 * may be spoken after a short delay, and the page counter and progress bar are refreshed.
 */
package com.selrevan.cet6word;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrevan.cet6word.model.Index;
import com.selrevan.cet6word.model.Word;

import java.util.ArrayList;

import unnamed.DataType;
import unnamed.MediaUtil;
import unnamed.SentenceAdapter;
import unnamed.SpUtil;
import unnamed.SpeechUtil;
import unnamed.ThemeColors;

/*
 * 例句详情页 / Sentence Detail Activity
 * 显示单个单词或单词列表，并按数据来源保存进度 / Shows a single word or the word list, saving progress per data source
 */
public class SentenceDetailActivity extends BaseActivity {
    ProgressBar progressBar;
    TextView currentPosition;
    TextView totalPosition;
    View positionBg;
    /**
     * Starts as its own empty list but in list mode is replaced by a reference to
     * WordListActivity.wordList, so the counts and spoken words then follow that shared list.
     */
    ArrayList wordItems = new ArrayList(); // 当前单词列表 / Current word list
    private int startIndex; // 起始下标 / Start index
    private DataType dataType; // 数据来源类型 / Data source type
    private Word word;
    private Index index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sentence_detail_lay);
        readIntent(); // 读取传入参数 / Read intent params
        initPager(); // 初始化分页 / Init pager
        applyTheme();
    }

    @Override
    protected void applyTheme() {
        // Reads positionBg, which initPager assigns, so onCreate calls this only after initPager.
        findViewById(R.id.container_lay).setBackgroundColor(ThemeColors.getInstance().getColor(this, R.color.app_color));
        positionBg.setBackgroundColor(ThemeColors.getInstance().getColor(this, R.color.item_color));
    }

    /*
     * 初始化分页 / Init page
     */
    private void initPager() {
        ViewPager pager = findViewById(R.id.viewPager);
        currentPosition = findViewById(R.id.curr_postion);
        totalPosition = findViewById(R.id.total_postion);
        progressBar = findViewById(R.id.word_progress);
        positionBg = findViewById(R.id.word_postion_bg);
        final SentenceAdapter adapter;
        // A word extra takes precedence: it is wrapped in a one-item list even when a shared list
        // exists, so the pager shows just that word.
        if (word != null) { // 直接从单词对象跳转 / From word object
            wordItems.clear();
            wordItems.add(word);
            adapter = new SentenceAdapter(this, pager, wordItems);
        } else if (WordListActivity.wordList != null) { // 从列表跳转 / From word list
            wordItems.clear();
            wordItems = WordListActivity.wordList;
            adapter = new SentenceAdapter(this, pager, wordItems);
        } else {
            // With neither source no adapter is set and none of the page setup below runs, leaving
            // the counter and progress bar as laid out.
            adapter = null;
        }
        if (adapter != null) {
            pager.setAdapter(adapter);
            // The listener is attached only after setCurrentItem, so the first page is spoken and
            // counted here directly, and its position is not saved.
            pager.setCurrentItem(startIndex); // 设置起始页 / Set start page
            speakWord(startIndex); // 播放单词 / Speak word
            updatePosition(startIndex); // 更新页码 / Update position
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Each data type has its own saved-position key; INDEX keys also carry
                    // index.getZimu(), so every index keeps a separate position. A null dataType,
                    // or a null index under INDEX, saves nothing but the word is still spoken and
                    // the counter updated.
                    if (dataType == DataType.ALL) {
                        SpUtil.savePosition(getApplicationContext(), position, "all_name-"); // 保存全部进度 / Save all progress
                    } else if (dataType == DataType.INDEX) {
                        if (index != null) {
                            SpUtil.savePosition(getApplicationContext(), position, "all_index_name-" + index.getZimu()); // 保存索引进度 / Save index progress
                        }
                    } else if (dataType == DataType.RANDOM) {
                        SpUtil.savePosition(getApplicationContext(), position, "all_random_name-"); // 保存随机进度 / Save random progress
                    } else if (dataType == DataType.SHENGCI) {
                        SpUtil.savePosition(getApplicationContext(), position, "all_shengci_name-"); // 保存 shengci 进度 / Save shengci progress
                    }
                    speakWord(position); // 播放当前页单词 / Speak current word
                    updatePosition(position); // 更新进度条 / Update progress bar
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private void updatePosition(int position) {
        // Shows a one-based position: page 0 of a 50-word list reads "1" and "50" and sets the bar
        // to 1 of max 50.
        currentPosition.setText("" + (position + 1)); // 更新当前位置 / Update current position
        totalPosition.setText("" + wordItems.size()); // 更新总数 / Update total
        progressBar.setMax(wordItems.size());
        progressBar.setProgress(position + 1); // 更新进度条 / Update progress bar
    }

    private void speakWord(final int currPosition) {
        // Reads the same "word_auto_speed" preference that SettingActivity stores as "1" or "0".
        if (!SpUtil.isEnabled(SpUtil.getString("word_auto_speed"))) {
            return; // 未开启自动朗读 / Auto speed not enabled
        }
        // The Handler binds to the calling thread's looper, here the main thread, and plays the
        // word 300 ms later; quick swipes queue one delayed playback per page.
        Handler handler = new Handler(); // 主线程延迟 / Main thread delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The size check runs when the delay ends, guarding against a position past the
                // end of the list.
                if (wordItems.size() > currPosition) {
                    Word compactWord = (Word) wordItems.get(currPosition);
                    SpeechUtil.getInstance().speak(SentenceDetailActivity.this, compactWord.getEnglish(),
                            MediaUtil.SpeakType.Word); // 播放单词 / Speak word
                }
            }
        }, 300);
    }

    public void readIntent() {
        // The key is spelled "postion", and callers must use that spelling; a missing extra starts
        // at page 0.
        startIndex = getIntent().getIntExtra("postion", 0); // 获取起始下标 / Get start index
        // Any of these serializable extras may be absent and then stays null, which initPager and
        // onPageSelected both allow for.
        dataType = (DataType) getIntent().getSerializableExtra("dataType"); // 获取数据来源 / Get data source type
        word = (Word) getIntent().getSerializableExtra("word"); // 获取单词 / Get word
        index = (Index) getIntent().getSerializableExtra("index"); // 获取索引 / Get index
    }
}
