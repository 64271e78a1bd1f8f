/*
 * Parses the server's velocity-factor reply. When an entity results, it replaces the manager's
 * three factors and caches them as strings for the next fetchVelocityArgs.
 */
package mylib.player;

import com.android.volley.Response;
import com.ralvora.model.VelocityArsEntity;
import com.ralvora.parse.VelocityArsParser;
import com.ralvora.ui2.PreferenceUtil;

final class VelocityResponseListener implements Response.Listener {
    final VelocityManager manager;

    VelocityResponseListener(VelocityManager velocityManager) {
        manager = velocityManager;
    }

    public final void onResponse(Object o) {
        String str = (String) o;
        try {
            VelocityArsParser velocityArsParser = new VelocityArsParser();
            VelocityArsEntity velocityArsEntity = (VelocityArsEntity) velocityArsParser.parse(str).getEntity();
            if (velocityArsEntity != null) {
                // The index order bsm, ams, xxj matches fetchVelocityArgs and sendVelocity's
                // mapping for models 1, 2 and 3. The array is built before anything is stored, so
                // a bad number leaves the old factors and cache untouched. A scale that has
                // already been chosen changes only after it is reset to -1.
                manager.velocityArgs = new float[] {Float.parseFloat(velocityArsEntity.bsm),
                        Float.parseFloat(velocityArsEntity.ams), Float.parseFloat(velocityArsEntity.xxj)};
                PreferenceUtil.putString2("m_ams_velocityArgs", velocityArsEntity.ams);
                PreferenceUtil.putString2("m_bsm_velocityArgs", velocityArsEntity.bsm);
                PreferenceUtil.putString2("m_xxj_velocityArgs", velocityArsEntity.xxj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
