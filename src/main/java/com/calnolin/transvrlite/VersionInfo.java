/*
 * Shows the installed app version next to the latest version reported by a server, with a button
 * that opens the store page. onCreate fills in the current version from the package manager, then
 * sends a GET request through PostCalnolin with an APP_TYPE parameter. The result runnable parses
 * a JSON array, updates latestVersion and marketUrl, shows the latest version, and disables the
 * button when the two version strings are equal. The click handler reads marketUrl only when
 * pressed, so it opens whichever link the server reply left there.
 */
package com.calnolin.transvrlite;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VersionInfo extends AppCompatActivity {

    /**
     * These are defaults that stay in place when a lookup fails: currentVersion is replaced by the
     * package version name, and latestVersion and marketUrl by the server reply.
     */
    private String currentVersion = "1.0.1";
    private String latestVersion = "1.0.1";
    private String marketUrl = "market://details?id=com.calnolin.transvrlite";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_layout);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowCustomEnabled(true); //커스터마이징 하기 위해 필요
        actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.side_nav_bar));
        actionBar.setCustomView(R.layout.title_layout);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // The title text lives inside the custom title_layout view, so it is reached through
        // getCustomView after setCustomView.
        final View v = actionBar.getCustomView();
        TextView textView = (TextView) v.findViewById(R.id.actionbarTitle);
        textView.setText("버전 정보");

        TextView currentVersionTxtView = (TextView)findViewById(R.id.current_version);
        final TextView latestVersionTxtView = (TextView)findViewById(R.id.latest_version);
        final Button button = (Button) findViewById(R.id.download_button);

        // On lookup failure the field keeps its default string.
        try {
            currentVersion = appVersion();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        currentVersionTxtView.setText("현재 버전 " + currentVersion);

        // Server에 요청을 하여 최신 버전을 가져온다.
        HashMap PostData = new HashMap();

        PostData.put("APP_TYPE", "TransVR_Lite");

        final PostCalnolin pm = new PostCalnolin("GET", PostData, "http://version.app.example/index.php/api/version/request?");
        pm.setOnResult(new Runnable() {
            public void run() {
                try {
                    String dataparsing = pm.GetResult();
                    JSONArray jarray = new JSONArray(dataparsing);

                    // Every element overwrites latestVersion, so the last element in the array
                    // wins; an empty array leaves the defaults unchanged.
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jObject = jarray.getJSONObject(i);

                        latestVersion = jObject.getString("ver");
                        String link = jObject.getString("market_link");
                        if (link.startsWith("market://")) marketUrl = link;
                    }
                } catch(Exception e) {
                    Toast.makeText(v.getContext(), "버전 정보를 받아오는데 실패하였습니다.", Toast.LENGTH_LONG).show();
                }
                // Runs after the try/catch, so the label is set even when parsing fails. For
                // example, a failed request leaves latestVersion at its 1.0.1 default, and if the
                // installed version name is also 1.0.1 the button is disabled.
                latestVersionTxtView.setText("최신 버전 " + latestVersion);
                // This is plain string equality, not an ordering, so any difference, newer or
                // older, leaves the button enabled.
                if(currentVersion.equals(latestVersion)) button.setEnabled(false);
            }
        });
        pm.start();

        // Button의 이벤트 처리
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // If no app can handle the market URI, startActivity throws and the toast
                    // shows the URI that failed.
                    Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
                    marketLaunch.setData(Uri.parse(marketUrl));
                    startActivity(marketLaunch);
                } catch(Exception e) {
                    Toast.makeText(v.getContext(), "문제가 발생하여 다운로드 받을 수 없습니다." + marketUrl, Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        boolean n = false;

        switch (item.getItemId()) {

            // The up arrow finishes the activity and marks the item as handled.
            case android.R.id.home:
                finish();
                n = true;
                break;

            default:
                n = super.onOptionsItemSelected(item);
        }

        return n;
    }


    public String appVersion() throws PackageManager.NameNotFoundException {
        PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
        return pInfo.versionName;
    }


}
