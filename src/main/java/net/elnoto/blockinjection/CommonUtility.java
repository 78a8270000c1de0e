/*
 * Defines the constants and small global state that the app shares: server and local file
 * locations, POST field names, option tables for the settings dialogs, dialog and toast strings,
 * error codes, and drawing data for fishing-area overlays on a map image. Each dialog setting is
 * stored as an index into paired arrays: a VALUE array holds the number used and a VIEW array
 * holds the label shown. Both arrays must therefore keep the same length and order. ANDROID_ID and
 * APPLICATION_MODE are the two mutable statics, and each is changed through its own static setter.
 * Two nested classes carry points in local and map-image coordinates, with -1 marking a time that
 * was not given.
 */
package net.elnoto.blockinjection;

import android.graphics.Point;

public class CommonUtility {
	
	static final public String TAG = "RCTM_FNBS";
	
	/************** APPLICATION CONSTANT ***************/
	final public static String APPLICATION_DIRECTORY = "RctmFnbs";
	/**
	 * Every server URL below is built from this host when the class is initialised, so changing it
	 * moves all of them.
	 */
	final public static String HOST_NAME = "rctm-server.example";

	final static public double ROUTE_CENTER_LON = 139.982256;
	final static public double EAST_OR_WEST_LON = 139.8566667;
	final static public int RING_POSITIONS_BUFFER_SIZE = 64;

	// application index
	final static public int APPLICATION_ID = 9;
	final static public int CONSTRUCTION_ID = 6;
	/**
	 * Stays null until setAndroidID runs. It is a plain non-final static, so the most recent call
	 * decides the value that every reader sees.
	 */
	public static String ANDROID_ID = null;
	
	public static void setAndroidID(String androidId_) {
		ANDROID_ID = androidId_;
	}
	
	// activity index
	final static public int SETTING_ACTIVITY_INDEX = 1;

	/************** URL ***************/
	// 接続チェックのURL
	final static public String BOOT_CHECK_ACCESS_URL = "http://" + HOST_NAME
			+ "/ansys/rctm/common/boot_check.php";
	final static public String END_CHECK_ACCESS_URL = "http://" + HOST_NAME
			+ "/ansys/rctm/common/end_check.php";

	final static public String SEND_ERROR_ID_URL = "http://" + HOST_NAME
			+ "/ansys/rctm/common/recv_error.php";

	// 各種パラメータを監視センターに送信
	final static public String EDIT_PARAM_SEND_URL = "http://" + HOST_NAME
			+ "/ansys/rctm/common/recv_edit_param.php";

	// 監視センターへ位置情報を送信
	final static public String SEND_POSITIONS_URL = "http://" + HOST_NAME
			+ "/ansys/rctm/common/recv_positions.php";

	// サーバーファイルのパス
	final static public String SERVER_CONSTRUCTION_DIRECTORY = "001_chubou";
	final static public String SERVER_ROUTE_FNAME = "route.txt";

	// 地図画像系ファイルフォルダ
	final static public String LOCAL_MAP_SAVE_DIRECTORY = "map";
	// 航路ルートフォルダ
	final static public String LOCAL_ROUTE_FILE_DIRECTORY = "route";
	final static public String LOCAL_AIS_FILE_DIRECTORY = "ais";
	// 端末情報ファイル
	final static public String LOCAL_TERMINALS_FILE_DIRECTORY = "temrinals";

	// 地図画像，ルートファイルのサーバ上のパス
	final static public String MAP_IMAGE_DOWNLOAD_URL = "http://" + HOST_NAME
			+ "/ansys/rctm/" + SERVER_CONSTRUCTION_DIRECTORY + "/map/orig.png";
	final static public String ROUTE_FILE_DOWNLOAD_URL = "http://" + HOST_NAME
			+ "/ansys/rctm/" + SERVER_CONSTRUCTION_DIRECTORY
			+ "/route/route.txt";
	/**
	 * Unlike the other download URLs, this one has its own host and does not use HOST_NAME, so it
	 * does not follow changes to that constant.
	 */
	final static public String AIS_FILE_DOWNLOAD_URL = "http://www.ais-data.example/069_tokyochuoV2/rctm/output";
	final static public String AIS_IMAGE_FILE_DOWNLOAD_URL = "http://" + HOST_NAME
			+ "/ansys/rctm/" + SERVER_CONSTRUCTION_DIRECTORY + "/ais/image";
	/**
	 * Unlike the other URLs here, this one ends with a slash, so appending a file name gives a
	 * path inside the terminal directory.
	 */
	final static public String TERMINALS_FILE_DOWNLOAD_URL = "http://"
			+ HOST_NAME + "/ansys/rctm/" + SERVER_CONSTRUCTION_DIRECTORY
			+ "/output/terminal/";


