/*
 * Shows a poster for one stored Media item and, when play is tapped, opens its web URL in an
 * external viewer, alongside back and close buttons and two banner ads. onCreate resolves the
 * Media row from the "media" extra and wires the buttons. onResume then loads, through Glide, a
 * poster image sized to the measured poster view. The close button opens WebViewActivity on a
 * fixed purchase URL and records a screen view.
 */
package cl.fenbenix.eltelon;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cl.fenbenix.eltelon.Helpers.NTracker;
import cl.fenbenix.eltelon.models.Media;
import cl.fenbenix.eltelon.models.Media_Table;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.raizlabs.android.dbflow.sql.language.Select;

public class VideoWebViewActivity extends Activity {

    private Media media;
    private ImageView posterImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_web_view);

        ImageButton playBtn = (ImageButton) findViewById(R.id.playBtn);
        Bundle extras = getIntent().getExtras();
        this.posterImageView = (ImageView) findViewById(R.id.posterImageView);
        ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        if (extras != null) {
            int mediaID = extras.getInt("media");
            // DBFlow lookup by the extra id; onResume also reads this Media to build the poster
            // URL.
            this.media = new Select().from(Media.class).where(Media_Table.id.eq(mediaID)).querySingle();



            playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_VIEW with the Media's web URL lets the system pick any app that
                    // handles the link, while this activity stays on the back stack.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(media.getWebUrl()));
                    startActivity(intent);
                }
            });
        }

        ImageButton closeBtn = (ImageButton) findViewById(R.id.btnClose);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.streamsite.example/buypro?from=closebtn");
                intent.putExtras(bundle);
                startActivity(intent);
                NTracker.getInstance().trackScreenView("Vista - Buy Pro",VideoWebViewActivity.this);
            }
        });

        // bottom adview
        PublisherAdView mAdView1 = (PublisherAdView) this.findViewById(R.id.adView1);
        PublisherAdRequest adRequest1 = new PublisherAdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);

        PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Posting to the view defers the work until after layout, so getWidth and getHeight return
        // measured sizes instead of 0.
        this.posterImageView.post(new Runnable() {
            @Override
            public void run() {
                // The URL asks for an image matching the view's pixel size. For example, media id
                // 42 in a 720x405 view gives IMAGE_URL + "media/42/poster_720x405-2.jpg".
                String posterURL = ElTelon.IMAGE_URL + "media/" +media.getId()+"/poster_"+ posterImageView.getWidth() +"x"+posterImageView.getHeight()+"-2.jpg";
                Log.e("POSTER", posterURL);
                Glide.with(getApplicationContext()).load(posterURL).into(posterImageView);
            }
        });
    }

}
