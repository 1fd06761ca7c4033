/*
 * Shows the app's settings screen from the xml_setting preference resource. PreferenceActivity has
 * no support action bar of its own, so the custom action bar comes through an AppCompatDelegate.
 * Three preferences are routed by key to this activity's onPreferenceClick: the inquiry item opens
 * QuestionActivity, the help item shows a dialog, and the version item opens VersionInfo. During
 * onCreate, the version item's summary is filled with the installed package's version name.
 */
package com.calnolin.transvrlite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

public class SettingActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.xml_setting);

        // getDelegate creates the delegate on first use, so this call is what builds it.
        ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.title_layout);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.side_nav_bar));

        // add OnPreferenceClickListener
        Preference pAppInquiry = findPreference("keyinquiry");
        Preference pAppHelp = findPreference("keyhelp");
        Preference pAppVersion = findPreference("keyversion");

        pAppInquiry.setOnPreferenceClickListener(this);
        pAppHelp.setOnPreferenceClickListener(this);
        pAppVersion.setOnPreferenceClickListener(this);

        // 버전 항목의 요약에 앱 버전을 표시한다.
        try {
            // If the package lookup fails, the exception is only logged and the summary keeps
            // whatever the resource defined.
            pAppVersion.setSummary(appVersion());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    private AppCompatDelegate mDelegate;

    /**
     * Lazily creates one delegate for this activity and reuses it on later calls; null is passed
     * as the callback argument.
     */
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }



    @Override
    public boolean onPreferenceClick(Preference preference) {

        // Dispatch is by key string, and a preference with any other key does nothing. The method
        // returns false in every branch.
        if (preference.getKey().equals("keyinquiry") ) {
            try {
                // Any exception from starting the activity is turned into a toast asking the user
                // to contact support by email, instead of crashing.
                startActivity(new Intent(getApplicationContext(), QuestionActivity.class));
            } catch (Exception e) {
                Toast.makeText(this, "해당 기능에 문제가 생겨 실행되지 않았습니다. support@helpdesk.example로 문의해 주세요", Toast.LENGTH_LONG).show();
            }
        } else if ( preference.getKey().equals("keyhelp") )  {
            // The dialog's title and body are plain TextViews built in code: a large, centered
            // orange title and the help_message string resource in black.
            TextView titlemsg = new TextView(this);

            titlemsg.setText("\nTrans VR Lite");
            titlemsg.setGravity(Gravity.CENTER_HORIZONTAL);
            titlemsg.setTextSize(30);
            titlemsg.setTextColor(Color.parseColor("#e17734"));

            TextView msg = new TextView(this);
            msg.setText(R.string.help_message);
            msg.setPadding(10, 10, 10, 10);
            msg.setGravity(Gravity.CENTER);
            msg.setTextSize(18);
            msg.setTextColor(Color.BLACK);

            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setCustomTitle(titlemsg);
            adb.setView(msg);
            // The positive button has an empty handler; AlertDialog buttons dismiss the dialog by
            // default, so pressing it just closes the dialog.
            adb.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int id) {

                }
            });
            // The negative button cancels the dialog, which also dismisses it.
            adb.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int id) {
                    dialog.cancel();
                }
            });
            adb.show();
        } else if ( preference.getKey().equals("keyversion") ) {
            startActivity(new Intent(getApplicationContext(), VersionInfo.class));
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        boolean n = false;

        switch (item.getItemId()) {

            // The up arrow enabled in onCreate closes this screen and reports the item as handled.
            case android.R.id.home:
                finish();
                n = true;
                break;

            default:
                n = super.onOptionsItemSelected(item);
        }

        return n;
    }

    /**
     * Reads versionName from the PackageInfo of this app's own package.
     */
    public String appVersion() throws PackageManager.NameNotFoundException {
        PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
        return pInfo.versionName;
    }
}