	// 地図画像画像，ルートファイルの保存名
	final static public String LOCAL_SAVE_MAP_IMAGE_FNAME = "map.png";
	final static public String LOCAL_ROUTE_FNAME = "route.txt";
	final static public String AIS_FILE_EAST = "ais_east.txt";
	final static public String AIS_FILE_WEST = "ais_west.txt";
	final static public String AIS_IMAGE_FILE_EAST = "ais_east.png";
	final static public String AIS_IMAGE_FILE_WEST = "ais_west.png";
	final static public String TERMINALS_FILE = "terminals.txt";

	// preferenceの名前
	final static public String PREFERENCES_NAME = "rctm_fnbs";

	/**
	 * Key names for a progress pair, the current amount and the total.
	 */
	final static public String[] KEYS_DOWNLOAD_MAP_IMAGE_PROGRESS = {
			"current", "total" };
	/**
	 * Field names for the boot-check POST; the end-check and error POST arrays below use the same
	 * first three names in the same order.
	 */
	final static public String[] BOOT_CHECK_ACCESS_POST_KEYS = { "const_id",
			"app_id", "android_id" };
	final static public String[] END_CHECK_ACCESS_POST_KEYS = { "const_id",
			"app_id", "android_id" };
	final static public String[] SEND_ERROR_ID_POST_KEYS = { "const_id",
			"app_id", "android_id", "error_id" };

	/**** INTERVAL ****/ 
	final static public long[] SELECT_MEASURE_INTERVAL_VALUE = { 0, 500, 1000,
			3000, 5000, 10000, 15000, 30000, 60000 };
	/**
	 * Values are in milliseconds, and index i pairs with SELECT_LOCATION_SEND_INTERVAL_VIEW[i];
	 * for example, index 1 gives 3000 ms, which is shown as 3秒.
	 */
	final static public long[] SELECT_LOCATION_SEND_INTERVAL_VALUE = { 1000,
			3000, 5000, 10000, 15000, 30000, 60000 };

	/**** ACC****/
	final static public float[] SELECT_ACC_OMIT_VALUE = { -1, 30, 20, 15, 10, 8,
			5, 3 };

	/**** AlARM DISTANCE ****/
	final static public double[] SELECT_STOP_DISTANCE_VALUE = { -1, 1, 3, 5, 8,
			10, 15, 20, 30 };
	
	/**** SPEED TYPE ****/
	final static public int[] SELECT_SPEED_TYPE_VALUE = { 0, 1 };

	final static public String DEFAULT_TERMINAL_NAME = "";

	/**** DEFAULT PARAM INDEX ****/
	final static public int DEFAULT_MEASURE_INTERVAL_INDEX = 2;
	/**
	 * This is an index, not a value. In the send arrays, 1 selects 3000 ms (3秒). The measure
	 * default above, index 2, selects 1000 ms (1秒) from the nine measure values.
	 */
	final static public int DEFAULT_LOCATION_SEND_INTERVAL_INDEX = 1;
	/**
	 * Index 0 of SELECT_ACC_OMIT_VALUE is -1, which is labelled 利用しない (not used) in
	 * SELECT_ACC_OMIT_VIEW.
	 */
	final static public int DEFAULT_ACC_OMIT_INDEX = 0;
	/**
	 * Index 0 likewise picks -1 from SELECT_STOP_DISTANCE_VALUE, shown as 利用しない.
	 */
	final static public int DEFAULT_STOP_DISTANCE_INDEX = 0;
	/**
	 * Index 0 picks value 0 from SELECT_SPEED_TYPE_VALUE and the first label in
	 * SELECT_SPEED_TYPE_VIEW.
	 */
	final static public int DEFAULT_SPEED_TYPE_INDEX = 0;

