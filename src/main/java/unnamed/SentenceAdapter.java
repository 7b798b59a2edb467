/*
 * ViewPager adapter that builds one page per word on demand and uses the page view itself as the
 * page's key. Each page is filled from its word and themed when it is created, and the stored
 * meaning switch is read at that moment too.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrevan.cet6word.R;
import com.selrevan.cet6word.model.Word;

import java.util.ArrayList;

/**
 * One page a word: word, phonetic, example sentence, and the meaning while
 * word_detail_show_chinese is on.
 */
public class SentenceAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<Word> words;

    public SentenceAdapter(Context context, ViewPager pager, ArrayList<Word> words) {
        this.context = context;
        this.words = words;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Word word = words.get(position);
        // The page is inflated without attaching, then added to the container below, because
        // PagerAdapter leaves adding the page to the adapter.
        View page = LayoutInflater.from(context).inflate(R.layout.sentence_item, container, false);
        int textColor = ThemeColors.getInstance().getColor(context, R.color.common_text_color);
        // ids and texts are parallel arrays: index i of one goes with index i of the other, so
        // both must change in step.
        int[] ids = {R.id.sentence_english, R.id.sentence_phonetic, R.id.sentence_text, R.id.sentence_chinese};
        String[] texts = {word.getEnglish(), word.getPhonetic(), word.getSentence(), word.getChinese()};
        for (int i = 0; i < ids.length; i++) {
            TextView text = page.findViewById(ids[i]);
            text.setText(texts[i]);
            text.setTextColor(textColor);
        }
        // Read once per page: a page already built keeps its visibility until the pager recreates
        // it.
        page.findViewById(R.id.sentence_chinese).setVisibility(
                SpUtil.isEnabled(SpUtil.getString("word_detail_show_chinese")) ? View.VISIBLE : View.GONE);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view returned by instantiateItem, so the container holds no pages
        // the pager has dropped.
        container.removeView((View) object);
    }
}
