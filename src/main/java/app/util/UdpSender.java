/*
 * Sends raw UDP datagrams on a socket that must already be connected, since the packets carry no
 * address.
 */
package app.util;

import com.mivonor.im.udp.utils.open.MOYULog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UdpSender {
    private static final String TAG = "o";

    public static boolean sendBytes(DatagramSocket datagramSocket, byte[] buffer, int length) {
        if (datagramSocket == null || buffer == null) {
            return false;
        }

        try {
            // Uses the first length bytes; a length beyond buffer.length makes the constructor
            // throw, which yields false.
            final DatagramPacket p = new DatagramPacket(buffer, length);

            return sendPacket(datagramSocket, p);
        } catch (final Exception e) {
        }

        return false;
    }

    // Reports failure only when sending throws; a missing or unconnected socket counts as success
    public synchronized static boolean sendPacket(DatagramSocket datagramSocket, DatagramPacket p) {
        if (datagramSocket == null || p == null) {
            MOYULog.w("send()UDP数据报时没有成功执行，原因是：skt==null || p == null!");
            return true;
        }

        if (!datagramSocket.isConnected()) {
            return true;
        }

        // Static synchronized, so sends from all callers are serialized on the class lock.
        try {
            datagramSocket.send(p);

            return true;
        } catch (final Exception e) {
        }

        return false;
    }
}
