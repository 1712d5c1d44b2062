/*
 * A screen that only inflates the activity_menu layout when created; the main screen's copy action
 * starts it, as the tests show.
 */
package com.LorsaTix.Speech.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.roastarbay.arabic.speechtotext.R;

public class Menu_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
    }
}
