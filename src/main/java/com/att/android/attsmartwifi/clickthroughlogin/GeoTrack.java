/*
 * Mutable state holder for a list of GeoPoint samples, together with boolean flags and integer
 * sizes and indexes. addPoint builds the list on first use and appends to it. Every other member
 * only stores or returns its own field. Nothing keeps firstIndex, lastIndex, rowCount or the
 * list's size consistent with one another, and the flags start false and the numbers at zero.
 */
package com.att.android.attsmartwifi.clickthroughlogin;

import java.util.ArrayList;

public class GeoTrack
{
    private boolean active;
    private boolean closed;
    private boolean dirty;
    private boolean enabled;
    private int firstIndex;
    private int height;
    private int lastIndex;
    private boolean locked;
    /**
     * Null until the first addPoint call creates it.
     */
    private ArrayList<GeoPoint> points;
    private boolean ready;
    private int rowCount;
    private boolean running;
    private boolean visible;
    private int width;
    private int zoom;
    
    public GeoTrack() {
        super();
    }
    
    /**
     * Appends in call order and accepts null or repeated points, since nothing is checked before
     * the add.
     */
    public void addPoint(final GeoPoint e) {
        if (this.points == null) {
            this.points = new ArrayList<GeoPoint>();
        }
        // Always true once the branch above has run, so every call appends exactly one element.
        if (this.points != null) {
            this.points.add(e);
        }
    }
    
    /**
     * Stored as given; it is not checked against lastIndex, rowCount or the number of points held.
     */
    public void setFirstIndex(final int firstIndex) {
        this.firstIndex = firstIndex;
    }
    
    /**
     * Stored as given, even when it is below firstIndex or beyond the last point.
     */
    public void setLastIndex(final int lastIndex) {
        this.lastIndex = lastIndex;
    }
    
    public void setLocked(final boolean locked) {
        this.locked = locked;
    }
    
    public int getZoom() {
        return this.zoom;
    }
    
    public int getWidth() {
        return this.width;
    }
    
    public int getRowCount() {
        return this.rowCount;
    }
    
    public int getHeight() {
        return this.height;
    }
    
    public int getFirstIndex() {
        return this.firstIndex;
    }
    
    public int getLastIndex() {
        return this.lastIndex;
    }
    
    public boolean isVisible() {
        return this.visible;
    }
    
    public boolean isActive() {
        return this.active;
    }
    
    public boolean isClosed() {
        return this.closed;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    public boolean isReady() {
        return this.ready;
    }
    
    public boolean isRunning() {
        return this.running;
    }
    
    public boolean isDirty() {
        return this.dirty;
    }
    
    public boolean isLocked() {
        return this.locked;
    }
    
    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
    
    public void setActive(final boolean active) {
        this.active = active;
    }
    
    public void setClosed(final boolean closed) {
        this.closed = closed;
    }
    
    public void setZoom(final int zoom) {
        this.zoom = zoom;
    }
    
    public void setWidth(final int width) {
        this.width = width;
    }
    
    public void setRowCount(final int rowCount) {
        this.rowCount = rowCount;
    }
    
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    public void setHeight(final int height) {
        this.height = height;
    }
    
    public void setReady(final boolean ready) {
        this.ready = ready;
    }
    
    public void setRunning(final boolean running) {
        this.running = running;
    }
    
    public void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }
}
