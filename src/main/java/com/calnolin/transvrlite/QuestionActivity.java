/*
 * Shows the inquiry form fragment full screen.
 */
package com.calnolin.transvrlite;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class QuestionActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 문의 작성 화면을 보여준다.
        if (savedInstanceState == null) {
            // Added only when savedInstanceState is null, because on recreation the fragment
            // manager restores the old fragment and adding again would stack a second form.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new QuestionAddFragment())
                    .commit();
        }
    }
}
