package mylib.player;

import com.android.volley.aa;
import com.android.volley.u_2;

final class VelocityErrorListener implements u_2 {
    final VelocityManager manager;

    VelocityErrorListener(VelocityManager velocityManager) {
        manager = velocityManager;
    }

    /**
     * Errors are ignored; cached or default args remain in use.
     */
    public final void a(aa volleyError) {
    }
}
