/*
 * Binds a list of Channel items to rows inflated from channel_item. Each row's child views are
 * looked up once and cached in a ViewHolder stored as the view's tag. On every bind the row loads
 * the channel image with Glide from Global.SERVER_IMAGE_ROOT plus the channel's image path, sets
 * the title, and shows or hides a favourite marker by asking Global.g_dbManager. The adapter keeps
 * the caller's list object, so a caller that changes that list and calls notifyDataSetChanged gets
 * refreshed rows.
 */
package ocm.iptvCode.iptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import ocm.iptvCode.iptv.R;
import ocm.iptvCode.iptv.model.Channel;
import ocm.iptvCode.iptv.model.Global;

public class MovieAdapter extends BaseAdapter {
      private LayoutInflater inflater = null;
      private List<Channel> movieItems = null;
      private Channel movieItem ;
      private Context context;

      public MovieAdapter(Context context, List<Channel> items) {
            inflater = (LayoutInflater) context
                  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The list is stored by reference, not copied; the fragments clear and refill this
            // same list before notifying.
            movieItems = items;
            this.context=context;
      }

      @Override
      public int getCount() {
          System.out.println(("size")+movieItems.size());
            // The list must be non-null, since its size is read directly.
            return movieItems.size();

        
      }

      @Override
      public Object getItem(int position) {
            return movieItems.get(position);
      }

      @Override
      public long getItemId(int position) {
            // Every row reports id 0, so the click handlers that use this adapter work from the
            // position instead.
            return 0;
      }

      class ViewHolder {
            ImageView channelIcon;
            TextView channelName;
            ImageView fav;

            public ViewHolder(View view) {
                  channelIcon = view.findViewById(R.id.channel_icon);
                  channelName = view.findViewById(R.id.channel_name);
                  fav=view.findViewById(R.id.fav);
            }
      }

      /**
       * This field is shared by all getView calls and only holds the holder of the row currently
       * being bound.
       */
      ViewHolder holder;
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // A recycled view is reused only when it carries a ViewHolder tag; otherwise a new row
            // is inflated and tagged.
            if (convertView != null && convertView.getTag() != null) {
                  holder = (ViewHolder) convertView.getTag();
            } else {
                  vi = inflater.inflate(R.layout.channel_item, null);
                  holder = new ViewHolder(vi);
                  vi.setTag(holder);
            }
            movieItem = (Channel) getItem(position);

              // The channel_laoding drawable shows until the image arrives, and centerCrop fills
              // the icon view.
              Glide.with(context).load(Global.SERVER_IMAGE_ROOT + movieItem.image).placeholder(R.drawable.channel_laoding).centerCrop().into(holder.channelIcon);
            holder.channelName.setText(movieItem.title);

            // Favourite state is queried on every bind, so a notifyDataSetChanged after a toggle
            // redraws the marker.
            if(isFavourite(movieItem)){
                holder.fav.setVisibility(View.VISIBLE);
            }else{
                holder.fav.setVisibility(View.GONE);
            }
            return vi;
      }

      /**
       * Being protected, this check can be overridden by a subclass to read favourite state from
       * elsewhere.
       */
      protected boolean isFavourite(Channel channel) {
            return Global.g_dbManager.isFavourite(channel);
      }
}
