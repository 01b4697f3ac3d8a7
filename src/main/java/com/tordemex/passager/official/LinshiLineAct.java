/*
 * Loads the list of lines from OfficialHttp, shows them in a ListView, and returns the tapped line
 * to the caller. The line comes back in the "line" extra with RESULT_OK, and the screen finishes.
 * LinShiServiceAct starts it with request code 3 and copies the line's start and end points into
 * its order.
 */
package com.tordemex.passager.official;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tordemex.passager.R;
import com.tordemex.passager.adapter.LinShiLineAdapter;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.official.http.OfficialHttp;
import com.tordemex.passager.official.model.LineListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LinshiLineAct extends BaseActivity implements Observer {

    private ListView listView;
    private LinShiLineAdapter adapter;
    /**
     * The same list the adapter was built over, so results are added to it in place.
     */
    private List<LineListBean.DataBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linshi_line);
        findView();
        setAllListener();
        logic();
    }


    private void findView() {
        listView = (ListView) findViewById(R.id.list_view);
        list = new ArrayList<>();
        adapter = new LinShiLineAdapter(list);
        listView.setAdapter(adapter);
    }

    private void setAllListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The cast is needed because putExtra requires a Serializable, and
                // LinShiServiceAct reads the value back under the same "line" key.
                data.putExtra("line", (Serializable) list.get(position));
                setResult(Activity.RESULT_OK, data);
                // finish sends the result set just above back to the caller.
                finish();
            }
        });
    }

    private void logic() {
        OfficialHttp officialHttp = new OfficialHttp(this);
        officialHttp.addObserver(this);
        // No loading dialog is shown here, so the list simply stays empty until the answer
        // arrives.
        officialHttp.getLineList();
    }

    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle = (Bundle) data;
        String type = bundle.getString("http_type");
        if (!TextUtils.isEmpty(type)) {
            // Callbacks of any other http_type are ignored.
            if (type.equals("line_list")) {
                LineListBean lineListBean = (LineListBean) bundle.getSerializable("response");
                if (lineListBean != null && lineListBean.getCode() == 0) {
                    // Appended without clearing, so a repeated answer would list the lines twice.
                    list.addAll(lineListBean.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
