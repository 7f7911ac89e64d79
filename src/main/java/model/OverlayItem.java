package model;

/**
 * One tile of an overlay list: the thumbnail it shows and the image it applies when tapped.
 */
public class OverlayItem {
    private final int imageResId;
    private final int backgroundResource;

    public OverlayItem(int imageResId, int backgroundResource) {
        this.imageResId = imageResId;
        this.backgroundResource = backgroundResource;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }
}
