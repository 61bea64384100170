/*
 * Activity whose only behavior is showing the fragment_dayclass layout on creation.
 */
package com.ixnelin.ixinghui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Test4Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dayclass);
    }
}
