package com.fentalix.screensaver.view.content.welcome.region;

/**
 * 屏幕上的一个矩形区域，左上角(tx, ty)，右下角(bx, by)，单位为像素
 */
public class DownRegion {
    private int tx;
    private int ty;
    private int bx;
    private int by;

    public DownRegion(int tx, int ty, int bx, int by) {
        this.tx = tx;
        this.ty = ty;
        this.bx = bx;
        this.by = by;
    }

    public boolean contains(int x, int y) {
        return x >= tx && x < bx && y >= ty && y < by;
    }
}
