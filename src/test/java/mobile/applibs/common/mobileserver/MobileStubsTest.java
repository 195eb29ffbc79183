package mobile.applibs.common.mobileserver;

import static org.junit.Assert.assertFalse;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Judges the stubs' state from this machine's listening sockets (stubs/bin first on PATH). */
public class MobileStubsTest {

    @Test
    public void aPortListenedOnTwiceCountsOnce() throws Exception {
        MobileStubs.stop();
        List<ServerSocket> sockets = new ArrayList<ServerSocket>();
        try {
            // Ports 201-205 on two addresses each, 9901 and 9902 down.
            for (int iPort = 201; iPort <= 205; iPort++) {
                sockets.add(new ServerSocket(iPort, 50, InetAddress.getByName("127.0.0.1")));
                sockets.add(new ServerSocket(iPort, 50, InetAddress.getByName("127.0.0.2")));
            }
            assertFalse(MobileStubs.isStarted());
        } finally {
            for (ServerSocket socket : sockets) {
                socket.close();
            }
        }
    }
}
