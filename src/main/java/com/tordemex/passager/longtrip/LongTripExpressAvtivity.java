/*
 * Dialog-styled screen for choosing a parcel size. Tapping one of four rows sets the price and
 * label to 48, 96, 192 or 384 and shows only that row's check image. btn1 returns the chosen money
 * and label with result code 1, and btn2 returns 0.0f and an empty label with the same code. The
 * window is 90% of the screen width, dimmed behind at 0.5 and centered.
 */
package com.tordemex.passager.longtrip;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tordemex.passager.R;
import com.tordemex.passager.base.BaseActivity;

/**
 * @package com.tordemex.passager.longtrip
 */
public class LongTripExpressAvtivity extends BaseActivity {

    private View.OnClickListener clickListener;
    private ImageView image1, image2, image3, image4;
    private LinearLayout layout1, layout2, layout3, layout4;
    private Button btn1, btn2;
    /**
     * Until a row is tapped, money is 0 and str is null, so pressing btn1 first returns 0 and a
     * null label.
     */
    private float money = 0;
    private String str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_longtrip_express_avtivity);
        // This must run before initView, which hands clickListener to each view; in the other
        // order every view would get a null listener.
        initClickListener();
        initView();

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Example: a 1080 px wide display gives a window width of (int)(1080 * 0.9) = 972 px.
        p.width = (int) (d.getWidth() * 0.9);  //宽度设置为屏幕的0.9
        p.dimAmount = 0.5f;
        getWindow().setAttributes(p);     //设置生效
        getWindow().setGravity(Gravity.CENTER);
    }


    public void initView() {
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        image4 = (ImageView) findViewById(R.id.image4);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);

        layout1.setOnClickListener(clickListener);
        layout2.setOnClickListener(clickListener);
        layout3.setOnClickListener(clickListener);
        layout4.setOnClickListener(clickListener);
        btn1.setOnClickListener(clickListener);
        btn2.setOnClickListener(clickListener);
    }

    public void initClickListener() {
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in;
                switch (v.getId()) {
                    case R.id.layout1:
                        choose1();
                        break;
                    case R.id.layout2:
                        choose2();
                        break;
                    case R.id.layout3:
                        choose3();
                        break;
                    case R.id.layout4:
                        choose4();
                        break;
                    case R.id.btn1:
                        in = new Intent();
                        in.putExtra("money", money);
                        in.putExtra("str", str);
                        // Both buttons use result code 1, not RESULT_OK, so the caller must check
                        // for 1 and tell the two cases apart by the money and str extras.
                        setResult(1, in);
                        finish();
                        break;
                    case R.id.btn2:
                        in = new Intent();
                        // The literal is a float so the extra has the same type as the money field
                        // sent by btn1.
                        in.putExtra("money", 0.0f);
                        in.putExtra("str", "");
                        setResult(1, in);
                        finish();
                        break;
                }

            }
        };
    }

    /**
     * Each choose method sets a price double the one before (48, 96, 192, 384) and makes exactly
     * one of the four check images visible.
     */
    private void choose1() {
        money = 48;
        str = "小件48元";
        image1.setVisibility(View.VISIBLE);
        image2.setVisibility(View.INVISIBLE);
        image3.setVisibility(View.INVISIBLE);
        image4.setVisibility(View.INVISIBLE);
    }

    private void choose2() {
        money = 96;
        str = "中件96元";
        image1.setVisibility(View.INVISIBLE);
        image2.setVisibility(View.VISIBLE);
        image3.setVisibility(View.INVISIBLE);
        image4.setVisibility(View.INVISIBLE);
    }

    private void choose3() {
        money = 192;
        str = "大件192元";
        image1.setVisibility(View.INVISIBLE);
        image2.setVisibility(View.INVISIBLE);
        image3.setVisibility(View.VISIBLE);
        image4.setVisibility(View.INVISIBLE);
    }

    private void choose4() {
        money = 384;
        str = "特大件384元";
        image1.setVisibility(View.INVISIBLE);
        image2.setVisibility(View.INVISIBLE);
        image3.setVisibility(View.INVISIBLE);
        image4.setVisibility(View.VISIBLE);
    }
}
