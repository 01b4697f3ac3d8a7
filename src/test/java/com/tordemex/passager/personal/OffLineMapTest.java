/*
 * Drives the offline map screen through one download: a city name it refuses gives a toast, a
 * valid one adds a row whose button pauses and resumes the download, and the finished row is
 * deleted. The row helper reads only the first list row, and each check after a search or click
 * comes after a passes call.
 */
package com.tordemex.passager.personal;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordemex.passager.AppTest;
import com.tordemex.passager.R;
import com.tordemex.passager.map.OffLineMapAct;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Offline maps: nothing starts the screen, so an explicit intent does. */
public class OffLineMapTest extends AppTest {
	private static String row(ListView list, int id) {
		View row = list.getChildAt(0);
		// An empty list gives an empty string, so the assertion compares text instead of failing
		// on a missing row.
		return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void search(OffLineMapAct maps, String city) {
		type(maps, R.id.etDownloadCity, city);
		click(maps, R.id.btnDownload);
		passes(0);
	}

	@Test
	public void aCitysMapIsDownloadedPausedResumedAndDeleted() {
		OffLineMapAct maps = launch(OffLineMapAct.class);
		ListView list = maps.findViewById(R.id.lvDownloadedMap);
		search(maps, "北京");
		assertEquals("请输入准确的城市名字", toast());

		search(maps, "杭州");
		passes(400);
		assertEquals("杭州市 暂停", row(list, R.id.tvCityName) + " " + row(list, R.id.btnDel));
		list.getChildAt(0).findViewById(R.id.btnDel).performClick();
		passes(100);
		String paused = row(list, R.id.tvProgress);
		assertEquals("下载", row(list, R.id.btnDel));
		passes(600);
		// Unchanged progress after passes(600) shows that the pause stopped the download.
		assertEquals(paused, row(list, R.id.tvProgress));
		search(maps, "杭州");
		assertEquals("该城市已在下载列表中", toast());

		list.getChildAt(0).findViewById(R.id.btnDel).performClick();   // go on
		passes(2400);
		assertEquals("删除", row(list, R.id.btnDel));
		list.getChildAt(0).findViewById(R.id.btnDel).performClick();
		passes(0);
		assertEquals(0, list.getCount());
		// A newly launched screen also lists nothing, so the deletion lasts beyond the screen.
		assertEquals(0, ((ListView) launch(OffLineMapAct.class).findViewById(R.id.lvDownloadedMap)).getCount());
	}
}
