/*
 * List adapter that shows a filtered view of a fixed word list: allWords stays the full list,
 * while words is what the list shows. The filter builds a new list from allWords, and
 * publishResults swaps it in and refreshes the list. Each search therefore starts from every word
 * rather than from the previous result.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.selrevan.cet6word.R;
import com.selrevan.cet6word.model.Word;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Words with phonetic and meaning; the meaning is hidden while word_list_simple is on. Filtering
 * keeps the words whose English starts with the text, ignoring case.
 */
public class WordListAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private ArrayList<Word> allWords;
    private ArrayList<Word> words;

    public WordListAdapter(Context context, ArrayList<Word> words, ListView listView) {
        this.context = context;
        this.allWords = words;
        // Both fields start as the same list, so before any filtering the shown list is the full
        // one.
        this.words = words;
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Word getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the word's own id, so a word keeps its id when filtering moves it.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.word_item, parent, false);
        }
        Word word = getItem(position);
        // The colour and the simple-list switch are read on every bind, so a changed setting shows
        // once the list redraws.
        int textColor = ThemeColors.getInstance().getColor(context, R.color.common_text_color);
        TextView english = convertView.findViewById(R.id.word_english);
        english.setText(word.getEnglish());
        english.setTextColor(textColor);
        TextView phonetic = convertView.findViewById(R.id.word_phonetic);
        phonetic.setText(word.getPhonetic());
        phonetic.setTextColor(textColor);
        TextView chinese = convertView.findViewById(R.id.word_chinese);
        chinese.setText(word.getChinese());
        chinese.setTextColor(textColor);
        chinese.setVisibility(SpUtil.isEnabled(SpUtil.getString("word_list_simple")) ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                // Both sides are lower-cased with Locale.US so results don't depend on the
                // device's locale, e.g. "AB" matches "abandon"; an empty text matches every word.
                String prefix = text.toString().toLowerCase(Locale.US);
                ArrayList<Word> found = new ArrayList<>();
                for (Word word : allWords) {
                    if (word.getEnglish().toLowerCase(Locale.US).startsWith(prefix)) {
                        found.add(word);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence text, FilterResults results) {
                // results.values always holds the ArrayList built in performFiltering, so the cast
                // holds.
                words = (ArrayList<Word>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
