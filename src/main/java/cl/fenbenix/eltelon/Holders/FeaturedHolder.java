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

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Two rows of four square thumbnails, one per media of the list (up to 8). Cells without a media
 * are hidden. A tap on a cell sends a local "playMedia" broadcast with that media's id.
 */
public class FeaturedHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final ImageView[] imageViews = new ImageView[8];
    private final int[] mediaIDs = new int[8];
    private Context context;

    public FeaturedHolder(View itemView) {
        super(itemView);

        int[] ids = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
                R.id.imageView5, R.id.imageView6, R.id.imageView7, R.id.imageView8};
        for (int i = 0; i < ids.length; i++) {
            imageViews[i] = (ImageView) itemView.findViewById(ids[i]);
            imageViews[i].setOnClickListener(this);
        }
    }

    /**
     * Meant to run once the cells are laid out (MediaAdapter posts it on imageView1), so each
     * square image is requested at the cell's measured width, e.g. square_250x250-2.jpg.
     */
    public void configureHolder(List<Media> medias, Context context, RequestManager glide) {
        this.context = context;

        for (int i = 0; i < imageViews.length; i++) {
            ImageView imageView = imageViews[i];
            if (i < medias.size()) {
                Media media = medias.get(i);
                mediaIDs[i] = media.getId();
                imageView.setVisibility(View.VISIBLE);
                String imgURL = ElTelon.IMAGE_URL+"media/"+ media.getId()+"/square_"+imageView.getWidth()+"x"+imageView.getWidth()+"-2.jpg";
                glide.load(imgURL)
                        .bitmapTransform(new RoundedCornersTransformation(context, 15, 8))
                        .into(imageView);
            } else {
                // INVISIBLE keeps the space, so the remaining cells stay square.
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < imageViews.length; i++) {
            if (imageViews[i] == view) {
                Intent intent = new Intent("playMedia");
                intent.putExtra("media", mediaIDs[i]);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    public ImageView getImageView1() {
        return imageViews[0];
    }
}
