/*
 * Static helpers: a point-in-triangle test, decimal rounding, conversion of DDMM.MMMM coordinates
 * to decimal degrees, a null-or-empty check and splitting a packed int color. Call the color
 * getters blue first, then green, then red, because each one needs the earlier results.
 */
package net.elnoto.blockinjection;

import java.math.BigDecimal;

public class Calc {

	/**
	 * Multiplies the side-of-line values of (p_x3,p_y3) and (p_x,p_y) against the line through
	 * points 1 and 2, so the result is negative only when those two points lie on opposite sides
	 * of it.
	 */
	private static double intersectM(
			float p_x1, float p_y1, float p_x2, float p_y2,
			float p_x3, float p_y3, double p_x, double p_y) {

		double ret = (p_x1-p_x2)*(p_y3-p_y1) + (p_y1-p_y2)*(p_x1-p_x3);
		ret *= ((p_x1-p_x2)*(p_y-p_y1) + (p_y1-p_y2)*(p_x1-p_x));

		return ret;
	}

	static boolean PosIncludeTri(
			float p1_x, float p1_y, 
			float p2_x, float p2_y, 
			float p3_x, float p3_y,
			float pos_x, float pos_y) {

		float w1=0,h1=0,w2=0,h2=0;
		w1 = (p1_x-p3_x);
		h1 = (p1_y-p2_y);
		w2 = (p1_x-p2_x);
		h2 = (p1_y-p3_y);
		if(w1*h1 == w2*h2) {
			//3点が一直線上にある場合は三角形にならないためfalse
			return false;	
		}

		//三角形の重心
		float nax_x = (p1_x+p2_x+p3_x)/3;
		float nax_y = (p1_y+p2_y+p3_y)/3;

		// The position is outside if any edge separates it from the centroid; a zero product,
		// meaning a point on the edge line, counts as inside.
		if(intersectM(p1_x,p1_y,p2_x,p2_y,pos_x,pos_y,nax_x,nax_y)<0) { return false; }	//交差判定
		if(intersectM(p1_x,p1_y,p3_x,p3_y,pos_x,pos_y,nax_x,nax_y)<0) { return false; }	//交差判定
		if(intersectM(p2_x,p2_y,p3_x,p3_y,pos_x,pos_y,nax_x,nax_y)<0) { return false; }	//交差判定
		return true;
	}

	public static double GetRound(double val, int dot){
		BigDecimal bdVal = BigDecimal.valueOf(val).setScale(dot, BigDecimal.ROUND_HALF_UP);
		return bdVal.doubleValue();
	}

	//DDMM.MMMMを10進数へ
	public static double DDMMSSToDEC(double inPos){
		String		dd;
		String		mm;
		String		strInPos = String.valueOf(inPos);

		//少数点位置確認・格納
		int dot = strInPos.indexOf(".");
		// Example: 3540.5 has its dot at 4, so dd is "35" and mm is "40.5", giving 35.675; 13945.3
		// has its dot at 5 and a three-digit degree part.
		if( dot == 4 ){
			dd = strInPos.substring(0, 2);
			mm = strInPos.substring(2, strInPos.length());
		}
		else if(dot == 5){
			dd = strInPos.substring(0, 3);
			mm = strInPos.substring(3, strInPos.length());
		}
		else{
			return 0;
		}
		return ddmmmmToddmmss(dd,mm);
	}

	public static double ddmmmmToddmmss(String dd, String mm) {
		//分を度に変換
		double	ss = Double.valueOf(mm) / 60;
		String	ddmm = Double.toString(Double.valueOf(dd) + ss);
		return Double.valueOf(ddmm);
	}

	public static boolean IsNullOrEmpty(String str){
		return (str == null || str.length() == 0);
	}

	public static int GetBlue(int color){
		return color / 65536;
	}
	/**
	 * With 197121 (3*65536 + 2*256 + 1), blue is 3, green is 513/256 = 2 and red is 1.
	 */
	public static int GetGreen(int color, int blue){
		return (color - (65536 * blue)) / 256;		
	}
	public static int GetRed(int color, int blue, int green){
		return color - (256 * green) - (65536 * blue);
	}
}
