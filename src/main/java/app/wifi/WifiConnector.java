package app.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

public final class WifiConnector {
	
	/**
	 * Turns on Wi-Fi if it is off and waits up to 5 s for it to come on, as addNetwork fails
	 * while it is off; then adds the network and connects to it exclusively. If addNetwork fails
	 * it returns -1 and enableNetwork gets that id.
	 */
	private static boolean connectConfig(WifiConfiguration config, Context context) {
		WifiManager wm = (WifiManager)context.getSystemService( Context.WIFI_SERVICE );
        if ( !wm.isWifiEnabled() ) {
            wm.setWifiEnabled(true);
            for ( int i=0; i<50 && !wm.isWifiEnabled(); i++ ) {
                SystemClock.sleep(100);
            }
        }
        int netID = wm.addNetwork( config );
        return wm.enableNetwork(netID, true);
	}
	
	public static boolean connectOpen(String SSID, Context context) {
		WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects an ASCII SSID wrapped in double quotes.
        config.SSID = "\"" + SSID + "\"";
        config.allowedKeyManagement.set( WifiConfiguration.KeyMgmt.NONE );
        config.status = WifiConfiguration.Status.ENABLED;
        return connectConfig(config, context);
	}
	
    public static boolean connectWpa(String SSID, String password, Context context) {
    	WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + SSID + "\"";
        // The quotes mark the key as a passphrase rather than a hex key.
        config.preSharedKey ="\"" + password + "\"";
        // Also allows connecting when the network does not broadcast its SSID.
        config.hiddenSSID = true;
        config.status = WifiConfiguration.Status.ENABLED;
        
        // Both TKIP and CCMP are allowed, over RSN (WPA2) only, so either cipher the router uses
        // can match.
        config.allowedGroupCiphers.set( WifiConfiguration.GroupCipher.TKIP );
        config.allowedGroupCiphers.set( WifiConfiguration.GroupCipher.CCMP );
        config.allowedKeyManagement.set( WifiConfiguration.KeyMgmt.WPA_PSK );
        config.allowedPairwiseCiphers.set( WifiConfiguration.PairwiseCipher.TKIP );
        config.allowedPairwiseCiphers.set( WifiConfiguration.PairwiseCipher.CCMP );
        config.allowedProtocols.set( WifiConfiguration.Protocol.RSN );
        
        return connectConfig(config, context);
    }
	
}
