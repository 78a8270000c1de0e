/*
 * Parses one comma-separated block record into typed fields and keeps the grid size the caller
 * passes with it.
 */
package net.elnoto.blockinjection;

class BlockInfo {

    // ■■■コンストラクタ■■■
    public BlockInfo(String block, int rowMax, int colMax) {
        // The record needs at least 8 fields: 0 pkid, 1 mode, 2 enabled flag, 3 area, 4 row, 5
        // column, 6 counter, 7 counter maximum. Fewer fields throw ArrayIndexOutOfBoundsException,
        // and a non-numeric number throws NumberFormatException.
        String[] val = block.split(",");
        p_Block_pkid = Integer.valueOf(val[0]);
        p_Mode       = val[1];
        // Only "f", in either case, disables the block; "t" or an empty field gives true.
        if(val[2].toLowerCase().compareTo("f") == 0){
            p_Enabled    = false;
        }else{
            p_Enabled    = true;
        }
        p_Area        = Integer.valueOf(val[3]);
        p_Row        = Integer.valueOf(val[4]);
        p_Col        = Integer.valueOf(val[5]);

        p_Counter        = Integer.valueOf(val[6]);
        p_CounterMAX        = Integer.valueOf(val[7]);

        p_RowMax        = rowMax;
        p_ColMax        = colMax;
    }

    /**
     * Field initializers run before the constructor body, so these defaults never overwrite the
     * parsed values.
     */
    private int p_Block_pkid = 0;
    private String p_Mode = "";
    private boolean p_Enabled = true;

    private int p_Area = 0;
    private int p_Row = 0;
    private int p_Col = 0;

    private int p_RowMax = 0;
    private int p_ColMax = 0;

    private int p_Counter = 0;
    private int p_CounterMAX = 0;

    // ■■■アクセッサ■■■
    public int GetAreaNo(){
        return p_Area;
    }

    public int GetPkid() {
        return p_Block_pkid;
    }

    public boolean Getenabled(){
        return p_Enabled;
    }

    public int GetRow(){
        return p_Row;
    }

    public int GetCol(){
        return p_Col;
    }

    public int GetCount(){
        return p_Counter;
    }

    public void SetCount(int count){
        p_Counter = count;
    }

    public int GetCountMAX(){
        return p_CounterMAX;
    }

    public int GetRowMax(){
        return p_RowMax;
    }

    public int GetColMax() {
        return p_ColMax;
    }


}
