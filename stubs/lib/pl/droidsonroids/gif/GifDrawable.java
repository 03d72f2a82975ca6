/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable of android-gif-drawable (served only with native
 * libraries for Android devices, which can't load here). It hands the GIF to the platform's own
 * decoder (ImageDecoder, which gives an AnimatedImageDrawable for an animated GIF) and passes
 * loop count, start and recycle on to it.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import java.io.IOException;

public class GifDrawable extends DrawableWrapper {

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        super(decode(assets, assetName));
    }

    private static Drawable decode(AssetManager assets, String assetName) throws IOException {
        return ImageDecoder.decodeDrawable(ImageDecoder.createSource(assets, assetName));
    }

    /**
     * Number of times the animation plays; 0 plays it for ever.
     */
    public void setLoopCount(int loopCount) {
        if (getDrawable() instanceof AnimatedImageDrawable) {
            // 0 gives REPEAT_INFINITE (-1)
            ((AnimatedImageDrawable) getDrawable()).setRepeatCount(loopCount - 1);
        }
    }

    public void start() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).start();
        }
    }

    /**
     * Stops the animation; the platform decoder frees its memory itself.
     */
    public void recycle() {
        if (getDrawable() instanceof Animatable) {
            ((Animatable) getDrawable()).stop();
        }
    }
}
