/*
 * Offers low-level device helpers: byte-to-hex conversion, UTF-8 encoding, whole-file reading with
 * byte-order-mark handling, and lookup of a network interface's MAC address or the first
 * non-loopback IP. The network methods catch every exception and return "" instead, so callers
 * cannot tell failure from absence.
 */
package com.briterel.redmilapp.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class UtilsIP {

    /**
     * Emits exactly two uppercase hex digits per byte, padding values below 0x10, so {0x0A, 0xFF}
     * gives "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            int byteVal = bytes[i] & 0xff;
            if (byteVal < 0x10) {
                stringBuilder.append("0");
            }
            stringBuilder.append(Integer.toHexString(byteVal).toUpperCase());
        }
        return stringBuilder.toString();
    }

    /**
     * Returns null instead of throwing when encoding fails, so callers must null-check.
     */
    public static byte[] getUTF8Bytes(String str) {
        try {
            return str.getBytes("UTF-8");
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Reads the file in 1024-byte chunks. It drops the three-byte marker only if it opens the
     * first chunk; with the marker present it decodes as UTF-8, and without it uses the platform
     * default charset.
     */
    public static String loadFileAsString(String filePath) throws IOException {
        final int BUFFER_SIZE = 1024;
        StringBuilder sb = new StringBuilder();
        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(filePath), BUFFER_SIZE);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE);
            byte[] bytes = new byte[BUFFER_SIZE];
            int n;
            boolean firstLine = true;
            boolean fileStartsWithBOM = false;
            while ((n = bis.read(bytes)) != -1) {
                // skip a UTF-8 byte order mark at the start of the file
                if (firstLine && bytes[0] == (byte) 0xEF && bytes[1] == (byte) 0xBB && bytes[2] == (byte) 0xBF) {
                    fileStartsWithBOM = true;
                    baos.write(bytes, 3, n - 3);
                } else {
                    baos.write(bytes, 0, n);
                }
                firstLine = false;
            }
            if (fileStartsWithBOM) {
                sb.append(new String(baos.toByteArray(), "UTF-8"));
            } else {
                sb.append(new String(baos.toByteArray()));
            }
        } finally {
            try {
                bis.close();
            } catch (Exception ex) {
            }
        }
        return sb.toString();
    }

    /**
     * With a null name, returns the first enumerated interface's address. If the chosen interface
     * has no hardware address, it returns "" without trying others.
     */
    public static String getMACAddress(String interfaceName) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder buf = new StringBuilder();
                // Each byte becomes "XX:" and the trailing colon is removed next, giving a form
                // like "0A:1B:2C".
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
        } // for now eat exceptions
        return "";
    }

    /**
     * Returns the first non-loopback address of the requested family across all interfaces, or ""
     * when none matches.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                    List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                    for (InetAddress addr : addrs) {
                        if (!addr.isLoopbackAddress()) {
                            String sAddr = addr.getHostAddress();
                            // Classifies an address as IPv4 by the absence of a colon, since only
                            // IPv6 text forms contain one.
                            boolean isIPv4 = sAddr.indexOf(':') < 0;

                            if (useIPv4) {
                                if (isIPv4) return sAddr;
                            } else {
                                if (!isIPv4) {
                                    int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                    // For example, "fe80::1%wlan0" becomes "FE80::1".
                                    return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                                }
                            }
                        }
                    }
            }
        } catch (Exception ex) {
        } // for now eat exceptions
        return "";
    }
}
