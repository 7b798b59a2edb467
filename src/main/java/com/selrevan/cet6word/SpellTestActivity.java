/*
 * Runs a spelling quiz over the words of one Index range. onCreate reads the index extra, binds
 * the views and starts WordsTask, which loads the words off the main thread and then shows the
 * first one. position runs from 0 up to words.size(), and a value equal to the size means the quiz
 * is finished. checkSpelling compares the typed text with the current word and nextWord advances;
 * both end by calling showWord to redraw.
 */
package com.selrevan.cet6word;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrevan.cet6word.model.Index;
import com.selrevan.cet6word.model.Word;

import java.util.ArrayList;

import unnamed.DataManager;
import unnamed.MediaUtil;
import unnamed.SpUtil;
import unnamed.SpeechUtil;
import unnamed.ThemeColors;

/**
 * Spelling test over one letter's words: the meaning is shown, the spelling typed and checked.
 */
public class SpellTestActivity extends BaseActivity {
    TextView chineseText;
    TextView progressText;
    TextView resultText;
    EditText spellInput;
    /**
     * Empty until WordsTask finishes, so button presses before then fall through the size checks.
     */
    private ArrayList<Word> words = new ArrayList<>();
    /**
     * Index of the current word, kept within 0..words.size().
     */
    private int position;
    private Index index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spell_test_lay);
        index = (Index) getIntent().getSerializableExtra("index");
        initToolbar();
        setToolbarTitle("拼写测试 " + index.getZimu());
        chineseText = findViewById(R.id.spell_chinese);
        progressText = findViewById(R.id.spell_progress);
        resultText = findViewById(R.id.spell_result);
        spellInput = findViewById(R.id.spell_input);
        findViewById(R.id.spell_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSpelling();
            }
        });
        findViewById(R.id.spell_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextWord();
            }
        });
        new WordsTask().execute();
    }

    private void showWord() {
        // Clears the previous attempt so that every word starts blank.
        spellInput.setText("");
        resultText.setText("");
        if (position < words.size()) {
            chineseText.setText(words.get(position).getChinese());
            // Progress is one-based for display: position 0 of 20 words shows 1/20.
            progressText.setText((position + 1) + "/" + words.size());
        } else {
            chineseText.setText(words.isEmpty() ? "没有单词" : "测试完成");
            // Past the end, or with no words at all, progress shows size/size, for example 20/20
            // or 0/0.
            progressText.setText(words.size() + "/" + words.size());
        }
    }

    private void checkSpelling() {
        if (position >= words.size()) {
            return;
        }
        Word word = words.get(position);
        if (SpUtil.isEnabled(SpUtil.getString("test_click_audio"))) {
            SpeechUtil.getInstance().speak(this, word.getEnglish(), MediaUtil.SpeakType.Word);
        }
        // The comparison trims and ignores case, so typing " Apple " matches apple.
        if (word.getEnglish().equalsIgnoreCase(spellInput.getText().toString().trim())) {
            resultText.setText("正确");
            if (SpUtil.isEnabled(SpUtil.getString("word_test_auto"))) {
                // The word checked now is remembered so that the delayed advance fires only if
                // position is still the same a second later. Without this guard, a Next press
                // during the delay would skip two words. A second correct check on the same word
                // posts a second runnable, and this guard drops it.
                final int checked = position;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (position == checked) {
                            nextWord();
                        }
                    }
                }, 1000);
            }
        } else {
            resultText.setText("错误，正确拼写：" + word.getEnglish());
        }
    }

    private void nextWord() {
        // Capped at the size, so repeated Next presses at the end keep showing the finished text.
        if (position < words.size()) {
            position++;
        }
        showWord();
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        findViewById(R.id.spell_bg).setBackgroundColor(ThemeColors.getInstance().getColor(this, R.color.item_color));
        int textColor = ThemeColors.getInstance().getColor(this, R.color.common_text_color);
        chineseText.setTextColor(textColor);
        progressText.setTextColor(textColor);
        resultText.setTextColor(textColor);
        spellInput.setTextColor(textColor);
    }

    private class WordsTask extends AsyncTask<Void, Void, ArrayList<Word>> {
        @Override
        protected ArrayList<Word> doInBackground(Void... params) {
            return DataManager.getInstance().getWordsByRange(index.getStart(), index.getEnd());
        }

        @Override
        protected void onPostExecute(ArrayList<Word> result) {
            // Runs on the main thread and replaces the list before drawing.
            words = result;
            showWord();
        }
    }
}
