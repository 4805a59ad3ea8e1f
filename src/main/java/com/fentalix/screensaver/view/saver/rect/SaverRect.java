package com.fentalix.screensaver.view.saver.rect;

import com.fentalix.controler.tools.resource.ImageRegion;
import com.fentalix.screensaver.view.content.welcome.region.DownRegion;
import com.fentalix.screensaver.view.saver.touch.TouchModule;

import java.util.ArrayList;

/**
 * rects.xml中的一个rect：从按下区域开始拖动，在某个目标区域松开即解锁
 */
public class SaverRect implements TouchModule {
    private String id;
    private ArrayList<DownRegion> downRegions = new ArrayList<DownRegion>();
    private ArrayList<ImageRegion> upRegions = new ArrayList<ImageRegion>();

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

    public boolean contains(int x, int y) {
        for (DownRegion region : downRegions) {
            if (region.contains(x, y)) {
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
            if (region.contains(x, y)) {
                return region;
            }
        }
        return null;
    }
}
