/*
 * Grid adapter that binds each index entry's letter into a reused cell. It styles the cell with
 * the current theme's colour and background on every bind, so a day/night change shows once the
 * grid is redrawn.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selrevan.cet6word.R;
import com.selrevan.cet6word.model.Index;

import java.util.ArrayList;

/**
 * The letters of the grid.
 */
public class IndexAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Index> indexes;

    /**
     * The list is kept by reference rather than copied, so changes to it show once the grid is
     * told to refresh.
     */
    public IndexAdapter(Context context, ArrayList<Index> indexes) {
        this.context = context;
        this.indexes = indexes;
    }

    @Override
    public int getCount() {
        return indexes.size();
    }

    @Override
    public Index getItem(int position) {
        return indexes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id follows the slot, not the entry, if the list changes
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when there is none to reuse; reused views are fully re-bound
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.index_item, parent, false);
        }
        TextView zimu = convertView.findViewById(R.id.zimu);
        zimu.setText(getItem(position).getZimu());
        zimu.setTextColor(ThemeColors.getInstance().getColor(context, R.color.title_text_color));
        zimu.setBackgroundResource(ThemeColors.getInstance().getDrawable(R.drawable.icon_index));
        return convertView;
    }
}
