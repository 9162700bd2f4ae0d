// Stand-in for media3's GL video surface view under a renamed package: the surface it hands to
// the player, its texture and the listeners told when the surface goes.
package video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArrayList;

/** A view rendering video through a texture. */
public class TextureSurfaceView extends View {

    @Nullable
    public Surface surface;

    @Nullable
    public SurfaceTexture surfaceTexture;

    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public TextureSurfaceView(Context context) {
        super(context);
    }

    /** Told when the video surface is destroyed. */
    public interface Listener {
        void onSurfaceDestroyed();
    }
}