	/***************** Shared NAMES *****************/
	final static public String PREFERENCES_KEY_TERMINAL_NAME = "terminal_name";
	/**
	 * These keys name the saved settings in the preferences called PREFERENCES_NAME. The *_INDEX
	 * keys hold positions in the option arrays, so reordering an array changes what an already
	 * saved index means.
	 */
	final static public String PREFERENCES_KEY_MEASURE_INTERVAL_INDEX = "measure_interval_index";
	final static public String PREFERENCES_KEY_LOCATION_SEND_INTERVAL_INDEX = "location_send_interval_index";
	final static public String PREFERENCES_KEY_ACC_OMIT_INDEX = "acc_omit_index";
	final static public String PREFERENCES_KEY_STOP_DISTANCE_INDEX = "stop_distance_index";
	final static public String PREFERENCES_KEY_SPEED_TYPE_INDEX = "speed_type_index";

	/*****************
	 * SELECT PROMT Dialog *****************/
	/**** MEASURE ****/
	final static public String SELECT_LOCATION_MEASURE_INTERVAL_PROMPT = "位置情報測位間隔を選択して下さい";
	/**
	 * Nine labels that match the nine measure values; 最大 pairs with the value 0.
	 */
	final static public String[] SELECT_MEASURE_INTERVAL_VIEW = { "最大",
			"0.5秒", "1秒", "3秒", "5秒", "10秒", "15秒", "30秒", "60秒" };

	/**** SEND ****/
	final static public String SELECT_LOCATION_SEND_INTERVAL_PROMPT = "位置情報送信間隔を選択して下さい";
	/**
	 * Seven labels, one for each of the seven send-interval values.
	 */
	final static public String[] SELECT_LOCATION_SEND_INTERVAL_VIEW = { "1秒",
			"3秒", "5秒", "10秒", "15秒", "30秒", "60秒" };
	/**
	 * Nine millisecond values, the same count as the measure-interval tables and not the seven of
	 * the send table; index 0 holds 30000.
	 */
	final static public long[] ACTIVE_POSITION_INTERVAL_VALUE = {30000, 15000, 30000, 60000, 60000, 60000, 60000, 60000, 60000};

	/**** ACC****/
	final static public String SELECT_ACC_OMIT_PROMPT = "位置情報の省く距離を選択して下さい";
	/**
	 * Eight labels, one for each entry of SELECT_ACC_OMIT_VALUE, in the same order; the -1 entry
	 * is shown as 利用しない.
	 */
	final static public String[] SELECT_ACC_OMIT_VIEW = { "利用しない", "30.0[m]",
			"20.0[m]", "15.0[m]", "10.0[m]", "8.0[m]", "5.0[m]", "3.0[m]" };

	/**** AlARM DISTANCE ****/
	final static public String SELECT_STOP_DISTANCE_PROMPT = "停止と判断する距離を選択して下さい";
	/**
	 * Nine labels that match SELECT_STOP_DISTANCE_VALUE one for one; for example, index 3 is the
	 * value 5 and is shown as 5.0[m].
	 */
	final static public String[] SELECT_STOP_DISTANCE_VIEW = { "利用しない",
			"1.0[m]", "3.0[m]", "5.0[m]", "8.0[m]", "10.0[m]", "15.0[m]",
			"20.0[m]", "30.0[m]" };
	
	/**** SPEED TYPE ****/
	final static public String SELECT_SPEED_TYPE_PROMOT = "速さの算出方法を選択して下さい";	
	/**
	 * Two labels, in the same order as the values {0, 1} in SELECT_SPEED_TYPE_VALUE.
	 */
	final static public String[] SELECT_SPEED_TYPE_VIEW = { "過去位置との距離、測位時間から求まる速度を使用", "測位情報から得られる速度を使用" };

	// 編集パラメータのキー
	final static public String[] KEYS_ACTIVITY_RESPONSE = { "terminal_name",
			"measure_interval_index", "location_send_interval_index",
			"acc_omit_index", "stop_distance_index", "speed_type" };

	/**
	 * These names differ from KEYS_ACTIVITY_RESPONSE (application_id against app_id, and
	 * measure_interval against measure_interval_index). Values therefore have to be matched key by
	 * key rather than by position.
	 */
	final static public String[] EDIT_PARAM_SEND_KEYS = { "android_id",
			"const_id", "application_id", "terminal_name", "measure_interval",
			"location_send_interval", "acc_omit", "stop_distance", "speed_type"};

	final static public String[] SEND_POSITIONS_KEYS = { "const_id", "app_id",
			"android_id", "positions" };

