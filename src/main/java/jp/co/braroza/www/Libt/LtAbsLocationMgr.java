package jp.co.braroza.www.Libt;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * <h2>GPSデバイスから位置情報を取得するクラスです。</h2>
 *
 */
public abstract class LtAbsLocationMgr implements LocationListener {

	/**
	 * Null means no updates are registered. measureStart proceeds only while this is null, and
	 * measureStop sets it back to null so receiving can be started again.
	 */
	private LocationManager manager;

	/**
	 * コンストラクタです。
	 */
	public LtAbsLocationMgr() {
		super();
		this.manager = null;
	}

	/**
	 * GPSデバイスからの受信を開始します。
	 * @param context
	 * @param powerTime		 位置情報の更新間隔（ミリ秒）
	 * @return 正常に終了した場合にtrue、呼び出し時点で既に開始しているかエラーが発生した場合にfalseを返します
	 */
	public boolean measureStart(Context context, long powerTime) {

		boolean ret;

		// A second start while running returns false without registering again, so this listener
		// is never registered twice.
		if (this.manager != null) {
			ret = false;
		} else {
			this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (this.manager == null) {
				ret = false;
			} else {

				Criteria criteria = new Criteria();
				criteria.setAccuracy(Criteria.ACCURACY_FINE);	// 精度：FINE
				criteria.setPowerRequirement(Criteria.POWER_HIGH);	// 電力：HIGH
				criteria.setBearingRequired(false);						// 方角 不要
				criteria.setSpeedRequired(true);						// 速度 必要
				criteria.setAltitudeRequired(false);					// 高度 不要

				// With minDistance 0, updates are driven by time alone. The main looper makes
				// every callback, and so measureCompleted, run on the main thread. With no
				// provider enabled nothing is registered, and a later start may try again.
				String provider = this.manager.getBestProvider(criteria, true);
				if (provider == null) {
					this.manager = null;
					ret = false;
				} else {
					this.manager.requestLocationUpdates(provider, powerTime, 0, this, Looper.getMainLooper());
					ret = true;
				}
			}
		}
		return ret;

	}

	/**
	 * 位置情報取得を停止します。
	 * @return　常にfalseを返します
	 */
	public boolean measureStop() {

	    if (this.manager != null) {
	        this.manager.removeUpdates(this);
	        this.manager = null;
	    }
	    // The result is false whether or not anything was stopped.
	    return false;

	}

	/**
	 * Providerの状態が変化した場合に呼び出されるハンドラです。サブクラスで上書きできます。
	 * @param name Providerの名前です
	 * @param status Providerの状態を取得できます
	 * @param extra Providerのメタデータを取得できます
	 */
	protected void statusChanged(String name, int status, Bundle extra) {
	    // The default handlers only log. Subclasses override them to react.
	    LtLog.i(null);
	}

	protected void providerEnabled(String name) {
	    LtLog.i(null);
	}

	protected void providerDisabled(String name) {
	    LtLog.i(null);
	}

	///////////////////////////////////////////////////////////////////////
	// GPSデバイスからのレスポンスハンドラ
	///////////////////////////////////////////////////////////////////////

	/**
	 * 位置情報を取得した際に呼び出されるハンドラです。結果はmeasureCompletedに渡されます。
	 * @param location
	 */

	@Override
	public void onLocationChanged(Location location) {
		// 小数点第７位以下を切り捨て
		LtLocation ltloc = new LtLocation(
				Math.floor(location.getLongitude() * 1000000.0)/1000000.0,
				Math.floor(location.getLatitude() * 1000000.0)/1000000.0,
				location.getAccuracy(),
				location.getTime(),
				location.getSpeed(),
				(int)location.getBearing());
		// Coordinates are cut to six decimals with floor. For example, 139.7671239 becomes
		// 139.767123, and -0.1234567 becomes -0.123457 because floor moves toward negative
		// infinity. The bearing's fraction is dropped by the int cast.
		measureCompleted(ltloc);
	}

	/**
	 * Called on the main looper thread for every location update.
	 */
	protected abstract void measureCompleted(LtLocation ltloc);

	///////////////////////////////////////////////////////////////////////
	// GPSデバイスからのレスポンス（エラー等）
	///////////////////////////////////////////////////////////////////////

	/* (非 Javadoc)
	 * @see android.location.LocationListener#onStatusChanged(java.lang.String, int, android.os.Bundle)
	 */
	@Override
	public void onStatusChanged(String name, int status, Bundle extra) {
		statusChanged(name, status, extra);
	}

	/* (非 Javadoc)
	 * @see android.location.LocationListener#onProviderEnabled(java.lang.String)
	 */
	@Override
	public void onProviderEnabled(String name) {
	    providerEnabled(name);
	}

	/* (非 Javadoc)
	 * @see android.location.LocationListener#onProviderDisabled(java.lang.String)
	 */
	@Override
	public void onProviderDisabled(String name) {
	    providerDisabled(name);
	}
}
