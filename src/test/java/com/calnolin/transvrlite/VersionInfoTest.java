/*
 * Robolectric tests of the version screen, which requests the latest version when it starts. With
 * StubServer running AppServer as the HTTP proxy, the reply fills in the latest version and
 * enables a download button that opens the market page. With a proxy that never answers,
 * setupActivity returns while the request is still pending; once the socket closes, a failure
 * toast shows and the defaults stay.
 */
package com.calnolin.transvrlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionInfoTest {

    private String text(VersionInfo activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void latestVersionComesFromServer() throws Exception {
        StubServer server = new StubServer();
        try {
            VersionInfo activity = Robolectric.setupActivity(VersionInfo.class);
            // The request starts during setupActivity, so this joins its thread and runs the
            // result callback before the labels are read.
            StubServer.awaitResult();
            assertEquals("현재 버전 1.0.1", text(activity, R.id.current_version));
            assertEquals("최신 버전 1.0.2", text(activity, R.id.latest_version));

            Button button = (Button) activity.findViewById(R.id.download_button);
            assertTrue(button.isEnabled());
            button.performClick();
            Intent market = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=com.calnolin.transvrlite", market.getDataString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void slowRequestLeavesScreenFreeThenKeepsDefaults() throws Exception {
        ServerSocket silent = StubServer.silentProxy();
        VersionInfo activity = Robolectric.setupActivity(VersionInfo.class);
        assertFalse(silent.isClosed());

        silent.close();
        StubServer.awaitResult();

        assertEquals("버전 정보를 받아오는데 실패하였습니다.", ShadowToast.getTextOfLatestToast());
        // With no reply, the latest label keeps the current version, 1.0.1.
        assertEquals("최신 버전 1.0.1", text(activity, R.id.latest_version));
        assertFalse(activity.findViewById(R.id.download_button).isEnabled());
    }
}