	// 起動チェックダイアログ
	final static public String BOOT_CHECK_TASK_DIALOG_TITLE = "起動確認中";
	final static public String BOOT_CHECK_TASK_DIALOG_MESSAGE = "各パラメータを問い合わせています";
	final static public String BOOT_CHECK_SERVER_ERROR_TITLE = "警告";
	/**
	 * The \n splits the message across two lines in the dialog.
	 */
	final static public String BOOT_CHECK_SERVER_ERROR_MESSAGE = "システムサーバから応答がありません\n管理者に問い合わせて下さい";
	final static public String BOOT_CHECK_SERVER_ERROR_ANSWER = "はい";
	final static public String BOOT_CHECK_VERSION_ERROR_TITLE = "警告";
	final static public String BOOT_CHECK_VERSION_ERROR_MESSAGE = "アプリケーションは最新ではありません\nマニュアルを参照して最新バージョンに更新して下さい";
	final static public String BOOT_CHECK_VERSION_ERROR_ANSWER = "はい";

	final static public String INVALID_GPS_SETTING_TOAST_MESSAGE = "船橋航路横断時刻管理システム：GPS機能をONにしてください";
	/**
	 * The action string carries a package prefix that differs from this class's package, so any
	 * sender or receiver must use this exact text.
	 */
	final static public String ACTION_UPDATE_ENABLE_POSTION = "net.elnoto.penta02.rctmfnbs.UPDATE_ENABLE_POSITION";
	final static public String[] KEYS_UPDATE_ENABLE_POSTION = { "lat", "lon",
			"acc", "time", "speed", "direction" };

	final static public int BUFFERED_READER_SIZE = 1024;

	/**
	 * Upper bound on boot-check attempts.
	 */
	final static public int BOOT_CHECK_RETRY_COUNT = 5;

	/**
	 * Used together with ROW_SEPARATOR, a text such as 1,2#3,4 splits into two rows of two
	 * columns.
	 */
	final static public String COLUMN_SEPARATOR = ",";
	final static public String ROW_SEPARATOR = "#";

	final static public int ENABLE_ACTIVE_POSITIONS_COUNT = 128;


	final static public String ACTION_DOWNLOAD_MAP_IMAGE_PROGRESS = "net.elnoto.penta02.rctmfnbs.DOWNLOAD_PROGRESS";

	final static public String DOWNLOAD_MAP_END_ANSWER = "はい";
	final static public String DOWNLOAD_MAP_TASK_DIALOG_TITLE = "Info";
	final static public String DOWNLOAD_MAP_TASK_DIALOG_MESSAGE = "地図画像をダウンロードしています";

	final static public String DOWNLOAD_MAP_COMPLETE_DIALOG_TITLE = "Info";
	final static public String DOWNLOAD_MAP_COMPLETE_DIALOG_MESSAGE = "ダウンロードが完了しました";

	final static public String DOWNLOAD_MAP_INCOMPLETE_DIALOG_TITLE = "Info";
	final static public String DOWNLOAD_MAP_INCOMPLETE_DIALOG_MESSAGE = "ダウンロードに失敗しました\n管理者に問い合わせてください";

	/**
	 * The error codes are strings, so they can be placed directly in string-valued POST fields
	 * such as error_id.
	 */
	final static public String ERROR_LOCATION_MEASURE_FAILD_START = "1"; // 測位開始失敗
	final static public String ERROR_CALCULATION_STATE = "2"; // 計算時の異常
	final static public String ERROR_DRAW_OTHER_TERMINAL = "3"; // 他端末描画異常

	final static public String ERROR_LOCATION_CHANGED_FAILD = "4"; // 位置更新失敗
	final static public String ERROR_LOCATION_MEASURE_FAILD_STOP = "5"; // 測位停止

	/**
	 * Starts at 0, which equals APPLICATION_MODE_NORMAL.
	 */
	public static int APPLICATION_MODE = 0;

	public static final int APPLICATION_MODE_NORMAL = 0;
	public static final int APPLICATION_MODE_MANAGER = 1;

	/**
	 * Accepts any int; nothing here limits it to the two mode constants.
	 */
	public static void setApplicatioonMode(int mode_) {
		APPLICATION_MODE = mode_;
	}

	//ASSET
	public static final String ASSET_ROUTE_FILE_DIRECTORY = "route";

	public static final int PLANE_INDEX = 9;
	public static final int PLANE_INDEX_15 = 15;

