/*
 * Collects the city, plate number and car brand for a driver sign-up step. The city is prefilled
 * from the current location, and city and brand can also be picked in child screens whose choices
 * return through onActivityResult. A valid plate plus three non-empty fields are written into the
 * bean from GlobalShare.getjoinBean(), and the next step opens. When that step returns any result
 * code other than 0, this screen sets result 1 and closes.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.tordemex.GlobalShare;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.models.bean.JoindriverBean;
import com.tordemex.passager.R;
import com.tordemex.util.CommonTools;

/**
 * @ClassName: JoinCarMassgerActivity
 * @Description:添加车辆信息Activity
 */
public class JoinCarMassgerActivity extends Activity {

	private TextView add_car_brand;
	private RelativeLayout add_car_brand_layout;

	private TextView add_city_massage;
	private ImageView add_car_massage_back;
	private Button add_car_next;
	private EditText add_car_no;
	private String city, carid, carbrand;

	private View.OnClickListener listener;
	private RelativeLayout add_city_layout;


	private JoindriverBean joinbean;
	/**
	 * Holds the last plate check; it is recomputed only when the plate text is non-empty, so an
	 * empty field keeps the previous value.
	 */
	protected boolean flags;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driveradd_car_massage);
		// Must run before initview, which hands the listener field to the views; in the reverse
		// order they would receive null.
		initlistener();
		initview();
	}


	private void initview() {
		String citys="";
		BDLocation loc = RuLaiApplication.Instance().getCurrentLocation();
		if(loc != null&&!TextUtils.isEmpty(loc.getCity())){
			citys = loc.getCity();
			// 去掉城市名末尾的“市”
			if(citys.substring(citys.length()-1, citys.length()).equals("市")){
				citys = ""+(String) citys.subSequence(0, citys.length()-1)+"";
			}
		}
		add_car_massage_back = (ImageView) findViewById(R.id.deiveradd_carmassage_goback);
		add_city_massage = (TextView) findViewById(R.id.add_car_city);
		add_car_no = (EditText) findViewById(R.id.add_car_no);
		add_car_brand = (TextView) findViewById(R.id.add_car_brand);

		add_car_next = (Button) findViewById(R.id.add_car_next);
		add_city_layout = (RelativeLayout) findViewById(R.id.add_city_layout);
		add_car_brand_layout = (RelativeLayout) findViewById(R.id.add_car_brand_layout);
		

		add_car_next.setOnClickListener(listener);
		add_car_massage_back.setOnClickListener(listener);
		add_city_layout.setOnClickListener(listener);
		add_car_brand_layout.setOnClickListener(listener);

		add_city_massage.setText(citys);

	}

	private void initlistener() {
		
		listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// All three fields are read on every click, whichever view was tapped.
				city = add_city_massage.getText().toString();
				// Uppercased before validation and storage, so "abc" is checked and stored as
				// "ABC".
				carid = add_car_no.getText().toString().toUpperCase();
				carbrand = add_car_brand.getText().toString();
				switch (v.getId()) {
				case R.id.deiveradd_carmassage_goback:
					JoinCarMassgerActivity.this.finish();
					break;
				case R.id.add_city_layout:
					initintent(ChooseCityActivity.class, 1);
					break;
				case R.id.add_car_brand_layout:
					initintent(ChooseCarActivity.class, 2);
					break;
				case R.id.add_car_next:
					
					if (!TextUtils.isEmpty(carid)) {  
						flags = CommonTools.isCarnumberNO(carid);
					}  
					if(flags){

						// If any field is empty, nothing happens and no message is shown.
						if (!city.equals("") && !carid.equals("") && !carbrand.equals("")) {
							joinbean = GlobalShare.getjoinBean();
							joinbean.setCity(city);
							joinbean.setCartNumber(carid);
							joinbean.setCartPP(carbrand);
							initintent(JoinPersonalMassageActivity.class, 3);
						}
					}else{
						// 0 is the value of Toast.LENGTH_SHORT.
						Toast.makeText(JoinCarMassgerActivity.this, "车牌号不正确", 0).show();
					}

					break;

				default:
					break;
				}

			}
		};

	}

	/**
	 * Request codes 1, 2 and 3 select the city, brand and next-step branches in onActivityResult.
	 */
	private void initintent(Class<?> cl,int requestCode) {
		Intent intent = new Intent(JoinCarMassgerActivity.this, cl);
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 0 is Activity.RESULT_CANCELED, so backing out of a picker leaves the fields unchanged;
		// picker results carry the choice in the "text" extra.
		if(resultCode != 0){
			
			switch (requestCode) {
			case 1:
				add_city_massage.setText(data.getStringExtra("text"));
				break;
			case 2:	
				add_car_brand.setText(data.getStringExtra("text"));
				break;
			case 3:
				//添加完成，回调主界面				
				this.setResult(1);
				finish();
				break;
				
			default:
				break;
			}		
		}
		
	}

}
