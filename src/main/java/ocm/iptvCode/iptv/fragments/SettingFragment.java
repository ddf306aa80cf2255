/*
 * Settings screen with a language spinner, a grid of background thumbnails and read-only account
 * fields. Choosing a language writes its code and spinner position to Global's shared preferences,
 * starts SplashActivity and finishes HomeActivity. Choosing a background writes "main_bgN", where
 * N is the position plus 1, and calls HomeActivity.changeBackground. The code and expiry fields
 * show the stored "active_code" and "expired_time" preferences, or empty text if none are stored.
 */
package ocm.iptvCode.iptv.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import ocm.iptvCode.iptv.HomeActivity;
import ocm.iptvCode.iptv.R;
import ocm.iptvCode.iptv.SplashActivity;
import ocm.iptvCode.iptv.adapter.SpinnerCountryAdapter;
import ocm.iptvCode.iptv.model.Global;

public class SettingFragment extends Fragment {
    private static final String TAG = "SettingFragment";
    private LayoutInflater infater;
    private GridView bgvImg;
    /**
     * Thumbnail size passed to Global.getIconBitmapR as width and height, 160 by 90.
     */
    private final int HEIGHT = 90;
    private final int WIDTH = 160;
    /**
     * The order matters: grid position i shows bgimgs[i] and saves the name main_bg(i+1) on click.
     */
    private final int[] bgimgs = {R.drawable.main_bg1, R.drawable.main_bg2, R.drawable.main_bg3, R.drawable.main_bg4, R.drawable.main_bg5, R.drawable.main_bg6, R.drawable.main_bg7, R.drawable.main_bg8};
    private Spinner spn;
    private String[] countrys;
    private boolean isInitSpinner = true;
    private TextView code, expires, version;
    HomeActivity homeActivity;

    public SettingFragment() {
    }

    public SettingFragment(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is taken from getActivity, replacing whatever the constructor stored; it
        // must be a HomeActivity, or the cast throws.
        homeActivity = (HomeActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_setting, null, false);
        bgvImg = view.findViewById(R.id.bgv_bg);
        spn = view.findViewById(R.id.spn_setting_language);
        spn.setNextFocusUpId(51);
        spn.setNextFocusLeftId(51);
        spn.setNextFocusRightId(51);
        // Spinner positions must line up with the countrys_code array, because the selected
        // position indexes it.
        spn.setAdapter(new SpinnerCountryAdapter(getActivity(),
                Arrays.asList(getResources().getStringArray(R.array.countrys))));
        spn.setSelection(Global.spGlobal.getInt("language_pos", 0));
        spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The first selection event comes from the initial setSelection and is ignored
                if (isInitSpinner == false) {
                    final String[] country_codes = getResources().getStringArray(R.array.countrys_code);
                    // For example, position 2 stores countrys_code[2] under "language" and 2 under
                    // "language_pos".
                    Global.edGlobal.putString("language", country_codes[position]);
                    Global.edGlobal.putInt("language_pos", position);
                    // commit writes synchronously, so the new values are stored before
                    // SplashActivity starts.
                    Global.edGlobal.commit();
                    Intent intent = new Intent(homeActivity, SplashActivity.class);
                    startActivity(intent);
                    // HomeActivity is finished after the new activity starts, so it does not
                    // remain beneath SplashActivity.
                    homeActivity.finish();
                }
                isInitSpinner = false;
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // infater must be set before the grid's adapter inflates its first row.
        infater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        bgvImg.setAdapter(new ImageAdapter());
        bgvImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // For example, position 0 stores "main_bg1", which matches bgimgs[0].
                Global.edGlobal.putString("mainbg", "main_bg" + (position + 1));
                Global.edGlobal.commit();
                // The preference is committed before HomeActivity.changeBackground is called.
                homeActivity.changeBackground();
            }
        });

        code = view.findViewById(R.id.tv_value_code);
        expires = view.findViewById(R.id.tv_value_expires);
        version = view.findViewById(R.id.tv_value_version);
        code.setText(Global.spGlobal.getString("active_code", ""));
        expires.setText(Global.spGlobal.getString("expired_time", ""));
        version.setText("1.2.0");
        return view;
    }

    /**
     * Serves the bgimgs drawables as grid thumbnails: each item is a drawable resource id and each
     * item id is the position.
     */
    private class ImageAdapter extends BaseAdapter {

        public int getCount() {
            return bgimgs.length;
        }

        public Object getItem(int i) {
            return bgimgs[i];
        }

        public long getItemId(int i) {
            return i;
        }

        class ViewHolder {
            ImageView item;

            public ViewHolder(View view) {
                item = view.findViewById(R.id.bg_item);

            }
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            View vi = view;
            ViewHolder holder;
            // A recycled view is reused only when it carries a ViewHolder tag.
            if (view != null && view.getTag() != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                vi = infater.inflate(R.layout.bgv_item, null);
                holder = new ViewHolder(vi);
                vi.setTag(holder);
            }
            // Each bind decodes the drawable again at WIDTH × HEIGHT. bm only keeps the most recent
            // bitmap.
            bm = Global.getIconBitmapR(getResources(), bgimgs[i], WIDTH, HEIGHT);
            holder.item.setImageBitmap(bm);
            return vi;
        }

        private Bitmap bm;
    }
}