	// assetdefault
	public static final String ASSET_DEFAULT_ROUTE_FNAME = "def_route.txt";

	
	/*
	 * =========================================== 海図画像表示 --
	 * 実数，プログラムで描写を行う
	 * ===========================================
	 */
	public static String GYOSEN_MAP_TITLE_VIEW = "漁船操業情報";
	
	// area 1
	public final static float[] GYOSEN_AREA_1_INFO_RECT = { 15.0f, 180.0f, 470.0f, 420.0f };
	/**
	 * Twelve floats, read as six x,y pairs. The last three pairs lie within a few units of the
	 * first three, for example 90,420 and 94,417.
	 */
	public final static float[] GYOSEN_AREA_1_INFO_TRI = { 90.0f, 420.0f, 122.0f,
			485.0f, 180.0f, 420.0f, 94.0f, 417.0f, 124.0f, 478.0f, 178.0f, 417.0f };
	/**
	 * An x,y pair that lies inside GYOSEN_AREA_1_INFO_RECT (x from 15 to 470, y from 180 to 420).
	 */
	public final static float[] GYOSEN_AREA_1_VIEW_OBJECT_START_POINT = { 30.0f, 230.0f };
	/**
	 * The leading full-width spaces indent the continuation lines under their heading. The array
	 * is not final, so both the reference and its contents can be replaced.
	 */
	public static String GYOSEN_AREA_1_VIEW_OBJECT[] = { "漁種：まき網漁",
			"　　　船びき・底びき網漁", "漁期：周年", "時間：まき網漁は終日", "　　　船びき・底びき網漁は昼間" };
	/**
	 * Each inner array lists the vertices of one polygon in map-image pixels. Neighbouring
	 * polygons share vertices, such as (117,364) and (464,336) here.
	 */
	public final static Point GYOSEN_SEPARATE_AREA_1[][] = {
			{ new Point(117, 364), new Point(9, 484), new Point(8, 553),
					new Point(235, 554), new Point(464, 336) },
			{ new Point(117, 364), new Point(464, 336), new Point(364, 214),
					new Point(158, 294), new Point(112, 335) },
			{ new Point(158, 294), new Point(364, 214), new Point(377, 152),
					new Point(205, 251) },
			{ new Point(158, 294), new Point(205, 251), new Point(173, 244),
					new Point(156, 256) } };

	
	// area 2
	public final static float[] GYOSEN_AREA_2_INFO_RECT = { 15.0f, 90.0f, 500.0f, 300.0f };
	/**
	 * Laid out the same way as the area-1 arrays: six x,y pairs, where the second three points lie
	 * close to the first three.
	 */
	public final static float[] GYOSEN_AREA_2_INFO_TRI = { 380.0f, 300.0f, 470.0f, 370.0f,
			450.0f, 300.0f, 383.0f, 297.0f, 465.0f, 363.0f, 445.0f, 297.0f };
	public final static float[] GYOSEN_AREA_2_VIEW_OBJECT_START_POINT = { 30.0f, 130.0f };
	public static String GYOSEN_AREA_2_VIEW_OBJECT[] = { "漁種：遊漁・刺し網漁",
			"漁期：周年", "時間：遊漁は薄明～日中", "　　　刺し網は投網が15時頃～日没",
			"　　　揚網は日出後1時間" };
	/**
	 * Two polygons that share the edge from (370,471) to (386,494).
	 */
	public final static Point GYOSEN_SEPARATE_AREA_2[][] = {
			{ new Point(247, 564), new Point(293, 562), new Point(386, 494),
					new Point(370, 471) },
			{ new Point(370, 471), new Point(386, 494), new Point(509, 356),
					new Point(490, 330) } };

	
	// area 3
	public final static float[] GYOSEN_AREA_3_INFO_RECT = { 55.0f, 250.0f, 350.0f, 390.0f };
	public final static float[] GYOSEN_AREA_3_INFO_TRI = { 350.0f, 270.0f, 410.0f,
			250.0f, 350.0f, 320.0f, 347.0f, 275.0f, 403.0f, 255.0f, 347.0f, 318.0f };
	public final static float[] GYOSEN_AREA_3_VIEW_OBJECT_START_POINT = { 80.0f, 290.0f };
	public static String GYOSEN_AREA_3_VIEW_OBJECT[] = { "漁種：アナゴ筒漁",
			"漁期：周年", "時間：主に昼間" };
	/**
	 * A single polygon with eight vertices.
	 */
	public final static Point GYOSEN_SEPARATE_AREA_3[][] = {
			{ new Point(380, 202), new Point(417, 255), new Point(494, 326),
					new Point(517, 304), new Point(531, 252),
					new Point(509, 213), new Point(428, 149),
					new Point(398, 163) } };

	
	// area 4
	public final static float[] GYOSEN_AREA_4_INFO_RECT = { 15.0f, 320.0f, 530.0f, 549.0f };
	/**
	 * Here the middle point has a smaller y (220) than the base (320), while in areas 1 and 2 the
	 * middle point has the larger y.
	 */
	public final static float[] GYOSEN_AREA_4_INFO_TRI = { 120.0f, 320.0f, 180.0f, 220.0f,
			180.0f, 320.0f, 123.0f, 323.0f, 177.0f, 232.0f, 177.0f, 323.0f };
	public final static float[] GYOSEN_AREA_4_VIEW_OBJECT_START_POINT = { 30.0f, 360.0f };
	public static String GYOSEN_AREA_4_VIEW_OBJECT[] = { "漁種：遊漁、刺し網漁漁",
			"漁期：周年", "時間：遊漁は薄明～日中", "　　　刺し網　移動式は夜間",
			"\u3000\u3000\u3000\u3000\u3000\u3000\u3000固定式は15時頃～日没" };
	/**
	 * Four polygons; the first three each share vertices with the next one, for example (305,123)
	 * and (368,107).
	 */
	public final static Point GYOSEN_SEPARATE_AREA_4[][] = {
			{ new Point(206, 200), new Point(215, 230), new Point(181, 233),
					new Point(145, 199), new Point(199, 196) },
			{ new Point(206, 200), new Point(215, 230), new Point(363, 138),
					new Point(368, 107), new Point(305, 123) },

			{ new Point(305, 123), new Point(368, 107), new Point(366, 80),
					new Point(325, 70), new Point(253, 93) },

			{ new Point(368, 107), new Point(363, 139), new Point(427, 138),
					new Point(418, 93) } };

	
	// area 5
	public final static float[] GYOSEN_AREA_5_INFO_RECT = { 15.0f, 380.0f, 530.0f, 554.0f };
	public final static float[] GYOSEN_AREA_5_INFO_TRI = { 100.0f, 380.0f, 100.0f, 320.0f,
			180.0f, 380.0f, 104.0f, 383.0f, 104.0f, 327.0f, 177.0f, 383.0f };
	public final static float[] GYOSEN_AREA_5_VIEW_OBJECT_START_POINT = { 30.0f, 420.0f };
	public static String GYOSEN_AREA_5_VIEW_OBJECT[] = { "漁種：遊漁、固定式刺し網漁",
			"漁期：周年", "時間：遊漁は薄明～日中", "　　　固定式刺し網漁は15時頃～日没" };
	/**
	 * A single polygon with six vertices.
	 */
	public final static Point GYOSEN_SEPARATE_AREA_5[][] = { { new Point(46, 322),
			new Point(66, 362), new Point(144, 289), new Point(146, 265),
			new Point(130, 257), new Point(91, 277) } };
	

