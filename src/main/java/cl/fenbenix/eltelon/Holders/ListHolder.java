/*
 * Shows one media row with a rounded square thumbnail, a name and a short location or description
 * line. A tap broadcasts a local "playMedia" intent carrying the media id. MediaAdapter and
 * SearchAdapter both create this holder and call configureHolder on every bind, passing a shared
 * Glide RequestManager. The id and context that onClick uses are set in that call.
 */
package cl.fenbenix.eltelon.Holders;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cl.fenbenix.eltelon.ElTelon;
import cl.fenbenix.eltelon.R;
import cl.fenbenix.eltelon.models.Media;

import com.bumptech.glide.RequestManager;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView imageView;
    private TextView titleTextView;
    private TextView descTextView;
    private int mediaID;
    private Context context;

    public ListHolder(View itemView) {
        super(itemView);

        imageView = (ImageView) itemView.findViewById(R.id.listImageView);
        titleTextView = (TextView) itemView.findViewById(R.id.titleText);
        descTextView = (TextView) itemView.findViewById(R.id.descText);
        itemView.setOnClickListener(this);
    }

    public void configureHolder(final Media media, final Context context, final RequestManager glide){
        mediaID = media.getId();
        this.context = context;

        // Waits for layout so imageView.getWidth() is non-zero. It asks for a square image of that
        // width with corner radius 15 and margin 8, e.g. width 160 gives "square_160x160-2.jpg".
        imageView.post(new Runnable() {
            @Override
            public void run() {
                String imgURL = ElTelon.IMAGE_URL+"media/"+ media.getId()+"/square_"+imageView.getWidth()+"x"+imageView.getWidth()+"-2.jpg";
                glide.load(imgURL)
                        .bitmapTransform(new RoundedCornersTransformation(context,15,8))
                        .into(imageView);
            }
        });

        titleTextView.setText(media.getName());

        String desc;

        // The second line is picked in order: city, then country, then description. A media with
        // no city but a country code shows the name from getCountryName, not the code itself.
        if(media.getCity() != null){
            desc = media.getCity();
        } else if(media.getCountry_iso() != null){
            desc = media.getCountryName();
        } else {
            desc = media.getDesc();
        }

        descTextView.setText(desc);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("playMedia");
        intent.putExtra("media", mediaID);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * These setters only swap the references used by later binds; none of them attaches the new
     * view to the row.
     */
    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    public TextView getDescTextView() {
        return descTextView;
    }

    public void setDescTextView(TextView descTextView) {
        this.descTextView = descTextView;
    }
}
