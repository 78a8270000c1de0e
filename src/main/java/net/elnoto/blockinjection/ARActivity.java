/*
 * Shows a camera preview with a control overlay and keeps the ARBlock view supplied with the
 * device's planar position, heading and pitch. Position comes either from the platform
 * LocationManager or from text read off a Bluetooth device, chosen by the loaded Settings. Both
 * paths convert latitude and longitude with Pos2Loc and store the result in p_MyPosX and p_MyPosY.
 * Every sensor event then pushes that position, a heading and the pitch to ARBlock; the heading is
 * averaged over one-second windows in sensor mode or taken from the on-screen fields in manual
 * mode. Lifecycle callbacks start and stop the compass, location updates and Bluetooth link.
 */
package net.elnoto.blockinjection;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import jp.co.braroza.www.Libt.LtBluetoothMgr;

public class ARActivity extends Activity implements SensorEventListener, LocationListener {

    // 変数宣言
    private long p_Interval = 0;        // 連続実行制御用インターバル時間
    /**
     * Start of the current one-second heading window; because it begins at 0, the first sensor
     * event closes a window at once.
     */
    private long p_SensorInterval = 0;        // センサー連続実行制御用インターバル時間
    /**
     * Count of headings summed in the current window.
     */
    private long p_SensorIntervalIdx = 0;        // センサー連続実行制御用インターバルインデックス
    /**
     * Sum of the window's unwrapped headings; += narrows each float reading to long, which loses
     * nothing because readings are already whole numbers.
     */
    private long p_SensorIntervalDirection = 0;        // センサー連続実行制御用インターバル 方向
    /**
     * Area and block lists filled by http().
     */
    private ArrayList<String> p_HttpArea = null;        // HTTPエリア情報
    private ArrayList<String> p_HttpBlock = null;        // HTTPブロック情報
    private LocationManager p_LocationManager = null;        // LocationManagerクラス
    // Handler
    Handler handler = new Handler();

    /**
     * Created only when the GPS mode is not DEF_GPSMODE_MY; otherwise it stays null.
     */
    private LtBluetoothMgr managerGPS = null;
    /**
     * One name/address map per device reported by the Bluetooth receiver.
     */
    private List<Map<String, String>> devicesGPS = new ArrayList<Map<String, String>>();

    private Compass p_Compass = null;
    private CameraView p_CameraView = null;
    private ARBlock p_ARBlock = null;
    private Settings p_Settings = null;

    /**
     * Planar position from the last successful Pos2Loc conversion, read by onSensorChanged; it is
     * 0,0 until a conversion succeeds.
     */
    private double p_MyPosX = 0;
    private double p_MyPosY = 0;

    private Button p_btnOK = null;
    private Button p_btnCancel = null;

    private TextView p_tvDirection = null;        // スライドバーのテキスト
    private EditText p_etDirection = null;        // スライドバーのテキスト
    private Button p_btnDirectionPlus = null;
    private Button p_btnDirectionMinus = null;

    private TextView p_tvDistance = null;                // スライドバーのテキスト
    private EditText p_etDistance = null;                // スライドバーのテキスト
    private Button p_btnDistancePlus = null;
    private Button p_btnDistanceMinus = null;

