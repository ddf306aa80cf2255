/*
 * Reuses MovieAdapter's grid cells for VOD titles and overrides only the favourite check, so a
 * title is marked when it is in the VOD favourites table rather than the live one.
 */
package ocm.iptvCode.iptv.adapter;

import android.content.Context;

import java.util.List;

import ocm.iptvCode.iptv.model.Channel;
import ocm.iptvCode.iptv.model.Global;

/**
 * Grid adapter over VOD titles: MovieAdapter's cells, with the marker read from the VOD
 * favourites.
 */
public class VodAdapter extends MovieAdapter {

      public VodAdapter(Context context, List<Channel> items) {
            super(context, items);
      }

      @Override
      protected boolean isFavourite(Channel channel) {
            return Global.g_dbManager.isFavouriteVOD(channel);
      }
}
