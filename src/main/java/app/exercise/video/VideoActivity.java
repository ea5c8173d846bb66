/*
 * Plays one video full screen and hands the last watched second back to the caller. onCreate hides
 * the system bars, reads the link and start second from the intent extras and attaches a player
 * listener. When the player is ready, that listener extracts a video id from the link and loads it
 * from that second. Each reported second overwrites durationSeconds, and both the back button and
 * a turn to portrait finish the activity with that value under "duration_extra"; onPause pauses
 * the player once one is ready.
 */
package app.exercise.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import listeners.YouTubePlayerListener;
import player.PlaybackQuality;
import player.PlaybackRate;
import player.PlayerError;
import player.PlayerState;
import player.YouTubePlayer;
import kotlin.text.StringsKt;
import walking.workout.weightloss.R;

public final class VideoActivity extends AppCompatActivity {
    /**
     * Cache used by findCachedView, keyed by view id.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();
    /**
     * Holds the start second from the intent, then the player's latest reported second; sent back
     * as the result.
     */
    public float durationSeconds;

    /**
     * Set in onReady and null before that, which onPause checks.
     */
    public YouTubePlayer youTubePlayer;

    /**
     * Looks in the cache first and falls back to the delegate's findViewById, storing only
     * non-null results, so a view that is not found is searched for again on every call.
     */
    public View findCachedView(int i) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = getDelegate().findViewById(i);
            if (findViewById == null) {
                return null;
            }
            map.put(Integer.valueOf(i), findViewById);
            view = findViewById;
        }
        return view;
    }

    /**
     * Back finishes with RESULT_OK and the latest second, so the caller can resume from that
     * point.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("duration_extra", this.durationSeconds);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        // Only a change to portrait closes the screen with the result; any other change keeps
        // playing.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Intent intent = new Intent();
            intent.putExtra("duration_extra", this.durationSeconds);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Sticky immersive flags hide the status and navigation bars and let the layout extend
        // beneath them while the video plays.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_video);
        // Both extras are read once; the listener below keeps the link, and the second defaults to
        // 0 when absent.
        String videoLink = getIntent().getStringExtra("video_extra");
        this.durationSeconds = getIntent().getFloatExtra("duration_extra", 0.0f);
        // Registered as a lifecycle observer so the view follows this activity's lifecycle, then
        // switched into full screen.
        getLifecycle().addObserver((YouTubePlayerView) findCachedView(R.id.youtube_player_view));
        ((YouTubePlayerView) findCachedView(R.id.youtube_player_view)).enterFullScreen();
        ((YouTubePlayerView) findCachedView(R.id.youtube_player_view)).addFullScreenListener(new NoOpFullscreenListener());
        ((YouTubePlayerView) findCachedView(R.id.youtube_player_view)).addYouTubePlayerListener(new YouTubePlayerListener() {
            @Override
            public void onApiChange(YouTubePlayer youTubePlayer) {
                Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
            }

            @Override
            public void onError(YouTubePlayer youTubePlayer, PlayerError error) {
                Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
                Intrinsics.checkNotNullParameter(error, "error");
            }

            @Override
            public void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlaybackQuality playbackQuality) {
                Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
                Intrinsics.checkNotNullParameter(playbackQuality, "playbackQuality");
            }

            @Override
            public void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlaybackRate playbackRate) {
                Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
                Intrinsics.checkNotNullParameter(playbackRate, "playbackRate");
            }

            @Override
            public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
                Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
                Intrinsics.checkNotNullParameter(videoId, "videoId");
            }

            @Override
            public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float loadedFraction) {
                Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
            }

            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
                // Stored so onPause can pause it.
                VideoActivity.this.youTubePlayer = youTubePlayer;
                // extract the video id from the passed link
                String videoId;
                if (videoLink != null) {
                    List list;
                    // A link containing "youtube" is cut after its last "v=" and before its first
                    // "&", so "...watch?v=abc&t=5" gives "abc".
                    if (StringsKt.contains(videoLink, "youtube", false)) {
                        list = StringsKt.split(CollectionsKt.last(StringsKt.split(videoLink, new String[]{"v="}, false, 0)),
                                new String[]{"&"}, false, 0);
                        videoId = (String) list.get(0);
                    } else if (!StringsKt.contains(videoLink, "", false)) {
                        videoId = "";
                    } else {
                        // Other links use the text after the last "/" up to the first "&", so
                        // ".../abc&x" gives "abc".
                        list = StringsKt.split(CollectionsKt.last(StringsKt.split(videoLink, new String[]{"/"}, false, 0)),
                                new String[]{"&"}, false, 0);
                        videoId = (String) list.get(0);
                    }
                } else {
                    // Without a link, a null id is passed to loadVideo.
                    videoId = null;
                }
                // Playback starts at durationSeconds, the second received from the caller.
                youTubePlayer.loadVideo(videoId, VideoActivity.this.durationSeconds);
            }

            @Override
            public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
                Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
            }

            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerState state) {
                Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
                Intrinsics.checkNotNullParameter(state, "state");
            }

            @Override
            public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                Intrinsics.checkNotNullParameter(youTubePlayer, "youTubePlayer");
                // Every tick overwrites durationSeconds, so the result carries the most recent
                // position.
                VideoActivity.this.durationSeconds = second;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player stays null until onReady, so a pause before that point is skipped.
        if (this.youTubePlayer != null) {
            this.youTubePlayer.pause();
        }
    }
}