    /**
     * Handles the Bluetooth link's callbacks: incoming buffers become positions, and device
     * reports fill devicesGPS.
     */
    private LtBluetoothMgr.LtBluetoothResponseReceiver receiverGPS = new LtBluetoothMgr.LtBluetoothResponseReceiver() {

        @Override
        protected void readBuffer(byte[] buffer) {
            // Buffers arriving within 1000 ms of the last accepted one are dropped; with one
            // accepted at 0, a buffer at 900 ms is dropped and one at 1500 ms is taken.
            long now = System.currentTimeMillis();
            if ((now - p_Interval) < 1000) {
                return;
            }
            // Updated before parsing, so a buffer that turns out not to be GPS data still starts a
            // new wait.
            p_Interval = now;

            // Decoded with the platform default charset.
            String buff = new String(buffer);

            GPS gps = new GPS();
            GPSData gpsData = gps.GetGPSData(buff);
            // Null means the text gave no GPS data; the display and position are then left as they
            // were.
            if (null != gpsData) {
                TextView tv = (TextView) findViewById(R.id.tvARGPSData);
                tv.setText(buff);

                // 緯度・経度からメッシュ計算
                getGPSData(gpsData);
            }
        }

        // Turns the receiver's latitude and longitude into decimal values with Calc.DDMMSSToDEC,
        // re-initialises Pos2Loc with plane 15 and converts. Any exception is swallowed, so a
        // failed conversion keeps the previous p_MyPosX and p_MyPosY.
        private void getGPSData(GPSData gpsData) {
            TextView tvLat = (TextView) findViewById(R.id.tvArLat);
            TextView tvLng = (TextView) findViewById(R.id.tvArlng);

            double lat = Calc.DDMMSSToDEC(gpsData.GetLatitude());
            double lon = Calc.DDMMSSToDEC(gpsData.GetLongitude());

			// 基準となる座標を指定して演算クラスの初期化(北谷)
            Pos2Loc.init(CommonUtility.PLANE_INDEX_15);

            CommonUtility.LocalXY ret = new CommonUtility.LocalXY(0.0, 0.0);
            try {
                CommonUtility.LocalXY ret1 = Pos2Loc.convert(lat, lon, -1);

                tvLat.setText(String.valueOf(lat) + "/" + ret1._x);
                tvLng.setText(String.valueOf(lon) + "/" + ret1._y);

                p_MyPosX = ret1._x;
                p_MyPosY = ret1._y;

            } catch (Exception ex) {
                ex.getMessage();
            }
        }

        @Override
        protected void getNonPairedDeviceFound(BluetoothDevice device) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", device.getName());
            map.put("address", device.getAddress());
            // A device reported again is appended again; there is no duplicate check.
            devicesGPS.add(map);

            new SimpleAdapter(ARActivity.this, devicesGPS, android.R.layout.simple_list_item_2, new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2});
        }

        @Override
        protected void getPairedDeviceFound(BluetoothDevice device) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", device.getName());
            map.put("address", device.getAddress());
            devicesGPS.add(map);

            new SimpleAdapter(ARActivity.this, devicesGPS, android.R.layout.simple_list_item_2, new String[]{"name", "address"}, new int[]{android.R.id.text1, android.R.id.text2});
        }

        @Override
        public void discoveryFinish() {
            // The end of discovery unregisters the receiver; onStart registers it again on the
            // next start in external mode.
            managerGPS.unregistReceiver();
        }
    };

    // 生成時
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the views in layers, then chooses the GPS source; requestWindowFeature must come
        // before setContentView or Android throws.
        super.onCreate(savedInstanceState);

		// タイトルバー非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 設定ファイル呼び出し
        p_Settings = new Settings(this);
        // Loaded first, since the camera view, the GPS branch and findView all read it.
        p_Settings.Load();

		// 自クラス[Compass]のobjectをインスタンス化
        p_Compass = new Compass(this);
        p_Compass.onCreate();
        p_CameraView = new CameraView(this, p_Settings);
        p_CameraView.setZOrderMediaOverlay(false);
        p_CameraView.setZOrderOnTop(false);

		// The camera view becomes the base content; the overlay added next is drawn over it at the
		// same full size.
		this.setContentView(p_CameraView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
        p_CameraView.setOwner(this);

        RelativeLayout controlOverlayView = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.activity_ar, null);
        this.addContentView(controlOverlayView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        // ARBlock is part of the overlay layout and is looked up in it directly.
        p_ARBlock = (ARBlock) controlOverlayView.findViewById(R.id.ARBlock);

		// GPSの初期化
        if (p_Settings.GetGPSMode() == Settings.DEF_GPSMODE_MY) {
            // Platform GPS; updates are only requested in onResume.
            p_LocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        } else {
            // Any other mode connects to the address from GetGPSMacAdress1 here, so onCreate waits
            // while btConnect retries.
            managerGPS = new LtBluetoothMgr(this, receiverGPS);
            managerGPS.setSeparator(10);
            btConnect(managerGPS, p_Settings.GetGPSMacAdress1());
        }

        // findView must run before setEvent, which attaches listeners to the views findView looked
        // up.
        findView();
        setEvent();
    }

    // メニュー描画
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ar, menu);
        return true;
    }

    private void findView() {
        p_btnOK = (Button) findViewById(R.id.btnAROK);
        p_btnCancel = (Button) findViewById(R.id.btnARCancel);
        p_tvDirection = (TextView) findViewById(R.id.tvARDirection);
        p_etDirection = (EditText) findViewById(R.id.etARDirection);
        p_btnDirectionPlus = (Button) findViewById(R.id.btnARDirectionPlus);
        p_btnDirectionMinus = (Button) findViewById(R.id.btnARDirectionMinus);
        p_tvDistance = (TextView) findViewById(R.id.tvARDistance);
        p_etDistance = (EditText) findViewById(R.id.etARDistance);
        p_btnDistancePlus = (Button) findViewById(R.id.btnARDistancePlus);
        p_btnDistanceMinus = (Button) findViewById(R.id.btnARDistanceMinus);
        // Sensor mode hides the manual heading and distance controls; manual mode starts both
        // fields at 0.
        if (p_Settings.GetDirectionoMode() == Settings.DEF_DIRECTIONMODE_SENSOR) {
            p_tvDirection.setVisibility(View.INVISIBLE);
            p_etDirection.setVisibility(View.INVISIBLE);
            p_btnDirectionPlus.setVisibility(View.INVISIBLE);
            p_btnDirectionMinus.setVisibility(View.INVISIBLE);
            p_tvDistance.setVisibility(View.INVISIBLE);
            p_etDistance.setVisibility(View.INVISIBLE);
            p_btnDistancePlus.setVisibility(View.INVISIBLE);
            p_btnDistanceMinus.setVisibility(View.INVISIBLE);
        } else {
            p_etDirection.setText("0");
            p_etDistance.setText("0");
        }
    }

    private void setEvent() {
        p_btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        p_btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ARActivity.this.finish();
            }
        });
        p_btnDirectionPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field counts as 0, as in manual mode's sensor handling.
                float f = Calc.IsNullOrEmpty(p_etDirection.getText().toString()) ? 0 : Float.valueOf(p_etDirection.getText().toString());
                // Steps of 5 wrap to 0 at 360: both 355 and 357 become 0, not 2.
                f += 5;
                if (f >= 360) {
                    f = 0;
                }
                p_etDirection.setText(String.valueOf(f));
            }
        });
        p_btnDirectionMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-numeric text makes Float.valueOf throw NumberFormatException, here and in
                // the other three handlers.
                float f = Calc.IsNullOrEmpty(p_etDirection.getText().toString()) ? 0 : Float.valueOf(p_etDirection.getText().toString());
                f -= 5;
                // Going below 0 wraps to 359 whatever the overshoot: 2 - 5 = -3 becomes 359.
                if (f < 0) {
                    f = 359;
                }
                p_etDirection.setText(String.valueOf(f));
            }
        });
        p_btnDistancePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float f = Calc.IsNullOrEmpty(p_etDistance.getText().toString()) ? 0 : Float.valueOf(p_etDistance.getText().toString());
                f += 5;
                // Distance has no upper bound.
                p_etDistance.setText(String.valueOf(f));
            }
        });
        p_btnDistanceMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float f = Calc.IsNullOrEmpty(p_etDistance.getText().toString()) ? 0 : Float.valueOf(p_etDistance.getText().toString());
                f -= 5;
                // Distance stops at 0: 3 - 5 becomes 0.
                if (f < 0) {
                    f = 0;
                }
                p_etDistance.setText(String.valueOf(f));
            }
        });
    }

    // 再開時
    @Override
    protected void onStart() {
        super.onStart();

        // The Bluetooth receiver is registered on every start in external mode.
        if (p_Settings.GetGPSMode() == Settings.DEF_GPSMODE_EXTERNAL) {
            managerGPS.registReceiver();
        }
    }

    // 中断時
    @Override
    protected void onPause() {
        super.onPause();
        p_Compass.onPause();
        if (p_Settings.GetGPSMode() == Settings.DEF_GPSMODE_MY) {
            // Pairs with the request in onResume, so platform GPS runs only while the activity is
            // resumed.
            p_LocationManager.removeUpdates(this);
        }
    }

    // データ復帰時
    @Override
    protected void onResume() {
        super.onResume();
        p_Compass.onResume();
        if (p_Settings.GetGPSMode() == Settings.DEF_GPSMODE_MY) {
            // The minimum interval is GetGPSDelay in milliseconds and the minimum distance is 0,
            // so only time limits updates.
            p_LocationManager.requestLocationUpdates(p_LocationManager.GPS_PROVIDER,
                    p_Settings.GetGPSDelay(), 0, this);
        }
    }

    // 開放時
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (p_Settings.GetGPSMode() == Settings.DEF_GPSMODE_EXTERNAL) {
            // Closes the Bluetooth link made in onCreate.
            managerGPS.close();
        }
    }

    // GPSデータ検出
    @Override
    public void onLocationChanged(Location location) {

        // Raw latitude and longitude are shown first, so they stay on screen if the conversion
        // below throws; on success each label becomes value/coordinate.
        TextView tvLat = (TextView) findViewById(R.id.tvArLat);
        TextView tvLng = (TextView) findViewById(R.id.tvArlng);
        tvLat.setText(String.valueOf(location.getLatitude()));
        tvLng.setText(String.valueOf(location.getLongitude()));

        // 基準となる座標を指定して演算クラスの初期化(北谷)
        Pos2Loc.init(CommonUtility.PLANE_INDEX_15);

        CommonUtility.LocalXY ret = new CommonUtility.LocalXY(0.0, 0.0);

        try {
            // Same conversion as the Bluetooth path; an exception leaves p_MyPosX and p_MyPosY
            // unchanged.
            CommonUtility.LocalXY ret1 = Pos2Loc.convert(location.getLatitude(), location.getLongitude(), -1);
            tvLat.setText(String.valueOf(location.getLatitude()) + "/" + ret1._x);
            tvLng.setText(String.valueOf(location.getLongitude()) + "/" + ret1._y);
            p_MyPosX = ret1._x;
            p_MyPosY = ret1._y;

        } catch (Exception ex) {
            ex.getMessage();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }


    // Senserデータ検出
    @Override
    public void onSensorChanged(SensorEvent event) {

        // The stored position reaches ARBlock only on sensor events, so a new fix shows up with
        // the next event.
        p_ARBlock.SetMyPosition(p_MyPosX, p_MyPosY);
        // The compass gets the event before Direction, Pitch and Roll are read from it.
        p_Compass.onSensorChanged(event);
        float f = 0;
        if (p_Settings.GetDirectionoMode() == Settings.DEF_DIRECTIONMODE_SENSOR) {
            // 一秒間に検出した方向の平均値を取る

            f = p_Compass.Direction();
            // Adding 0.5 and truncating rounds non-negative values to the nearest whole degree:
            // 12.6 gives 13, and 12.4 gives 12.
            f = (int) (f + 0.5);
            TextView tv = null;
            long now = System.currentTimeMillis();
            if ((now - p_SensorInterval) < 1000) {
                // Each reading is moved by whole turns to within 180 of the window's mean so far,
                // so 359 and 1 average to 0, not 180; the mean is folded back into 0..359.
                if (p_SensorIntervalIdx > 0) {
                    f += 360 * Math.round(((float) p_SensorIntervalDirection / p_SensorIntervalIdx - f) / 360);
                }
                // Trace with readings 359 then 1: the first is added as is (sum 359, count 1). For
                // the second, round((359 - 1) / 360) = 1, so 1 becomes 361 and the sum reaches 720
                // with count 2.
                p_SensorIntervalDirection += f;
                p_SensorIntervalIdx++;
            } else {
                if (p_SensorIntervalIdx > 0) {
                    // The event that closes a window is used directly only when the window is
                    // empty; otherwise its reading is dropped and replaced by the mean. The mean
                    // uses long division, which truncates, and is then folded into 0..359: 720 / 2
                    // = 360 gives 0, and a mean of -3 gives 357.
                    f = ((p_SensorIntervalDirection / p_SensorIntervalIdx) % 360 + 360) % 360;
                }
                p_SensorIntervalDirection = 0;
                p_SensorIntervalIdx = 0;
                // ARBlock gets a heading at most once per second; events inside the window only
                // add to the sum.
                p_ARBlock.SetDirection(f);

                tv = (TextView) findViewById(R.id.tvArDebug1);
                tv.setText("方向：" + f);
                // The new window starts at this event.
                p_SensorInterval = now;
            }


        } else {
            TextView tv = (TextView) findViewById(R.id.tvArDebug1);
            // Manual mode reads both fields on every event, and an empty field sends 0.
            if (!Calc.IsNullOrEmpty(p_etDirection.getText().toString())) {
                f = Float.valueOf(p_etDirection.getText().toString());
                p_ARBlock.SetDirection(f);

                tv.setText("方向：" + f);
            } else {
                p_ARBlock.SetDirection(0);
                tv.setText("方向：0");
            }
            if (!Calc.IsNullOrEmpty(p_etDistance.getText().toString())) {
                f = Float.valueOf(p_etDistance.getText().toString());
                p_ARBlock.SetDistance(f);
            } else {
                p_ARBlock.SetDistance(0);
            }
        }


        // Pitch is rounded the same way and sent to ARBlock; roll below is only shown.
        f = p_Compass.Pitch();
        f = (int) (f + 0.5);
        p_ARBlock.SetPitch(f);

        TextView tv = (TextView) findViewById(R.id.tvArDebug2);
        tv.setText("pitch：" + f);

        f = p_Compass.Roll();
        f = (int) (f + 0.5);
        tv = (TextView) findViewById(R.id.tvArDebug3);
        tv.setText("roll：" + f);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    // さーばーに接続、初期設定
    private boolean http() {
        // Runs the area request and then the block request, blocking the calling thread on each
        // latch until the Http task counts it down. An interrupt only prints the trace, and the
        // results are read anyway.
        boolean b = false;

        // 地域情報受け取り
        CountDownLatch async = new CountDownLatch(1);

        // スレッド生成
        Http http = new Http("http://api.example/data/send_area.php", "area", async);

        // HTTP呼び出し
        http.execute();

        try {

            // 非同期処理の完了を待つ
            async.await();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // ブロック情報受け取り
        p_HttpArea = http.GetHttpAreaData();
        CountDownLatch async2 = new CountDownLatch(1);

        // スレッド生成
        Http http2 = new Http("http://api.example/data/send_counter.php", "block", async2);

        // HTTP呼び出し
        http2.execute();

        try {

            // 非同期処理の完了を待つ
            async2.await();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        p_HttpBlock = http2.GetHttpBlockData();

        return b;
    }

    //////////////////////////////////////////////////////////////////////////

    private boolean btConnect(LtBluetoothMgr manager, String mac) {
        // Tries connect at most twice and sleeps 1000 ms after each failed try, the second
        // included, so a device that never answers blocks the caller for about two seconds. A mac
        // for which Settings.IsNullOrEmpty holds returns false without any try.
        boolean ret = false;

        if (Settings.IsNullOrEmpty(mac)) {
            return ret;
        }

        for (int i = 0; i < 2; i++) {
            ret = manager.connect(mac);
            if (ret) {
                break;
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    private void btClose(LtBluetoothMgr manager) {
        manager.close();
    }


}
