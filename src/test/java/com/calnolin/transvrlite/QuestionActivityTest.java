/*
 * Robolectric tests that fill the inquiry form, click send, and check the toast, the request
 * received and the send button. StubServer runs AppServer and sets it as the JVM's HTTP proxy, so
 * the app's fixed URL reaches it and each stored inquiry comes back as a printed line. awaitResult
 * joins the PostCalnolin threads, then drains the main looper so their result callbacks run.
 */
package com.calnolin.transvrlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {
    private QuestionActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(QuestionActivity.class);
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    /**
     * Sets all three fields before clicking, so each call replaces the previous attempt's text.
     */
    private void send(String title, String content, String email) {
        field(R.id.add_title).setText(title);
        field(R.id.add_content).setText(content);
        field(R.id.add_email).setText(email);
        activity.findViewById(R.id.send_button).performClick();
    }

    @Test
    public void incompleteFormsAreRefused() {
        send("", "내용", "user@example.com");
        assertEquals("제목과 내용은 빈 칸없이 작성해 주세요", ShadowToast.getTextOfLatestToast());
        send("제목", "내용", "user@mail");
        assertEquals("이메일 형식이 올바르지 않습니다", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inquiryReachesServer() throws Exception {
        StubServer server = new StubServer();
        try {
            ((Spinner) activity.findViewById(R.id.add_category)).setSelection(1);
            // The '&' checks that the value is URL-encoded: unencoded, it would split the pair,
            // and the server would keep only the text before it as content.
            send("앱 오류", "실행이 멈춥니다 & 꺼집니다", "user@example.com");
            StubServer.awaitResult();

            assertEquals("문의가 등록되었습니다.", ShadowToast.getTextOfLatestToast());
            // AppServer numbers inquiries from 1 in each new process and prints each as "inquiry
            // N: " plus its field map.
            String inquiry = server.readLine();
            assertTrue(inquiry, inquiry.startsWith("inquiry 1: "));
            assertTrue(inquiry, inquiry.contains("category=오류 신고"));
            assertTrue(inquiry, inquiry.contains("title=앱 오류"));
            assertTrue(inquiry, inquiry.contains("content=실행이 멈춥니다 & 꺼집니다"));
            assertTrue(inquiry, inquiry.contains("email=user@example.com"));
            assertEquals("", field(R.id.add_title).getText().toString());
            assertEquals("", field(R.id.add_email).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void slowRequestLeavesScreenFreeThenFails() throws Exception {
        ServerSocket silent = StubServer.silentProxy();
        send("제목", "내용", "user@example.com");
        assertFalse(silent.isClosed());
        // Checked while the silent proxy still holds the request, so the button stays disabled for
        // the request's whole duration.
        assertFalse(activity.findViewById(R.id.send_button).isEnabled());

        silent.close();
        StubServer.awaitResult();
        assertTrue(activity.findViewById(R.id.send_button).isEnabled());
        assertEquals("문제가 발생하여 송신하는데 실패하였습니다. 네트워크 상태를 확인해 주세요.",
                ShadowToast.getTextOfLatestToast());
    }
}
