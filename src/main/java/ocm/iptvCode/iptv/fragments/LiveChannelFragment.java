/*
 * Shows the live categories in Global.g_allLives as a column of radio buttons and the selected
 * category's channels in a grid. onCreateView builds the buttons and checks the first one, which
 * fires onCheckedChanged. That handler copies the category's channels into pChannels, binds a new
 * MovieAdapter to it, and attaches the click handlers. A tap stores the position in
 * Global.g_selectedLiveChannelIdx and starts LivePlayerActivity with no extras in the intent. A
 * long press toggles the channel's favourite state in Global.g_dbManager.
 */
package ocm.iptvCode.iptv.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import ocm.iptvCode.iptv.HomeActivity;
import ocm.iptvCode.iptv.LivePlayerActivity;
import ocm.iptvCode.iptv.R;
import ocm.iptvCode.iptv.adapter.MovieAdapter;
import ocm.iptvCode.iptv.model.Category;
import ocm.iptvCode.iptv.model.Channel;
import ocm.iptvCode.iptv.model.Global;

public class LiveChannelFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup group;
    private GridView gridView;
    private LinearLayout progressBar;
    private TextView empty;
    Category selectedCategory;
    /**
     * This is the list the current MovieAdapter holds, so it is cleared and refilled in place
     * whenever the grid contents change.
     */
    ArrayList<Channel> pChannels = new ArrayList<Channel>();
    MovieAdapter channelAdapter = null;
    private HomeActivity homeActivity;

    public LiveChannelFragment() {
    }

    public LiveChannelFragment(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live_channel, container, false);
        progressBar = rootView.findViewById(R.id.loading);
        empty = rootView.findViewById(R.id.package_empty_tv);
        gridView = rootView.findViewById(R.id.movie_list);
        group = rootView.findViewById(R.id.movie_package_content);
        // Category data already sits in Global, so the loading view is hidden straight away.
        progressBar.setVisibility(View.GONE);
        addFilmSortView();
        return rootView;
    }

    private void addFilmSortView() {
        // Each button's id is its category index plus 64, and onCheckedChanged subtracts 64 to
        // recover it; for example, the third category (index 2) gets id 66.
        for (int i = 0; i < Global.g_allLives.size(); i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.package_item, group, false);
            radioButton.setText(Global.g_allLives.get(i).title);
            radioButton.setId(i + 64);
            RadioGroup.LayoutParams radParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radParams.setMargins(Global.dip2px(getActivity(), 3), Global.dip2px(getActivity(), 3), Global.dip2px(getActivity(), 3), 0);
            group.addView(radioButton, radParams);
        }
        // The listener is registered before the first button is checked, so checking it runs
        // onCheckedChanged and fills the grid on first display.
        group.setOnCheckedChangeListener(this);
        // Id 64 belongs to the first category's button, so g_allLives must hold at least one
        // category.
        RadioButton rb = group.findViewById(64);
        rb.setChecked(true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int categoryIdx = checkedId - 64;
        selectedCategory = Global.g_allLives.get(categoryIdx);
        Global.g_selectedLiveIdx = categoryIdx;
        if (selectedCategory != null) {
            // The FAVOURITE category's channels are reloaded from the database each time it is
            // selected, while other categories keep their stored lists.
            if (selectedCategory.title.equals("FAVOURITE")) {
                selectedCategory.pChannels = Global.g_dbManager.getFavouriteList();
            }
            pChannels.clear();
            pChannels.addAll(selectedCategory.pChannels);
            // A new adapter and new listeners are attached on every category switch; the listeners
            // read pChannels and selectedCategory, so they always act on the current selection.
            channelAdapter = new MovieAdapter(getActivity(), pChannels);
            gridView.setAdapter(channelAdapter);
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    Channel channel = pChannels.get(position);
                    boolean isFavourite = Global.g_dbManager.isFavourite(channel);
                    if (isFavourite) {
                        Global.g_dbManager.removeFavourite(channel);
                        // Inside FAVOURITE, removing a channel reloads the list so the channel
                        // leaves the grid; in other categories only its marker is redrawn.
                        if (selectedCategory.title.equals("FAVOURITE")) {
                            pChannels.clear();
                            pChannels.addAll(selectedCategory.pChannels = Global.g_dbManager.getFavouriteList());
                        }
                        channelAdapter.notifyDataSetChanged();
                    } else {
                        // Adding a favourite never changes the visible list; the notify only
                        // redraws the marker.
                        Global.g_dbManager.addFavourite(channel);
                        channelAdapter.notifyDataSetChanged();
                    }
                    return true;
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes pChannels, which matches selectedCategory.pChannels at
                    // the time of the tap.
                    Global.g_selectedLiveChannelIdx = position;
                    Intent intent = new Intent(getActivity(), LivePlayerActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
}
