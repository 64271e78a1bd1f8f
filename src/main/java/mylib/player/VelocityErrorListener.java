/*
 * Receives Volley errors for the velocity-factor request and ignores them, so velocityArgs keep
 * their cached or default values.
 */
package mylib.player;

import com.android.volley.VolleyError;
import com.android.volley.Response;

final class VelocityErrorListener implements Response.ErrorListener {
    final VelocityManager manager;

    VelocityErrorListener(VelocityManager velocityManager) {
        manager = velocityManager;
    }

    public final void onErrorResponse(VolleyError volleyError) {
    }
}
