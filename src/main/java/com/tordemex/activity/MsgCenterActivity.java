/*
 * Shows the message-center screen: onCreate inflates the layout, builds the shared click listener,
 * then wires the title and the back button to it. initClickListener has to run before setupView,
 * because setupView hands the clickListener field to the back button and would pass null
 * otherwise. The back button finishes the activity, and any other view routed to the listener
 * shows an info dialog with its numeric view id.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tordemex.passager.R;
import com.tordemex.util.CommonTools;

public class MsgCenterActivity extends Activity {
	TextView title;
    View.OnClickListener clickListener;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rulai_activity_msgcenter);
		
        initClickListener();
        setupView();
	}
    
    public void setupView()
    {
        title = (TextView)findViewById(R.id.title);
        title.setText("消息中心");
        
        ImageButton goback = (ImageButton)findViewById(R.id.goback);
        goback.setOnClickListener(clickListener);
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
	                default:
	                	testDialog(v.getId());
	                    break;
                }
            }
        };

    }
    
    public void goBack()
    {
    	finish();
    }
    
    public void testDialog(int value)
    {
        CommonTools.showInfoDlg(this, "测试", String.valueOf(value));
    }
    

}
