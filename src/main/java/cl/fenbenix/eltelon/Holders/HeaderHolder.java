/*
 * Shows the large poster at the top of the media list and broadcasts "playMedia" with its id when
 * tapped. MediaAdapter binds it at position 0 and passes its shared Glide RequestManager. The
 * context is stored before the null check, so a tap can still broadcast even when no media was
 * given.
 */
package cl.fenbenix.eltelon.Holders;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cl.fenbenix.eltelon.ElTelon;
import cl.fenbenix.eltelon.R;
import cl.fenbenix.eltelon.models.Media;

import com.bumptech.glide.RequestManager;

public class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView imageView;
    private int mediaID;
    private Context context;

    public HeaderHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        imageView = (ImageView) itemView.findViewById(R.id.headerImageView);
    }

    public void configureHolder(final Media media, final Context context, final RequestManager glide){
        this.context = context;
        // No featured media: no poster, and a tap plays nothing (media 0).
        if (media == null) return;
        mediaID = media.getId();

        // Runs after layout so the real width and height go into the URL. MediaAdapter sets the
        // height to width / 1.77777, so a 1080 px wide screen requests "poster_1080x607-2.jpg".
        imageView.post(new Runnable() {
            @Override
            public void run() {
                String imgURL = ElTelon.IMAGE_URL+"media/"+ media.getId()+"/poster_"+imageView.getWidth()+"x"+imageView.getHeight()+"-2.jpg";
                glide.load(imgURL).into(imageView);
            }
        });
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Only changes which view later configureHolder calls load into; the row's layout itself is
     * not changed.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("playMedia");
        intent.putExtra("media", mediaID);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
