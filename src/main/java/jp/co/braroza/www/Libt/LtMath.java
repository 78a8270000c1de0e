package jp.co.braroza.www.Libt;

public class LtMath {

	/**
	 * 度からラジアンへ変換
	 * @param deg 度
	 * @return ラジアン
	 */
	public static double deg2rad(double deg) {
		// Example: 180 -> π.
		return Math.PI / 180 * deg;
	}
	
	/**
	 * ラジアンから度へ変換
	 * @param rad ラジアン
	 * @return 度
	 */
	public static double rad2deg(double rad) {
		return 180 / Math.PI * rad;
	}
}
