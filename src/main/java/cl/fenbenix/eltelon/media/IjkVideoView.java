package cl.fenbenix.eltelon.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

/**
 * The TV player's video view: Android's VideoView with a spinner that shows until the video is
 * ready to play.
 */
public class IjkVideoView extends VideoView {

    /**
     * Set by the activity; hidden once the video is prepared. May be null.
     */
    public ProgressBar spinner;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // VideoView updates its own state and starts playback (if start() was called) before this
        // listener runs, so it only has to hide the spinner.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (spinner != null) {
                    spinner.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Frees the player. With clearTargetState the video is stopped for good; without it the view
     * keeps its URI and target state, so it reopens (spinner shown) when its surface comes back.
     */
    public void release(boolean clearTargetState) {
        if (clearTargetState) {
            stopPlayback();
        } else {
            suspend();
            if (spinner != null) {
                spinner.setVisibility(View.VISIBLE);
            }
        }
    }
}
