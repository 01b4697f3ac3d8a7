/*
 * Shows the chartered layout and wires its back view to finish(). Unlike the other activities
 * here, it does not push itself onto ActivityManager.
 */
package com.tordemex.passager.official;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;

public class CharteredSubmitAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_chartered);
        findView();
        setAllListener();
    }

    private void setAllListener() {
        ((LinearLayout) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findView() {

    }
}
