/*
 * Converts latitude and longitude in degrees to plane XY coordinates around one of 19 fixed
 * origins, using series in the longitude difference. init stores the 1-based origin index and
 * fills the static ellipsoid values and the nine meridian arc coefficients. convert reads that
 * shared static state, calls meridS for the origin latitude and for the point latitude, and
 * returns the result with the given time. dispose resets everything, so convert throws until init
 * runs again, and one origin applies to all callers at once.
 */
package net.elnoto.blockinjection;

/**
 * 緯度経度を平面直角座標に変換する (Pos2Loc)
 *
 */
public class Pos2Loc {
	/**
	 * Written only by calcMeridParts; convert reads the values derived from it, never this object.
	 */
	private static class EllipPar {
		public double semiMajorAxis;	// 長半径
		public double eccentricitySq;			// 第一離心率の2乗
		public double inverseFlattening;		// 扁平率の逆数
	}
	/**
	 * Set to a*(1-e^2); meridS multiplies its whole series by this value.
	 */
	private static double meridianRadius;	// 子午線曲率半径
	/**
	 * Set to a/sqrt(1-e^2); convert divides it by sqrt(1+eta^2) to get the radius at the point's
	 * latitude.
	 */
	private static double polarCurvatureRadius;	// 極曲線半径
	private static double secondEccentricitySq;			// 第二離心率の2乗
	/**
	 * Indexed by planeIndex-1, so only indexes 1 to 19 work; 0 or anything above 19 makes convert
	 * throw ArrayIndexOutOfBoundsException.
	 */
	private static double[] LAT_ZERO_LIST = {				// 基準点（緯度）
		33, 33, 36, 33, 36, 36, 36, 36, 36, 40, 44, 44, 44, 26, 26, 26, 26, 20, 26
	};
	/**
	 * Paired by index with LAT_ZERO_LIST; both arrays hold 19 entries.
	 */
	private static double[] LON_ZERO_LIST = {				// 基準点（経度）
		129.5, 131, 132.166667, 133.5, 134.333333, 136, 137.166667, 138.5, 139.833333, 140.833333, 140.25, 142.25
		, 144.25, 142, 127.5, 124, 131, 136, 154
	};
	/**
	 * Filled by calcMeridParts and passed to meridS in index order as A to I.
	 */
	private static double[] meridArcCoeffs = new double[9];	// 子午線弧長の補正項展開係数
	private static EllipPar ellipsoid = new EllipPar();		// 楕円体
	/**
	 * -1 means not initialized, and convert refuses to run while it holds this value.
	 */
	private static int _planeIndex = -1;		// 平面直角座標系のID

	/**
	 * 初期化
	 *
	 * @param	int planeIndex_		平面直角座標系のID
	 *
	 */
	public static void init(int planeIndex_) {
		// The index is not range-checked here; a bad value only fails on the next convert.
		_planeIndex = planeIndex_;

		// メンバの初期化
		calcMeridParts();
	}

	/**
	 * 破棄
	 *
	 */
	public static void dispose() {
		// Fresh array and EllipPar objects leave no coefficients from the earlier init behind.
		_planeIndex = -1;
		meridArcCoeffs = new double[9];
		meridianRadius = 0;
		polarCurvatureRadius = 0;
		secondEccentricitySq = 0;
		ellipsoid = new EllipPar();
	}

