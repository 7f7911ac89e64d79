package model;

import android.graphics.Bitmap;

/**
 * Hands the working image from one screen to the next: the start screen puts the picked photo
 * here, FreeCropActivity the cut, EditActivity its snapshot.
 */
public class CropBitmapHolder {
    public static Bitmap bitmap;
}
