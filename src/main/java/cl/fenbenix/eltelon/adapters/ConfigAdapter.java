/*
 * Drives a settings screen whose rows are laid out by position rather than by the data itself.
 * getItemViewType maps each position to a cell type, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the data item at that position to what the type needs.
 * Section and simple rows need a String; detail rows need a HashMap with "title" and "detail".
 * Taps on simple and detail rows go to one ConfigAdapterClickListener, which receives the
 * position.
 */
package cl.fenbenix.eltelon.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cl.fenbenix.eltelon.Holders.DetailHolder;
import cl.fenbenix.eltelon.Holders.SectionTitleHolder;
import cl.fenbenix.eltelon.Holders.SimpleHolder;
import cl.fenbenix.eltelon.R;

import java.util.HashMap;
import java.util.List;

public class ConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public static final int SECTION_HEADER = 1;
    public static final int DETAIL_CELL = 2;
    public static final int PRO_CELL = 0;
    public static final int SIMPLE_CELL = 3;

    private final List<Object> data;
    private final Context context;
    /**
     * Each holder copies this reference when it is created, so setConfigAdapterClickListener must
     * be called before the list first lays out; rows created earlier keep the old value.
     */
    private ConfigAdapterClickListener listener;

    public ConfigAdapter(List<Object> data, Context context){
        this.data = data;
        this.context = context;
    }

    public void setConfigAdapterClickListener(ConfigAdapterClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        RecyclerView.ViewHolder holder = null;
        View view;

        switch (viewType) {
            case SECTION_HEADER:
                view = inflater.inflate(R.layout.config_section_cell, parent, false);
                holder = new SectionTitleHolder(view);
                break;
            case DETAIL_CELL:
                view = inflater.inflate(R.layout.config_detail_cell, parent, false);
                holder = new DetailHolder(view, listener);
                break;
            case SIMPLE_CELL:
                view = inflater.inflate(R.layout.config_title_cell, parent, false);
                holder = new SimpleHolder(view, listener);
                break;
            default:
                break;
        }

        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case DETAIL_CELL:
                DetailHolder detailHolder = (DetailHolder)holder;
                // Data at a detail position must be a map with String values under "title" and
                // "detail", or the casts throw ClassCastException.
                HashMap map = (HashMap)data.get(position);
                detailHolder.configureHolder((String)map.get("title"), (String)map.get("detail"));
                break;
            case SECTION_HEADER:
                SectionTitleHolder sectionTitleHolder = (SectionTitleHolder)holder;
                sectionTitleHolder.configureHolder((String)data.get(position));
                break;
            case SIMPLE_CELL:
                SimpleHolder simpleHolder = (SimpleHolder)holder;
                simpleHolder.configureHolder((String)data.get(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed layout: 0, 2, 4 and 7 are section headers; 1, 5–6 and 8–10 are simple rows; 3 and
        // every position from 11 on are detail rows. The data list must hold items in exactly this
        // order.
        if(position == 0){
            return SECTION_HEADER;
        } else if(position == 1){
            return SIMPLE_CELL;
        } else if(position == 2){
            return SECTION_HEADER;
        } else if(position == 3) {
            return DETAIL_CELL;
        } else if(position == 4) {
            return SECTION_HEADER;
        } else if(position > 4 && position < 7) {
            return SIMPLE_CELL;
        } else if(position == 7) {
            return SECTION_HEADER;
        } else if(position > 7 && position < 11) {
            return SIMPLE_CELL;
        } else {
            return DETAIL_CELL;
        }
    }

    /**
     * Receives the adapter position of the tapped row, which the caller maps back through the
     * fixed layout above.
     */
    public interface ConfigAdapterClickListener {
        void onViewClick(Integer position);
    }
}
