/*
 * Plays one VOD title, found in Global.g_allVods by Global.g_selectedVodIdx and then
 * Global.g_selectedVodChannelIdx, which must both be set before this screen opens. It reuses the
 * live player's layout with the channel list hidden, and the MediaController supplies the playback
 * controls.
 */
package ocm.iptvCode.iptv;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import ocm.iptvCode.iptv.model.Global;

/**
 * Plays the VOD title chosen in VodChannelFragment, with play, pause and seek controls.
 */
public class VodPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        findViewById(R.id.channel_list).setVisibility(View.GONE);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(Global.g_allVods.get(Global.g_selectedVodIdx)
                .pChannels.get(Global.g_selectedVodChannelIdx).url));
        videoView.start();
    }
}
