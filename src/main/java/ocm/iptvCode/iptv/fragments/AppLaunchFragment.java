/*
 * Lists the device's launchable apps in a grid and starts the one clicked. onCreateView asks the
 * package manager for every activity that answers a launcher intent and keeps the result in apps.
 * The inner adapter reads apps for its count and cells, and the click handler reads it by
 * position. packageManager is kept as a field too, because the adapter loads each icon and label
 * through it.
 */
package ocm.iptvCode.iptv.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import ocm.iptvCode.iptv.HomeActivity;
import ocm.iptvCode.iptv.R;

/**
 * Apps screen: a grid of the device's launchable apps, icon and name; a click launches one.
 */
public class AppLaunchFragment extends Fragment {
    private PackageManager packageManager;
    private List<ResolveInfo> apps;
    private HomeActivity homeActivity;

    /**
     * The platform re-creates fragments through a public no-argument constructor, so this one is
     * needed even though it sets nothing.
     */
    public AppLaunchFragment() {
    }

    public AppLaunchFragment(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_launch, container, false);
        GridView gridView = rootView.findViewById(R.id.app_list);
        packageManager = getActivity().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Filled before the adapter is set, because the adapter reads it from its first call.
        apps = packageManager.queryIntentActivities(launcher, 0);
        gridView.setAdapter(new AppAdapter(inflater));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityInfo info = apps.get(position).activityInfo;
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                // Targets the exact activity that was listed, so a click opens that entry even
                // when a package has several launcher activities.
                intent.setClassName(info.packageName, info.name);
                // Starts the app in its own task instead of on top of this screen's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        return rootView;
    }

    private class AppAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        AppAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        public int getCount() {
            return apps.size();
        }

        public Object getItem(int i) {
            return apps.get(i);
        }

        public long getItemId(int i) {
            // The position serves as the id.
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            // The channel cell serves here too: icon and name, the favourite marker left hidden.
            if (view == null) {
                // A view handed back for reuse is refilled rather than inflated again.
                view = inflater.inflate(R.layout.channel_item, viewGroup, false);
            }
            ResolveInfo app = apps.get(i);
            ((ImageView) view.findViewById(R.id.channel_icon)).setImageDrawable(app.loadIcon(packageManager));
            ((TextView) view.findViewById(R.id.channel_name)).setText(app.loadLabel(packageManager));
            return view;
        }
    }
}
