/*
 * Plays a live stream and lets the viewer switch channels within one category. onCreate takes the
 * category from Global.g_allLives at Global.g_selectedLiveIdx. It fills the side list with that
 * category's channels and starts the channel at Global.g_selectedLiveChannelIdx. A list click
 * calls play with the new position, which also writes that position back to Global.
 */
package ocm.iptvCode.iptv;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.VideoView;

import ocm.iptvCode.iptv.adapter.ProgramChannelAdapter;
import ocm.iptvCode.iptv.model.Category;
import ocm.iptvCode.iptv.model.Global;

/**
 * Plays the live channel chosen in LiveChannelFragment; the numbered list beside the video
 * switches to another channel of the same category.
 */
public class LivePlayerActivity extends Activity {
    VideoView videoView;
    ListView channelList;
    Category category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        videoView = findViewById(R.id.video_view);
        channelList = findViewById(R.id.channel_list);

        category = Global.g_allLives.get(Global.g_selectedLiveIdx);
        channelList.setAdapter(new ProgramChannelAdapter(this, category.pChannels));
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(position);
            }
        });
        play(Global.g_selectedLiveChannelIdx);
    }

    private void play(int position) {
        // Stored back so that the selection in Global follows clicks in the side list, not only
        // the pick made before this screen opened.
        Global.g_selectedLiveChannelIdx = position;
        // Checks the row so that the list shows which channel is playing.
        channelList.setItemChecked(position, true);
        videoView.setVideoURI(Uri.parse(category.pChannels.get(position).url));
        videoView.start();
    }
}
