/*
 * Builds the grid of blocks for one area from comma-separated records. An area record of exactly
 * 14 fields gives the area's pkid, its row and column counts and four corner positions. Set turns
 * that record into rowMax × colMax BlockAttr cells in row-major order, sizing rows from the screen
 * height. It then copies pkid and count into each cell from the block record, in the list given to
 * SetHttpBlock, that names the same area, row and column. SetHttpBlock must be called before
 * either Set, because both loop over that list.
 */
package net.elnoto.blockinjection;

import java.util.ArrayList;

public class AreaAttr {

    /**
     * Defaults used by the no-argument constructor; p_Height is the base for the row height in
     * both Set methods.
     */
    private final int DEF_SCREEN_WIDTH = 1872;
    private final int DEF_SCREEN_HEIGHT = 996;
    private int p_Width = 0;
    private int p_Height = 0;

    private double p_PosX1 = 0; //位置X1
    private double p_PosY1 = 0; //位置Y1
    private double p_PosX2 = 0; //位置X2
    private double p_PosY2 = 0; //位置Y2
    private double p_PosX3 = 0; //位置X3
    private double p_PosY3 = 0; //位置Y3
    private double p_PosX4 = 0; //位置X4
    private double p_PosY4 = 0; //位置Y4

    private ArrayList<BlockAttr> p_BlockAttr = null;
    private ArrayList<String> p_HttpBlock = null;

    public AreaAttr(){
        p_Width = DEF_SCREEN_WIDTH;
        p_Height = DEF_SCREEN_HEIGHT;
    }

    public AreaAttr(int width, int height) {
        p_Width = width;
        p_Height = height;
    }

    /**
     * Copies the four corners from fields 5 to 12 of an area record. A record that does not split
     * into exactly 14 fields leaves the stored corners unchanged, and a non-numeric field there
     * throws NumberFormatException.
     */
    public void SetPos(String areaAttr) {
        String[] val = areaAttr.split(",");
        if (val.length == 14) {
            p_PosX1 = Double.valueOf(val[5]);
            p_PosY1 = Double.valueOf(val[6]);
            p_PosX2 = Double.valueOf(val[7]);
            p_PosY2 = Double.valueOf(val[8]);
            p_PosX3 = Double.valueOf(val[9]);
            p_PosY3 = Double.valueOf(val[10]);
            p_PosX4 = Double.valueOf(val[11]);
            p_PosY4 = Double.valueOf(val[12]);
        }
    }



    /**
     * Every row's top edge is split into colMax widths of (x2 - x1) / colMax and its bottom edge
     * into widths of (x3 - x4) / colMax, so each cell is a trapezoid. For example x1 = 0, x2 =
     * 400, x4 = 0, x3 = 600 and colMax 4 give top widths of 100 and bottom widths of 150. A record
     * without exactly 14 fields leaves the previous grid in place.
     */
    public void Set(String areaAttr, double width, double distance, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        String[] val = areaAttr.split(",");
        if (val.length == 14) {
            int pkid = Integer.valueOf(val[0]);
            int rowMax = Integer.valueOf(val[3]);
            int colMax = Integer.valueOf(val[4]);
            double width1 = (x2 - x1) / colMax;
            double width2 = (x3 - x4) / colMax;
            float height;
            // Rows share 60% of the area height, and a positive distance scales that by 10 /
            // distance. Zero or negative keeps the unscaled value and avoids dividing by zero.
            // With height 996 and rowMax 4 a row is 149.4 tall, or 74.7 at distance 20.
            if(distance <= 0){
                height = (float)((float)p_Height * 0.6 / (float)rowMax);
            }else{
                height = (float)((float)p_Height * 0.6 / (float)rowMax) * (float)(10 / (float)distance);
            }

            // The old list is emptied before being replaced, so a list obtained earlier from
            // GetBlockAttr ends up empty rather than holding the previous cells.
            if (p_BlockAttr != null) {
                p_BlockAttr.clear();
                p_BlockAttr = null;
            }
            p_BlockAttr = new ArrayList<BlockAttr>();
            for (int row = 0; row <rowMax; row = row + 1) {
                for (int col = 0; col < colMax; col = col + 1) {

                    BlockAttr blockAttr = new BlockAttr();
                    // Corners go top-left, top-right, bottom-right, bottom-left, with column 0
                    // starting at x 0; the passed corners only set the two widths.
                    blockAttr.Set((float) col * (float) width1,
                              row * height,
                            (float) col * (float) width1 + (float) width1,
                              row * height,
                            (float) col * (float) width2 + (float) width2,
                              row * height + height,
                            (float) col * (float) width2,
                              row * height + height);
                    // Count starts at 0 so a cell with no matching block record shows zero.
                    blockAttr.SetCount(0);
                    // Fields 3, 4 and 5 of each record must equal the area pkid, row and column,
                    // and Integer.valueOf unboxes to int here, so the test is numeric. Fields 3 to
                    // 5 are parsed before the length test, so every record needs at least six
                    // numeric fields. Only records of exactly 8 fields are copied, pkid from field
                    // 0 and count from field 6. A later match overwrites an earlier one.
                    for (int i = 0; i < p_HttpBlock.size(); i = i + 1) {
                        String[] httpBlockVal = p_HttpBlock.get(i).toString().split(",");
                        if (Integer.valueOf(httpBlockVal[3]) == pkid) {   //Area_pkidが等しい
                            if (Integer.valueOf(httpBlockVal[4]) == row) { //rowが等しい
                                if (Integer.valueOf(httpBlockVal[5]) == col) { //colが等しい
                                    if (httpBlockVal.length == 8) {            //要素数が上手いこと取れた
                                        blockAttr.SetPkid(Integer.valueOf(httpBlockVal[0]));
                                        blockAttr.SetCount(Integer.valueOf(httpBlockVal[6]));
                                    }
                                }
                            }
                        }
                    }
                    p_BlockAttr.add(blockAttr);
                }
            }

        }
    }



