/*
 * Abstract base for screens that send a request from a title-bar done button, with the same flow
 * as LoaderTemplateactivity but without defaults. A subclass supplies the layout, the loader for
 * each id, both result handlers, the done-button action, extra view setup and extra clicks. The
 * shared callback creates loaders through getLoader, sends non-null results to onLoaderSucc and
 * null ones to onLoaderFail, then destroys the loader so the same id can be started again. Unlike
 * the template, right_title visibility is left as the layout sets it.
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

import com.tordemex.models.bean.json.JsonBeanBase;
import com.tordemex.passager.R;

/**
 * 直接点击完成启动loader
 *
 */
public abstract class LoaderVirtualActivity extends Activity {
    /**
     * Set in initview from the subclass layout; showWait and hideWait swap the visibility of wait
     * and right_title.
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
            return getLoader(id, args);
        }

        @Override
        public void onLoadFinished(Loader<JsonBeanBase> loader, JsonBeanBase result) {
            // 要接收结果
            if (result != null) {
                onLoaderSucc(loader.getId(), result);
            } else {
                // onLoaderFail always receives null here.
                onLoaderFail(loader.getId(), result);
            }
            // Destroying after delivery keeps startLoader from reusing a finished loader and
            // redelivering its result.
            getLoaderManager().destroyLoader(loader.getId());
        }

        @Override
        public void onLoaderReset(Loader<JsonBeanBase> loader) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass layout must contain the title, right_title, wait and goback ids that
        // initview looks up.
        setContentView(getActivityLayoutRes());
        initListener();
        initview();
    }

    private void initview() {
        title = (TextView) findViewById(R.id.title);
        right_title = (TextView) findViewById(R.id.right_title);
        wait = (ProgressBar) findViewById(R.id.wait);

        title.setText("测试标题");
        back = (ImageButton) findViewById(R.id.goback);
        right_title.setText("完成");
        right_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        wait = (ProgressBar) findViewById(R.id.wait);

        back.setOnClickListener(clickListener);
        right_title.setOnClickListener(clickListener);

        // Runs after the shared views are found and wired, so subclasses can use them.
        otherInitView();
    }

    private void initListener() {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.goback:
                        finish();
                        break;
                    case R.id.right_title:
                        onRightTitle();
                        break;
                    default:
                        // Subclass views that reuse clickListener arrive here.
                        onClickOhterView(v);
                        break;
                }
            }
        };
    }

    /**
     * loader请求成功，回调方法
     */
    public abstract void onLoaderSucc(int id, JsonBeanBase result);

    /**
     * loader请求失败，回调方法
     */
    public abstract void onLoaderFail(int id, JsonBeanBase result);

    /**
     * 右 title点击事件
     */
    public abstract void onRightTitle();

    /**
     * 设置content view
     */
    public abstract int getActivityLayoutRes();

    /**
     * 具体类实现该接口，并返回一个loader，具体可以用BaseLoader实现
     */
    public abstract Loader<JsonBeanBase> getLoader(int id, Bundle args);

    /**
     * 子View回调方法
     */
    public abstract void onClickOhterView(View v);


    /**
     * 子类重写列表
     */
    public abstract void otherInitView();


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

    /**
     * 启动loader
     *
     * @param id loader的id
     */
    public void startLoader(int id) {
        // If a loader with this id is still registered, initLoader keeps it instead of starting
        // another request.
        getLoaderManager().initLoader(id, null, msgAsyncTaskLoaderCallback);
    }
}
