/*
 * Turns an effect number into a colour filter on an ImageView. A six-number row from the table
 * becomes a saturation matrix followed by a gain, contrast and offset matrix, and their product is
 * set as the view's filter. Every applyEffectN method forwards its fixed number to applyEffect, so
 * the table order is the numbering all callers share. The photo editor passes the row position it
 * gets from its effect list straight in.
 */
package effect;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The 23 colour effects, each a ColorMatrix filter on an ImageView; effect 0 is the plain image.
 * The effect list and the photo editor apply them the same way, by number.
 */
public final class ImageEffects {
    /**
     * Per effect: saturation, red, green and blue gain, contrast, brightness offset.
     */
    private static final float[][] EFFECTS = {
            {1, 1, 1, 1, 1, 0}, // 0 Original
            {0, 1, 1, 1, 1, 0}, // 1 Grey
            {0, 1.07f, 0.74f, 0.43f, 1, 0}, // 2 Sepia
            {1, 1, 1, 1, -1, 0}, // 3 Invert
            {1, 1.2f, 1, 0.8f, 1, 0}, // 4 Warm
            {1, 0.8f, 1, 1.2f, 1, 0}, // 5 Cool
            {0.5f, 1.1f, 1, 0.8f, 0.9f, 20}, // 6 Vintage
            {1, 1, 1, 1, 1, 40}, // 7 Bright
            {1, 1, 1, 1, 1, -40}, // 8 Dark
            {1, 1, 1, 1, 1.5f, 0}, // 9 Contrast
            {0.7f, 1, 1, 1, 0.6f, 30}, // 10 Fade
            {1, 1.5f, 0.8f, 0.8f, 1, 0}, // 11 Red
            {1, 0.8f, 1.5f, 0.8f, 1, 0}, // 12 Green
            {1, 0.8f, 0.8f, 1.5f, 1, 0}, // 13 Blue
            {1, 1.3f, 0.7f, 1.3f, 1, 0}, // 14 Purple
            {1, 1.2f, 1.4f, 0.6f, 1, 0}, // 15 Lime
            {2, 1, 1, 1, 1.2f, 0}, // 16 Pop
            {0.4f, 1, 1, 1, 1, 0}, // 17 Muted
            {0, 1, 1, 1, 1.6f, 0}, // 18 Noir
            {0.8f, 1.3f, 1.1f, 0.6f, 1, 10}, // 19 Golden
            {0.8f, 0.6f, 1.1f, 1.3f, 1, 0}, // 20 Ocean
            {1, 1.3f, 0.9f, 1, 1, 20}, // 21 Rose
            {0.3f, 0.6f, 0.7f, 1, 1, -30}, // 22 Night
    };

    /**
     * No instances; everything here is static.
     */
    private ImageEffects() {
    }

    public static void applyEffect(ImageView imageView, int effect) {
        // Effect 0 removes any filter instead of building the identity matrix its table row would
        // give.
        if (effect == 0) {
            imageView.clearColorFilter();
            return;
        }
        // The number indexes the table directly, so a value below 0 or above 22 throws
        // ArrayIndexOutOfBoundsException.
        float[] p = EFFECTS[effect];
        ColorMatrix matrix = new ColorMatrix();
        // Saturation comes first, because postConcat below applies the channel matrix after it.
        // With saturation 0 (Grey, Sepia, Noir) the gains act on an already grey image, so Sepia's
        // 1.07, 0.74 and 0.43 lift red most and blue least.
        matrix.setSaturation(p[0]);
        // Contrast scales round mid-grey, then the offset brightens or darkens.
        float contrast = p[4];
        // Worked for Contrast (effect 9): contrast 1.5 gives offset 0 + 128 × (1 − 1.5) = −64, so
        // a channel of 128 stays 128 × 1.5 − 64 = 128 and 200 becomes 236. With contrast 1 the
        // offset is just the brightness shift, as in Bright's +40.
        float offset = p[5] + 128 * (1 - contrast);
        // Row-major 4×5 matrix: each colour channel is multiplied by its gain times contrast and
        // shifted by the same offset, alpha passes unchanged, and the filter clamps results to
        // 0–255.
        matrix.postConcat(new ColorMatrix(new float[]{
                p[1] * contrast, 0, 0, 0, offset,
                0, p[2] * contrast, 0, 0, offset,
                0, 0, p[3] * contrast, 0, offset,
                0, 0, 0, 1, 0}));
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * The numbered forms fix the effect number for callers that pick a method rather than pass an
     * index.
     */
    public static void applyEffect0(ImageView imageView) {
        applyEffect(imageView, 0);
    }

    public static void applyEffect1(ImageView imageView) {
        applyEffect(imageView, 1);
    }

    public static void applyEffect2(ImageView imageView) {
        applyEffect(imageView, 2);
    }

    public static void applyEffect3(ImageView imageView) {
        applyEffect(imageView, 3);
    }

    public static void applyEffect4(ImageView imageView) {
        applyEffect(imageView, 4);
    }

    public static void applyEffect5(ImageView imageView) {
        applyEffect(imageView, 5);
    }

    public static void applyEffect6(ImageView imageView) {
        applyEffect(imageView, 6);
    }

    public static void applyEffect7(ImageView imageView) {
        applyEffect(imageView, 7);
    }

    public static void applyEffect8(ImageView imageView) {
        applyEffect(imageView, 8);
    }

    public static void applyEffect9(ImageView imageView) {
        applyEffect(imageView, 9);
    }

    public static void applyEffect10(ImageView imageView) {
        applyEffect(imageView, 10);
    }

    public static void applyEffect11(ImageView imageView) {
        applyEffect(imageView, 11);
    }

    public static void applyEffect12(ImageView imageView) {
        applyEffect(imageView, 12);
    }

    public static void applyEffect13(ImageView imageView) {
        applyEffect(imageView, 13);
    }

    public static void applyEffect14(ImageView imageView) {
        applyEffect(imageView, 14);
    }

    public static void applyEffect15(ImageView imageView) {
        applyEffect(imageView, 15);
    }

    public static void applyEffect16(ImageView imageView) {
        applyEffect(imageView, 16);
    }

    public static void applyEffect17(ImageView imageView) {
        applyEffect(imageView, 17);
    }

    public static void applyEffect18(ImageView imageView) {
        applyEffect(imageView, 18);
    }

    public static void applyEffect19(ImageView imageView) {
        applyEffect(imageView, 19);
    }

    public static void applyEffect20(ImageView imageView) {
        applyEffect(imageView, 20);
    }

    public static void applyEffect21(ImageView imageView) {
        applyEffect(imageView, 21);
    }

    public static void applyEffect22(ImageView imageView) {
        applyEffect(imageView, 22);
    }
}
