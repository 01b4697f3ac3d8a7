/*
 * Lets a passenger publish an order for the ride type passed in the launching Intent, either by
 * shaking the phone or by uploading a voice recording. Both paths end in initSearchAddress, which
 * reverse-geocodes the current location. onGetReverseGeoCodeResult then fills the shared static
 * orderBean and sends it through MainHttp, choosing the shake or voice request by SHAKE_OR_SOUNDS.
 * MainHttp reports back through the Observer update method, which stores the city code or, after a
 * send, opens WaitingDriverActivity. Much of the state is static so the static post and handler
 * code can reach it, which needs onCreate to have set ac and mSearch first.
 */
package com.tordemex.passager.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.gson.Gson;
import com.tordemex.passager.R;
import com.tordemex.passager.RuLaiApplication;
import com.tordemex.passager.base.BaseActivity;
import com.tordemex.passager.moudel.CityCodeBean;
import com.tordemex.passager.moudel.LocationInfo;
import com.tordemex.passager.moudel.OrderBean;
import com.tordemex.passager.moudel.SendResultBean;
import com.tordemex.passager.moudel.SoundsResultBean;
import com.tordemex.passager.service.http.MainHttp;
import com.tordemex.passager.util.AudioRecorder;
import com.tordemex.passager.util.GloabUtils;
import com.tordemex.passager.util.RecordButton;
import com.tordemex.passager.widget.DialogLoading;

import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

