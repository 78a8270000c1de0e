/*
 * Parses a comma-separated block record into pkid, mode, area, row, column and counter.
 */
package net.elnoto.blockinjection;

class BlockTestAR {
    // ■■■コンストラクタ■■■
    public BlockTestAR(String block) {
        // A null or empty record leaves every field at its default of 0 or "".
        if(!Calc.IsNullOrEmpty(block)) {
            // A non-empty record needs at least seven fields; field 2 is skipped and field 7 is
            // never read.
            String[] val = block.split(",");
            p_Block_pkid = Integer.valueOf(val[0]);
            p_Mode = val[1];
            p_Area = Integer.valueOf(val[3]);
            p_Row = Integer.valueOf(val[4]);
            p_Col = Integer.valueOf(val[5]);
            p_Counter = Integer.valueOf(val[6]);
        }
    }

    /**
     * Defaults are applied before the constructor body, so they remain only when parsing is
     * skipped.
     */
    private int p_Block_pkid = 0;
    private String p_Mode = "";

    private int p_Area = 0;
    private int p_Row = 0;
    private int p_Col = 0;
    private int p_Counter = 0;

    // ■■■アクセッサ■■■
    public int GetPkid() {
        return p_Block_pkid;
    }

    public int GetRow(){ return p_Row; }

    public int GetCol(){
        return p_Col;
    }

    public int GetCount(){
        return p_Counter;
    }
}
