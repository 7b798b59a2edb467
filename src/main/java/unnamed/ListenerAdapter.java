/*
 * RecyclerView adapter over one mixed list of listener detail entries and native ads, bound into a
 * single row layout. addAd inserts an ad into that same list, and onBindViewHolder tells the two
 * apart by type at bind time.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.selrevan.cet6word.R;
import com.selrevan.cet6word.model.ListenerDetail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A listener's items, on its background colour, with native ads placed among them.
 */
public class ListenerAdapter extends RecyclerView.Adapter<ListenerAdapter.Holder> {
    public Map<GMNativeAd, Integer> adPositions = new HashMap<>();
    private Context context;
    private List<Object> items;
    private String background;

    public ListenerAdapter(Context context, List<Object> items, String background) {
        this.context = context;
        this.items = items;
        this.background = background;
    }

    /**
     * Insertion shifts every later item down one. This method does not notify the adapter, so the
     * caller must, e.g. with notifyItemInserted(position).
     */
    public void addAd(int position, GMNativeAd ad) {
        items.add(position, ad);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.listener_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Object item = items.get(position);
        if (item instanceof GMNativeAd) {
            holder.title.setText("广告");
            holder.content.setText(((GMNativeAd) item).getTitle());
            holder.itemView.setBackgroundColor(Color.LTGRAY);
        } else {
            // Any item that is not an ad is cast to ListenerDetail, so the list must hold only
            // these two types.
            ListenerDetail detail = (ListenerDetail) item;
            holder.title.setText(detail.getTitle());
            holder.content.setText(detail.getContent());
            // An empty or null background leaves rows transparent. Otherwise it must be a string
            // Color.parseColor accepts, such as #RRGGBB, or the call throws.
            holder.itemView.setBackgroundColor(TextUtils.isEmpty(background) ? Color.TRANSPARENT
                    : Color.parseColor(background));
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.listener_title);
            content = view.findViewById(R.id.listener_content);
        }
    }
}
