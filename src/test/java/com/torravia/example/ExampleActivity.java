/*
 * Builds a same2 dialog in onCreate, wires its positive button to a plain dismiss and its negative
 * button to finish, then shows it at once. The tests below start this activity and inspect that
 * dialog.
 */
package com.torravia.example;

import android.app.Activity;
import android.os.Bundle;

import com.torravia.rzspgzc.same2;

/**
 * Plays the host app's part: opens the agreement dialog, goes on when the player agrees and
 * leaves when the player refuses.
 */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final same2 agreement = new same2(this);
        agreement.setOnClickBottomListener(new same2.OnClickBottomListener() {
            public void onPositiveClick() {
                agreement.dismiss();
            }

            public void onNegtiveClick() {
                finish();
            }
        });
        agreement.show();
    }
}
