/*
 * Runs the DHCP server singleton on a spare loopback UDP port and plays a client by hand: a
 * discover must get an offer from the start of the configured range, a request for that address an
 * ack that records the lease by MAC, and a request outside the range a nak. Packets are built and
 * parsed here at byte level.
 */
package com.huawei.ism.tool.obase.net.dhcp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DHCPServiceManagerTest {
    private static final byte[] MAC = {0x02, 0x11, 0x22, 0x33, 0x44, 0x55};

    @AfterEach
    void stop() {
        // The manager is a singleton, so its server is stopped after each test to free the socket.
        DHCPServiceManager.getInstance().stopDHCPServer();
    }

    @Test
    void discoverGetsOfferAndRequestGetsAckFromTheRange() throws Exception {
        DHCPServiceManager manager = DHCPServiceManager.getInstance();
        manager.initIpaddressStrategy("127.0.0.10", "127.0.0.20", "255.255.255.0");
        int port;
        // Binding port 0 and then closing the socket gives a free port number for the server to
        // bind next.
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        manager.startDHCPServer("127.0.0.1", port);

        try (DatagramSocket client = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            client.setSoTimeout(5000);
            ByteBuffer offer = exchange(client, port, request(1, null));
            assertEquals(2, messageType(offer));
            byte[] offered = new byte[4];
            // yiaddr, the offered address, sits at byte offset 16 of the reply.
            offer.get(16, offered);
            assertEquals("127.0.0.10", InetAddress.getByAddress(offered).getHostAddress());

            ByteBuffer ack = exchange(client, port, request(3, offered));
            assertEquals(5, messageType(ack));
            // The lease is keyed by the MAC in colon-separated hex.
            assertEquals("127.0.0.10", manager.getAddressMap().get("02:11:22:33:44:55"));

            ByteBuffer nak = exchange(client, port, request(3, new byte[] {127, 0, 0, 99}));
            assertEquals(6, messageType(nak));
        }
    }

    private static ByteBuffer exchange(DatagramSocket client, int port, byte[] packet) throws Exception {
        client.send(new DatagramPacket(packet, packet.length, InetAddress.getLoopbackAddress(), port));
        DatagramPacket reply = new DatagramPacket(new byte[1500], 1500);
        client.receive(reply);
        return ByteBuffer.wrap(reply.getData(), 0, reply.getLength());
    }

    private static byte[] request(int type, byte[] requestedIp) {
        ByteBuffer buf = ByteBuffer.allocate(300);
        // Header: op 1 (request), hardware type 1, address length 6, hops 0, then the transaction
        // id; chaddr starts at offset 28 and the magic cookie at 236.
        buf.put((byte) 1).put((byte) 1).put((byte) 6).put((byte) 0).putInt(0x1234);
        buf.position(28);
        buf.put(MAC);
        buf.position(236);
        buf.putInt(0x63825363);
        // Option 53 carries the message type, option 50 the requested address, and 255 ends the
        // list.
        buf.put((byte) 53).put((byte) 1).put((byte) type);
        if (requestedIp != null) {
            buf.put((byte) 50).put((byte) 4).put(requestedIp);
        }
        buf.put((byte) 255);
        return buf.array();
    }

    private static int messageType(ByteBuffer packet) {
        // Options start at 240, right after the cookie; each is code, length, data, so the step is
        // 2 plus the length, read unsigned through & 0xFF. Returns -1 when no type option appears.
        for (int pos = 240; pos < packet.limit(); pos += 2 + (packet.get(pos + 1) & 0xFF)) {
            if (packet.get(pos) == 53) {
                return packet.get(pos + 2);
            }
        }
        return -1;
    }
}
