package app.concurrent;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/** Tells whether a VPN tunnel interface (tun, ppp, pptp, ipsec) is up on this device. */
public final class VpnChecker {

    private VpnChecker() {
    }

    public static boolean isVpnActive() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces == null) return false;
            for (NetworkInterface ni : Collections.list(interfaces)) {
                if (!ni.isUp()) continue;
                String name = ni.getName();
                if (name == null) continue;
                if (name.startsWith("tun") || name.startsWith("ppp") || name.startsWith("pptp")
                        || name.startsWith("ipsec")) {
                    return true;
                }
            }
        } catch (SocketException | RuntimeException e) {
            return false;
        }
        return false;
    }
}