	/**
	 * 緯度経度を平面直角座標に変換する
	 *
	 * @param	double lat_		緯度
	 * @param	double lon_		経度
	 * @param	long time_		時刻
	 *
	 */
	public static CommonUtility.LocalXY convert(double lat_, double lon_, long time_
	) throws Exception
	{
		// Exactly zero latitude or longitude counts as unset, so points on the equator or on the
		// zero meridian are rejected.
		if (0 == lat_ || 0 == lon_ || -1 == _planeIndex) {
			throw new Exception("[Pos2Loc.convert]必要な値がセットされていません");
		}

		double m0 = 0.9999;		// 原点における縮尺係数
		final double deg2rad = 0.0174532925199433;

		// 変換する座標のラジアン
		double latRad = lat_ * deg2rad;
		double lonRad = lon_ * deg2rad;

		// 原点のラジアン
		double lat0Rad = LAT_ZERO_LIST[_planeIndex-1] * deg2rad;
		double lon0Rad = LON_ZERO_LIST[_planeIndex-1] * deg2rad;
		
		// 経度差
		double DL = lonRad - lon0Rad;

		// 原点の子午線弧長
		double s0 = meridS(lat0Rad
			, meridianRadius
			, meridArcCoeffs[0]
			, meridArcCoeffs[1]
			, meridArcCoeffs[2]
			, meridArcCoeffs[3]
			, meridArcCoeffs[4]
			, meridArcCoeffs[5]
			, meridArcCoeffs[6]
			, meridArcCoeffs[7]
			, meridArcCoeffs[8]
		);

		// 子午線弧長算定
		double t = Math.tan(latRad);	// tはtanの略
		double t2 = t * t;				// t^2
		double t4 = t2 * t2;			// t^4
		double t6 = t2 * t4;			// t^6
		double cos2 = Math.cos(latRad) * Math.cos(latRad);	// cos^2
		// eta^2 = e'^2 cos^2(lat), used both in the higher-order terms and in nphi.
		double eta2phi = secondEccentricitySq * cos2;
		double nphi = polarCurvatureRadius / Math.sqrt(1 + eta2phi);
		double DL2 = DL * DL;			// DL^2
		double DL4 = DL2 * DL2;			// DL^4
		double DL6 = DL2 * DL4;			// DL^6

		// s - s0 is the meridian distance from the origin latitude to the point, the leading part
		// of X.
		double s = meridS(latRad
			, meridianRadius
			, meridArcCoeffs[0]
			, meridArcCoeffs[1]
			, meridArcCoeffs[2]
			, meridArcCoeffs[3]
			, meridArcCoeffs[4]
			, meridArcCoeffs[5]
			, meridArcCoeffs[6]
			, meridArcCoeffs[7]
			, meridArcCoeffs[8]
		);	// 子午線弧長
		
		// X座標を算出
		double convertX = -DL6 * (-1385 + 3111 * t2 - 543 * t4 + t6) * Math.pow(cos2, 3d) / 40320d;
			
		convertX -= DL4 * (-61 + 58 * t2 - t4 - 270 * eta2phi + 330 * t2 * eta2phi) * Math.pow(cos2, 2d) / 720d;
		
		convertX += DL2 * (5 - t2 + 9 * eta2phi + 4 * eta2phi * eta2phi) * cos2 / 24d;
		
		convertX = (convertX + 0.5) * nphi * cos2 * t * DL2 + s - s0;
		convertX *= m0;

		// Y座標を算出
		double convertY = -DL6 * (-61 + 479 * t2 - 179 * t4  + t6) * Math.pow(cos2, 3) / 5040d;
			
		convertY -= DL4 * (-5 + 18 * t2 - t4 - 14 * eta2phi + 58 * t2 * eta2phi) * Math.pow(cos2, 2) / 120d;
		
		convertY -= DL2 * (-1 + t2 - eta2phi) * cos2 / 6d;
		
		// Y is N cos(lat) DL times the series, so its sign follows DL: points east of the origin
		// longitude get positive Y.
		convertY = (convertY + 1) * nphi * Math.cos(latRad) * DL;
		convertY *= m0;

		// The time is passed through unchanged.
		CommonUtility.LocalXY ret = new CommonUtility.LocalXY(convertX, convertY, time_);
		return ret;
	}	

