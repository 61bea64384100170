/*
 * Shows a screen with three text inputs and a custom text view. onCreate inflates the layout and
 * then has ButterKnife fill the annotated fields. The button handler passes the three input texts
 * to the view's setTV, and onDestroy clears the fields again.
 */
package com.ixnelin.ixinghui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.CustomTextView;

public class TestActivity extends AppCompatActivity  {

    @InjectView(R.id.onename)
    EditText onename;
    @InjectView(R.id.twoname)
    EditText twoname;
    @InjectView(R.id.content)
    EditText content;
    @InjectView(R.id.tv)
    CustomTextView tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // This must come after setContentView, because the views are looked up in the layout that
        // call inflates.
        ButterKnife.inject(this);
    }
    /**
     * The View parameter gives this method the signature Android needs for a click handler set in
     * a layout.
     */
    public void  button(View view){
        tv.setTV(onename.getText().toString(),twoname.getText().toString(),content.getText().toString());
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }
}
