/*
 * Draws an area's picture on a transparent surface, with three grids of blocks on top of it: the
 * previous, current and next area. Each block is coloured by its count, and the user can pan,
 * pinch-zoom and tap-select. The constructor waits for the comma-separated area records, which are
 * indexed by the DEF_AREA_* constants, and finds a drawable for each one. Once the surface exists,
 * a render thread calls drawBlock in a loop. Each frame, drawBlock may start a background fetch of
 * the three grids, place the image, then draw each grid. Touch handlers and setters only write
 * shared fields, which the render loop reads on its next frame.
 */
package net.elnoto.blockinjection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class InjectionBlock extends SurfaceView
							  implements SurfaceHolder.Callback, Runnable
{

	//エリア情報（カンマ区切り）の項目順
	public static int DEF_AREA_AREA_PKID = 0;
	public static int DEF_AREA_AREA_NO = 1;
	public static int DEF_AREA_AREA_NAME = 2;
	public static int DEF_AREA_MODE = 3;

	/**
	 * Indices 7 to 14 hold four corner positions. drawBlock reads only XPOS1/YPOS1, as the
	 * reference point for auto-move.
	 */
	public static int DEF_AREA_DISP = 4;
	public static int DEF_AREA_ROW = 5;
	public static int DEF_AREA_COL = 6;
	public static int DEF_AREA_XPOS1 = 7;
	public static int DEF_AREA_YPOS1 = 8;
	public static int DEF_AREA_XPOS2 = 9;
	public static int DEF_AREA_YPOS2 = 10;
	public static int DEF_AREA_XPOS3 = 11;
	public static int DEF_AREA_YPOS3 = 12;
	public static int DEF_AREA_XPOS4 = 13;
	public static int DEF_AREA_YPOS4 = 14;

	/**
	 * Indices 17 to 28 give three grid origins and sizes, in unscaled image pixels. Suffix 1 goes
	 * with p_BlockInfo1 (previous area), 2 with p_BlockInfo2 (current) and 3 with p_BlockInfo3
	 * (next).
	 */
	public static int DEF_AREA_DISPOFFSETX = 15;
	public static int DEF_AREA_DISPOFFSETY = 16;
	public static int DEF_AREA_BLOCKOFFSETX1 = 17;
	public static int DEF_AREA_BLOCKOFFSETY1 = 18;
	public static int DEF_AREA_BLOCKWIDTH1 = 19;
	public static int DEF_AREA_BLOCKHEIGHT1 = 20;
	public static int DEF_AREA_BLOCKOFFSETX2 = 21;
	public static int DEF_AREA_BLOCKOFFSETY2 = 22;
	public static int DEF_AREA_BLOCKWIDTH2 = 23;
	public static int DEF_AREA_BLOCKHEIGHT2 = 24;
	public static int DEF_AREA_BLOCKOFFSETX3 = 25;
	public static int DEF_AREA_BLOCKOFFSETY3 = 26;
	public static int DEF_AREA_BLOCKWIDTH3 = 27;
	public static int DEF_AREA_BLOCKHEIGHT3 = 28;
	public static int DEF_AREA_AREA_DATE = 29;


	/**
	 * Zoom used at start-up and restored by SetAreaNo and Clear.
	 */
	private float DEF_FIRST_SCALE = 0.75f;
	/**
	 * Upward shift, in unscaled pixels, that drawBlockInfo applies to certain columns. It is
	 * multiplied by mScale, so at 0.75 it moves them 15 pixels.
	 */
	private int DEF_NO140_SABUN = 20;

	private Settings p_Settings = null;
	/**
	 * True while httpBlock runs; exposed through GetBlock.
	 */
	private boolean p_GetBlock = false;
	/**
	 * Label text sizes. drawBlock resets them to 0 each frame, blockString fits them on the first
	 * labelled cell, and the rest of the frame reuses them.
	 */
	private float p_StrSize2 = 0;
	private float p_StrSize3 = 0;
	/**
	 * Time of the last fetch start or touch. A fetch starts only once GetInjectionGetBlockInterval
	 * ms have passed since it, so every touch postpones the refresh.
	 */
	private long p_IntervalHttpBlock = 0;
	/**
	 * Time of the last handled onScale. Scale events closer than 50 ms to it are dropped.
	 */
	private long p_IntervalGesture = 0;
	/**
	 * Auto-move in drawBlock waits GetInjectionGetIntervalPosInit ms past this time. Touches push
	 * it forward; setting it to 0 lets the next frame reposition at once.
	 */
	private long p_IntervalPosInit = 0;
	private String p_dbg = "";
	private double m_HorizontalCameraViewAngle = 62;
	/**
	 * One comma-separated record per area.
	 */
	private ArrayList<String> p_HttpArea = null;
	/**
	 * Parallel to the constructor's p_HttpArea: the drawable id for each record, or 0 when
	 * getIdentifier finds no drawable.
	 */
	private ArrayList<Integer> p_AreaImageIds = null;
	/**
	 * Decoded lazily by drawBlock. SetAreaNo and Clear recycle it and null it under the holder
	 * lock, so a new area gets a fresh decode.
	 */
	private Bitmap p_AreaImage = null;
	/**
	 * Grids of rows of cells for area number minus one, the area itself, and plus one. The fetch
	 * thread clears and refills them while the render thread reads them.
	 */
	private ArrayList<ArrayList<BlockInfo>> p_BlockInfo1 = new ArrayList<ArrayList<BlockInfo>>();
	private ArrayList<ArrayList<BlockInfo>> p_BlockInfo2 = new ArrayList<ArrayList<BlockInfo>>();
	private ArrayList<ArrayList<BlockInfo>> p_BlockInfo3 = new ArrayList<ArrayList<BlockInfo>>();
	private float p_Direction = 0;
	private float p_Pitch = 0;
	/**
	 * Own position. auto-move treats 0 on either axis as unknown. rotate and getAngleRadians use
	 * it as their pivot.
	 */
	private double p_MyPosX = 0;
	private double p_MyPosY = 0;
	private SurfaceHolder p_Holder = null;

	private int p_BlockIdx = -1;
	private ArrayList<BlockAttr> p_BlockAttr = null;
	/**
	 * Point of the last short tap, or -1 when there is none. drawBlockInfo hit-tests every cell
	 * against it each frame.
	 */
	private float p_TouchSelectX = -1;
	private float p_TouchSelectY = -1;
	/**
	 * Anchor for panning: during a single-finger move, pan = finger position - anchor.
	 */
	private float p_TouchX = 0;
	private float p_TouchY = 0;
	/**
	 * Pan offset in screen pixels, added to the area's display offset. Touch moves write it, and
	 * so does auto-move.
	 */
	private float p_TouchMoveX = 0;
	private float p_TouchMoveY = 0;

	/**
	 * Reused each frame to avoid allocating in the render loop.
	 */
	private Matrix matrix = null;
	/**
	 * Set while two or more pointers are down. It keeps single-finger MOVE events from panning
	 * until the next DOWN.
	 */
	private boolean p_TouchScale = false;
	private float p_TouchMoveXMAX = 0;
	private float p_TouchMoveYMAX = 0;

	/**
	 * Origin of the grid most recently drawn; overwritten three times per frame.
	 */
	private float p_DispOffsetX = 0;
	private float p_DispOffsetY = 0;

	/**
	 * Pkid and count of the cell under the tap, from the last frame that found a hit.
	 */
	private int p_HitPkid = 0;
	private int p_HitCount = 0;

	/**
	 * Current area number as text. Clear resets it to "", which drawBlock and the fetch thread
	 * treat as no area.
	 */
	private String p_AreaNo = "";
	private int p_NowAreaNo = -1;

	/**
	 * Render thread. run loops only while this field refers to the running thread, so replacing it
	 * or nulling it ends the old loop; volatile makes the change visible to that thread.
	 */
	private volatile Thread mThreadMove;

	// 拡大率
	private float mScale;
	/**
	 * Scale at which the last change of at least 0.1 was registered. mScale itself changes on
	 * every handled event and is clamped to 0.5..3.0.
	 */
	private float mScaleOld;

	/**
	 * Offset from the reference point to the own position, with the axes swapped. Read through the
	 * DBG getters.
	 */
	private float p_SabunX = 0;
	private float p_SabunY = 0;
	/**
	 * Optional reference position that, when both strings are non-empty, replaces the area's
	 * XPOS1/YPOS1 for auto-move.
	 */
	private String p_OrginPosX = "";
	private String p_OrginPosY = "";

	/**
	 * When a caller sets it, the fetch stops after the first grid. The fetch thread always resets
	 * it to false when it ends.
	 */
	private boolean p_StopFlg = false;
	public boolean GetStopFlg()
	{
		return	p_StopFlg;
	}

	public void SetStopFlg( boolean flg )
	{
		p_StopFlg = flg;
	}

	/**
	 * Fetch threads hold this lock, so a second fetch waits and then clears and refills the grids
	 * itself.
	 */
	private final Object p_BlockFetch = new Object();	// ブロック取得の排他
	/**
	 * True while a fetch thread holds p_BlockFetch.
	 */
	private boolean p_RunFlg = false;
	public boolean GetRunFlg()
	{
		return	p_RunFlg;
	}

	/**
	 * Fed only events with two or more pointers.
	 */
	private ScaleGestureDetector mScaleGestureDetector;
    // リスナー
    private ScaleGestureDetector.SimpleOnScaleGestureListener mOnScaleListener =
        new ScaleGestureDetector.SimpleOnScaleGestureListener() {
    	//ピンチ開始
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector)
        {
            Log.d("DEBUG", "onScaleBegin");
            return super.onScaleBegin(detector);
        }

        //ピンチ終了
        @Override
        public void onScaleEnd(ScaleGestureDetector detector)
        {
            Log.d("DEBUG", "onScaleEnd");
            super.onScaleEnd(detector);
        }

        // Example: at 0.75, a factor of 1.1 gives 0.825, a change of 0.075 from mScaleOld, so
        // nothing more happens. The next factor of 1.1 gives 0.9075, and since 0.1575 is at least
        // 0.1, mScaleOld and both timestamps are updated. The new scale is drawn on the next frame
        // either way.
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
			long nowTime = System.currentTimeMillis();
        	if( nowTime - p_IntervalGesture < 50 )
        	{
        		Log.d( "p_IntervalGesture", "" + ( nowTime - p_IntervalGesture ) );
        	}
        	else
        	{
        		p_IntervalGesture = nowTime;

	            Log.d("DEBUG", "onScale");
	        	//ピンチイン・アウト処理
	            mScale = mScale * detector.getScaleFactor();

				if( mScale <= 0.5 )
				{
					mScale = (float)0.5;
				}
				if( mScale >= 3.0 )
				{
					mScale = (float)3.0;
				}

				float	sabun = mScaleOld - mScale;
				if( Math.abs( sabun ) < 0.1f )
				{
				}
				else
				{
					mScaleOld = mScale;

					p_IntervalHttpBlock = nowTime;
					p_IntervalPosInit = nowTime;
				}
        	}

            // Returning true even for dropped events makes the detector measure its next factor
            // from here, so movement during a skipped event is lost.
            return true;
        }
    };

	public InjectionBlock(Context context)
	{
		super(context);
		initSurface( context );
	}

	public InjectionBlock(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initSurface( context );
	}

	public InjectionBlock(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initSurface( context );
	}

	/**
	 * httpArea blocks the constructing thread until its request's latch is released.
	 * setZOrderOnTop with a transparent format puts the surface above the window, so the pixels
	 * that run clears show what lies beneath.
	 */
	private void initSurface( Context context ){
		p_Holder = this.getHolder();
		p_Holder.addCallback(this);
		httpArea( context );

		mScale = DEF_FIRST_SCALE;
		mScaleOld = DEF_FIRST_SCALE;
		mScaleGestureDetector = new ScaleGestureDetector(context, mOnScaleListener);

		matrix = new Matrix(); //インスタンスは使いまわし
		p_Holder.setFormat(PixelFormat.TRANSPARENT);
		setZOrderOnTop(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		// Once two fingers have touched, p_TouchScale stays set, so later single-finger moves do
		// not pan until a new DOWN clears it.
		if( event.getPointerCount() >= 2 )
		{
			p_TouchScale = true;

			//2点押ししているときだけScaleGestureDetectorにイベントを通知する
			mScaleGestureDetector.onTouchEvent( event );
		}
		else
		{

			long nowTime = System.currentTimeMillis();

			switch ( event.getAction() ) {
			case MotionEvent.ACTION_DOWN:
				p_IntervalHttpBlock = nowTime;
				p_IntervalPosInit = nowTime;
				p_TouchScale = false;

				// After an UP the anchor holds the pan, so this branch runs only when the pan was
				// zero, and there both branches give the same anchor. Example: pan 40, down at
				// x=100 gives anchor 60, and a move to 130 gives pan 70.
				if(p_TouchX == 0 && p_TouchY == 0)
				{
					p_TouchX = x;
					p_TouchY = y;
				}
				else
				{
					p_TouchX = x - p_TouchMoveX;
					p_TouchY = y - p_TouchMoveY;
				}
				break;

			case MotionEvent.ACTION_UP:
				p_IntervalHttpBlock = nowTime;
				p_IntervalPosInit = nowTime;

				p_TouchScale = false;

				p_TouchX = p_TouchMoveX;
				p_TouchY = p_TouchMoveY;

				// Only presses shorter than 150 ms count as a tap, which drawBlockInfo then
				// hit-tests.
				if( event.getEventTime() - event.getDownTime() < 150 )
				{
					p_TouchSelectX = x;
					p_TouchSelectY = y;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				p_IntervalHttpBlock = nowTime;
				p_IntervalPosInit = nowTime;

				if( p_TouchScale == false )
				{
					// Dragging cancels any pending selection.
					p_TouchSelectX = -1;
					p_TouchSelectY = -1;

					p_TouchMoveX = x - p_TouchX;
					p_TouchMoveY = y - p_TouchY;
				}
				break;
			}
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		start();
	}

	/**
	 * Each call replaces mThreadMove, so the loop of any earlier thread exits at its next check.
	 */
	public void start()
	{
		mThreadMove = new Thread(this);
		mThreadMove.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		// Ends run's loop at its next check; a new surface starts a new thread.
		mThreadMove = null;
	}

	/**
	 * Waits on the latch handed to Http, then takes that request's area list. For each record it
	 * looks up a drawable named "area" plus the area number, storing 0 when none exists. Only
	 * these ids are built here; SetHttpArea later replaces the list but not the ids.
	 */
	private boolean httpArea( Context context )
	{
		boolean	ret = false;

		CountDownLatch	latch = new CountDownLatch(1);
		Http http = new Http("http://server.example/app/send_area.php", "area", latch );
		http.execute();
		try {
			latch.await();
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}

		p_HttpArea = http.GetHttpAreaData();
		// A failed request gives no list; an empty one leaves the screen without areas.
		if( p_HttpArea == null )
		{
			p_HttpArea = new ArrayList<String>();
		}
		p_AreaImageIds = new ArrayList<Integer>();
		for( int i = 0; i < p_HttpArea.size(); i++ )
		{
			String[]	val = p_HttpArea.get( i ).toString().split(",");

			int id = getResources().getIdentifier( "area" + val[DEF_AREA_AREA_NO], "drawable", context.getPackageName() );
			p_AreaImageIds.add( id );
		}

		return	ret;
	}


	/**
	 * Waits for the block request, then finds the area record whose number equals areaNo as an
	 * integer. It fills a grid of that record's ROW × COL cells from the block data in row-major
	 * order. Example: 2 rows, 3 columns uses items 0 to 5, and row 1, column 0 is item 3. When no
	 * record matches, as for the number below the first area, nothing is added. Too few items make
	 * get throw, which the fetch thread catches.
	 */
	private int httpBlock( String areaNo, ArrayList<ArrayList<BlockInfo>> blockInfo )
	{
		p_GetBlock = true;

		int ret = 0;

		CountDownLatch	latch = new CountDownLatch(1);
		Http http = new Http("http://server.example/app/send_block_area.php?area=" + areaNo, "block", latch );
		http.execute();
		try
		{
			latch.await();
		}
		catch( InterruptedException e1 )
		{
			e1.printStackTrace();
		}

		int idx = 0;
		String[] val = null;
		for( int i = 0; i < p_HttpArea.size(); i++ )
		{
			String[]	valTmp = p_HttpArea.get( i ).toString().split(",");

			if( Integer.valueOf( areaNo ).intValue() == Integer.valueOf( valTmp[DEF_AREA_AREA_NO] ).intValue() )
			{
				val = valTmp;
				break;
			}
		}

		if( val != null )
		{
			int rowMax = Integer.valueOf( val[DEF_AREA_ROW] );
			int colMax = Integer.valueOf( val[DEF_AREA_COL] );

			for( int i = 0; i < rowMax; i++ )
			{
				ArrayList<BlockInfo>	blockInfosTmp = new ArrayList<BlockInfo>();
				for( int j = 0; j < colMax; j++ )
				{
					 BlockInfo blockInfoTmp = new BlockInfo( http.GetHttpBlockData().get(idx), rowMax, colMax );
					 idx++;
					 blockInfosTmp.add( blockInfoTmp );
				}
				blockInfo.add( blockInfosTmp );
			}
		}

		p_GetBlock = false;
		return ret;
	}


	/**
	 * Called on every frame. Writing both timestamps before starting the thread keeps later frames
	 * from starting more threads until the interval passes again. The selection is cleared because
	 * the cells it points at are about to be replaced.
	 */
	private void httpBlockDataSet()
	{
		long nowTime = System.currentTimeMillis();
		if( nowTime - p_IntervalHttpBlock >= p_Settings.GetInjectionGetBlockInterval() )
		{
			p_IntervalHttpBlock = nowTime;
			p_IntervalPosInit = nowTime;

			ClearTouch();

			new Thread(new Runnable()
			{
				public void run()
				{
					// One fetch at a time: one started meanwhile waits, then clears and refills the
					// grids itself.
					synchronized( p_BlockFetch )
					{
					p_RunFlg = true;

					try
					{
						// With no area, nothing is fetched, but finally still resets the flags and
						// timestamps.
						if( p_AreaNo != "" )
						{
							if( p_BlockInfo1 != null )
							{
								p_BlockInfo1.clear();
							}
							if( p_BlockInfo3 != null )
							{
								p_BlockInfo3.clear();
							}
							if( p_BlockInfo2 != null )
							{
								p_BlockInfo2.clear();
							}

							// Area "5" fetches areas 4, 5 and 6, in that order, into grids 1, 2
							// and 3.
							int areaNoBlock = Integer.valueOf( p_AreaNo ) - 1;
							if( httpBlock( String.valueOf( areaNoBlock ), p_BlockInfo1 ) < 0 )
							{
								return;
							}
							// The stop flag is checked only between requests, so the first grid is
							// always fetched.
							if( p_StopFlg != true )
							{
								areaNoBlock = Integer.valueOf( p_AreaNo );
								InjectionBlock.this.httpBlock( String.valueOf( areaNoBlock ), p_BlockInfo2 );
								if( p_StopFlg != true )
								{
									areaNoBlock = Integer.valueOf( p_AreaNo ) + 1;
									InjectionBlock.this.httpBlock( String.valueOf( areaNoBlock ), p_BlockInfo3 );
								}
							}
						}
					}
					catch( Exception e  )
					{
					}
					finally
					{
						// The next refresh waits a full interval from the end of this fetch. A
						// zero p_IntervalPosInit lets the next frame run auto-move at once.
						p_IntervalHttpBlock = System.currentTimeMillis();
						p_IntervalPosInit = 0;
						p_RunFlg = false;
						p_StopFlg = false;
					}
					}
				}
			}).start();
		}
	}


	@Override
	public void run()
	{
		// テキストカラーの設定
		Paint paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setAntiAlias(true);
		paint.setTextSize(30);

		Canvas canvas;
		// The loop adds no delay of its own. Each pass clears the surface to transparent and
		// redraws everything.
		while (mThreadMove == Thread.currentThread())
		{
			if( p_HttpArea != null )
			{
				canvas = null;
				try
				{
					// Drawing under the holder lock keeps SetAreaNo and Clear from recycling the
					// bitmap mid-frame.
					synchronized (p_Holder)
					{
						canvas = p_Holder.lockCanvas();
						if( canvas != null )
						{
							canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

							drawBlock( canvas );
						}
					}
				}
				catch (Exception e)
				{
					// A failing frame is logged and the loop goes on with the next one. finally
					// still posts the canvas it locked.
					e.printStackTrace();
				}
				finally
				{
					if (canvas != null)
					{
						p_Holder.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}

	/**
	 * Splits the quad into triangles 1-2-3 and 1-4-3 and reports a hit if the target lies in
	 * either. drawBlockInfo passes zero offsets.
	 */
	private boolean hitTest(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float targetX, float targetY, int offsetLeft, int offsetTop)
	{
		boolean	ret = false;

		if ( Calc.PosIncludeTri(   ( offsetLeft + x1 ), ( offsetTop + y1 ),
				 ( offsetLeft + x2 ), ( offsetTop + y2 ),
				 ( offsetLeft + x3 ), ( offsetTop + y3 ),
				 targetX, targetY )
	       )
		{
			ret = true;
		}
		else if ( Calc.PosIncludeTri(   ( offsetLeft + x1 ), ( offsetTop + y1 ),
					 ( offsetLeft + x4 ), ( offsetLeft + y4 ),
					 ( offsetLeft + x3 ), ( offsetTop + y3 ),
					 targetX, targetY )
		       )
		{
			ret = true;
		}

		return ret;
	}

	private void drawBlock(Canvas canvas)
	{
      	Paint paint = new Paint();
      	paint.setColor(Color.RED);

      	Paint paintPNG = new Paint();
      	paintPNG.setFilterBitmap(true);

	// Nothing is drawn while no area is set, so each frame stays cleared.
	if( p_AreaNo!= "" )
	{

		//ブロック情報の更新
		{
			httpBlockDataSet();
		}

		int areaIdx = 0;
		String[] val = null;
		for( int i = 0; i < p_HttpArea.size(); i++ )
		{
			val = p_HttpArea.get( i ).toString().split(",");

			// Matches by exact string, unlike httpBlock's integer comparison. When no record
			// matches, val is null and the parse below throws, and run skips the frame.
			if( val[DEF_AREA_AREA_NO].compareTo( p_AreaNo ) == 0 )
			{
				areaIdx = i;
				break;
			}

			val = null;
		}


		int areaNoInt = Integer.valueOf( val[DEF_AREA_AREA_NO] );
		p_NowAreaNo = Integer.valueOf( val[DEF_AREA_AREA_NO] );


		// Decoded once per area, from the id at the same list position as the matched record.
		if( p_AreaImage == null )
		{
			try
			{
				p_AreaImage = BitmapFactory.decodeResource( getResources(), p_AreaImageIds.get( areaIdx ) );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}


		//ここからが表示系
		float offsetX = 0;
		float offsetY = 0;

		// Integer division gives the cell size of the current grid. Example: width 600 over 24
		// columns is 25, and height 130 over 4 rows is 32, with the remainder dropped. At scale
		// 0.75 colWidth is then (int)18.75 = 18.
		float	wid = Integer.valueOf( val[DEF_AREA_BLOCKWIDTH2] ) / Integer.valueOf( val[DEF_AREA_COL] );
		float	hei = Integer.valueOf( val[DEF_AREA_BLOCKHEIGHT2] ) / Integer.valueOf( val[DEF_AREA_ROW] );

		float colWidth = (int)(wid * mScale);
		float rowHeight = (int)(hei * mScale);


		// Auto-move runs only when it is enabled, its interval is over 1000 ms, and that long has
		// passed with no touch, gesture or fetch. Writing the reference point into val changes
		// only this frame's fresh split array, not p_HttpArea.
		if(
			p_Settings.GetAutoMove() == true &&
			p_Settings.GetInjectionGetIntervalPosInit() > 1000 &&
			val != null
		  )
		{
			long nowTime = System.currentTimeMillis();
			if( nowTime - p_IntervalPosInit > p_Settings.GetInjectionGetIntervalPosInit() )
			{
				if( p_OrginPosX != "" && p_OrginPosY != "" )
				{
					val[DEF_AREA_XPOS1] = p_OrginPosX;
					val[DEF_AREA_YPOS1] = p_OrginPosY;
				}
				if( p_MyPosX != 0 && p_MyPosY != 0 )
				{
					float	stdPosX = Float.valueOf( val[DEF_AREA_XPOS1] );
					float	stdPosY = Float.valueOf( val[DEF_AREA_YPOS1] );

					// X comes from the negated Y difference and Y from the X difference.
					p_SabunX = (float)( ( stdPosY - p_MyPosY ) ) * -1;
					p_SabunY = (float)( ( stdPosX - p_MyPosX ) );


					float distance = (float)getDistance( stdPosX, stdPosY, p_MyPosX, p_MyPosY );
					if( distance <= p_Settings.GetAutoMoveDistance() )
					{
						// Pans so the current grid moves by the difference divided by 2.5, in
						// cells. Example: a Y difference of 5 gives sabunX -5 and -2 cells. With
						// an offset of 100, a width of 25 and scale 1, tmpX = 50, so p_TouchMoveX
						// = 100 - 50 = 50.
						float	sabunBlockX = (float)( p_SabunX / 2.5 );
						float	sabunBlockY = (float)( p_SabunY / 2.5 );

						float	tmpX = ( Float.valueOf( val[DEF_AREA_BLOCKOFFSETX2] ) + ( sabunBlockX * wid ) ) * mScale;
						float	tmpY = ( Float.valueOf( val[DEF_AREA_BLOCKOFFSETY2] ) + ( sabunBlockY * hei ) ) * mScale;
						p_TouchMoveX = Integer.valueOf( val[DEF_AREA_BLOCKOFFSETX2] ) - tmpX;
						p_TouchMoveY = Integer.valueOf( val[DEF_AREA_BLOCKOFFSETY2] ) - tmpY;
					}
				}
				p_IntervalPosInit = nowTime;
			}
		}
		float	bai = 1;

		// Scaling then translating sends image point (u, v) to (u·scale + offsetX, v·scale +
		// offsetY). Example: at scale 0.75 and offsetX 10, u=100 lands at 85.
		offsetX = Float.valueOf( val[DEF_AREA_DISPOFFSETX] ) * bai + (float)p_TouchMoveX;
		offsetY = Float.valueOf( val[DEF_AREA_DISPOFFSETY] ) * bai + (float)p_TouchMoveY;

		matrix.reset();
		matrix.postScale(mScale, mScale); //ズームここ
		matrix.postTranslate(offsetX, offsetY); //動きここ


		canvas.drawBitmap(p_AreaImage, matrix, paint);

		// Reset so label sizes follow the current zoom.
		p_StrSize2 = 0;
		p_StrSize3 = 0;

		float	offsetdrawX = 0.0f;
		float	offsetdrawY = 0.0f;

		//前のエリア
		offsetdrawX = Integer.valueOf( val[DEF_AREA_BLOCKOFFSETX1] ) * mScale;
		offsetdrawY = Integer.valueOf( val[DEF_AREA_BLOCKOFFSETY1] ) * mScale;
		p_DispOffsetX = offsetX + offsetdrawX;
		p_DispOffsetY = offsetY + offsetdrawY;
		float	lastX = offsetX + ( Integer.valueOf( val[DEF_AREA_BLOCKOFFSETX2] ) * mScale);
		Log.d( "this.p_DispOffsetY", "" + p_DispOffsetY );
		drawBlockInfo( canvas, p_BlockInfo1, val, p_DispOffsetX, p_DispOffsetY, colWidth, rowHeight, lastX, 1 );

		//現在のエリア
		offsetdrawX = Integer.valueOf( val[DEF_AREA_BLOCKOFFSETX2] ) * mScale;
		offsetdrawY = Integer.valueOf( val[DEF_AREA_BLOCKOFFSETY2] ) * mScale;
		p_DispOffsetX = offsetX + offsetdrawX;
		p_DispOffsetY = offsetY + offsetdrawY;
		lastX = offsetX + ( Integer.valueOf( val[DEF_AREA_BLOCKOFFSETX3] ) * mScale);
		drawBlockInfo( canvas, p_BlockInfo2, val, p_DispOffsetX, p_DispOffsetY, colWidth, rowHeight, lastX, 2);

		//次のエリア
		offsetdrawX = Integer.valueOf( val[DEF_AREA_BLOCKOFFSETX3] ) * mScale;
		offsetdrawY = Integer.valueOf( val[DEF_AREA_BLOCKOFFSETY3] ) * mScale;
		p_DispOffsetX = offsetX + offsetdrawX;
		p_DispOffsetY = offsetY + offsetdrawY;
		lastX = 0;
		drawBlockInfo( canvas, p_BlockInfo3, val, p_DispOffsetX, p_DispOffsetY, colWidth, rowHeight, lastX, 3 );

	}
	}


	/**
	 * Takes the grid size from its first cell. Rows whose top is more than a row above the canvas
	 * are skipped. Drawing stops at the first row whose bottom is more than a row past it; columns
	 * use two cells to the left and one to the right. For each cell it hit-tests the tap, chooses
	 * a fill, and draws the rect and labels.
	 */
	private void drawBlockInfo(Canvas canvas, ArrayList<ArrayList<BlockInfo>> blockInfo, String[] val, float offsetX, float offsetY, float colWidth, float rowHeight, float lastX, int areaNo)
	{
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		Paint paintStr = new Paint();
		paintStr.setColor(Color.BLACK);
		Paint paint2 = new Paint();

		if( blockInfo != null && blockInfo.size() > 0 )
		{
			int rowMax = blockInfo.get( 0 ).get( 0 ).GetRowMax();
			int colMax = blockInfo.get( 0 ).get( 0 ).GetColMax();

			float	y1 = 0;
			float	x1 = 0;
			float	y2 = 0;
			float	x2 = 0;
			float	y3 = 0;
			float	x3 = 0;
			float	y4 = 0;
			float	x4 = 0;

			boolean hit = false;

			y1 = offsetY;
			y4 = y1 + rowHeight;

			for( int row = 0; row < rowMax; row++ )
			{
				y1 = offsetY + rowHeight * row;
				y2 = y1;
				y3 = y1 + rowHeight;
				y4 = y3;

				if( y1 < -rowHeight )
				{
					continue;
				}
				if( y3 > canvas.getHeight() + rowHeight)
				{
					break;
				}

				for( int col = 0; col < colMax; col++ )
				{
					// For the previous grid, when the current area is 3 to 11, columns 0 to 7 are
					// not drawn or hit-tested. For the next grid, when it is 2 to 10, columns
					// above 13 are left out.
					if( areaNo == 1 )
					{
						if( Integer.valueOf( p_AreaNo ) == 3 || Integer.valueOf( p_AreaNo ) == 4 ||
							Integer.valueOf( p_AreaNo ) == 5 || Integer.valueOf( p_AreaNo ) == 6 ||
							Integer.valueOf( p_AreaNo ) == 7 || Integer.valueOf( p_AreaNo ) == 8 ||
							Integer.valueOf( p_AreaNo ) == 9 || Integer.valueOf( p_AreaNo ) == 10 ||
							Integer.valueOf( p_AreaNo ) == 11
							)
						{
							if( col < 8 )
							{
								continue;
							}
						}
					}
					else if( areaNo == 3 )
					{
						if( Integer.valueOf( p_AreaNo ) == 2 || Integer.valueOf( p_AreaNo ) == 3 ||
							Integer.valueOf( p_AreaNo ) == 4 || Integer.valueOf( p_AreaNo ) == 5 ||
							Integer.valueOf( p_AreaNo ) == 6 || Integer.valueOf( p_AreaNo ) == 7 ||
							Integer.valueOf( p_AreaNo ) == 8 || Integer.valueOf( p_AreaNo ) == 9 ||
							Integer.valueOf( p_AreaNo ) == 10
							)
						{
							if( col > 13 )
							{
								continue;
							}
						}
					}

					// Selected columns in the areas listed are drawn DEF_NO140_SABUN·mScale
					// higher. The hit quad shifts only corners 1 and 3.
					float	sabunY1 = 0;

					if( Integer.valueOf( p_AreaNo ) == 8 && areaNo == 2 && col > 10 )
					{
						sabunY1 = DEF_NO140_SABUN * mScale;
					}
					else if( Integer.valueOf( p_AreaNo ) == 9 && areaNo == 1 && col > 10 )
					{
						sabunY1 = DEF_NO140_SABUN * mScale;
					}
					else if( Integer.valueOf( p_AreaNo ) == 9 && areaNo == 3 && col < 2 )
					{
						sabunY1 = DEF_NO140_SABUN * mScale;
					}
					else if( Integer.valueOf( p_AreaNo ) == 10 && areaNo == 2 && col < 2 )
					{
						sabunY1 = DEF_NO140_SABUN * mScale;
					}

					x1 = offsetX + colWidth * col;
					x2 = x1 + colWidth;
					x3 = x2;
					x4 = x1;

					if( x1 < -( colWidth * 2 ))
					{
						continue;
					}
					if( x3 > canvas.getWidth() + colWidth)
					{
						break;
					}

					// -1 marks no tap, so a tap exactly on a zero coordinate is also ignored.
					if( p_TouchSelectX > 0 &&
							p_TouchSelectY > 0
						)
					{
						hit = hitTest( x1, ( y1 - sabunY1 ), x2, y2, x3, ( y3 - sabunY1 ), x4, y4, p_TouchSelectX, p_TouchSelectY, 0, 0 );

						if( hit == false )
						{
							paint.setStyle( Paint.Style.STROKE );
							paintStr.setColor(Color.BLACK);
						}
						else
						{
							paint.setStyle( Paint.Style.FILL_AND_STROKE );
							paint.setColor( Color.RED );
							paintStr.setColor(Color.WHITE);
							// Later cells overwrite these, so the last hit in drawing order wins.
							p_HitPkid = blockInfo.get( row ).get( col ).GetPkid();
							p_HitCount = blockInfo.get( row ).get( col ).GetCount();
						}
					}
					else
					{
						hit = false;
						paint.setStyle( Paint.Style.STROKE );
						paintStr.setColor(Color.BLACK);
					}

					// A hit cell keeps the solid red fill; every other cell takes its count
					// colour.
					if( hit == false )
					{
						blockPaintSet( paint, blockInfo.get( row ).get( col ).GetCount() );
					}

					// Disabled cells are hit-tested above but never drawn, so a tap on one still
					// records its pkid.
					if( blockInfo.get( row ).get( col ).Getenabled() == true )
					{
						float x2Tmp = x2;

						// 最終列は次のエリアの開始位置まで伸ばす
						if( col == colMax - 1 && lastX != 0 )
						{
							x2Tmp = lastX;
						}
						float y1Tmp = y1 - sabunY1;
						float y3Tmp = y3 - sabunY1;

	 					// Fill first, then a black outline with a separate paint, so the outline
	 					// shows even over a transparent fill.
	 					canvas.drawRect( x1, y1Tmp, x2Tmp, y3Tmp, paint );
	 					paint2.setStyle( Paint.Style.STROKE );
						paint2.setColor( Color.BLACK );
	 					canvas.drawRect( x1, y1Tmp, x2Tmp, y3Tmp, paint2 );


						blockString( canvas, paintStr, blockInfo.get( row ).get( col ).GetPkid(), blockInfo.get( row ).get( col ).GetAreaNo(), row, col, blockInfo.get( row ).get( col ).GetCount(), x1, y1Tmp, x2Tmp, y3Tmp, colWidth );
					}

				}
			}
		}
	}


	/**
	 * Labels only cells wider than 80 pixels. The label is the row letter plus the table entry for
	 * the block's area plus the column. Example: row 1, area 3, column 4 gives "B" + (29 + 4) =
	 * "B33". A row past 13 or an area outside 1 to 12 indexes past the tables and throws, which
	 * run catches.
	 */
	private void blockString( Canvas canvas, Paint paintStr, int pkid, int area, int row, int col, int count, float x1, float y1, float x2, float y2, float colWidth )
	{
		String[]	noPref= { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N" };
		int[]	no = { 1, 9, 29, 39, 49, 59, 109, 129, 149, 169, 189, 209 };

		if( colWidth > 80 )
		{
			// Both lines start a quarter of the cell's width in. Their sizes are fitted to a box
			// half the cell wide and half its height, starting from 64.
			float	dispX = ( ( x2 - x1 ) / 4  ) + x1;
			float	dispY = y1;
			float	dispX2 = ( ( x2 - x1 ) / 4  * 2 ) + dispX;
			float	dispY2 = ( ( ( y2 - y1 ) / 2) + y1 );
			float	dispDispY2 = ( ( ( y2 - y1 ) / 3) + y1 );
			String	dispStr = noPref[row] + String.valueOf( no[area - 1] + col );
			if( p_StrSize2 == 0 )
			{
				p_StrSize2 = resize( dispX, dispY, dispX2, dispY2, 64, dispStr );
			}
			paintStr.setTextSize(  p_StrSize2 );
			// Baseline is a third of the way down plus half the text size; the count below uses
			// two thirds.
			canvas.drawText(dispStr , dispX , p_StrSize2 / 2 + dispDispY2 , paintStr );

			dispX = ( ( x2 - x1 ) / 4  ) + x1;
			dispY = ( ( ( y2 - y1 ) / 2) + y1 );
			dispX2 = ( ( x2 - x1 ) / 4  * 2 ) + dispX;
			dispY2 = y2;
			dispDispY2 = ( ( ( y2 - y1 ) / 3) * 2 ) + y1;
			dispStr = String.valueOf(count + " 回");
			if( p_StrSize3 == 0 )
			{
				p_StrSize3 = resize( dispX, dispY, dispX2, dispY2, 64, dispStr );
			}

			paintStr.setTextSize( p_StrSize3 );
			canvas.drawText( dispStr, dispX, p_StrSize3 / 2 + dispDispY2, paintStr );
		}
	}

	/**
	 * Lowers the size one step at a time from strSize until the height (top plus descent) and the
	 * measured width fit the box. Box sides are truncated to whole pixels, and the size never goes
	 * under 10, which is returned even if the text still overflows.
	 */
	private float resize( float x1, float y1, float x2, float y2, float strSize , String text)
	{
		int viewHeight = (int)( y2 - y1 );
		int viewWidth = (int)( x2 - x1 );

		float textSize = strSize;
		// textのサイズ計算

		Paint paint = new Paint();
		paint.setTextSize( textSize );

		Paint.FontMetrics fm = paint.getFontMetrics();
		float textHeight = Math.abs( fm.top ) + Math.abs( fm.descent );
		float textWidth = paint.measureText( text );

		// Viewのサイズに入るような最大のテキストサイズまで
		// テキストが入らなければ小さくしていく。
		while( viewHeight < textHeight | viewWidth < textWidth )
		{
			if( 10 >= textSize )
			{
				textSize = 10;
				break;
			}

			// サイズ調整
			textSize--;
			paint.setTextSize( textSize );

			// 再計算
			fm = paint.getFontMetrics();
			textHeight = Math.abs( fm.top ) + Math.abs( fm.descent );
			textWidth = paint.measureText( text );
		}

		return textSize;
	}

	/**
	 * A count of 0 gives a transparent fill, and 1 to 15 each use their own colour from the
	 * settings. Any other value, including negatives, uses the MAX colour.
	 */
	private void blockPaintSet( Paint paint, int count )
	{
		paint.setStyle( Paint.Style.FILL );

		if(count == 0)
		{
			paint.setColor( Color.TRANSPARENT );
		}
		else if(count == 1)
		{
			int	alpha = p_Settings.GetColor1A();
			int	r = p_Settings.GetColor1R();
			int	g = p_Settings.GetColor1G();
			int	b = p_Settings.GetColor1B();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
		else if(count == 2)
		{
			int	alpha = p_Settings.GetColor2A();
			int	r = p_Settings.GetColor2R();
			int	g = p_Settings.GetColor2G();
			int	b = p_Settings.GetColor2B();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
		else if(count == 3)
		{
			int	alpha = p_Settings.GetColor3A();
			int	r = p_Settings.GetColor3R();
			int	g = p_Settings.GetColor3G();
			int	b = p_Settings.GetColor3B();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
		else if(count == 4)
		{
			int	alpha = p_Settings.GetColor4A();
			int	r = p_Settings.GetColor4R();
			int	g = p_Settings.GetColor4G();
			int	b = p_Settings.GetColor4B();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
		else if(count == 5)
		{
			int	alpha = p_Settings.GetColor5A();
			int	r = p_Settings.GetColor5R();
			int	g = p_Settings.GetColor5G();
			int	b = p_Settings.GetColor5B();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
		else if(count == 6)
		{
			int	alpha = p_Settings.GetColor6A();
			int	r = p_Settings.GetColor6R();
			int	g = p_Settings.GetColor6G();
			int	b = p_Settings.GetColor6B();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
		else if(count == 7)
		{
			int	alpha = p_Settings.GetColor7A();
			int	r = p_Settings.GetColor7R();
			int	g = p_Settings.GetColor7G();
			int	b = p_Settings.GetColor7B();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
		else if(count == 8)
		{
			int	alpha = p_Settings.GetColor8A();
			int	r = p_Settings.GetColor8R();
			int	g = p_Settings.GetColor8G();
			int	b = p_Settings.GetColor8B();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
		else if(count == 9)
		{
			int	alpha = p_Settings.GetColor9A();
			int	r = p_Settings.GetColor9R();
			int	g = p_Settings.GetColor9G();
			int	b = p_Settings.GetColor9B();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
		else if(count == 10)
		{
			int	alpha = p_Settings.GetColor10A();
			int	r = p_Settings.GetColor10R();
			int	g = p_Settings.GetColor10G();
			int	b = p_Settings.GetColor10B();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
		else if(count == 11)
		{
			int	alpha = p_Settings.GetColor11A();
			int	r = p_Settings.GetColor11R();
			int	g = p_Settings.GetColor11G();
			int	b = p_Settings.GetColor11B();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
		else if(count == 12)
		{
			int	alpha = p_Settings.GetColor12A();
			int	r = p_Settings.GetColor12R();
			int	g = p_Settings.GetColor12G();
			int	b = p_Settings.GetColor12B();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
		else if(count == 13)
		{
			int	alpha = p_Settings.GetColor13A();
			int	r = p_Settings.GetColor13R();
			int	g = p_Settings.GetColor13G();
			int	b = p_Settings.GetColor13B();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
		else if(count == 14)
		{
			int	alpha = p_Settings.GetColor14A();
			int	r = p_Settings.GetColor14R();
			int	g = p_Settings.GetColor14G();
			int	b = p_Settings.GetColor14B();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
		else if(count == 15)
		{
			int	alpha = p_Settings.GetColor15A();
			int	r = p_Settings.GetColor15R();
			int	g = p_Settings.GetColor15G();
			int	b = p_Settings.GetColor15B();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
		else
		{
			int	alpha = p_Settings.GetColorMAXA();
			int	r = p_Settings.GetColorMAXR();
			int	g = p_Settings.GetColorMAXG();
			int	b = p_Settings.GetColorMAXB();
			paint.setColor( Color.argb( alpha, r, g, b ) );
		}
	}

	/**
	 * Angle from the own position to the point, as atan2 gives it, in -π..π.
	 */
	private double	getAngleRadians( double x, double y )
	{
		double xx = x - p_MyPosX;
		double yy = y - p_MyPosY;
		double radian = Math.atan2( yy, xx );

		return( radian );
	}

	/**
	 * Plain Euclidean distance. drawBlock compares it with GetAutoMoveDistance in position units.
	 */
	private double getDistance(double x, double y, double targetX, double targetY)
	{
		double xx = x - targetX;
		double yy = y - targetY;

		double  distance = ( Math.sqrt( xx * xx  + yy * yy ) );
		return( distance );
	}

	/**
	 * Rotates the point about the own position by degree, anticlockwise in standard axes. Example:
	 * pivot (0,0), point (1,0), 90 gives about (0,1).
	 */
	private CommonUtility.LocalXY rotate(double x, double y, double degree )
	{
		double radian = Math.PI * degree / 180;
		double xx = ( x - p_MyPosX ) * Math.cos( radian ) - ( y - p_MyPosY ) * Math.sin( radian ) + p_MyPosX;
		double yy = ( x - p_MyPosX ) * Math.sin( radian ) + ( y - p_MyPosY ) * Math.cos( radian ) + p_MyPosY;
		CommonUtility.LocalXY       ret   = new CommonUtility.LocalXY( xx, yy );
		return( ret );
	}

	public void SetSettings( Settings settings )
	{
		p_Settings = settings;
	}

	public void SetHttpArea( ArrayList<String> httpArea )
	{
		p_HttpArea = httpArea;
	}

	public void SetHttpBlock( ArrayList<String> httpBlock )
	{
	}

	/**
	 * A zero on either axis turns auto-move off until both are non-zero.
	 */
	public void SetMyPosition( double x, double y )
	{
		p_MyPosX = x;
		p_MyPosY = y;
	}

	/**
	 * Takes effect only when both are non-empty; they are parsed with Float.valueOf at the next
	 * auto-move.
	 */
	public void SetOrginPosition( String orginPosX, String orginPosY )
	{
		p_OrginPosX = orginPosX;
		p_OrginPosY = orginPosY;
	}

	public void SetDirection( float direction )
	{
		p_Direction = direction;
	}

	public void SetPitch( float pitch )
	{
		p_Pitch = pitch;
	}

	public void ClearTouch()
	{
		p_TouchSelectX = -1;
		p_TouchSelectY = -1;
	}

	/**
	 * Stays set after the selection is cleared, until a later frame finds another hit.
	 */
	public int GetPkId()
	{
		return	p_HitPkid;
	}

	/**
	 * Adds or subtracts one from the last hit count, clamps at 0, and writes the result into the
	 * first cell with the hit pkid in grids 1, 2, 3. p_HitCount is unchanged, so two calls with
	 * plus from a count of 2 both return 3. Resetting the timestamp makes the next refresh wait a
	 * full interval.
	 */
	public int GetCount( boolean plus )
	{
		int	count = p_HitCount;

		if( plus == true )
		{
			count += 1;
		}
		else
		{
			count -= 1;
		}

		if( count < 0 )
		{
			count = 0;
		}

		long nowTime = System.currentTimeMillis();
		p_IntervalHttpBlock = nowTime;

		if( countProc( p_BlockInfo1, count ) == true )
		{

		}
		else if( countProc( p_BlockInfo2, count ) == true )
		{

		}
		else if( countProc( p_BlockInfo3, count ) == true )
		{

		}

		return count;
	}

	/**
	 * Updates only the first matching cell and reports whether one was found.
	 */
	private boolean countProc( ArrayList<ArrayList<BlockInfo>> blockInfo, int count )
	{
		boolean	hit = false;

		for( int i = 0; i < blockInfo.size(); i++ )
		{
			for( int j = 0; j < blockInfo.get( i ).size(); j++ )
			{
				if( blockInfo.get( i ).get( j ).GetPkid() == p_HitPkid )
				{
					blockInfo.get( i ).get( j ).SetCount( count );

					hit = true;
					break;
				}
			}
			if( hit == true )
			{
				break;
			}
		}

		return( hit );
	}

	/**
	 * Zeroing both timestamps makes the next frame fetch and auto-move at once. Recycling the
	 * bitmap makes it decode the new area's image.
	 */
	public void SetAreaNo( String areaNo )
	{
		p_AreaNo = areaNo;
		p_IntervalHttpBlock = 0;
		p_IntervalPosInit = 0;
		mScale = DEF_FIRST_SCALE;
		p_TouchMoveX = 0;
		p_TouchMoveY = 0;
		p_TouchSelectX = -1;
		p_TouchSelectY = -1;

		// Under the holder's lock, so the render thread is not drawing the bitmap meanwhile.
		synchronized( p_Holder )
		{
			if( p_AreaImage != null )
			{
				p_AreaImage.recycle();
				p_AreaImage = null;
			}
		}
	}

	/**
	 * Like SetAreaNo, but it empties the area number, so frames stay cleared and fetches stop.
	 */
	public void Clear()
	{
		p_AreaNo = "";
		p_IntervalHttpBlock = 0;
		p_IntervalPosInit = 0;
		mScale = DEF_FIRST_SCALE;
		p_TouchMoveX = 0;
		p_TouchMoveY = 0;
		p_TouchSelectX = -1;
		p_TouchSelectY = -1;

		synchronized( p_Holder )
		{
			if( p_AreaImage != null )
			{
				p_AreaImage.recycle();
				p_AreaImage = null;
			}
		}
	}

	public boolean GetBlock()
	{
		return	p_GetBlock;
	}


	public float DBGGetSabunX()
	{
		return	p_SabunX;
	}

	public float DBGGetSabunY()
	{
		return	p_SabunY;
	}

	public String DBGGetdbg()
	{
		return	p_dbg;
	}


	public float GetScale()
	{
		return( mScale );
	}

	/**
	 * Takes the stored scale as it is, without the 0.5..3.0 clamp of onScale.
	 */
	public void LoadScale()
	{
		p_Settings.LoadScale();
		mScale = p_Settings.GetScale();
	}
	public void SaveScale()
	{
		p_Settings.SetScale( mScale );
		p_Settings.SaveScale();
	}

	/**
	 * Returns the list itself, so changes by the caller affect drawing and fetching.
	 */
	public ArrayList<String> GetHttpArea()
	{
		return( p_HttpArea );
	}
}
