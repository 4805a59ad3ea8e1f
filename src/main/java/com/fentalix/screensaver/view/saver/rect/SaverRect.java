package com.fentalix.screensaver.view.saver.rect;

import com.fentalix.controler.tools.resource.ImageRegion;
import com.fentalix.screensaver.view.content.welcome.region.DownRegion;
import com.fentalix.screensaver.view.saver.touch.TouchModule;
import com.fentalix.view.tools.anim.AnimScreen;

import java.util.ArrayList;

/**
 * rects.xml中的一个rect：从按下区域开始拖动，在某个目标区域松开即解锁
 */
public class SaverRect implements TouchModule {
    private String id;
    private ArrayList<DownRegion> downRegions = new ArrayList<DownRegion>();
    private ArrayList<ImageRegion> upRegions = new ArrayList<ImageRegion>();
    /** 动画引擎的区域是设计尺寸，触点按引擎的缩放换回设计尺寸；经典引擎的区域已缩放，为null */
    private AnimScreen screen;

    public void setScreen(AnimScreen screen) {
        this.screen = screen;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    public void addDownRegion(DownRegion region) {
        downRegions.add(region);
    }

    public void addUpRegion(ImageRegion region) {
        upRegions.add(region);
    }

    private int designX(int x) {
        return screen == null ? x : x * 1000 / screen.scaleX(1000);
    }

    private int designY(int y) {
        return screen == null ? y : y * 1000 / screen.scaleY(1000);
    }

    public boolean contains(int x, int y) {
        for (DownRegion region : downRegions) {
            if (region.contains(designX(x), designY(y))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hitTest(int x, int y) {
        return contains(x, y);
    }

    @Override
    public ImageRegion findRegion(int x, int y) {
        for (ImageRegion region : upRegions) {
            if (region.contains(designX(x), designY(y))) {
                return region;
            }
        }
        return null;
    }
}
