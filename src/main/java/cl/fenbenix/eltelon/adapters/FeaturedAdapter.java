/*
 * Feeds a list of Media into FavoriteHolder rows, with one view type and one favorite_cell layout
 * per item. The list is kept by reference, so changes made elsewhere appear only after the usual
 * notify calls. Binding passes the adapter's context, which each holder also uses to send its play
 * broadcast.
 */
package cl.fenbenix.eltelon.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cl.fenbenix.eltelon.Holders.FavoriteHolder;
import cl.fenbenix.eltelon.R;
import cl.fenbenix.eltelon.models.Media;

import java.util.List;

public class FeaturedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Media> data;
    private final Context context;

    public FeaturedAdapter(List<Media> data, Context context){
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_cell, parent, false);
        return new FavoriteHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FavoriteHolder favoriteHolder = (FavoriteHolder) holder;
        // Each bind resets the holder's media id and reloads its thumbnail, so a recycled row
        // never keeps the old item's id.
        favoriteHolder.configureHolder(data.get(position), context);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
