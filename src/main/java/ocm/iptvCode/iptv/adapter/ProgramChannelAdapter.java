/*
 * Shows a list of Channel items as numbered rows from program_channel_item, each with a 1-based
 * position and the channel title. A null list counts as empty, and rows are recycled through a
 * tagged ViewHolder.
 */
package ocm.iptvCode.iptv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ocm.iptvCode.iptv.R;
import ocm.iptvCode.iptv.model.Channel;

public class ProgramChannelAdapter extends BaseAdapter {
      private Context context;
      private List<Channel> list = null;
      private final LayoutInflater mInflater;

      public ProgramChannelAdapter(Context context, List<Channel> programs) {
            this.context = context;
            this.list = programs;
            mInflater = LayoutInflater.from(context);
      }

      @Override
      public int getCount() {
            return list != null ? list.size() : 0;
      }

      @Override
      public Channel getItem(int i) {
            // A null list yields null here.
            return list != null ? list.get(i) : null;
      }

      @Override
      public long getItemId(int i) {
            // Item ids equal positions.
            return i;
      }

      @Override
      public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // A recycled view is used only if it already carries a ViewHolder; otherwise a fresh
            // row is inflated and tagged.
            if (view != null && view.getTag() != null) {
                  viewHolder = (ViewHolder) view.getTag();
            } else {
                  view = mInflater.inflate(R.layout.program_channel_item, null);
                  viewHolder = new ViewHolder(view);
                  view.setTag(viewHolder);
            }
            // Index 0 displays "1", index 4 displays "5".
            viewHolder.position.setText(String.valueOf(i + 1));
            viewHolder.channelName.setText(getItem(i).title);
            return view;
      }

      class ViewHolder {
            TextView position;
            TextView channelName;

            public ViewHolder(View view) {
                  position = view.findViewById(R.id.tv_program_position);
                  channelName = view.findViewById(R.id.tv_program_channel_name);
            }
      }
}
