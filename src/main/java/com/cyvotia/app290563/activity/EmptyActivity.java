package com.cyvotia.app290563.activity;

import android.os.Bundle;

import com.cyvotia.app290563.R;

/**
 * Test activity to enable testing without the overhead of another's logic
 */
public class EmptyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the base lifecycle runs. The layout is used for tests only.
        setContentView(R.layout.fortestsonly);
    }

}
