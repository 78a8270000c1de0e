/*
 * Returns the device model name, read straight from the Build.MODEL field.
 */
package jp.co.braroza.www.Libt;

import android.os.Build;

/**
 * <h2>端末の情報を取得します。</h2>
 */
public class LtDeviceSetting {

	/**
	 * 端末のモデル名を取得します。
	 * @return　端末の名称
	 */
	public static String getDeviceModelName() {
		return Build.MODEL;
	}

}
