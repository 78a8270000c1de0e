package net.elnoto.blockinjection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

/**
 *AR表示
 */
public class ARBlock extends SurfaceView implements SurfaceHolder.Callback,Runnable{
	//描画時間間隔(x/1000)
	private static final int ONE_FRAME_TICK = 40;
	//スキップ最大数
	private static final int MAX_FRAME_SKIPS = 5;

	private long p_IntervalHttpArer = 0;
	/**
	 * Time in ms of each area's last block request, and its blocks; an area with no entry lets
	 * its first httpBlock call through the 5-second throttle.
	 */
	private HashMap<String, Long> p_IntervalHttpBlock = new HashMap<String, Long>();
	private HashMap<String, ArrayList<BlockTestAR>> p_AreaBlockTests = new HashMap<String, ArrayList<BlockTestAR>>();
	/**
	 * Horizontal view angle in degrees; a point is visible within half of it either side of the
	 * heading, so ±31° at 62.
	 */
	private double m_HorizontalCameraViewAngle = 62.0;

	//通信情報(エリア/ブロック)
	private volatile ArrayList<String> p_HttpArea = null;
	private ArrayList<String> p_HttpBlock = null;
	/**
	 * Starts empty, so no blocks are drawn until httpBlock fills it.
	 */
	private ArrayList<BlockTestAR> p_BlockTests =new ArrayList<BlockTestAR>();

    private float p_Direction= 0;	//方角
    private float p_Distance = 0;	//目標物の距離
    private float p_Pitch    = 0;	//マトや中心から離せた角度(手持ちの仰角)

	private double p_MyPosX = 0;	//自分の位置(X)
	private double p_MyPosY = 0;	//自分の位置(Y)


    //位置（仮）
    private int mLineY;

    //画面サイズ
    private int mScrWidth, mScrHeight;

    //スレッド
    private volatile Thread mThreadMove;

	//サーフェスホルダ
    private SurfaceHolder p_Holder = null;
    private static final int LINE_STEP = 4;
    private static final int LINE_COUNT = 50;

