package com.tordemex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class V1OrderTest extends AppTest {
	@Test
	public void explore() throws Exception {
		v1SignedIn();
		OrderMainActivity main = launch(OrderMainActivity.class, new Intent());
		idleFor(5000);
		for (Dialog d : ShadowDialog.getShownDialogs()) System.out.println("DLG " + d + " " + d.isShowing() + " " + texts2(d));
		System.out.println("TEXTS " + texts(main));
		System.out.println("TOAST " + toast());
	}
	static String texts2(Dialog d) { StringBuilder sb = new StringBuilder(); collect2(d.getWindow().getDecorView(), sb); return sb.toString(); }
	static void collect2(android.view.View v, StringBuilder sb) {
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect2(((android.view.ViewGroup) v).getChildAt(i), sb);
	}
}
