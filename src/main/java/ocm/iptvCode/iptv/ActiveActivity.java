/*
 * Runs the activation screen: the user picks a language and enters a code, and the app checks the
 * code with the server's init.php before opening HomeActivity. On start it applies the saved
 * background and language. If an activation code was saved earlier, it retries that code
 * automatically after one second. callInit sends the code with Global.mac through CommonAsyncTask.
 * The listener's onTaskExecuting stores the parsed reply in objRes, and onTaskFinish reads it
 * back. On success the reply fills Global.g_allLives and Global.g_allVods; otherwise the server
 * message is shown and the reset button appears.
 */
package ocm.iptvCode.iptv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ocm.iptvCode.iptv.adapter.SpinnerCountryAdapter;
import ocm.iptvCode.iptv.model.Category;
import ocm.iptvCode.iptv.model.Channel;
import ocm.iptvCode.iptv.model.Global;
import ocm.iptvCode.iptv.netutil.CommonAsyncTask;
import ocm.iptvCode.iptv.netutil.WebServiceClient;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveActivity extends Activity implements
        View.OnClickListener{

    LinearLayout mainbglayout;
    Spinner spn_country;

    SpinnerCountryAdapter spn_country_adapter = null;
    List<String> countryArrayList;
    Button activate_enter, activate_reset;
    TextView tv_activate;
    EditText edt_input_code;

    private CommonAsyncTask mAsyncTask = null;

    /**
     * Holds the server reply between the two listener callbacks: onTaskExecuting writes it and
     * onTaskFinish reads it, so it is only valid after a true result.
     */
    private JSONObject objRes;
    /**
     * Reused for the "lives" array first and then for the "vods" array while one reply is parsed.
     */
    private JSONArray objResArray;
    private String strRes;

    LinearLayout loading;

    /**
     * Stays true until the spinner's first onItemSelected call, so the restored selection does not
     * count as a language change.
     */
    boolean isInitSpinner = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);

        mainbglayout = findViewById(R.id.mainbg);

        loading = findViewById(R.id.loading);
        spn_country = findViewById(R.id.spn_country);
        tv_activate = findViewById(R.id.tv_activate);
        edt_input_code = findViewById(R.id.edt_input_code);
        activate_enter = findViewById(R.id.activate_enter);
        activate_reset = findViewById(R.id.activate_reset);
        activate_enter.setOnClickListener(this);
        activate_reset.setOnClickListener(this);

        // An unknown or missing "mainbg" value falls through every branch and leaves the layout's
        // own background in place.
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

        // The names shown in the spinner come from R.array.countrys, and their positions must line
        // up with R.array.countrys_code, which is read when a language is chosen.
        countryArrayList = Arrays.asList(getResources().getStringArray(R.array.countrys));

        spn_country_adapter = new SpinnerCountryAdapter(ActiveActivity.this,
                countryArrayList);
        spn_country.setAdapter(spn_country_adapter);

        // Restores the saved language position, default 0. This fires the first onItemSelected
        // call that isInitSpinner swallows.
        spn_country.setSelection(Global.spGlobal.getInt("language_pos", 0));
        spn_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position,
                                       long id) {

                // The first callback comes from the initial selection, not from the user
                if (!isInitSpinner) {
                    // The position indexes the code array directly, so both arrays need the same
                    // length and order: position 2 stores countrys_code[2] under "language".
                    final String[] country_codes = getResources().getStringArray(R.array.countrys_code);
                    Global.edGlobal.putString("language", country_codes[position]);
                    Global.edGlobal.putInt("language_pos", position);
                    Global.edGlobal.commit();

                    // Restarts through SplashActivity so the new language takes effect, and
                    // finishes this screen.
                    Intent intent = new Intent(ActiveActivity.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                }

                isInitSpinner = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The loading view starts hidden and is shown only while an activation is running.
        loading.setVisibility(View.GONE);


        // A non-empty "active_code" is written only after a successful activation, so a returning
        // user is activated again without typing.
        String strCode = Global.spGlobal.getString("active_code", "");
        if (strCode.length() != 0) {
            edt_input_code.setText(strCode);
            loading.setVisibility(View.VISIBLE);
            tv_activate.setText(getResources().getString(R.string.activating));

            // The one-second delay lets the "activating" text and loading view appear before
            // callInit starts the request.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    callInit();
                }
            }, 1000);
        }
    }

    /**
     * Sends the typed code and Global.mac to init.php and acts on the JSON reply. Both the enter
     * button and the saved-code path call it.
     */
    public void callInit() {
        loading.setVisibility(View.VISIBLE);
        tv_activate.setText(getResources().getString(R.string.activating));
        mAsyncTask = new CommonAsyncTask(this, false, new CommonAsyncTask.asyncTaskListener() {

            public Boolean onTaskExecuting() {
                try {
                    final ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                    postParameters.add(new BasicNameValuePair("code", edt_input_code.getText().toString()));
                    postParameters.add(new BasicNameValuePair("mac", Global.mac));

                    WebServiceClient wsClient = new WebServiceClient(ActiveActivity.this);
                    objRes = new JSONObject(wsClient.sendDataToServer(Global.SERVER_URL + "init.php", postParameters));
                    if (objRes == null) return false;

                } catch (Exception e) {
                    // Any failure (network, a reply that is not JSON) ends here as false, which
                    // onTaskFinish reports as not_online.
                    return false;
                }

                return true;
            }

            @Override
            public void onTaskFinish(Boolean result) {
                loading.setVisibility(View.GONE);
                if (result) {
                    try {
                        // getInt throws JSONException if "status" is missing; that is caught
                        // below, leaving the loading view hidden and the text unchanged.
                        int success = objRes.getInt("status");

                        if (success == 1) {

                            // Both lists are cleared before refilling, so an activation that runs
                            // again does not stack duplicate categories.
                            Global.g_allLives.clear();
                            Global.g_allVods.clear();

                            // Saves the code, expiry and mac only on status 1; the saved code
                            // drives the automatic retry on the next start.
                            Global.edGlobal.putString("active_code", edt_input_code.getText().toString());
                            Global.edGlobal.putString("expired_time", objRes.getString("expire_date"));
                            Global.edGlobal.putString("mac", Global.mac);
                            Global.edGlobal.commit();

                            // Each live category becomes a Category whose pChannels list holds one
                            // Channel per entry of its "channels" array. Any missing field throws
                            // and stops parsing part way.
                            objResArray = objRes.getJSONArray("lives");
                            for (int i = 0; i < objResArray.length(); i++) {
                                Category category = new Category();
                                JSONObject objCategory = objResArray.getJSONObject(i);
                                category.id = objCategory.getString("id");
                                category.title = objCategory.getString("title");
                                category.image = objCategory.getString("image");
                                JSONArray channelArray = objCategory.getJSONArray("channels");
                                for (int j = 0; j < channelArray.length(); j++) {
                                    Channel channel = new Channel();
                                    JSONObject objChannel = channelArray.getJSONObject(j);
                                    channel.id = objChannel.getString("id");
                                    channel.title = objChannel.getString("title");
                                    channel.image = objChannel.getString("image");
                                    channel.url = objChannel.getString("url");

                                    category.pChannels.add(channel);
                                }

                                Global.g_allLives.add(category);
                            }
                            // After the server categories, an empty FAVOURITE category with id
                            // "-1" goes last. For example, 2 live categories give g_allLives a
                            // size of 3 with FAVOURITE at index 2.
                            Category category = new Category();
                            category.id = "-1";
                            category.title = "FAVOURITE";
                            category.image = "";
                            Global.g_allLives.add(category);


                            // VOD categories are parsed the same way into g_allVods, and the same
                            // FAVOURITE placeholder is appended at the end.
                            objResArray = objRes.getJSONArray("vods");
                            for (int i = 0; i < objResArray.length(); i++) {
                                Category vodCategory = new Category();
                                JSONObject objCategory = objResArray.getJSONObject(i);
                                vodCategory.id = objCategory.getString("id");
                                vodCategory.title = objCategory.getString("title");
                                vodCategory.image = objCategory.getString("image");
                                JSONArray channelArray = objCategory.getJSONArray("channels");
                                for (int j = 0; j < channelArray.length(); j++) {
                                    Channel channel = new Channel();
                                    JSONObject objChannel = channelArray.getJSONObject(j);
                                    channel.id = objChannel.getString("id");
                                    channel.title = objChannel.getString("title");
                                    channel.image = objChannel.getString("image");
                                    channel.url = objChannel.getString("url");

                                    vodCategory.pChannels.add(channel);
                                }

                                Global.g_allVods.add(vodCategory);
                            }
                            category = new Category();
                            category.id = "-1";
                            category.title = "FAVOURITE";
                            category.image = "";
                            Global.g_allVods.add(category);

                            // Only after both lists are built does it move to HomeActivity,
                            // finishing this screen so Back does not return here.
                            Intent intent = new Intent(ActiveActivity.this, HomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Maps known server messages to localized strings; "This code is
                            // Blocked." uses the same text as "Invalid Code". Any other message
                            // leaves the "activating" text showing.
                            if (objRes.getString("msg").equals("Invalid Code")) {
                                tv_activate.setText(getResources().getString(R.string.activate_invalid));
                            } else if (objRes.getString("msg").equals("This code is Blocked.")) {
                                tv_activate.setText(getResources().getString(R.string.activate_invalid));
                            } else if (objRes.getString("msg").equals("This code used by another user")) {
                                tv_activate.setText(getResources().getString(R.string.activate_another_user));
                            } else if (objRes.getString("msg").equals("This code is expired")) {
                                tv_activate.setText(getResources().getString(R.string.activate_expired));
                            } else if (objRes.getString("msg").equals("Fail")) {
                                tv_activate.setText(getResources().getString(R.string.activate_fail));
                            }

                            // After any rejected code, enter is hidden and reset is shown, so the
                            // user must reset before trying again.
                            activate_enter.setVisibility(View.GONE);
                            activate_reset.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A false result from onTaskExecuting covers any exception there, not only a
                    // missing connection.
                    tv_activate.setText(getResources().getString(R.string.not_online));
                }
            }
        });
        mAsyncTask.execute();
    }

    @Override
    public void onClick(View v) {
        if (v == activate_enter) {

            // Only an empty field is rejected here; any other text goes to the server as typed.
            if (edt_input_code.getText().length() == 0) {
                tv_activate.setText(getResources().getString(R.string.activate_code_empty));
            } else {
                callInit();
            }
        } else if (v == activate_reset) {
            // Reset restores the welcome text, clears the field and swaps the buttons back so a
            // new code can be entered.
            tv_activate.setText(getResources().getString(R.string.welcome));
            edt_input_code.setText("");
            activate_enter.setVisibility(View.VISIBLE);
            activate_reset.setVisibility(View.GONE);
        }
    }

}
