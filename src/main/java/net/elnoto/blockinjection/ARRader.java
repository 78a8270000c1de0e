package net.elnoto.blockinjection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.Date;

/**
 *AR:レーダー
 */
public class ARRader extends SurfaceView implements SurfaceHolder.Callback,Runnable{

    //スレッド
    private volatile Thread mThreadMove;

	/**
	 * 画面部品
	 */
	//サーフェスホルダ
    private SurfaceHolder p_Holder = null;

	/**
	 * コンストラクタ
	 */
    public ARRader(Context context) {
        super(context);
        initSurface();
    }
    public ARRader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurface();
    }
    public ARRader(Context context, AttributeSet attrs, int defStyle) {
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
        mThreadMove = new Thread(ARRader.this);
        mThreadMove.start();
    }

	/**
	 * サーフェス破棄
	 * @param holder ホルダ
	 */
    @Override
	public void surfaceDestroyed(SurfaceHolder holder){
    	// Ends run's loop at its next check; the thread is not joined. A new surface starts a new
    	// thread, and the old one stops as it is no longer mThreadMove.
    	mThreadMove = null;
	}

    /**
     * スレッド本体
     */
    public void run() {


        //キャンバス
        Canvas canvas;

        //文字描画用
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);		//アンチエイリアス
        paint.setTextSize(30);

    	//移動し続ける
        while(mThreadMove == Thread.currentThread()) {


        	canvas=null;

        	//描画は無効(常に0)
        	int drawFlag=0;
        	if(drawFlag==1){


            // The canvas is posted in finally only if it was locked.
            try{

            	//同期処理
            	synchronized(p_Holder) {

            		canvas = p_Holder.lockCanvas();

            		if(canvas == null) {
            			// continue still runs finally, which skips unlocking while canvas is null.
            			continue;
            		}

            		//クリア
            		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

              		Date date=new Date();
            		// The current time is redrawn each frame onto a cleared canvas.
            		canvas.drawText("rader"+date.toString(), 10, 25, paint);

                	double dis;
                	dis=canvas.getWidth();
                	dis=canvas.getHeight();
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
}
