/*
 * Runnable demo of a loader-driven screen: a title bar with a back button, a right-hand done text
 * and a progress bar, where tapping done shows the wait indicator and starts loader 1. The shared
 * callback builds the request through getLoader, sends a non-null result to onLoaderSucc and a
 * null one to onLoaderFail, then destroys the loader so the next tap starts fresh. Every hook has
 * a working default, here a login request parsed as JsonBeanBaseType<UserBean>, so a subclass
 * overrides only what it changes, keeping getLoader and onLoaderSucc in agreement on the result
 * type.
 */
package com.tordemex.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.tordemex.models.bean.UserBean;
import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.models.bean.json.JsonBeanBaseType;
import com.tordemex.passager.R;
import com.tordemex.service.net.loader.BaseLoader;
import com.tordemex.util.CommonTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 子类不需要创建layout，直接点击完成启动loader
 *
 */
public class LoaderTemplateactivity extends Activity {
    /**
     * Public so subclasses can reuse the title-bar views; initview looks them up, so the layout
     * from getActivityLayoutRes must contain the title, right_title, wait and goback ids.
     */
    public ProgressBar wait;
    public TextView title;
    public TextView right_title;
    public ImageButton back;
    public View.OnClickListener clickListener;

    /**
     * 子类的loader
     */
    protected LoaderManager.LoaderCallbacks<JsonBeanBase> msgAsyncTaskLoaderCallback = new LoaderManager.LoaderCallbacks<JsonBeanBase>() {
        @Override
        public Loader<JsonBeanBase> onCreateLoader(int id, Bundle args) {
            // Delegates to getLoader, the override point that decides which request is sent.
            return getLoader(id, args);
        }

        @Override
        public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result) {
            // 要接收结果
            if (result != null) {
                onLoaderSucc(loader.getId(), result);
            } else {
                // result is always null on this path.
                onLoaderFail(loader.getId(), result);
            }
            // Without this, initLoader with the same id would reuse the finished loader and
            // redeliver its old result instead of sending a new request.
            getLoaderManager().destroyLoader(loader.getId());
        }

        @Override
        public void onLoaderReset(Loader<JsonBeanBase> loader) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayoutRes());
        // initListener runs before initview so clickListener exists when the views are wired.
        initListener();
        initview();
    }

    public int getActivityLayoutRes() {
        return R.layout.rulai_activity_test;
    }

    private void initview() {
        title = (TextView) findViewById(R.id.title);
        right_title = (TextView) findViewById(R.id.right_title);
        wait = (ProgressBar) findViewById(R.id.wait);

        title.setText("测试标题");
        back = (ImageButton) findViewById(R.id.goback);
        right_title.setText("完成");
        right_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        right_title.setVisibility(View.VISIBLE);
        wait = (ProgressBar) findViewById(R.id.wait);

        back.setOnClickListener(clickListener);
        right_title.setOnClickListener(clickListener);

        // Runs last, after the shared views are found and wired, so subclasses can use them.
        otherInitView();
    }

    /**
     * 子类重写列表
     */
    public void otherInitView() {

    }

    private void initListener() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other view a subclass wires to clickListener falls through to
                // onClickOhterView.
                switch (v.getId()) {
                    case R.id.goback:
                        finish();
                        break;
                    case R.id.right_title:
                        onRightTitle();
                        break;
                    default:
                        onClickOhterView(v);
                        break;
                }
            }
        };
    }

    /**
     * 子类重写列表
     */
    public void onClickOhterView(View v) {

    }

    /**
     * 右 title点击事件
     */
    public void onRightTitle() {
        // Hides the done text while the request runs; onLoaderSucc and onLoaderFail both restore
        // it through hideWait.
        showWait();
        startLoader(1);
    }

    /**
     * loader请求成功，回调方法
     */
    public void onLoaderSucc(int id, JsonBeanBase result) {
        hideWait();
        /**
         * 子类需要自己转换
         */
        if (result.isSucc()) {
            // Unchecked cast that holds only because getLoader asks for
            // JsonBeanBaseType<UserBean>; a subclass that changes getLoader must change this too.
            JsonBeanBaseType<UserBean> json = (JsonBeanBaseType<UserBean>) result;
            UserBean u = json.getValue();
            CommonTools.showInfoDlg(this, "test", "phone:" + u.getPhoneNumber() + " nickname: " + u.getNickname());
        } else {
            CommonTools.showInfoDlg(this, "提示", result.getErrorMsg());
        }
    }

    /**
     * loader请求失败，回调方法
     */
    public void onLoaderFail(int id, JsonBeanBase result) {
        hideWait();
        CommonTools.showInfoDlg(this, "提示", "网络错误");
    }

    /**
     * 显示等待 必填
     */
    public void showWait() {
        wait.setVisibility(View.VISIBLE);
        right_title.setVisibility(View.INVISIBLE);
    }

    /**
     * 关闭等待 必填
     */
    public void hideWait() {
        wait.setVisibility(View.INVISIBLE);
        right_title.setVisibility(View.VISIBLE);
    }

    public void startLoader(int id) {
        // initLoader reuses a loader already registered under this id, so a tap while a request is
        // running does not send a second one.
        getLoaderManager().initLoader(id, null, msgAsyncTaskLoaderCallback);
    }

    public Loader<JsonBeanBase> getLoader(int id, Bundle args) {
        Map<String, String> listParam = new HashMap<String, String>();
        listParam.put("phoneNumber", "13000000000");
        listParam.put("vCode", "000000");
        String url = "http://car.rideapp.example/api/User/Login";
        // The anonymous TypeToken subclass keeps the generic type at runtime, so BaseLoader
        // receives JsonBeanBaseType<UserBean> as a Type rather than a Class.
        BaseLoader loader = new BaseLoader(this, 1, url, listParam,
                new TypeToken<JsonBeanBaseType<UserBean>>() {
                }.getType());
        return loader;
    }
}