public class CallDriverActivity extends BaseActivity implements SensorEventListener, Observer,
        OnGetGeoCoderResultListener {
    /**
     * Minimum gap in milliseconds between two accelerometer samples that onSensorChanged
     * evaluates; samples arriving sooner are dropped.
     */
    private static final int UPTATE_INTERVAL_TIME = 100;
    /**
     * Shake threshold for the scaled speed computed in onSensorChanged; see the worked example
     * there.
     */
    private static final int SPEED_SHRESHOLD = 3000;
    private Sensor sensor;
    private SensorManager mSensorManager;
    private LinearLayout back;
    private Vibrator vibrator;
    /**
     * Time of the last evaluated sample; it starts at zero, so the first event always passes the
     * interval check.
     */
    private long lastUpdateTime;
    /**
     * Last evaluated acceleration per axis; these start at zero, so the first evaluated sample is
     * compared against zero on every axis.
     */
    private float lastX;
    private float lastY;
    private float lastZ;
    private View.OnClickListener listener;
    /**
     * Read from the launching Intent with -1 when absent, then copied into orderBean and used to
     * pick the label text.
     */
    private int DriverType;
    private int carType;

    private MainHttp mhttp;
    private ImageView image_yao;
    private Animation anim;
    private RecordButton button;
    /**
     * Most recent instance, set in onCreate; the static helpers use it as the Context for dialogs
     * and MediaPlayer and cast it back to reach dialogLoading.
     */
    private static Activity ac;
    private static DialogLoading dialog;
    private static boolean SHAKE_OR_SOUNDS; // true为声音发单，false为摇一摇

    private TextView callType;
    /**
     * Resource id returned by the voice upload; post writes it on its worker thread and the
     * handler passes it on to the voice order.
     */
    private static String Guid;
    private static SoundsResultBean resultBean; // 返回信息的集合

    private String startAddrName;
    /**
     * Start coordinates of the last send, handed to WaitingDriverActivity when the send succeeds.
     */
    private static LocationInfo startLocation = new LocationInfo();
    private static BDLocation location;
    /**
     * Order being built across calls: driver and car type in initDate, city code in getCityCode,
     * coordinates in initSearchAddress and address in onGetReverseGeoCodeResult.
     */
    private static OrderBean orderBean = new OrderBean();
    /**
     * Created in onCreate and destroyed in onDestroy; initSearchAddress uses it, so it must exist
     * before any send starts.
     */
    private static GeoCoder mSearch = null;

    @SuppressLint("HandlerLeak")
    private static Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                sendOrderSounds(Guid);
            } else if (msg.what == 2) {
                cancelLoading();
                GloabUtils.showGlobalToast("读取网络数据失败");
            }
            super.handleMessage(msg);
        }
    };
    private String currentCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calldriver_type);
        // mhttp must exist and have this observer before getCurrentCityName, which may request the
        // city code through it.
        mhttp = new MainHttp(this);
        mhttp.addObserver(this);
        getCurrentCityName();
        ac = this;
        initView();
        initListener();
        initDate();
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        DriverType = getIntent().getIntExtra("DriverType", -1);
        carType = getIntent().getIntExtra("carType", -1);
        String text = null;
        orderBean.setDriverType(DriverType);
        orderBean.setCarType(carType);
        // For type 1, only carType 1 or 4 refines the label. Any other carType keeps the generic
        // type 1 text.
        if (DriverType != -1) {
            switch (DriverType) {
                case 1:
                    text = "当前呼叫车型为：专车";
                    if (carType == 1) {
                        text = "当前呼叫车型为：专车舒适型";
                    } else if (carType == 4) {
                        text = "当前呼叫车型为：专车豪华型";
                    }
                    break;
                case 2:
                    text = "当前呼叫车型为：出租车";
                    break;
                case 4:
                    text = "当前呼叫车型为：代驾";
                    break;
                case 7:
                    text = "当前呼叫车型为：拼车";
                    break;
                case 8:
                    text = "当前呼叫车型为：跑腿匠";
                    break;
            }
        }
        // For -1 or a type with no case, such as 3, text stays null and the label is set to null.
        callType.setText(text);

    }

    /**
     * 获取当前城市的名称
     */
    private void getCurrentCityName() {
        // With no location yet, currentCity stays null and no city code is requested, so orderBean
        // keeps whatever city code it already had.
        BDLocation bdlocation = RuLaiApplication.Instance().getCurrentLocation();
        if (bdlocation != null) {
            currentCity = bdlocation.getCity();// 获取当前城市
            if (!TextUtils.isEmpty(currentCity)) {
                mhttp.getCurrentCityCode(currentCity);
            } else {
                // The fallback name is only stored; no city code request is made for it.
                currentCity = "自贡市";
            }
        }
    }

    /**
     * findviewbyid
     */

    private void initView() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Registered here and again in onResume, and removed in onPause, onStop and onDestroy.
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        back = (LinearLayout) findViewById(R.id.back);

        image_yao = (ImageView) findViewById(R.id.yao);
        button = (RecordButton) findViewById(R.id.layout_calldriver);
        button.setAudioRecord(new AudioRecorder());
        callType = (TextView) findViewById(R.id.callType);

    }

    /**
     * listener
     */
    private void initListener() {
        listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallDriverActivity.this.finish();

            }
        };
        back.setOnClickListener(listener);
    }

    /**
     * 初始化百度的检索
     */
    private static void initSearchAddress() {
        // Without a current location no order is sent. The same coordinates go to the geocoder,
        // orderBean and startLocation. The order itself is sent from onGetReverseGeoCodeResult.
        location = RuLaiApplication.Instance().getCurrentLocation();
        if (location == null) {
            cancelLoading();
            GloabUtils.showGlobalToast("定位失败，请稍后重试");
            return;
        }
        LatLng ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
        orderBean.setStartLatitude(location.getLatitude());
        orderBean.setStartLongitude(location.getLongitude());
        startLocation.setLat(location.getLatitude());
        startLocation.setLon(location.getLongitude());
    }

    /**
     * 显示加载对话框
     */
    private void showLoadingDialog(String txt) {
        // Uses the dialogLoading field rather than the static dialog; cancelLoading and
        // sendOrderResult close both.
        dialogLoading.setLoadText(txt);
        dialogLoading.show();
    }

    /**
     * 显示加载对话框
     * 
     * @param text
     */
    private static void showloading(String text) {
        // Each call creates a new dialog and replaces the reference in dialog, so only the latest
        // one is cancelled later.
        dialog = new DialogLoading(ac);
        dialog.setLoadText(text);
        dialog.show();
    }

    /**
     * Closes whichever loading dialogs exist; ac must be a CallDriverActivity, as set in onCreate.
     */
    private static void cancelLoading() {
        if (((CallDriverActivity) ac).dialogLoading != null) {
            ((CallDriverActivity) ac).dialogLoading.cancel();
        }
        if (dialog != null) {
            dialog.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onStop() {
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the geocoder; mSearch is static, so a later instance replaces it in its own
        // onCreate.
        mSearch.destroy();
        mSensorManager.unregisterListener(this);

        super.onDestroy();
    }

    /**
     * 加速度感应器
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        if (timeInterval < UPTATE_INTERVAL_TIME)
            return;
        // Only evaluated samples move the baseline time, so each delta spans at least 100 ms.
        lastUpdateTime = currentUpdateTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        // The baseline is updated for every evaluated sample, whether or not it counts as a shake.
        lastX = x;
        lastY = y;
        lastZ = z;
        // Change in acceleration per millisecond, scaled by 10000. A change of magnitude 30 over
        // 100 ms gives 30 / 100 * 10000 = 3000, which just reaches the threshold; a change of 3
        // over the same interval gives only 300.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;

        if (speed >= SPEED_SHRESHOLD) {
            try {
                // Pauses 200 ms before vibrating; an interruption is only printed and the shake
                // handling goes on.
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            vibrator.vibrate(200);// 0.2秒震动

            // The animation is loaded fresh for each detected shake, and the order is started only
            // when it ends.
            anim = AnimationUtils.loadAnimation(CallDriverActivity.this, R.anim.myanim);
            image_yao.startAnimation(anim);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showLoadingDialog("正在发布，请稍后...");
                    // Marks the shake path before initSearchAddress so that
                    // onGetReverseGeoCodeResult calls sendOrdershake.
                    SHAKE_OR_SOUNDS = false;
                    initSearchAddress();
                }

            });

        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Each notification from mhttp is read as a Bundle with an http_type key; empty or unknown
        // types are ignored.
        Bundle bundle = (Bundle) data;
        String mType = bundle.getString("http_type");
        if (!TextUtils.isEmpty(mType)) {
            // Shake and voice sends share one result handler.
            if (mType.equals("send_shark_order")) {
                sendOrderResult(bundle);
            } else if (mType.equals("send_sounds_order")) {
                sendOrderResult(bundle);
            } else if (mType.equals("get_city_code")) {
                getCityCode(bundle);
            }
        }
    }

    /**
     * 获取当前城市的编号
     * 
     * @param bundle
     */
    private void getCityCode(Bundle bundle) {
        // Code 0 means success: the value's ID becomes the order's city code; otherwise the server
        // message is shown.
        CityCodeBean codeBean = (CityCodeBean) bundle.getSerializable("response");
        if (codeBean != null) {
            if (codeBean.getCode() == 0) {
                int cityCode = codeBean.getValue().getID();
                orderBean.setCityCode(cityCode);
            } else {
                GloabUtils.showGlobalToast(codeBean.getMsg());
            }

        } else {
            GloabUtils.showGlobalToast("读取服务器返回数据错误");
        }
    }

    /**
     * 发单以后的返回
     * 
     * @param bundle
     */
    private void sendOrderResult(Bundle bundle) {
        // Both dialogs are closed before the response is checked, so they also go away on failure.
        if (dialogLoading != null) {
            dialogLoading.cancel();
        }
        if (dialog != null) {
            dialog.cancel();
        }
        SendResultBean resultbean = (SendResultBean) bundle.getSerializable("response");
        if (resultbean != null) {
            // The recording at File_str is deleted whenever a response was parsed, whether the
            // send succeeded or not.
            if (!TextUtils.isEmpty(File_str)) {
                try {
                    File file = new File(File_str);
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // On code 0 the order id, reservation id and start location go to
            // WaitingDriverActivity and this screen closes.
            if (resultbean.getCode() == 0) {
                GloabUtils.showGlobalToast("发送成功");
                int orderId = resultbean.getValue().getOrderID();
                Intent in = new Intent(this, WaitingDriverActivity.class);
                in.putExtra("INPUT_PARAM_orderId", orderId);
                in.putExtra("INPUT_PARAM_reservationId", resultbean.getValue().getReservationOrderID());
                in.putExtra("INPUT_PARAM_startAddr", startLocation);
                startActivity(in);
                finish();
            } else {
                if (resultbean.getMsg() != null) {
                    GloabUtils.showGlobalToast(resultbean.getMsg());
                }
            }
        } else {
            GloabUtils.showGlobalToast("读取网络数据失败");
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
        // Takes the first POI's address and name. With no POI, no order is sent.
        if (arg0 == null || arg0.getPoiList() == null || arg0.getPoiList().isEmpty()) {
            cancelLoading();
            GloabUtils.showGlobalToast("获取当前地址失败");
            return;
        }
        String startAddr = ((PoiInfo) arg0.getPoiList().get(0)).address;
        String startBuilding = ((PoiInfo) arg0.getPoiList().get(0)).name;
        orderBean.setStartAddress(startAddr);
        orderBean.setStartBuilding(startBuilding);
        // SHAKE_OR_SOUNDS was set, just before initSearchAddress, by the path that started this
        // send; the voice request also carries the Guid from the upload.
        if (SHAKE_OR_SOUNDS) {
            mhttp.sendOrdersounds(orderBean, Guid);
        } else {
            mhttp.sendOrdershake(orderBean);
        }
    }

    /**
     * Path of the recording; post reads the duration from it and sendOrderResult deletes it after
     * a send.
     */
    public static String File_str = "";
    public static String newFile_str = "";

    // 发送请求至服务器
    public static void post(final String pathToOurFile) throws ClientProtocolException, IOException, JSONException {
        // Work up to reading the duration runs on the caller's thread; the upload runs on a new
        // thread and reports back through mhandler.
        showloading("正在发布，请稍后...");
        // 获取文件的时长
        Uri url = Uri.parse(File_str);
        // MediaPlayer is used only to read the duration of File_str; a null player means the file
        // could not be opened, and the send stops there.
        MediaPlayer mp = MediaPlayer.create(ac, url);
        if (mp == null) {
            cancelLoading();
            GloabUtils.showGlobalToast("读取录音文件失败");
            return;
        }
        // Duration in whole seconds, truncated: 4500 ms becomes 4. It is sent in the ContentTime
        // header.
        final int time = mp.getDuration() / 1000;
        mp.release();
        Thread th = new Thread() {
            @Override
            public void run() {
                super.run();
                HttpClient httpclient = new DefaultHttpClient();
                try {
                    httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    HttpPost httppost = new HttpPost("https://api.carhailing.example/api/v2/file/upload");
                    httppost.addHeader("ContentTime", time + "");
                    // The uploaded file is pathToOurFile; File_str only supplied the duration.
                    File file = new File(pathToOurFile);

                    MultipartEntity mpEntity = new MultipartEntity(); // 文件传输
                    ContentBody cbFile = new FileBody(file);

                    mpEntity.addPart("userfile", cbFile); // <input
                    // type="file"
                    // name="userfile" /> 对应的
                    // 服务器端的name

                    httppost.setEntity(mpEntity);

                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity resEntity = response.getEntity();

                    if (resEntity != null) {
                        String result = EntityUtils.toString(resEntity, "utf-8");
                        Gson gson = new Gson();
                        resultBean = gson.fromJson(result, SoundsResultBean.class); // 创建对象
                        // 获得返回过来的Guid
                        Guid = resultBean.getValue().getResourceGUID();
                        Message msg = new Message();
                        msg.what = 1;
                        mhandler.sendMessage(msg);
                    } else {
                        // With no response body, message 2 closes the dialog and shows a network
                        // error.
                        mhandler.sendEmptyMessage(2);
                    }

                    if (resEntity != null) {
                        // Releases the response body before the client's connection manager is
                        // shut down in finally.
                        resEntity.consumeContent();
                    }

                } catch (Exception e) {
                    // On any exception the loading dialog is closed and no order follows.
                    e.printStackTrace();
                    mhandler.sendEmptyMessage(2);
                } finally {
                    // Each upload uses its own client, which is shut down here whatever the
                    // outcome.
                    httpclient.getConnectionManager().shutdown();
                }
            }
        };
        th.start();
    }

    /**
     * 发送地址
     * 
     * @param Guid
     */
    private static void sendOrderSounds(String Guid) {
        // Marks the voice path before initSearchAddress so that onGetReverseGeoCodeResult calls
        // sendOrdersounds.
        SHAKE_OR_SOUNDS = true;
        initSearchAddress();
    }

}