	// ローカル座標（時刻は未設定なら -1）
	public static class LocalXY {
		/**
		 * The fields are package-private, so code outside this package cannot read them directly.
		 */
		double _x;
		double _y;
		/**
		 * Holds -1 when the two-argument constructor was used.
		 */
		long _time;

		public LocalXY(double x_, double y_) {
			_x = x_;
			_y = y_;
			_time = -1L;
		}

		public LocalXY(double x_, double y_, long time_) {
			_x = x_;
			_y = y_;
			_time = time_;
		}
	}

	// 地図画像上の座標（時刻は未設定なら -1）
	public static class MapXY {
		int _x;
		int _y;
		long _time_;
		/**
		 * Stays 0 unless the four-argument constructor sets it.
		 */
		int _direction;

		/**
		 * The time is set to -1 to mark it as not given, and the direction keeps its default of 0.
		 */
		public MapXY(int x_, int y_) {
			_x = x_;
			_y = y_;
			_time_ = -1L;
		}

		public MapXY(int x_, int y_, long time_) {
			_x = x_;
			_y = y_;
			_time_ = time_;
		}

		public MapXY(int x_, int y_, long time_, int direction_) {
			_x = x_;
			_y = y_;
			_time_ = time_;
			_direction = direction_;
		}
	}

}
