/*
 * Shows search results as a flat list of Media, each in a ListHolder using the same list_cell
 * layout as the main list. Unlike MediaAdapter, it does not resize rows to the screen, so each row
 * keeps the size set in the layout. Every bind passes the adapter's context and shared Glide
 * RequestManager. Taps on a row broadcast "playMedia" from inside ListHolder.
 */
package cl.fenbenix.eltelon.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cl.fenbenix.eltelon.Holders.ListHolder;
import cl.fenbenix.eltelon.R;
import cl.fenbenix.eltelon.models.Media;

import com.bumptech.glide.RequestManager;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Media> data;
    private final Context context;
    public RequestManager glide;

    public SearchAdapter(List<Media> data, Context context, RequestManager glide){
        this.context = context;
        this.data = data;
        this.glide = glide;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Only one view type exists, so viewType is ignored and every row is a ListHolder.
        View view = inflater.inflate(R.layout.list_cell, parent, false);
        ListHolder listHolder = new ListHolder(view);

        return listHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        final Media media = data.get(position);
        final ListHolder listHolder = (ListHolder) holder;
        // Re-binding resets the stored id, thumbnail and text, so a recycled row shows and plays
        // the new result.
        listHolder.configureHolder(media, context, glide);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
