/*
 * Mutable holder for a cell's numeric ID, its lac value and a name; setters store values without
 * checks, so both ints read zero and the name null until set.
 */
package com.att.android.attsmartwifi.clickthroughlogin;

public class CellInfo2
{
    private int cellId;
    private int lac;
    private String name;
    
    public CellInfo2() {
        super();
    }
    
    public String getName() {
        return this.name;
    }
    
    public int getCellId() {
        return this.cellId;
    }
    
    public int getLac() {
        return this.lac;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    public void setCellId(final int cellId) {
        this.cellId = cellId;
    }
    
    public void setLac(final int lac) {
        this.lac = lac;
    }
}