	/**
	 * 楕円体からの情報を算出する 経度緯度からXY座標への変換に使用する
	 *
	 */
	private static void calcMeridParts() {
		// 楕円体の長半径と扁平率の逆数を設定
		ellipsoid.semiMajorAxis = 6378137.0;
		// (2F-1)/F^2 equals f(2-f) with f = 1/F.
		ellipsoid.inverseFlattening = 298.257222101;

		// 第一離心率の2乗を算出 : e^2=(2*F-1)/F^2
		ellipsoid.eccentricitySq = (2 * ellipsoid.inverseFlattening - 1)
			/ ellipsoid.inverseFlattening
			/ ellipsoid.inverseFlattening;

		// Each coefficient is a polynomial in e^2 up to e^16; coefficient k has e^(2k) as its
		// lowest power, so later coefficients are very small.
		double e2 = ellipsoid.eccentricitySq;

		// e^2の2乗
		double e4 = e2 * e2;
		// e^2の3乗
		double e6 = e4 * e2;
		// e^2の4乗
		double e8 = e4 * e4;
		// e^2の5乗
		double e10 = e8 * e2;
		// e^2の6乗
		double e12 = e8 * e4;
		// e^2の7乗
		double e14 = e8 * e6;
		// e^2の8乗
		double e16 = e8 * e8;

		// 子午線曲率半径を算出： rmu = a * (1-e^2)
		meridianRadius = ellipsoid.semiMajorAxis * (1 - ellipsoid.eccentricitySq);
			
		// 卯酉線半径を算出 rN = a / (1-e^2)^0.5
		polarCurvatureRadius = ellipsoid.semiMajorAxis
				/ Math.sqrt( 1 - ellipsoid.eccentricitySq);
			
		// 第二離心率の2乗を算出　 e'^2 = e^2 / (1 - e^2)
		secondEccentricitySq = ellipsoid.eccentricitySq
			/ (1 - ellipsoid.eccentricitySq);

		// 子午線弧長の補正項展開係数を算出：楕円体に関連する値なので初期化時に算出しておく
		meridArcCoeffs[0] = 0.6556108826771379 * e16;
		meridArcCoeffs[0] += 0.65818190574646 * e14;
		meridArcCoeffs[0] += 0.6615571975708008 * e12;
		meridArcCoeffs[0] += 0.6661834716796875 * e10;
		meridArcCoeffs[0] += 0.67291259765625 * e8;
		meridArcCoeffs[0] += 0.68359375 * e6;
		meridArcCoeffs[0] += 0.703125 * e4;
		meridArcCoeffs[0] += 0.75 * e2;
		meridArcCoeffs[0] += 1.0;
			
		meridArcCoeffs[1] = 1.1655304580926895 * e16;
		meridArcCoeffs[1] += 1.151818335056305 * e14;
		meridArcCoeffs[1] += 1.1340980529785156 * e12;
		meridArcCoeffs[1] += 1.1103057861328125 * e10;
		meridArcCoeffs[1] += 1.07666015625 * e8;
		meridArcCoeffs[1] += 1.025390625 * e6;
		meridArcCoeffs[1] += 0.9375 * e4;
		meridArcCoeffs[1] += 0.75 * e2;

		meridArcCoeffs[2] = 0.8158713206648827 * e16;
		meridArcCoeffs[2] += 0.7678788900375366 * e14;
		meridArcCoeffs[2] += 0.7088112831115723 * e12;
		meridArcCoeffs[2] += 0.63446044921875 * e10;
		meridArcCoeffs[2] += 0.538330078125 * e8;
		meridArcCoeffs[2] += 0.41015625 * e6;
		meridArcCoeffs[2] += 0.234375 * e4;

		meridArcCoeffs[3] = 0.44502072036266327 * e16;
		meridArcCoeffs[3] += 0.3839394450187683 * e14;
		meridArcCoeffs[3] += 0.31502723693847656 * e12;
		meridArcCoeffs[3] += 0.23792266845703125 * e10;
		meridArcCoeffs[3] += 0.15380859375 * e8;
		meridArcCoeffs[3] += 0.068359375 * e6;

		meridArcCoeffs[4] = 0.1854253001511097 * e16;
		meridArcCoeffs[4] += 0.13961434364318848 * e14;
		meridArcCoeffs[4] += 0.09450817108154297 * e12;
		meridArcCoeffs[4] += 0.0528717041015625 * e10;
		meridArcCoeffs[4] += 0.01922607421875 * e8;

		meridArcCoeffs[5] = 0.05705393850803375 * e16;
		meridArcCoeffs[5] += 0.03490358591079712 * e14;
		meridArcCoeffs[5] += 0.017183303833007812 * e12;
		meridArcCoeffs[5] += 0.00528717041015625 * e10;

		meridArcCoeffs[6] = 0.012225843966007233 * e16;
		meridArcCoeffs[6] += 0.005369782447814941 * e14;
		meridArcCoeffs[6] += 0.0014319419860839844 * e12;

		meridArcCoeffs[7] = 0.0016301125288009644 * e16;
		meridArcCoeffs[7] += 0.00038355588912963867 * e14;

		meridArcCoeffs[8] = 0.00010188203305006027 * e16;
	}
	
	/**
	 * 子午線弧長を計算します
	 *
	 * @param	double phi_ 緯度
	 * @param	double aee_ 子午線曲率半径
	 * @param	double aJ_	補正項展開係数A
	 * @param	double bJ_	補正項展開係数B
	 * @param	double cJ_	補正項展開係数C
	 * @param	double dJ_	補正項展開係数D
	 * @param	double eJ_	補正項展開係数E
	 * @param	double fJ_	補正項展開係数F
	 * @param	double gJ_	補正項展開係数G
	 * @param	double hJ_	補正項展開係数H
	 * @param	double iJ_	補正項展開係数I
	 *
	 * @return	double 子午線弧長
	 */
	private static double meridS(double phi_
		, double aee_
		, double aJ_
		, double bJ_
		, double cJ_
		, double dJ_
		, double eJ_
		, double fJ_
		, double gJ_
		, double hJ_
		, double iJ_
	) {
		// Computes A*phi - B/2 sin2phi + C/4 sin4phi - ... + I/16 sin16phi, starting from the
		// smallest term. At phi 0 every term is 0, so the arc length is 0.
		double s = ((iJ_/16) * Math.sin(16 * phi_));
		s -= ((hJ_/14) * Math.sin(14 * phi_));
		s += ((gJ_/12) * Math.sin(12 * phi_));
		s -= ((fJ_/10) * Math.sin(10 * phi_));
		s += ((eJ_/8) * Math.sin(8 * phi_));
		s -= ((dJ_/6) * Math.sin(6 * phi_));
		s += ((cJ_/4) * Math.sin(4 * phi_));
		s -= ((bJ_/2) * Math.sin(2 * phi_));
		s += (aJ_ * phi_);
	
		// The scale a*(1-e^2) is applied once, after the series is summed.
		s *= aee_;
		return s;
	}
}
