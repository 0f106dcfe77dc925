// Stand-in for the host shell SDK's GatewayResolver (com.mob.dc, the program that loads this plug-in):
// the gateway address is read from the system property "mob.gateway" (scheme://host:port, no trailing slash).
package com.mob.dc.net;

import java.net.URI;

public final class GatewayResolver {

    private GatewayResolver() {
    }

    public static String gateway() {
        return System.getProperty("mob.gateway", "");
    }

    /** True when host is the gateway's host. */
    public static boolean isKnownHost(String host) {
        String known = URI.create(gateway()).getHost();
        return known != null && known.equalsIgnoreCase(host);
    }
}
