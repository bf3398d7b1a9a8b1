/*
 * Builds the main media list from a mixed List<Object> whose item types depend on position.
 * Position 0 is a header Media, which may be null. Position 1 is a List<Media> for the featured
 * row, position 2 is a String section title, and every later position is a Media row. Row heights
 * are computed from the screen width when holders are created. One Glide RequestManager is shared
 * with all holders. It also gives the fast-scroll bar a label for each position.
 */
package cl.fenbenix.eltelon.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cl.fenbenix.eltelon.Holders.FeaturedHolder;
import cl.fenbenix.eltelon.Holders.HeaderHolder;
import cl.fenbenix.eltelon.Holders.ListHolder;
import cl.fenbenix.eltelon.Holders.SectionTitleHolder;
import cl.fenbenix.eltelon.R;
import cl.fenbenix.eltelon.models.Media;

import com.bumptech.glide.RequestManager;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    private final int HEADER = 0;
    private final int SECTION_HEADER = 1;
    private final int LIST_CELL = 2;
    private final int FEATURED_CELL = 3;

    private List<Object> data = null;
    public Context context = null;
    public RequestManager glide;

    public MediaAdapter(List<Object> data, Context context, RequestManager glide) {
        this.context = context;
        this.data = data;
        this.glide = glide;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;

        DisplayMetrics displaymetrics = parent.getResources().getDisplayMetrics();

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        ViewGroup.LayoutParams params;
        switch (viewType) {
            case LIST_CELL:
                view = inflater.inflate(R.layout.list_cell, parent, false);
                params = view.getLayoutParams();
                params.width = displaymetrics.widthPixels;
                // A list row spans the full screen width and is width / 5.3 tall, e.g. 1080 px
                // gives 203 px.
                params.height = (int) (params.width / 5.3);
                view.setLayoutParams(params);
                holder = new ListHolder(view);
                break;
            case SECTION_HEADER:
                view =inflater.inflate(R.layout.section_title_cell, parent, false);
                params = view.getLayoutParams();
                // A section title is one eighth of the screen width tall, 135 px on a 1080 px
                // screen.
                params.height = displaymetrics.widthPixels / 8;
                view.setLayoutParams(params);
                holder = new SectionTitleHolder(view);
                break;
            case HEADER:
                view = inflater.inflate(R.layout.header_cell, parent, false);
                params = view.getLayoutParams();
                // The header is 16:9: 1080 / 1.77777 gives 607 px, matching the poster size
                // HeaderHolder requests.
                params.height= (int) (displaymetrics.widthPixels / 1.77777);
                view.setLayoutParams(params);
                holder = new HeaderHolder(view);
                break;
            case FEATURED_CELL:
                view = inflater.inflate(R.layout.featured_cell, parent, false);
                params = view.getLayoutParams();
                // The featured row is width / 1.9 tall, 568 px on a 1080 px screen.
                params.height = (int) (displaymetrics.widthPixels / 1.9);
                view.setLayoutParams(params);
                holder = new FeaturedHolder(view);
                break;
            default:
                break;
        }

        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position){
        switch (holder.getItemViewType()) {
            case LIST_CELL:
                final Media media = (Media) data.get(position);
                final ListHolder listHolder = (ListHolder) holder;
                listHolder.configureHolder(media, context, glide);
                break;
            case FEATURED_CELL:
                final FeaturedHolder featuredHolder = (FeaturedHolder) holder;
                // Configuring is posted to the holder's first image view, so it runs after that
                // view has been laid out and has a size.
                featuredHolder.getImageView1().post(new Runnable() {
                    @Override
                    public void run() {
                        featuredHolder.configureHolder((List<Media>) data.get(position), context, glide);
                    }
                });
                break;
            case SECTION_HEADER:
                SectionTitleHolder sectionTitleHolder = (SectionTitleHolder) holder;
                sectionTitleHolder.configureHolder((String)data.get(position));
                break;
            case HEADER:
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // A null item here is passed through; HeaderHolder then shows no poster.
                headerHolder.configureHolder((Media)data.get(position), context, glide);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public String getSectionName(int position) {
        // The fast-scroll bubble shows the first letter of the media name for list rows; "Radio"
        // gives "R". The header, featured row and section title get an empty label.
        if(position >= 3){
            Media auxMedia = (Media) data.get(position);
            return auxMedia.getName().substring(0, 1);
        } else {
            return "";
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This position mapping must match the item types in data, since onBindViewHolder casts
        // each item by the type returned here.
        if(position == 0){
            return HEADER;
        } else if(position == 1) {
            return FEATURED_CELL;
        } else if(position == 2) {
            return SECTION_HEADER;
        } else {
            return LIST_CELL;
        }
    }
}
