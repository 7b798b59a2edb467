/*
 * Robolectric tests of the word-learning flow: the letter index, a letter's word list, the paged
 * word detail with speech, the spelling test and search. They run on the bundled word data, so the
 * ids, counts and words asserted here are facts of that data. The static helpers are shared, and
 * open is also imported by the other test classes to build any activity. Preferences written
 * through SpUtil before an activity opens turn on its modes.
 */
package com.selrevan.cet6word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrevan.cet6word.model.Index;
import com.selrevan.cet6word.model.Word;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

import unnamed.DataManager;
import unnamed.DataType;
import unnamed.SpUtil;

public class WordsTest extends AppTestBase {
    /**
     * Letter C covering ids 188 to 376, shared by the list and detail tests. The tests expect four
     * words in that range, with comply third.
     */
    static final Index C = new Index("C", 188, 376);

    /**
     * Sets the intent's component to the requested class, so callers can pass a bare Intent
     * holding only extras or data. setup() runs create, start and resume before the activity is
     * returned.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Lists are filled after loading, so this returns only once an adapter is set.
     */
    static AbsListView loaded(Activity activity, int id) throws Exception {
        AbsListView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /** Lets the speech engine come up and returns what it last spoke. */
    static String spoken() {
        // The idle gives the activity time to create its speech engine. onInit is then called by
        // hand with SUCCESS, and the text returned is whatever the latest instance last recorded
        // as spoken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts.getLastSpokenText();
    }

    @Test
    public void letterOpensItsWordListOrTheSpellingTest() throws Exception {
        AbsListView grid = loaded(open(IndexActivity.class, new Intent()), R.id.gridView);
        // The grid must hold all 26 letters. Position 2 is C, and clicking it must open
        // WordListActivity with that Index.
        assertEquals(26, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WordListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("C", ((Index) intent.getSerializableExtra("index")).getZimu());

        Activity spell = open(IndexActivity.class, new Intent().setData(Uri.parse("cet6://index?from=spelltest")));
        AbsListView spellGrid = loaded(spell, R.id.gridView);
        spellGrid.performItemClick(null, 0, 0);
        intent = shadowOf(spell).getNextStartedActivity();
        assertEquals(SpellTestActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void wordListShowsTheLettersRangeAndOpensItsPages() throws Exception {
        // Simple list mode is on, so the rows must hide the Chinese meaning.
        SpUtil.putString("word_list_simple", "1");
        Activity activity = open(WordListActivity.class, new Intent().putExtra("index", C));
        AbsListView list = loaded(activity, R.id.listview);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("comply", WordListActivity.wordList.get(2).getEnglish());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.word_chinese).getVisibility());
        // Row 1 must pass its position under the extra key postion, spelled that way, together
        // with DataType.INDEX.
        list.performItemClick(row, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("postion", -1));
        assertEquals(DataType.INDEX, intent.getSerializableExtra("dataType"));

        // A range of 0 to 0 must still get an adapter, with no rows in it.
        Activity empty = open(WordListActivity.class, new Intent().putExtra("index", new Index("X", 0, 0)));
        assertEquals(0, loaded(empty, R.id.listview).getAdapter().getCount());
    }

    @Test
    public void wordPagesShowPositionSaveItAndSpeakTheShownWord() {
        SpUtil.putString("word_auto_speed", "1");
        // The detail screen reads the static WordListActivity.wordList, so the list is filled
        // directly here.
        WordListActivity.wordList = DataManager.getInstance().getWordsByRange(C.getStart(), C.getEnd());
        Activity activity = open(SentenceDetailActivity.class, new Intent().putExtra("postion", 1)
                .putExtra("dataType", DataType.INDEX).putExtra("index", C));
        // Position 1 shows as 2 of 4 because the counter starts at one, and auto speech must say
        // coherent.
        assertEquals("2", text(activity, R.id.curr_postion));
        assertEquals("4", text(activity, R.id.total_postion));
        assertEquals("coherent", spoken());
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3);
        // Moving to page 3 must set the progress to 4 and store 3 under all_index_name-C in the
        // cet6word preferences.
        assertEquals(4, ((ProgressBar) activity.findViewById(R.id.word_progress)).getProgress());
        assertEquals(3, activity.getSharedPreferences("cet6word", 0).getInt("all_index_name-C", -1));
        assertEquals("comply with", spoken());

        // A single Word passed without a list must give a detail screen of one page.
        Word zeal = DataManager.getInstance().getWordById(1578);
        activity = open(SentenceDetailActivity.class, new Intent().putExtra("word", zeal));
        assertEquals("1", text(activity, R.id.total_postion));
        assertEquals("zeal", spoken());
    }

    @Test
    public void spellingTestChecksTypedWordsAndMovesOn() {
        // With auto test and click audio on, a wrong answer must be spoken aloud and a right one
        // must move on.
        SpUtil.putString("word_test_auto", "1");
        SpUtil.putString("test_click_audio", "1");
        Activity activity = open(SpellTestActivity.class, new Intent().putExtra("index", new Index("A", 1, 116)));
        // The first question's Chinese meaning is checked only after a half-second idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("v. 废除，取消", text(activity, R.id.spell_chinese));
        ((TextView) activity.findViewById(R.id.spell_input)).setText("abolsh");
        activity.findViewById(R.id.spell_check).performClick();
        assertEquals("错误，正确拼写：abolish", text(activity, R.id.spell_result));
        assertEquals("abolish", spoken());
        ((TextView) activity.findViewById(R.id.spell_input)).setText("Abolish");
        activity.findViewById(R.id.spell_check).performClick();
        assertEquals("正确", text(activity, R.id.spell_result));
        // After a correct answer, the next word must appear within a second and the progress must
        // read 2/4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("v. 大量存在，充满", text(activity, R.id.spell_chinese));
        assertEquals("2/4", text(activity, R.id.spell_progress));
    }

    @Test
    public void searchFiltersAsYouTypeAndOpensTheWordsPage() throws Exception {
        Activity activity = open(SearchActivity.class, new Intent());
        AbsListView list = loaded(activity, R.id.listview);
        SearchView search = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.ab_search).getActionView();
        // The query CO must leave three rows, and an empty query must give twenty.
        search.setQuery("CO", false);
        waitFor(() -> list.getAdapter().getCount() == 3);
        search.setQuery("", false);
        waitFor(() -> list.getAdapter().getCount() == 20);
        list.performItemClick(null, 3, 4);
        // The word page may open late, so the test waits for a started intent before reading its
        // word extra.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("abound", ((Word) shadowOf(activity).getNextStartedActivity().getSerializableExtra("word")).getEnglish());
        list.performItemClick(null, 0, 1);
        assertEquals("abolish", ((Word) shadowOf(activity).getNextStartedActivity().getSerializableExtra("word")).getEnglish());
    }
}
