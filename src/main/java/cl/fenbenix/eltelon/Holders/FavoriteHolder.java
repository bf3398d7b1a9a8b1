/*
 * Shows a square, rounded-corner thumbnail for one Media in a horizontal featured list, and
 * broadcasts a local "playMedia" intent with that media's id when tapped. FeaturedAdapter calls
 * configureHolder on every bind. That call stores the id and context that onClick later needs, so
 * a tap only works after a bind.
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

import com.bumptech.glide.Glide;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FavoriteHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private final ImageView imageView;
    private int mediaID;
    private Context context;

    public FavoriteHolder(View itemView) {
        super(itemView);

        itemView.setOnClickListener(this);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
    }

    public void configureHolder(final Media media, final Context context){
        mediaID = media.getId();
        this.context = context;

        // The view's width is 0 until layout, so the URL is built in a posted Runnable after
        // measuring. Width is used for both sides to ask for a square image. For example, a 300 px
        // view showing media 42 requests IMAGE_URL + "media/42/square_300x300-2.jpg".
        imageView.post(new Runnable() {
            @Override
            public void run() {
                String imgURL = ElTelon.IMAGE_URL + "media/" + media.getId() + "/square_" + imageView.getWidth() + "x" + imageView.getWidth() + "-2.jpg";
                Glide.with(context)
                        .load(imgURL)
                        .bitmapTransform(new RoundedCornersTransformation(context, 10, 2))
                        .into(imageView);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Goes through LocalBroadcastManager, so only receivers registered in this app for
        // "playMedia" see the id.
        Intent intent = new Intent("playMedia");
        intent.putExtra("media", mediaID);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public ImageView getImageView() {
        return imageView;
    }
}
