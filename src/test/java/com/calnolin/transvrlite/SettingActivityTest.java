/*
 * Robolectric tests of the settings screen: its three preference rows, the title bar view, the
 * version summary, what each row does on click, and the home button. click calls each preference's
 * listener directly, so the tests check the listener the activity installed rather than the list's
 * touch handling.
 */
package com.calnolin.transvrlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.Preference;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(SettingActivity.class);
    }

    /**
     * Throws NullPointerException if the key is missing or has no listener, which fails the test.
     */
    private void click(String key) {
        Preference preference = activity.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @Test
    public void startShowsItemsUnderTitleBar() {
        assertEquals(3, activity.getListView().getAdapter().getCount());
        assertNotNull(activity.getWindow().getDecorView().findViewById(R.id.actionbarTitle));
        assertEquals("1.0.1", activity.findPreference("keyversion").getSummary());
    }

    @Test
    public void helpItemShowsHelpDialog() {
        click("keyhelp");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.help_message),
                ((TextView) shadowOf(dialog).getView()).getText().toString());
    }

    @Test
    public void itemsStartTheirScreens() {
        click("keyinquiry");
        // getNextStartedActivity consumes the intent it returns, so the second check sees only the
        // version row's launch.
        assertEquals(QuestionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click("keyversion");
        assertEquals(VersionInfo.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeFinishes() {
        // True means the activity handled the home item itself, and it must then be finishing.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
