/*
 * Stand-in for the host's GL thread under Robolectric, which does not run GLSurfaceView's own: one
 * "GLThread" per view runs the events queued with queueEvent in order, and gives the renderer its
 * onSurfaceCreated (when it is set), onSurfaceChanged (after a layout or render request that finds the
 * view's size changed) and onDrawFrame (at each requestRender and layout). OpenGL ES itself is the
 * host's and draws nothing here.
 */
package glhost;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends ShadowSurfaceView {
    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private ExecutorService glThread;
    private int width;
    private int height;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        glThread = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "GLThread");
            t.setDaemon(true);
            return t;
        });
        queueEvent(() -> renderer.onSurfaceCreated(null, null));
        // The surface follows the view's layout, as SurfaceHolder's surfaceChanged does.
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> requestRender());
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        glThread.execute(() -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        });
    }

    @Implementation
    protected void requestRender() {
        int w = view.getWidth();
        int h = view.getHeight();
        queueEvent(() -> {
            if (w > 0 && h > 0 && (w != width || h != height)) {
                width = w;
                height = h;
                renderer.onSurfaceChanged(null, w, h);
            }
            renderer.onDrawFrame(null);
        });
    }

    /** The view renders on request: requestRender above. */
    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    /** Waits until the view's GL thread has run everything queued so far. */
    public static void idle(GLSurfaceView view) {
        ShadowGLSurfaceView shadow = Shadow.extract(view);
        try {
            shadow.glThread.submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            throw new IllegalStateException(e);
        }
    }
}