	/**
	 * コンストラクタ
	 */
    public ARBlock(Context context) {
        super(context);
        // initSurface fetches the area list on its own thread; run draws once it has arrived.
        initSurface();
    }
    public ARBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurface();
    }
    public ARBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSurface();
    }
    /**
     * サーフェス初期化
     */
    private void initSurface() {

        //ホルダ取得
        p_Holder = getHolder();

        //コールバック
        p_Holder.addCallback(this);

        //通信
        new Thread(new Runnable() {
            public void run() {
                httpArea();
            }
        }).start();

        //サーフェスを透過に設定
        p_Holder.setFormat(PixelFormat.TRANSPARENT);

        //サーフェスビューを一番前に
        setZOrderOnTop(true);
    }

	/**
	 * サーフェス変更
	 * @param holder ホルダ
	 * @param format フォーマット
	 * @param w 幅
	 * @param h 高さ
	 */
    @Override
	public void surfaceChanged(SurfaceHolder holder,int format, int w, int h){

	}

	/**
	 * サーフェス生成
	 * @param holder ホルダ
	 */
    @Override
	public void surfaceCreated(SurfaceHolder holder){
        // Each surface creation starts a new render thread.
        start();
	}

	/**
	 * スタート
	 */
    public void start() {
        mThreadMove = new Thread(ARBlock.this);
        mThreadMove.start();
    }

	/**
	 * サーフェス破棄
	 * @param holder ホルダ
	 */
    @Override
	public void surfaceDestroyed(SurfaceHolder holder){
    	// Ends run's loop at its next check; a new surface starts a new thread.
    	mThreadMove = null;
	}

	/**
	 * 通信エリア
	 * @return 常にfalse
	 */
	private boolean httpArea(){
		boolean ret=false;
    	//サーバーと通信する(非同期処理の完了を待つ)
    	final CountDownLatch latch = new CountDownLatch(1);
    	// The request runs asynchronously and counts the latch down when it ends; await holds this
    	// thread until then.
    	final Http http = new Http("http://blocks.example/app/send_area.php","area",latch);
    	http.execute();
		try {
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		//取得した配列データを取得
		p_HttpArea = http.GetHttpAreaData();
		return ret;
	}

	/**
	 * 通信ブロック
	 * @return true 前回通信から5秒未満のため通信なし
	 *         false 通信実施
	 */
	private boolean httpBlock(String aria_pkid){
		boolean ret = true;
		long now=System.currentTimeMillis();

		// At most one request per area per 5 seconds; inside that window the area's previous
		// blocks are kept.
		p_BlockTests = p_AreaBlockTests.get(aria_pkid);
		Long before = p_IntervalHttpBlock.get(aria_pkid);
		if(before != null && (now-before)<5*1000){
			return ret;
		}
		// Stamped before the request, so a failed request still starts the 5-second window.
		p_IntervalHttpBlock.put(aria_pkid, now);

		ret=false;
    	//サーバーと通信する(非同期処理の完了を待つ)
    	final CountDownLatch latch = new CountDownLatch(1);
    	final Http http = new Http("http://blocks.example/app/send_block_area.php?area="+aria_pkid,"block",latch);
    	http.execute();
		try {
			// drawBlock calls this on the render thread, so the frame waits here with the canvas
			// locked until the request ends.
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		//解放
		if(p_BlockTests!=null){
			p_BlockTests.clear();
			p_BlockTests=null;
		}
	    //ブロック
		p_BlockTests =new ArrayList<BlockTestAR>();
		for(int i=0;i<http.GetHttpBlockData().size();i++){
			BlockTestAR blockTest= new BlockTestAR(http.GetHttpBlockData().get(i));
			p_BlockTests.add(blockTest);
		}
		p_AreaBlockTests.put(aria_pkid, p_BlockTests);

		return ret;
	}



    /**
     * 移動処理
     */
    private void move() {
    	//画面下まで到着したら上に戻す
    	mLineY += 20;
    	// Steps 20 px per call and wraps to 0 once it is more than 200 px below the bottom.
    	if(mScrHeight + 200 < mLineY) {
    		mLineY = 0;
        }
    }


    /**
     * スレッド本体
     */
    public void run() {

        //キャンバス
        Canvas canvas;
        long beginTime;		//処理開始時間
        int frameCount = 0;	//フレーム数
        long pastTickCount;

        long beforeTime = 0;

        String tmp = "";

        //FPS表示用
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setAntiAlias(true);		//アンチエイリアス
        paint.setTextSize(30);

    	//移動し続ける
        while(mThreadMove == Thread.currentThread()) {
        	//エリア情報取得済みなら描画
        	if(p_HttpArea!=null){

        	canvas=null;
        	//FPS
        	frameCount++;
        	long currTime=System.currentTimeMillis();
        	// tmp holds the frame count of the last full second and is shown until the next one
        	// ends.
        	if(currTime>beforeTime+1000){
        		beforeTime=currTime;
            	tmp = Integer.toString(frameCount);
            	frameCount=0;
        	}

            try{

            	//同期処理
            	synchronized(p_Holder) {

            		canvas = p_Holder.lockCanvas();

            		// lockCanvas returns null while no surface is available; continue still runs
            		// finally, which skips unlocking because canvas is null.
            		if(canvas == null) {
            			continue;
            		}

            		//クリア
            		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            		int frameSkipped = 0;
            		beginTime = System.currentTimeMillis();

            		move();


            		//画面を保存
            		canvas.save();

	            	//ブロック描画
            		drawBlock(canvas);

            		//画面を復帰
            		canvas.restore();

            		//遅延時間算出
            		pastTickCount = System.currentTimeMillis() - beginTime;
            		// Frames are paced at 40 ms (25 per second); the sleep happens with the canvas
            		// still locked.
            		int sleepTime = (int)(ONE_FRAME_TICK - pastTickCount);
            		if(0 < sleepTime) {
            			try {
            				Thread.sleep(sleepTime);
            			} catch(Exception e) {}
            		}

            		// After an overrun, move() runs once more per missed 40 ms, at most 5 times,
            		// without drawing. A 130 ms frame gives -90, -50, -10, 30: three extra moves.
            		while(sleepTime < 0 && frameSkipped < MAX_FRAME_SKIPS) {
            			move();
            			sleepTime += ONE_FRAME_TICK;
            			frameSkipped++;
            		}

            		//FPS
            		canvas.drawText("FPS:"+tmp, 10,60, paint);
            	}

             } catch(Exception e) {
            	 e.printStackTrace();
             } finally {
            	 if (canvas != null){
            		 p_Holder.unlockCanvasAndPost(canvas);
            	 }

             }
        	}

        }
    }


    //--ブロック

    /**
     * ブロック描画
     * @param canvas キャンバス
     */
    private void drawBlock(Canvas canvas){


		// Read once so every area in this frame uses the same heading and position.
		double direction=p_Direction;
		double myPosX=p_MyPosX;
		double myPosY=p_MyPosY;

		//エリアブロック繰り返し
    	for(int i=0;i<p_HttpArea.size();i++){
    		// Fields used: [0] area id, [3] row count, [4] column count, [5]..[12] corners 1 to 4
    		// as X,Y pairs. A short or non-numeric record throws, and run's catch drops the rest
    		// of the frame.
    		String val[] = p_HttpArea.get(i).toString().split(",");

    		//各ブロック平均座標描画チェック
    		double targetX=(Double.valueOf(val[5])+Double.valueOf(val[7]))/2.0;
    		double targetY=(Double.valueOf(val[6])+Double.valueOf(val[12]))/2.0;
    		boolean check = drawBlockChech(canvas,direction,targetX,targetY,myPosX,myPosY);

    		if(check){

	    	//エリア描画用
	    	Paint paint = new Paint();
	    	paint.setStyle(Paint.Style.STROKE);
	    	paint.setColor(Color.RED);

	    	canvas.drawText("AreaNo="+val[0], 10, 10, paint);

	    	// Asked for each visible area every frame but throttled per area; p_BlockTests then
	    	// holds this area's blocks.
	    	httpBlock(val[0]);


	    	/*ブロックのみ1*/
	    	if(p_BlockTests!=null && p_BlockTests.size()>0 ){

	        	AreaAttr areaAttr = new AreaAttr(canvas.getWidth(),canvas.getHeight());
	        	DrawAttr drawAttr= new DrawAttr();
	        	drawAttr.SetAreaX1(Double.valueOf(val[5]));
	        	drawAttr.SetAreaY1(Double.valueOf(val[6]));
	        	drawAttr.SetAreaX2(Double.valueOf(val[7]));
	        	drawAttr.SetAreaY2(Double.valueOf(val[8]));
	        	drawAttr.SetAreaX3(Double.valueOf(val[9]));
	        	drawAttr.SetAreaY3(Double.valueOf(val[10]));
	        	drawAttr.SetAreaX4(Double.valueOf(val[11]));
	        	drawAttr.SetAreaY4(Double.valueOf(val[12]));


	        	//エリアカット後の各x,y座標
	        	DrawAttr drawAttrRet = drawBlockChech(canvas,drawAttr,direction,myPosX,myPosY);

	        	// A row count of 0 throws in the integer blockHeight division below.
	        	int rowDiv =Integer.valueOf(val[3]);
	        	int rowCol =Integer.valueOf(val[4]);
	        	//デバッグ用　スクリーン幅の距離
	        	double dis=0;
	        	 dis=Math.abs(drawAttrRet.GetScreenX2()-drawAttrRet.GetScreenX1());
	        	 if(p_Distance<=0){
	        		 dis=getDistance(myPosX,myPosY,drawAttr.GetAreaX1(),drawAttr.GetAreaY1());
	        	 }
	        	 else{
	        		 dis=p_Distance;
	        	 }

	        //エリアX,Y座標から移動する距離をスクリーン上の幅で置き換えてピクセル幅を求める

	        	// Signed, so the columns step from corner 1 towards corner 2 on whichever side it lies.
	        	float blockWidth1=(float)((drawAttrRet.GetScreenX2()-drawAttrRet.GetScreenX1())/rowCol);
	        	float blockWidth2=(float)((drawAttrRet.GetScreenX3()-drawAttrRet.GetScreenX4())/rowCol);
	        	// Integer arithmetic on a band always 300 px tall: 4 rows give 75 px, 7 rows give
	        	// 42 px with the remainder dropped.
	        	float blockHeight=Math.abs(canvas.getHeight()/2-100-(canvas.getHeight()/2+200))/rowDiv;


	        	// The band runs from 100 px above to 200 px below the vertical centre; on a 1000
	        	// px canvas that is y 400 to 700.
	        	float y1=canvas.getHeight()/2.0f-100.0f;
	        	float y2=y1;
	        	float y3=canvas.getHeight()/2.0f+200.0f;
	        	float y4=y3;
	        	float xx1=0,xx2=0;
	        	float x1=(float)drawAttrRet.GetScreenX1();
	        	float x4=(float)drawAttrRet.GetScreenX4();
	        	double angleab=getAngleRadians(x1,y1,x4,y4);
	        	float x2=(float)drawAttrRet.GetScreenX2();
	        	float x3=(float)drawAttrRet.GetScreenX3();
	        	double angleba=getAngleRadians(x2,y2,x3,y3);

	        	// Per-row X shift along the left (corner 1 to 4) and right (corner 2 to 3) edges.
	        	xx1 = (float)((float)(drawAttrRet.GetScreenX1()-drawAttrRet.GetScreenX4())/rowDiv);
	        	xx2 = (float)((float)(drawAttrRet.GetScreenX2()-drawAttrRet.GetScreenX3())/rowDiv);
	        	//ブロック描画
	        	ArrayList<ArrayList<CommonUtility.LocalXY>> leftTop = new ArrayList<ArrayList<CommonUtility.LocalXY>>();
	        	//行ごとにY分割して交点を求める
	        	for(int e=0;e<=rowDiv;e++){

	        		/*交点算出*/
	        		if(drawAttrRet.GetScreenX1()>drawAttrRet.GetScreenX4()){
	    	        	// The step's sign follows which end of the edge lies further right; abs
	    	        	// keeps only its size.
	    	        	x1=(float)drawAttrRet.GetScreenX1()-(float)(Math.abs(xx1))*(float)e;
	        		}
	        		else{
	        			x1=(float)drawAttrRet.GetScreenX1()+(float)(Math.abs(xx1))*(float)e;
	        		}

	        		if(drawAttrRet.GetScreenX2()>drawAttrRet.GetScreenX3()){
	        			x2=(float)drawAttrRet.GetScreenX2()-(float)(Math.abs(xx2))*(float)e;
	        		}
	        		else{
	        			x2=(float)drawAttrRet.GetScreenX2()+(float)(Math.abs(xx2))*(float)e;
	        		}

	        		// Row e's line lies e block heights below the top, so lines 0 to rowDiv bound
	        		// rowDiv rows of blocks.
	        		y1=canvas.getHeight()/2.0f-100.0f+blockHeight*e;
	        		y2=y1;

	        		ArrayList<CommonUtility.LocalXY> mon = new ArrayList<CommonUtility.LocalXY>();



	        		//X分割
	        		for(int a=0;a<rowCol;a++){


		        		// Column line a joins the top edge at a·blockWidth1 to the bottom edge at
		        		// a·blockWidth2; its crossing with the row line is the grid point.
		        		x3=(float)drawAttrRet.GetScreenX1()+a*blockWidth1;
		        		y3=(float)drawAttrRet.GetScreenY1()+canvas.getHeight()/2-100;
		        		x4=(float)drawAttrRet.GetScreenX4()+a*blockWidth2;
		        		y4=(float)drawAttrRet.GetAreaY4()+canvas.getHeight()/2+200;
		        		CommonUtility.LocalXY ret=koutenn(x1,y1,x2,y2,x3,y3,x4,y4);
		        		mon.add(ret);
	        		}
	        		//行最後
	        		x3=(float)drawAttrRet.GetScreenX1()+rowCol*blockWidth1;
	        		y3=(float)drawAttrRet.GetScreenY1()+canvas.getHeight()/2-100;
	        		x4=(float)drawAttrRet.GetScreenX4()+rowCol*blockWidth2;
	        		y4=(float)drawAttrRet.GetAreaY4()+canvas.getHeight()/2+200;

	        		CommonUtility.LocalXY ret=koutenn(x1,y1,x2,y2,x3,y3,x4,y4);
	        		mon.add(ret);

	        		leftTop.add(mon);

	        	}//for


	        	//ブロック描画
	        	Paint paint2 = new Paint();
	        	paint2.setColor(Color.YELLOW);
	        	paint2.setTextSize(10);

	        	// A cell joins rows e and e+1 and points a and a+1, hence the size-1 bounds;
	        	// rowDiv+1 lines give rowDiv rows of cells.
	        	for(int e=0;e<leftTop.size()-1;e++){

	        		for(int a=0;a<leftTop.get(e).size()-1;a++){
	        			// koutenn returns null for parallel lines; a null point ends the row.
	        			if(leftTop.get(e).get(a)==null){
	        				break;
	        			}
		        		Path path = new Path();
		        		path.moveTo((float)leftTop.get(e).get(a)._x,(float) leftTop.get(e).get(a)._y);
		        		path.lineTo((float)leftTop.get(e).get(a+1)._x,(float) leftTop.get(e).get(a+1)._y);
		        		path.lineTo((float)leftTop.get(e+1).get(a+1)._x,(float)leftTop.get(e+1).get(a+1)._y);
		        		path.lineTo((float)leftTop.get(e+1).get(a)._x,(float)leftTop.get(e+1).get(a)._y);
		        		path.lineTo((float)leftTop.get(e).get(a)._x,(float) leftTop.get(e).get(a)._y);

		        		canvas.drawPath(path, paint);
		        		canvas.drawText(e+"/"+a, (float)leftTop.get(e).get(a)._x,(float) leftTop.get(e).get(a)._y+5, paint2);
	        		}
	        	}

	        	//枠線描画

            	paint.setColor(Color.BLUE);
        		// paint is created per area, so turning it blue here leaves the next area's cells
        		// red.
        		paint.setStrokeWidth(3);

	        	canvas.drawLine((float)drawAttrRet.GetScreenX1(), (float)drawAttrRet.GetScreenY1()+canvas.getHeight()/2-100, (float)drawAttrRet.GetScreenX2(), (float)drawAttrRet.GetAreaY2()+canvas.getHeight()/2-100  ,paint);
	        	canvas.drawLine((float)drawAttrRet.GetScreenX3(), (float)drawAttrRet.GetScreenY3()+canvas.getHeight()/2+200, (float)drawAttrRet.GetScreenX4(), (float)drawAttrRet.GetAreaY4()+canvas.getHeight()/2+200  ,paint);

	        	canvas.drawLine((float)drawAttrRet.GetScreenX1(), (float)drawAttrRet.GetScreenY1()+canvas.getHeight()/2-100, (float)drawAttrRet.GetScreenX4(), (float)drawAttrRet.GetAreaY4()+canvas.getHeight()/2+200  ,paint);
	        	canvas.drawLine((float)drawAttrRet.GetScreenX3(), (float)drawAttrRet.GetScreenY3()+canvas.getHeight()/2+200, (float)drawAttrRet.GetScreenX2(), (float)drawAttrRet.GetAreaY2()+canvas.getHeight()/2-100  ,paint);


	    	}//if

    		}//if

    		}
    	}


    /**
     * 2直線の交点算出
     * @return 交点(平行の場合null)
     */
    private CommonUtility.LocalXY koutenn(float x1,float y1,float x2,float y2,float x3,float y3,float x4,float y4){
    	CommonUtility.LocalXY ret=null;
    	// Cross-product determinant of the two directions; 0 means parallel lines or a zero-length
    	// segment.
    	double bunbo =  ((y2 - y1) * (x4 - x3)) - ((x2 - x1) * (y4 - y3));

        if (bunbo != 0) {
          double cross34 =  (y3 * x4) - (x3 * y4);
          double cross12 =  (y1 * x2) - (x1 * y2);
          // Crossing of the infinite lines, not the segments. (0,0)-(2,2) with (0,2)-(2,0): bunbo
          // 8, terms 4 and 0, result (1,1).
          double x = (((x2 - x1) * cross34) - ((x4 - x3) * cross12)) / bunbo;
          double y = (((y2 - y1) * cross34) - ((y4 - y3) * cross12)) / bunbo;
          ret=new CommonUtility.LocalXY(x,y);

        }

    	return ret;
    }


    /**
     * エリアブロック描画Check
     * @param canvas キャンバス
     * @param direction デバイス方角
     * @param targetX ターゲットX
     * @param targetY ターゲットY
     * @param myPosX ユーザー位置X
     * @param myPosY ユーザー位置Y
     * @return true 表示/false 非表示
     */
    private boolean drawBlockChech(Canvas canvas,double direction,double targetX,double targetY,double myPosX,double myPosY){

    	//計算1
		double ang= getAngleRadians(targetX,targetY,myPosX,myPosY);
		// atan2 gives -180..180°, 0 along +X and positive towards +Y; negatives map into 0..360,
		// so -90 becomes 270.
		double targetAngle = 180*ang/Math.PI;
		if(targetAngle<0){
			targetAngle=360-Math.abs(targetAngle);
		}
		// Wrapped into -180..180, so bearing 10 at heading 350 is 20 to the right.
		double dispAngle=targetAngle-direction;
		if(dispAngle>180){
			dispAngle-=360;
		}
		else if(dispAngle<-180){
			dispAngle+=360;
		}
		boolean ret=false;

		if(m_HorizontalCameraViewAngle/2.0*-1.0<=dispAngle && dispAngle<=m_HorizontalCameraViewAngle/2.0){
			ret=true;
		}

		return ret;
	}

    /**
     * ブロック描画Check
     * @param canvas キャンバス
     * @param drawAttr エリア座標
     * @param direction デバイス方角
     * @param myPosX ユーザー位置X
     * @param myPosY ユーザー位置Y
     * @return スクリーンX座標と表示可否
     */
    private DrawAttr drawBlockChech(Canvas canvas,DrawAttr drawAttr,double direction,double myPosX,double myPosY){
    	// Visibility here is judged from corner 1 alone.
    	double ang= getAngleRadians(drawAttr.GetAreaX1(),drawAttr.GetAreaY1(),myPosX,myPosY);
		double targetAngle = 180*ang/(Math.PI);
		if(targetAngle<0){
			targetAngle=360-Math.abs(targetAngle);
		}
		double dispAngle=targetAngle-direction;
		if(dispAngle>180){
			dispAngle-=360;
		}
		else if(dispAngle<-180){
			dispAngle+=360;
		}

		DrawAttr drawAttrRet=new DrawAttr();
		double x = wordTOScleenX(canvas,dispAngle,direction , drawAttr.GetAreaX1(),drawAttr.GetAreaY1(), myPosX, myPosY);
		drawAttrRet.SetScreenX1(x);
		x = wordTOScleenX(canvas,dispAngle,direction , drawAttr.GetAreaX2(),drawAttr.GetAreaY2(), myPosX, myPosY);
		drawAttrRet.SetScreenX2(x);
		x = wordTOScleenX(canvas,dispAngle,direction , drawAttr.GetAreaX3(),drawAttr.GetAreaY3(), myPosX, myPosY);
		drawAttrRet.SetScreenX3(x);
		x = wordTOScleenX(canvas,dispAngle,direction , drawAttr.GetAreaX4(),drawAttr.GetAreaY4(), myPosX, myPosY);
		drawAttrRet.SetScreenX4(x);

		if(m_HorizontalCameraViewAngle/2.0*-1.0<=dispAngle && dispAngle<=m_HorizontalCameraViewAngle/2.0){
			drawAttrRet.SetCheck(true);

		}
		else{
			drawAttrRet.SetCheck(false);
		}
		return drawAttrRet;
	}

    private double getAngleRadians(double targetX,double targetY,double myX,double myY){
    	double x=(targetX)-myX;
    	double y=(targetY)-(myY);
    	double radian = Math.atan2(y,x) ;
    	return radian;
    }

    private double getDistance(double x1,double y1,double x2,double y2){
    	double x=x1-x2;
    	double y=y1-y2;
    	double distance =Math.sqrt((x*x)+(y*y));
    	return distance;
    }

    /**
     * ワールド座標をスクリーン座標変換
     * @param canvas キャンバス
     * @param angle 表示角度(未使用)
     * @param direction デバイス方角
     * @param targetX ターゲットX
     * @param targetY ターゲットY
     * @param myPosX ユーザー位置X
     * @param myPosY ユーザー位置Y
     * @return スクリーンX座標
     */
	private double wordTOScleenX(Canvas canvas,double angle,double direction,double targetX,double targetY,double myPosX,double myPosY){
		double ret=0;
		//画角の確認
		if(m_HorizontalCameraViewAngle==999.0){
			return ret;
		}

		// Half the view angle in radians: 62° gives 31°, about 0.541.
		double nyo=m_HorizontalCameraViewAngle/2.0 *Math.PI/180.0;

		double ag1= getAngleRadians(targetX,targetY,myPosX,myPosY);
		double ag = 180*ag1/(Math.PI);
		// Negative angles fold into 0..360, so -30° gives 330 and +30° stays 30.
		double kaku=ag<0?360-Math.abs(ag):ag;

		//方角との差分から奥行きと横のずれを求める
		double sa=direction-kaku;
		double dist=getDistance(targetX,targetY,myPosX,myPosY);
		// Depth along the heading and sideways offset, from the bearing difference sa.
		double oku=dist*Math.cos(Math.PI*sa/180.0);
		double asi=dist*Math.sin(Math.PI*sa/180.0);

		//奥行き位置での視野幅と画面幅の比率
		double haba=Math.tan(nyo)*oku*2.0;
		double hizuke=canvas.getWidth()/haba;


		// The side comes from the sideways offset's sign, which holds across north, since abs
		// drops it; getWidth()/2 is integer division.
		if(asi>0){
			ret=(canvas.getWidth()/2)-Math.abs(asi*hizuke);
		}
		else{
			ret=(canvas.getWidth()/2)+Math.abs((asi*hizuke));
		}

    	return ret;
	}

	/**
	 * 設定
	 */
	public void SetHttpArea( ArrayList<String> httpArea){
		// Replaces the list run draws from; null stops drawing until a list is set again.
		p_HttpArea=httpArea;
	}
	public void SetHttpBlock( ArrayList<String> httpBlock){
		p_HttpBlock=httpBlock;
	}
    /**
     * 自分の位置情報設定
     * @param  myPosX 自分のXポジション
     * @param  myPosY 自分のYポジション
     */
    public void SetMyPosition(double myPosX ,double myPosY){
    	p_MyPosX=myPosX;
    	p_MyPosY=myPosY;
    }
    /**
     * デバイスの方角を設定
     * @param  direction デバイス方角
     */
    public void SetDirection(float direction){

    	// Degrees, compared against bearings in 0..360.
    	p_Direction = direction;
    }
    /**
     * 目標物の距離設定
     * @param  distancen 目標物の距離
     */
    public void SetDistance(float distancen){

    	p_Distance = distancen;
    }
    /**
     * マトや中心から離せた角度(手持ちの仰角)設定
     * @param  pitch マトや中心から離せた角度(手持ちの仰角)
     */
    public void SetPitch(float pitch){
    	p_Pitch  = pitch;
    }
}
