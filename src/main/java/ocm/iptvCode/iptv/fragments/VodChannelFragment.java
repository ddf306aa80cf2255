/*
 * Shows the VOD categories in Global.g_allVods as radio buttons and the chosen category's items in
 * a grid bound through VodAdapter. Building the buttons checks the first one, which runs
 * onCheckedChanged to fill pChannels and attach the handlers. A tap records the position in
 * Global.g_selectedVodChannelIdx and starts VodPlayerActivity without extras. A long press toggles
 * the item in the database's separate VOD favourites, reloading the list when the FAVOURITE
 * category is shown.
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
import ocm.iptvCode.iptv.R;
import ocm.iptvCode.iptv.VodPlayerActivity;
import ocm.iptvCode.iptv.adapter.VodAdapter;
import ocm.iptvCode.iptv.model.Category;
import ocm.iptvCode.iptv.model.Channel;
import ocm.iptvCode.iptv.model.Global;

public class VodChannelFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup group;
    private GridView gridView;
    private LinearLayout progressBar;
    private TextView empty;
    Category selectedCategory;
    /**
     * This list is owned by the current VodAdapter and is refilled in place, never replaced, while
     * that adapter is attached.
     */
    ArrayList<Channel> pChannels = new ArrayList<Channel>();
    VodAdapter channelAdapter = null;
    private HomeActivity homeActivity;
    public VodChannelFragment() {
    }

    public VodChannelFragment(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vod_channel, container, false);
        progressBar = rootView.findViewById(R.id.loading);
        empty = rootView.findViewById(R.id.package_empty_tv);
        gridView = rootView.findViewById(R.id.movie_list);
        group = rootView.findViewById(R.id.movie_package_content);
        // The data is already held in Global, so the loading view is hidden at once.
        progressBar.setVisibility(View.GONE);
        addFilmSortView();
        return rootView;
    }
    private void addFilmSortView() {
        // Button ids are the category index plus 64, the same offset onCheckedChanged subtracts;
        // index 0 gets id 64.
        for (int i = 0; i < Global.g_allVods.size(); i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.package_item, group, false);
            rb.setText(Global.g_allVods.get(i).title);
            rb.setId(i + 64);
            RadioGroup.LayoutParams rp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            rp.setMargins(Global.dip2px(getActivity(), 3), Global.dip2px(getActivity(), 3), Global.dip2px(getActivity(), 3), 0);
            group.addView(rb, rp);
        }
        // The listener must be in place before checking the first button, or the grid stays empty
        // until the user picks a category.
        group.setOnCheckedChangeListener(this);
        // This needs g_allVods to be non-empty, because id 64 is the first category's button.
        RadioButton rb = group.findViewById(64);
        rb.setChecked(true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int categoryIdx = checkedId - 64;
        selectedCategory=Global.g_allVods.get(categoryIdx);
        // The chosen category index is recorded globally, alongside the item index that a tap
        // records.
        Global.g_selectedVodIdx=categoryIdx;
        if(selectedCategory!=null){
           // FAVOURITE is refilled from the VOD favourites table on each selection; other
           // categories use the lists already stored on them.
           if(selectedCategory.title.equals("FAVOURITE")){
               selectedCategory.pChannels=Global.g_dbManager.getFavouriteListVOD();
           }
            pChannels.clear();
            pChannels.addAll(selectedCategory.pChannels);
            // Every switch builds a new adapter over the same pChannels list, and the listeners
            // below read the current selectedCategory.
            channelAdapter=new VodAdapter(getActivity(),pChannels);
            gridView.setAdapter(channelAdapter);
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    Channel channel=pChannels.get(position);
                    boolean is_vod_fav=Global.g_dbManager.isFavouriteVOD(channel);
                    if(is_vod_fav){
                        Global.g_dbManager.removeFavouriteVOD(channel);
                        // Only the FAVOURITE view reloads after a removal, so the item drops out
                        // of the grid; elsewhere the row just redraws.
                        if(selectedCategory.title.equals("FAVOURITE")){
                            pChannels.clear();
                            pChannels.addAll(selectedCategory.pChannels = Global.g_dbManager.getFavouriteListVOD());

                        }
                        channelAdapter.notifyDataSetChanged();
                    }else{
                        // Adding leaves the list unchanged; the notify refreshes the rows.
                        Global.g_dbManager.addFavouriteVOD(channel);
                        channelAdapter.notifyDataSetChanged();
                    }
                    return true;
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position refers to pChannels as it stood when the item was tapped.
                    Global.g_selectedVodChannelIdx =position;
                    final Intent intent = new Intent(getActivity(), VodPlayerActivity.class);
                    startActivity(intent);
                }
            });
        }
    }
}
