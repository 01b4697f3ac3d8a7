/*
 * Static price-rules screen: it inflates its layout and closes when the back view is tapped.
 */
package com.tordemex.passager.official;

import android.os.Bundle;
import android.view.View;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;

/**
 * 收费标准：包车按小时计费，临时用车按实际路线计费。每辆车、每位司机的价格见车辆列表和司机列表。
 */
public class OfficialPriceAct extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_price);
        // The layout must contain a view with id back, or findViewById returns null and this call
        // throws.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
