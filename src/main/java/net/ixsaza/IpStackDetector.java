/*
 * Works out which IP versions the device can use, as a bitmask where 1 is IPv4 and 2 is IPv6, so 3
 * means both. detectIpStack first takes the result of two UdpConnectType checks. With the local
 * check on and both bits set, it scans network interfaces and keeps that answer only when it is
 * IPv4 alone. The ipdetector native library is loaded once when the class initializes, and a
 * failed load is ignored.
 */
package net.ixsaza;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aliyun.ams.ipdetector.UdpConnectType;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public abstract class IpStackDetector {
    static {
        try {
            System.loadLibrary("ipdetector");
        } catch (Throwable e11) {

        }
    }

    public static int detectIpStack(Context context) {
        return detectIpStack(context, false);
    }

    public static int detectIpStackWithLocalCheck(Context context) {
        return detectIpStack(context, true);
    }

    /**
     * Errors keep the last value reached: 0 if the UDP check throws, or the UDP result if the
     * interface scan throws. Example: UDP gives 3 and interfaces show only non-local IPv4, so 1 is
     * returned.
     */
    public static int detectIpStack(Context context, boolean z) {
        String str = null;
        int i = 0;
        try {
            str = "udp_connect";
            i = getUdpConnectType();
            if (z && i == 3) {
                int i3 = detectIpStackFromInterfaces(context);
                if (i3 == 1) {
                    IpLog.logInfo("ams.Inet64Util", "startIpStackDetect ip stack: " + i + ", new stack: " + i3);
                    i = i3;
                }
            }
        } catch (Throwable th) {
            IpLog.logError("ams.Inet64Util", "[detectIpStack]error.", th);
        }
        IpLog.logInfo("ams.Inet64Util", "detectIpStack ip stack: " + i + ", detectType: " + str + "checkLocal: " + z);
        return i;
    }

    /**
     * Maps each lowercased interface name to the bits of its non-local addresses. The TreeMap
     * keeps names sorted, so the prefix search below picks the alphabetically first match.
     */
    public static int detectIpStackFromInterfaces(Context context) throws SocketException {
        TreeMap treeMap = new TreeMap();
        for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            if (!networkInterface.getInterfaceAddresses().isEmpty()) {
                String displayName = networkInterface.getDisplayName();
                IpLog.logInfo("ams.Inet64Util", "find NetworkInterface:" + displayName);
                int i = 0;
                for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
                    InetAddress address = interfaceAddress.getAddress();
                    if (address instanceof Inet6Address) {
                        Inet6Address inet6Address = (Inet6Address) address;
                        if (!isLocalAddress(inet6Address)) {
                            IpLog.logInfo("ams.Inet64Util", "Found IPv6 address:" + inet6Address.toString());
                            if ((i & 2) != 2) {
                                i |= 2;
                            }
                        }
                    } else if (address instanceof Inet4Address) {
                        Inet4Address inet4Address = (Inet4Address) address;
                        // Addresses starting with 192.168.43. are skipped as well as local ones.
                        if (!isLocalAddress(inet4Address)
                                && !inet4Address.getHostAddress().startsWith("192.168.43.")
                                ) {
                            IpLog.logInfo("ams.Inet64Util", "Found IPv4 address:" + inet4Address.toString());
                            if ((i & 1) != 1) {
                                i |= 1;
                            }
                        }
                    }
                }
                if (i != 0) {
                    treeMap.put(displayName.toLowerCase(), Integer.valueOf(i));
                }
            }
        }
        // No usable interface gives 0 and a single one gives its own bits; with several, the
        // active network type decides.
        if (treeMap.isEmpty()) {
            return 0;
        }
        if (treeMap.size() == 1) {
            return (Integer) treeMap.firstEntry().getValue();
        }
        String str = null;
        // Wi-Fi picks the first name starting with wlan and mobile the first starting with rmnet;
        // any other network type, or no match, yields 0.
        if (isWifiNetwork(context)) {
            str = "wlan";
        } else if (isMobileNetwork(context)) {
            str = "rmnet";
        }
        int i2 = 0;
        if (str != null) {
            Iterator it = treeMap.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Map.Entry entry = (Map.Entry) it.next();
                if (((String) entry.getKey()).startsWith(str)) {
                    i2 = (Integer) entry.getValue();
                    break;
                }
            }
        }
        // An IPv6-only pick merges the bits of v4-wlan0, which the wlan prefix never matches:
        // wlan0 at 2 plus v4-wlan0 at 1 returns 3.
        if (i2 == 2 && treeMap.containsKey("v4-wlan0")) {
            return i2 | ((Integer) treeMap.remove("v4-wlan0")).intValue();
        }
        return i2;
    }

    /**
     * Sets bit 1 when UdpConnectType.OooO00o() is true and bit 2 when UdpConnectType.OooO0O0() is
     * true.
     */
    public static int getUdpConnectType() {
        int i;
        if (UdpConnectType.OooO00o()) {
            i = 1;
        } else {
            i = 0;
        }
        if (UdpConnectType.OooO0O0()) {
            return i | 2;
        }
        return i;
    }

    /**
     * Loopback, link-local and wildcard addresses do not count toward a stack.
     */
    public static boolean isLocalAddress(InetAddress inetAddress) {
        return inetAddress.isLoopbackAddress()
                || inetAddress.isLinkLocalAddress()
                || inetAddress.isAnyLocalAddress()
                ;
    }

    /**
     * Type 0 is ConnectivityManager.TYPE_MOBILE; no active network gives false.
     */
    public static boolean isMobileNetwork(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.getType() == 0;
    }

    /**
     * Type 1 is ConnectivityManager.TYPE_WIFI; no active network gives false.
     */
    public static boolean isWifiNetwork(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.getType() == 1;
    }
}
