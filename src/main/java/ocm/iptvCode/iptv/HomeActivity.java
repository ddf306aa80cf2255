/*
 * Hosts the main screen: a tab bar of four RadioButtons built in code, over a container that holds
 * one fragment at a time. Each tab's view id (10 to 13) is both its identity and the key the click
 * handler uses to pick LiveChannelFragment, VodChannelFragment, SettingFragment or
 * AppLaunchFragment. The Lives tab (id 10) is checked on creation and its fragment is installed.
 * The background follows the saved "mainbg" preference through changeBackground. Back asks for
 * confirmation before finishing.
 */
package ocm.iptvCode.iptv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import ocm.iptvCode.iptv.fragments.AppLaunchFragment;
import ocm.iptvCode.iptv.fragments.LiveChannelFragment;
import ocm.iptvCode.iptv.fragments.SettingFragment;
import ocm.iptvCode.iptv.fragments.VodChannelFragment;
import ocm.iptvCode.iptv.model.Global;
import ocm.iptvCode.iptv.model.TabbarModel;

public class HomeActivity extends Activity {

    RadioGroup radioGroup;
    FrameLayout container;
    /**
     * Tab definitions in display order; each holds a title, an icon resource and the view id given
     * to its button.
     */
    ArrayList<TabbarModel> pTabs = new ArrayList<TabbarModel>();
    RelativeLayout mainbglayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mainbglayout = findViewById(R.id.gudie_bg);
        radioGroup = findViewById(R.id.tabbar);
        container = findViewById(R.id.container);

        // Display order is Lives, Vods, Apps, Setting, but the ids are 10, 11, 13, 12. The
        // handlers match on id, not position, so Apps opens AppLaunchFragment and Setting opens
        // SettingFragment.
        pTabs.add(new TabbarModel("Lives", R.drawable.style1_live, 10));
        pTabs.add(new TabbarModel("Vods", R.drawable.style1_vod, 11));
        pTabs.add(new TabbarModel("Apps", R.drawable.style1_app, 13));
        pTabs.add(new TabbarModel("Setting", R.drawable.style1_set, 12));


        for (int i = 0; i < pTabs.size(); i++) {
            final TabbarModel model = pTabs.get(i);
            // The button is inflated without attaching so it can be added below with its own
            // weighted layout params.
            final RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.tab_item, radioGroup, false);

            radioButton.setText(model.title);
            radioButton.setCompoundDrawablesWithIntrinsicBounds(0, model.icon, 0, 0);

            // Resize icon and padding
            Drawable drawable = getResources().getDrawable(model.icon);
            // These bounds come from integer resources passed through Global.dip2px and replace
            // the intrinsic-size drawable set just above. Only this resized copy is shown, on top.
            drawable.setBounds(0, 0, Global.dip2px(this, getResources().getInteger(R.integer.top_bar_img_width)),
                    Global.dip2px(this, getResources().getInteger(R.integer.top_bar_img_height)));
            radioButton.setCompoundDrawables(null, drawable, null, null);


            // The id set here is what both the initial check and the click handler compare
            // against.
            radioButton.setId(model.id);
            radioButton.setPadding(
                    Global.dip2px(this, getResources().getInteger(R.integer.top_bar_img_padding_hor)),
                    Global.dip2px(this, getResources().getInteger(R.integer.top_bar_img_padding_ver)),
                    Global.dip2px(this, getResources().getInteger(R.integer.top_bar_img_padding_hor)),
                    Global.dip2px(this, getResources().getInteger(R.integer.top_bar_img_padding_ver)));


            // Every tab gets weight 1.0, so the four buttons share the group's spare space
            // equally; each one after the first is also offset by top_bar_rg_margin on the left.
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams.setMargins(Global.dip2px(this, getResources().getInteger(R.integer.top_bar_rg_margin)), 0, 0, 0);
            radioGroup.addView(radioButton, layoutParams);
            // Only the Lives tab starts checked, and its fragment fills the container when the
            // screen opens.
            if (radioButton.getId() == 10) {
                radioButton.setChecked(true);

                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction()
                        .replace(R.id.container, new LiveChannelFragment(HomeActivity.this))
                        .commit();


            }

            // Each click replaces whatever fragment is in the container with a new instance for
            // that tab, even when the same tab is pressed again.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (radioButton.getId() == 10) {
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.container, new LiveChannelFragment(HomeActivity.this))
                                .commit();
                    } else if (radioButton.getId() == 11) {
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.container, new VodChannelFragment(HomeActivity.this))
                                .commit();
                    } else if (radioButton.getId() == 12) {
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.container, new SettingFragment(HomeActivity.this))
                                .commit();
                    } else if (radioButton.getId() == 13) {
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction()
                                .replace(R.id.container, new AppLaunchFragment(HomeActivity.this))
                                .commit();
                    }
                }
            });
        }

        // Applied after the tabs are built; it reads the same "mainbg" key and default that
        // ActiveActivity uses.
        changeBackground();
    }


    /**
     * Sets the root layout's background from the saved "mainbg" name; any value other than
     * main_bg1 to main_bg8 leaves the background unchanged.
     */
    public void changeBackground() {
        String main_bg = Global.spGlobal.getString("mainbg", "main_bg1");
        if (main_bg.equals("main_bg1")) {
            mainbglayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bg1));
        } else if (main_bg.equals("main_bg2")) {
            mainbglayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bg2));
        } else if (main_bg.equals("main_bg3")) {
            mainbglayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bg3));
        } else if (main_bg.equals("main_bg4")) {
            mainbglayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bg4));
        } else if (main_bg.equals("main_bg5")) {
            mainbglayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bg5));
        } else if (main_bg.equals("main_bg6")) {
            mainbglayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bg6));
        } else if (main_bg.equals("main_bg7")) {
            mainbglayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bg7));
        } else if (main_bg.equals("main_bg8")) {
            mainbglayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_bg8));
        }
    }

    // When back key pressed
    @Override
    public void onBackPressed() {
        // Back shows a cancelable confirm dialog instead of closing straight away; tapping outside
        // or pressing Back again just dismisses it.
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setCancelable(true);
        alert.setTitle("Alert!");
        // The neutral button, labelled "Yes", dismisses and finishes; the positive button,
        // labelled "No", only dismisses.
        alert.setNeutralButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alert.setPositiveButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alert.setMessage("Are you sure to go out");

        alert.show();

    }
}
