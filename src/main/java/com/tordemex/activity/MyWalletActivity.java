/*
 * Shows the wallet screen, made of four row layouts for points, taxi vouchers, balance and
 * invoices, each given an icon and text filled through CommonTools.setSubviewText by slot index.
 * onCreate reads the current user from GlobalShare, builds the shared click listener and then runs
 * setupView, which needs that listener to exist already. Three rows open web pages in
 * SimpleWebActivity, the invoice row opens InvoiceActivity1, and the back button finishes the
 * activity.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordemex.GlobalShare;
import com.tordemex.models.bean.UserBean;
import com.tordemex.passager.R;
import com.tordemex.passager.order.InvoiceActivity1;
import com.tordemex.passager.personal.SimpleWebActivity;
import com.tordemex.util.CommonTools;

public class MyWalletActivity extends Activity {
	TextView title;
	View.OnClickListener clickListener;
	UserBean user;
    private RelativeLayout layout_count;
    private RelativeLayout layout_ticket;
	private RelativeLayout layout_balance;
    private RelativeLayout layout_piao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rulai_activity_mywallet);
		
		user = GlobalShare.getUser();
		
        initClickListener();
        setupView();
	}
	
	/**
	 * Runs after onCreate and on each return to the screen. It clears slot 2 of three rows,
	 * overwriting the "0" and "0.00" placeholders that setupView wrote; the invoice row's slot 2
	 * is already empty.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		
		CommonTools.setSubviewText(layout_count, 2, "");
		CommonTools.setSubviewText(layout_ticket, 2, "");
		CommonTools.setSubviewText(layout_balance, 2, "");
	}
    
    public void setupView()
    {
        layout_count = (RelativeLayout) findViewById(R.id.layout_count);
        layout_ticket = (RelativeLayout) findViewById(R.id.layout_ticket);
        layout_balance = (RelativeLayout) findViewById(R.id.layout_balance);
        layout_piao = (RelativeLayout) findViewById(R.id.layout_piao);
        
        
        title = (TextView)findViewById(R.id.title);
        
        // Each call changes only the first ImageView child of its row.
        setItemIcon(layout_count, R.drawable.paid_icn_detailed);
        setItemIcon(layout_ticket, R.drawable.menu_icn_message);
        setItemIcon(layout_balance, R.drawable.paid_icn_receipt);
        setItemIcon(layout_piao, R.drawable.paid_icn_detailed);
        
        title.setText("我的钱包");
        
        // For every row, index 1 gets the label, index 2 a starting value and index 3 is emptied.
        CommonTools.setSubviewText(layout_count, 1, "积分");
        CommonTools.setSubviewText(layout_ticket, 1, "打车券");
        CommonTools.setSubviewText(layout_balance, 1, "余额");
        CommonTools.setSubviewText(layout_piao, 1, "发票");
        
        CommonTools.setSubviewText(layout_count, 2, "0");
        CommonTools.setSubviewText(layout_ticket, 2, "0");
        CommonTools.setSubviewText(layout_balance, 2, "0.00");
        CommonTools.setSubviewText(layout_piao, 2, "");
        
        CommonTools.setSubviewText(layout_count, 3, "");
        CommonTools.setSubviewText(layout_ticket, 3, "");
        CommonTools.setSubviewText(layout_balance, 3, "");
        CommonTools.setSubviewText(layout_piao, 3, "");
        
        ImageButton goback = (ImageButton)findViewById(R.id.goback);
        goback.setOnClickListener(clickListener);
        
        // The rows and the back button share one listener, which tells them apart by view id.
        layout_count.setOnClickListener(clickListener);
        layout_ticket.setOnClickListener(clickListener);
        layout_balance.setOnClickListener(clickListener);
        layout_piao.setOnClickListener(clickListener);
    }
    
    public void initClickListener()
    {
        clickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
	                case R.id.goback:
	                    goBack();
	                    break;
	                case R.id.layout_count:
                        // Each web row passes a page title and a fixed URL to
                        // CommonTools.showWebPage with SimpleWebActivity as the target.
                        CommonTools.showWebPage(MyWalletActivity.this, SimpleWebActivity.class, "我的积分", "http://rideservice.example/Mobile/Integral");
	                    break;
	                case R.id.layout_ticket:
                        CommonTools.showWebPage(MyWalletActivity.this, SimpleWebActivity.class, "我的打车券", "http://rideservice.example/Mobile/Vou");
	                    break;
                    case R.id.layout_balance:
                        CommonTools.showWebPage(MyWalletActivity.this, SimpleWebActivity.class, "我的余额", "http://rideservice.example/Mobile/Bal");
                        break;
                    case R.id.layout_piao:          
                    	Intent i = new Intent(MyWalletActivity.this, InvoiceActivity1.class);
						startActivity(i);
                        break;
	                default:
	                	// A view without its own case shows its numeric id in an info dialog.
	                	testDialog(v.getId());
	                    break;
                }
            }
        };
    }
    
   /**
    * Opens the given activity class with a plain Intent and no extras.
    */
   public void showPage(Class<?> c)
   {
   		Intent intent = new Intent(this, c);
		
		startActivity(intent);
   }
   
   public void goBack()
    {
    	finish();
    }
   
   /**
    * Scans the children in order and stops at the first ImageView, so a row with no ImageView is
    * left unchanged and a row with several only changes the first.
    */
   public void setItemIcon(RelativeLayout layout, int res)
   {
       int count = layout.getChildCount();
       for (int i = 0; i < count; i++)
       {
           View v = layout.getChildAt(i);
           if (v instanceof ImageView)
           {
               ImageView imgView = (ImageView) v;
               imgView.setImageResource(res);
               break;
           }
       }
   }
   
   public void testDialog(int value)
    {
        CommonTools.showInfoDlg(this, "测试", String.valueOf(value));
    }
}
