/*
 * Holds the drawing state of one item: a check flag, four area points and four screen points, each
 * an X/Y pair of doubles. Every getter returns its field and every setter overwrites it with no
 * validation, rounding or conversion, so nothing here ties the area values to the screen values;
 * whatever code fills one set must fill the other itself. A new instance has the flag false and
 * all sixteen coordinates at 0.
 */
package net.elnoto.blockinjection;

/**
 * Package-private, so only code in this package can create or read instances; it has no behaviour
 * beyond field access.
 */
class DrawAttr
{
	/**
	 * Starts false; only SetCheck changes it.
	 */
	private boolean		p_Check				= false;	// チェック
	
	/**
	 * The area is kept as four separate X/Y points rather than a min/max box, so nothing forces X1
	 * below X2 or the points into any order.
	 */
	private double		p_AreaX1			= 0;		// 領域(X1)
	private double		p_AreaY1			= 0;		// 領域(Y1)
	private double		p_AreaX2			= 0;		// 領域(X2)
	private double		p_AreaY2			= 0;		// 領域(Y2)

	/**
	 * Points 3 and 4 complete the four-point area; a caller that sets only points 1 and 2 leaves
	 * these at 0.
	 */
	private double		p_AreaX3			= 0;		// 領域(X3)
	private double		p_AreaY3			= 0;		// 領域(Y3)
	private double		p_AreaX4			= 0;		// 領域(X4)
	private double		p_AreaY4			= 0;		// 領域(Y4)

	/**
	 * Screen points match the area points by number but are stored independently; setting AreaX1
	 * never updates ScreenX1.
	 */
	private double		p_ScreenX1			= 0;		// スクリーン座標(X1)
	private double		p_ScreenY1			= 0;		// スクリーン座標(Y1)
	private double		p_ScreenX2			= 0;		// スクリーン座標(X2)
	private double		p_ScreenY2			= 0;		// スクリーン座標(Y2)
	
	/**
	 * Like the area fields these default to 0, which a reader cannot tell apart from a point
	 * really set to 0.
	 */
	private double		p_ScreenX3			= 0;		// スクリーン座標(X3)
	private double		p_ScreenY3			= 0;		// スクリーン座標(Y3)
	private double		p_ScreenX4			= 0;		// スクリーン座標(X4)
	private double		p_ScreenY4			= 0;		// スクリーン座標(Y4)
	
	////////////////////////////////////////////////
	// チェック
	////////////////////////////////////////////////
	public boolean GetCheck()
	{
		return p_Check;
	}
	
	public void SetCheck(boolean check)
	{
		p_Check = check;
	}
	
	////////////////////////////////////////////////
	// 領域(X1)
	////////////////////////////////////////////////
	public double GetAreaX1()
	{
		return p_AreaX1;
	}
	
	/**
	 * Accepts any double, including negative, NaN or infinite values, unchanged; the same holds
	 * for every area and screen setter below.
	 */
	public void SetAreaX1(double areaX1)
	{
		p_AreaX1 = areaX1;
	}
	
	////////////////////////////////////////////////
	// 領域(Y1)
	////////////////////////////////////////////////
	public double GetAreaY1()
	{
		return p_AreaY1;
	}
	
	public void SetAreaY1(double areaY1)
	{
		p_AreaY1 = areaY1;
	}
	
	////////////////////////////////////////////////
	// 領域(X2)
	////////////////////////////////////////////////
	public double GetAreaX2()
	{
		return p_AreaX2;
	}
	
	public void SetAreaX2(double areaX2)
	{
		p_AreaX2 = areaX2;
	}
	
	////////////////////////////////////////////////
	// 領域(Y2)
	////////////////////////////////////////////////
	public double GetAreaY2()
	{
		return p_AreaY2;
	}
	
	public void SetAreaY2(double areaY2)
	{
		p_AreaY2 = areaY2;
	}
	
	////////////////////////////////////////////////
	// 領域(X3)
	////////////////////////////////////////////////
	public double GetAreaX3()
	{
		return p_AreaX3;
	}
	
	public void SetAreaX3(double areaX3)
	{
		p_AreaX3 = areaX3;
	}
	
	////////////////////////////////////////////////
	// 領域(Y3)
	////////////////////////////////////////////////
	public double GetAreaY3()
	{
		return p_AreaY3;
	}
	
	public void SetAreaY3(double areaY3)
	{
		p_AreaY3 = areaY3;
	}
	
	////////////////////////////////////////////////
	// 領域(X4)
	////////////////////////////////////////////////
	public double GetAreaX4()
	{
		return p_AreaX4;
	}
	
	public void SetAreaX4(double areaX4)
	{
		p_AreaX4 = areaX4;
	}
	
	////////////////////////////////////////////////
	// 領域(Y4)
	////////////////////////////////////////////////
	public double GetAreaY4()
	{
		return p_AreaY4;
	}
	
	public void SetAreaY4(double areaY4)
	{
		p_AreaY4 = areaY4;
	}
	
	////////////////////////////////////////////////
	// スクリーン座標 (X1)
	////////////////////////////////////////////////
	public double GetScreenX1()
	{
		return p_ScreenX1;
	}
	
	/**
	 * Stores the value as given; any conversion from area coordinates to screen coordinates has to
	 * happen before the call.
	 */
	public void SetScreenX1(double screenX1)
	{
		p_ScreenX1 = screenX1;
	}
	
	////////////////////////////////////////////////
	// スクリーン座標(Y1)
	////////////////////////////////////////////////
	public double GetScreenY1()
	{
		return p_ScreenY1;
	}
	
	public void SetScreenY1(double screenY1)
	{
		p_ScreenY1 = screenY1;
	}
	
	////////////////////////////////////////////////
	// スクリーン座標(X2)
	////////////////////////////////////////////////
	public double GetScreenX2()
	{
		return p_ScreenX2;
	}
	
	public void SetScreenX2(double screenX2)
	{
		p_ScreenX2 = screenX2;
	}
	
	////////////////////////////////////////////////
	// スクリーン座標(Y2)
	////////////////////////////////////////////////
	public double GetScreenY2()
	{
		return p_ScreenY2;
	}
	
	public void SetScreenY2(double screenY2)
	{
		p_ScreenY2 = screenY2;
	}
	
	////////////////////////////////////////////////
	// スクリーン座標(X3)
	////////////////////////////////////////////////
	public double GetScreenX3()
	{
		return p_ScreenX3;
	}
	
	public void SetScreenX3(double screenX3)
	{
		p_ScreenX3 = screenX3;
	}
	
	////////////////////////////////////////////////
	// スクリーン座標(Y3)
	////////////////////////////////////////////////
	public double GetScreenY3()
	{
		return p_ScreenY3;
	}
	
	public void SetScreenY3(double screenY3)
	{
		p_ScreenY3 = screenY3;
	}
	
	////////////////////////////////////////////////
	// スクリーン座標(X4)
	////////////////////////////////////////////////
	public double GetScreenX4()
	{
		return p_ScreenX4;
	}
	
	public void SetScreenX4(double screenX4)
	{
		p_ScreenX4 = screenX4;
	}
	
	////////////////////////////////////////////////
	// スクリーン座標(Y4)
	////////////////////////////////////////////////
	public double GetScreenY4()
	{
		return p_ScreenY4;
	}
	
	public void SetScreenY4(double screenY4)
	{
		p_ScreenY4 = screenY4;
	}
}
