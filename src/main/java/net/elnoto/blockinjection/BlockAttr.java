/*
 * Holds one grid cell as a four-corner polygon plus its block pkid and count, and draws it on an
 * Android Canvas. The touch variant of DrawBlock draws the flat outline shifted by 12.5% of the
 * canvas width and 20% of its height. It fills the outline when the given point falls inside and
 * returns whether that happened. For the tilted view, Get3DPos must run before the pitch variant
 * of DrawBlock. Get3DPos leans the bottom corners and computes a raised top face whose height
 * grows with the count, and DrawBlock then paints that face with red edges.
 */
package net.elnoto.blockinjection;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class BlockAttr {

    private int p_Pkid = 0;

    /**
     * Count sets the label, the tilted-mode fill colour and how far the top face is raised.
     */
    private int p_Count = 0;

    // 四角四角の位置
    private float p_PosX1 = 0;  //位置X1
    /**
     * Corners run 1 top-left, 2 top-right, 3 bottom-right, 4 bottom-left as AreaAttr sets them, in
     * area coordinates before any canvas offset.
     */
    private float p_PosY1 = 0;  //位置Y1
    private float p_PosX2 = 0;  //位置X2
    private float p_PosY2 = 0;  //位置Y2
    private float p_PosX3 = 0;  //位置X3
    private float p_PosY3 = 0;  //位置Y3
    private float p_PosX4 = 0;  //位置X4
    private float p_PosY4 = 0;  //位置Y4

    // 三次元のひし形
    private float p_PosX3D1 = 0;  //位置X1
    /**
     * These top-face corners are filled by Get3DPos and are zero whenever the pitch is outside the
     * tilted range; they are numbered like the flat corners.
     */
    private float p_PosY3D1 = 0;  //位置Y1
    private float p_PosX3D2 = 0;  //位置X2
    private float p_PosY3D2 = 0;  //位置Y2
    private float p_PosX3D3 = 0;  //位置X3
    private float p_PosY3D3 = 0;  //位置Y3
    private float p_PosX3D4 = 0;  //位置X4
    private float p_PosY3D4 = 0;  //位置Y4


    /**
     * 四角と三角との当たり判定
     */
    public boolean DrawBlock(Canvas canvas, float posX, float posY){
        // Touch mode offsets the shape from the top-left of the canvas, and hitTest gets the same
        // offsets so the tested shape matches the drawn one. On a 1600×1000 canvas both offsets
        // are 200.
        int offsetLeft = (int)((double)canvas.getWidth() * 0.125);
        int offsetTop = (int)((double)canvas.getHeight() * 0.2);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3);
        boolean ret = false;
        // A hit switches the red paint from outline to fill and makes the method return true.
        boolean idx = hitTest(posX, posY, offsetLeft, offsetTop);
        if(!idx){
            paint.setStyle(Paint.Style.STROKE);
        }else{
            paint.setStyle(Paint.Style.FILL);
            ret = true;
        }

        Path p = new Path();
        p.moveTo( p_PosX1 + offsetLeft, p_PosY1 + offsetTop);;//始点
        p.lineTo( p_PosX2 + offsetLeft, p_PosY2 + offsetTop);
        p.lineTo( p_PosX3 + offsetLeft, p_PosY3 + offsetTop);
        p.lineTo( p_PosX4 + offsetLeft, p_PosY4 + offsetTop);
        p.lineTo( p_PosX1 + offsetLeft, p_PosY1 + offsetTop);
        canvas.drawPath(p, paint);

        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(24);
        // The label sits at the middle of the top edge horizontally and halfway down the left
        // side, 20 px lower because drawText places the baseline. Corners 1 (0,0), 2 (100,0) and 4
        // (0,150) put it at (50, 95) before offsets.
        canvas.drawText(String.valueOf(p_Count),
                (p_PosX1 + ((p_PosX2 - p_PosX1) / 2) + offsetLeft),
                (p_PosY1 + ((p_PosY4 - p_PosY1) / 2) + offsetTop + 20),
                            paint);

        return ret;
    }

    /**
     * 三角形の当たり判定
     */
    private boolean hitTest(float targetX, float targetY, int offsetLeft, int offsetTop){
        // The quadrilateral is split along its 1–3 diagonal into triangles 1-2-3 and 1-4-3. The
        // point counts as inside when Calc.PosIncludeTri reports it in either triangle, with
        // corners offset into canvas coordinates first.
        boolean ret = true;
        if(ret){
            ret = false;
            if(Calc.PosIncludeTri(
                    p_PosX1 + offsetLeft, p_PosY1 + offsetTop,
                    p_PosX2 + offsetLeft, p_PosY2 + offsetTop,
                    p_PosX3 + offsetLeft, p_PosY3 + offsetTop,
                    targetX, targetY))
            {
                ret = true;
            }else if(Calc.PosIncludeTri(
                    p_PosX1 + offsetLeft, p_PosY1 + offsetTop,
                    p_PosX4 + offsetLeft, p_PosY4 + offsetTop,
                    p_PosX3 + offsetLeft, p_PosY3 + offsetTop,
                    targetX, targetY))
            {
                ret = true;
            }
        }
        return ret;
    }


    public void DrawBlock(Canvas canvas, float pitch, DrawAttr drawAttr){

        int offsetLeft = 0;
        // Tilted mode starts at the left edge and 30% down the canvas, a different placement from
        // touch mode.
        int offsetTop = (int)((double)canvas.getHeight() * 0.3);

        Paint paintText = new Paint();
        paintText.setColor(Color.RED);
        paintText.setTextSize(36);


        Paint paint = new Paint();
        Path p = new Path();
        // Fill colour by count: 0 light grey, 1 grey, 2 cyan, 3 green, 4 yellow, and any other
        // value, negatives included, blue.
        if(p_Count == 0){
            paint.setColor(Color.LTGRAY);
        }else if(p_Count == 1){
            paint.setColor(Color.GRAY);
        }else if(p_Count == 2){
            paint.setColor(Color.CYAN);
        }else if(p_Count == 3){
            paint.setColor(Color.GREEN);
        }else if(p_Count == 4){
            paint.setColor(Color.YELLOW);
        }else{
            paint.setColor(Color.BLUE);
        }

        // Only a pitch from -90 up to but not including 0 draws a raised box. Get3DPos sets the
        // top-face corners only for a pitch in that same range and zeroes them otherwise.
        if(pitch < 0 && pitch >= -90){

            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.FILL);

            // 後ろの面
            Path p1 = new Path();
            // The first face joins the base's left edge, corners 1 and 4, to the top face's left
            // edge.
            p1.moveTo( p_PosX1 + offsetLeft, p_PosY1 + offsetTop);;//始点
            p1.lineTo( p_PosX3D1 + offsetLeft, p_PosY3D1 + offsetTop);
            p1.lineTo( p_PosX3D4 + offsetLeft, p_PosY3D4 + offsetTop);
            p1.lineTo( p_PosX4 + offsetLeft, p_PosY4 + offsetTop);
            p1.lineTo( p_PosX1 + offsetLeft, p_PosY1 + offsetTop);
            canvas.drawPath(p1, paint);

            // 上の面
            Path p2 = new Path();
            // Fill closes each contour on its own, so ending with moveTo still fills the whole top
            // face. In the stroke pass the same ending leaves the edge from 3D4 back to 3D1
            // undrawn.
            p2.moveTo( p_PosX3D1 + offsetLeft, p_PosY3D1 + offsetTop);;//始点
            p2.lineTo( p_PosX3D2 + offsetLeft, p_PosY3D2 + offsetTop);
            p2.lineTo( p_PosX3D3 + offsetLeft, p_PosY3D3 + offsetTop);
            p2.lineTo( p_PosX3D4 + offsetLeft, p_PosY3D4 + offsetTop);
            p2.moveTo( p_PosX3D1 + offsetLeft, p_PosY3D1 + offsetTop);
            canvas.drawPath(p2, paint);

            // 右面
            Path p3 = new Path();
            // The third face joins the top face's 3D4–3D3 edge to the base's bottom edge, corners
            // 3 and 4.
            p3.moveTo( p_PosX3D4 + offsetLeft, p_PosY3D4 + offsetTop);;//始点
            p3.lineTo( p_PosX3D3 + offsetLeft, p_PosY3D3 + offsetTop);
            p3.lineTo( p_PosX3 + offsetLeft, p_PosY3 + offsetTop);
            p3.lineTo( p_PosX4 + offsetLeft, p_PosY4 + offsetTop);
            p3.moveTo( p_PosX3D4 + offsetLeft, p_PosY3D4 + offsetTop);
            canvas.drawPath(p3, paint);

            // A second pass strokes the same three outlines in 2 px red so face edges stay visible
            // over the fills.
            paint = new Paint();
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.RED);

            // 後ろの面
            Path p4 = new Path();
            p4.moveTo( p_PosX1 + offsetLeft, p_PosY1 + offsetTop);;//始点
            p4.lineTo( p_PosX3D1 + offsetLeft, p_PosY3D1 + offsetTop);
            p4.lineTo( p_PosX3D4 + offsetLeft, p_PosY3D4 + offsetTop);
            p4.lineTo( p_PosX4 + offsetLeft, p_PosY4 + offsetTop);
            p4.lineTo( p_PosX1 + offsetLeft, p_PosY1 + offsetTop);
            canvas.drawPath(p4, paint);

            // 上の面
            Path p5 = new Path();
            p5.moveTo( p_PosX3D1 + offsetLeft, p_PosY3D1 + offsetTop);;//始点
            p5.lineTo( p_PosX3D2 + offsetLeft, p_PosY3D2 + offsetTop);
            p5.lineTo( p_PosX3D3 + offsetLeft, p_PosY3D3 + offsetTop);
            p5.lineTo( p_PosX3D4 + offsetLeft, p_PosY3D4 + offsetTop);
            p5.moveTo( p_PosX3D1 + offsetLeft, p_PosY3D1 + offsetTop);
            canvas.drawPath(p5, paint);

            // 右面
            Path p6 = new Path();
            p6.moveTo( p_PosX3D4 + offsetLeft, p_PosY3D4 + offsetTop);;//始点
            p6.lineTo( p_PosX3D3 + offsetLeft, p_PosY3D3 + offsetTop);
            p6.lineTo( p_PosX3 + offsetLeft, p_PosY3 + offsetTop);
            p6.lineTo( p_PosX4 + offsetLeft, p_PosY4 + offsetTop);
            p6.moveTo( p_PosX3D4 + offsetLeft, p_PosY3D4 + offsetTop);
            canvas.drawPath(p6, paint);

            // The count is centred on the top face by the same rule as the flat label, in red at
            // size 36.
            canvas.drawText(String.valueOf(p_Count),
                    (p_PosX3D1 + ((p_PosX3D2 - p_PosX3D1) / 2) + offsetLeft),
                    (p_PosY3D1 + ((p_PosY3D4 - p_PosY3D1) / 2) + offsetTop + 20),
                    paintText);

        }else{

            // Outside the tilted range the base is filled in the count colour, then outlined in
            // red.
            paint.setStyle(Paint.Style.FILL);

            p.moveTo( p_PosX1 + offsetLeft, p_PosY1 + offsetTop);;//始点
            p.lineTo( p_PosX2 + offsetLeft, p_PosY2 + offsetTop);
            p.lineTo( p_PosX3 + offsetLeft, p_PosY3 + offsetTop);
            p.lineTo( p_PosX4 + offsetLeft, p_PosY4 + offsetTop);
            p.lineTo( p_PosX1 + offsetLeft, p_PosY1 + offsetTop);
            canvas.drawPath(p, paint);

            Paint paint2 = new Paint();
            paint2.setStrokeWidth(2);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setColor(Color.RED);

            Path p2 = new Path();
            p2.moveTo( p_PosX1 + offsetLeft, p_PosY1 + offsetTop);;//始点
            p2.lineTo( p_PosX2 + offsetLeft, p_PosY2 + offsetTop);
            p2.lineTo( p_PosX3 + offsetLeft, p_PosY3 + offsetTop);
            p2.lineTo( p_PosX4 + offsetLeft, p_PosY4 + offsetTop);
            p2.lineTo( p_PosX1 + offsetLeft, p_PosY1 + offsetTop);
            canvas.drawPath(p2, paint2);

            canvas.drawText(String.valueOf(p_Count),
                    (p_PosX1 + ((p_PosX2 - p_PosX1) / 2) + offsetLeft),
                    (p_PosY1 + ((p_PosY4 - p_PosY1) / 2) + offsetTop + 20),
                    paintText);
        }

    }


    //**********************************************************************************************
    // ☆☆☆三次元☆☆☆
    //**********************************************************************************************

    public void Get3DPos(int screenHeight, float pitch){

        //角度をラジアン角に変換
        double radian = pitch * Math.PI / 180.0;

        // The lean is half the block's height and a third of its width, scaled by pitch / -90.
        // With Y3 - Y1 = 150, X2 - X1 = 120 and pitch -45 that gives height 37.5 and width 20;
        // pitch -90 gives 75 and 40. Outside the range both stay 0.
        float height = 0;
        if(pitch < 0 && pitch >= -90) {
            height = (float)((p_PosY3 - p_PosY1) / 2) / (float)(-90 / pitch);
        }

        float width = 0;
        if(pitch < 0 && pitch >= -90) {
            width = (float)((p_PosX2 - p_PosX1) / 3) / (float)(-90 / pitch);
        }

        // Corners 3 and 4 move right and up in place, so calling again without a fresh Set shifts
        // them further; corners 1 and 2 stay put.
        p_PosX3 = p_PosX3 + width;
        p_PosY3 = p_PosY3 - height;

        p_PosX4 = p_PosX4 + width;
        p_PosY4 = p_PosY4 - height;

        // The top face is built from the already shifted corners 3 and 4, so this step must follow
        // the shift.
        if(pitch < 0 && pitch >= -90){
            set3DPos(screenHeight, pitch);
        }else{
            clear3DPos(pitch);
        }

    }

    private void set3DPos(int screenHeight, float pitch){

        // The lift per count is 0.6% of the screen height at pitch -90 and scales with |pitch|.
        // Screen height 1000 and pitch -45 give 3 px, so a count of 4 raises every top corner by
        // 12 px. Each top corner keeps its base x, and a count of 0 leaves the top face on the
        // base.
        float height = (float) (screenHeight * 0.006) / 90 * Math.abs(pitch);

        p_PosX3D1 = p_PosX1;
        p_PosY3D1 = p_PosY1 - (p_Count * height);

        p_PosX3D2 = p_PosX2;
        p_PosY3D2 = p_PosY2 - (p_Count * height);

        p_PosX3D3 = p_PosX3;
        p_PosY3D3 = p_PosY3 - (p_Count * height);

        p_PosX3D4 = p_PosX4;
        p_PosY3D4 = p_PosY4 - (p_Count * height);

    }

    private void clear3DPos(float pitch){
        // Resetting keeps values from an earlier tilted pitch from lingering.
        p_PosX3D1 = 0;
        p_PosY3D1 = 0;

        p_PosX3D2 = 0;
        p_PosY3D2 = 0;

        p_PosX3D3 = 0;
        p_PosY3D3 = 0;

        p_PosX3D4 = 0;
        p_PosY3D4 = 0;

    }




    public void Set(float posX1, float poxY1, float posX2, float poxY2, float posX3, float poxY3, float posX4, float poxY4){
                // Replaces every flat corner but leaves the top-face corners as they are until the
                // next Get3DPos.
                p_PosX1 = posX1;            p_PosY1 = poxY1;
                 p_PosX2 = posX2;           p_PosY2 = poxY2;
                 p_PosX3 = posX3;           p_PosY3 = poxY3;
                 p_PosX4 = posX4;           p_PosY4 = poxY4;
    }


    //**********************************************************************************************
    // ☆☆☆アクセッサ☆☆☆
    //**********************************************************************************************
    public float GetPosX1(){
        return p_PosX1;
    }
    public void SetPosX1(float x){
        p_PosX1 = x;
    }
    public float GetPosY1(){
        return p_PosY1;
    }
    public void SetPosY1(float y){
        p_PosY1 = y;
    }
    //************************************

    public float GetPosX2(){
        return p_PosX2;
    }
    public void SetPosX2(float x){
        p_PosX2 = x;
    }
    public float GetPosY2(){
        return p_PosY2;
    }
    public void SetPosY2(float y){
        p_PosY2 = y;
    }
    //************************************

    public float GetPosX3(){
        return p_PosX3;
    }
    public void SetPosX3(float x){
        p_PosX3 = x;
    }
    public float GetPosY3(){
        return p_PosY3;
    }
    public void SetPosY3(float y){
        p_PosY3 = y;
    }
    //************************************
    public float GetPosX4(){
        return p_PosX4;
    }
    public void SetPosX4(float x){
        p_PosX4 = x;
    }
    public float GetPosY4(){
        return p_PosY4;
    }
    public void SetPosY4(float y){
        p_PosY4 = y;
    }
    //************************************

    public int GetPkid(){
        return p_Pkid;
    }

    public void SetPkid(int pkid){
        p_Pkid = pkid;
    }

    public int GetCount(){
        return p_Count;
    }

    public void SetCount(int count){
        p_Count = count;
    }



}