    /**
     * Lays out plain rectangles, each width wide and one row tall; for example width 100 puts
     * column 2 from x 200 to 300. Row height and block matching follow the same rules as the
     * corner-based Set.
     */
    public void Set(String areaAttr, double width, double distance) {
        String[] val = areaAttr.split(",");
        if (val.length == 14) {
            int pkid = Integer.valueOf(val[0]);
            int rowMax = Integer.valueOf(val[3]);
            int colMax = Integer.valueOf(val[4]);
            float height;
            if(distance <= 0){
                height = (float)((float)p_Height * 0.6 / (float)rowMax);
            }else{
                height = (float)((float)p_Height * 0.6 / (float)rowMax) * (float)(10 / (float)distance);
            }

            if (p_BlockAttr != null) {
                p_BlockAttr.clear();
                p_BlockAttr = null;
            }
            p_BlockAttr = new ArrayList<BlockAttr>();
            for (int row = 0; row <rowMax; row = row + 1) {
                for (int col = 0; col < colMax; col = col + 1) {
                    BlockAttr blockAttr = new BlockAttr();
                    float x1 = (float) col * (float) width;
                    float y1 = row * height;
                    float x2 = x1 + (float) width;
                    float y2 = y1;
                    float x3 = x2;
                    float y3 = y2 + height;
                    float x4 = x1;
                    float y4 = y1 + height;
                    blockAttr.Set(x1, y1, x2, y2, x3, y3, x4, y4);
                    blockAttr.SetCount(0);
                    for (int i = 0; i < p_HttpBlock.size(); i = i + 1) {
                        String[] httpBlockVal = p_HttpBlock.get(i).toString().split(",");
                        if (Integer.valueOf(httpBlockVal[3]) == pkid) {   //Area_pkidが等しい
                            if (Integer.valueOf(httpBlockVal[4]) == row) { //rowが等しい
                                if (Integer.valueOf(httpBlockVal[5]) == col) { //colが等しい
                                    if (httpBlockVal.length == 8) {            //要素数が上手いこと取れた
                                        blockAttr.SetPkid(Integer.valueOf(httpBlockVal[0]));
                                        blockAttr.SetCount(Integer.valueOf(httpBlockVal[6]));
                                    }
                                }
                            }
                        }
                    }
                    p_BlockAttr.add(blockAttr);
                }
            }
        }
    }

    //**********************************************************************************************
    // ☆☆☆アクセッサ☆☆☆
    //**********************************************************************************************
    public double GetPosX1(){
        return p_PosX1;
    }

    public void SetPosX1(float x){
        p_PosX1 = x;
    }


    public double GetPosY1() {
        return p_PosY1;
    }
    public void SetPosY1(double y) {
        p_PosY1 = y;
    }
    //************************************

    public double GetPosX2(){
        return p_PosX2;
    }
    public void SetPosX2(double x){
        p_PosX2 = x;
    }
    public double GetPosY2(){
        return p_PosY2;
    }
    public void SetPosY2(double y){
        p_PosY2 = y;
    }
    //************************************

    public double GetPosX3(){
        return p_PosX3;
    }
    public void SetPosX3(double x){
        p_PosX3 = x;
    }
    public double GetPosY3(){
        return p_PosY3;
    }
    public void SetPosY3(double y){
        p_PosY3 = y;
    }
    //************************************
    public double GetPosX4(){
        return p_PosX4;
    }
    public void SetPosX4(double x){
        p_PosX4 = x;
    }
    public double GetPosY4(){
        return p_PosY4;
    }
    public void SetPosY4(double y){
        p_PosY4 = y;
    }
    //************************************
    public ArrayList<BlockAttr> GetBlockAttr(){ return p_BlockAttr;}
    //************************************
    public void SetHttpBlock(ArrayList<String> httpBlock){
        // Keeps the list by reference, so later changes to it are seen by the next Set.
        this.p_HttpBlock = httpBlock;
    }
}
