/*
 * Answers DHCP client packets for an address-dispatch strategy: service validates the fixed BOOTP
 * header, builds a colon-separated MAC string from chaddr and walks the options for the message
 * type and requested address. A DISCOVER takes the strategy's next address for that MAC, records
 * it as discovered and then as offered, and returns an OFFER. A later REQUEST is acknowledged only
 * when its address equals what the strategy holds as offered for the same MAC. Other types, and
 * malformed packets, get no reply. reply copies the request header and appends the options.
 */
package com.huawei.ism.tool.obase.net.dhcp.utils;

import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.net.dhcp.IIpAddressDispatchStratage;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;

import org.slf4j.Logger;

/**
 * DHCP 报文处理（RFC 2131）：DISCOVER 回 OFFER，REQUEST 回 ACK 或 NAK，地址取自分配策略
 */
public class DHCPServlet {
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(DHCPServlet.class);

    /**
     * The fixed BOOTP fields take 236 bytes and the cookie the next four, so a packet shorter than
     * 240 cannot hold the cookie or any option.
     */
    private static final int MIN_LENGTH = 240;

    private static final int MAGIC_COOKIE = 0x63825363;

    private static final int CHADDR_OFFSET = 28;

    private static final int OPTIONS_OFFSET = 240;

    private static final byte BOOTREPLY = 2;

    private static final int OPT_SUBNET_MASK = 1;

    private static final int OPT_REQUESTED_IP = 50;

    private static final int OPT_LEASE_TIME = 51;

    private static final int OPT_MESSAGE_TYPE = 53;

    private static final int OPT_SERVER_ID = 54;

    private static final int OPT_END = 255;

    private static final int DHCPDISCOVER = 1;

    private static final int DHCPOFFER = 2;

    private static final int DHCPREQUEST = 3;

    private static final int DHCPACK = 5;

    private static final int DHCPNAK = 6;

    /**
     * Sent in option 51 of OFFER and ACK: 86400 seconds is 24 hours.
     */
    private static final int LEASE_SECONDS = 86400;

    private final IIpAddressDispatchStratage strategy;

    /**
     * 构造方法
     *
     * @param strategy 地址分配策略
     */
    public DHCPServlet(IIpAddressDispatchStratage strategy) {
        this.strategy = strategy;
    }

    /**
     * 处理一个请求报文
     *
     * @param request 请求报文
     * @param length 报文长度
     * @param serverIp 服务端地址，作为服务器标识
     * @return 应答报文，不需应答时为 null
     */
    public byte[] service(byte[] request, int length, InetAddress serverIp) {
        ByteBuffer in = ByteBuffer.wrap(request, 0, length);
        // Drops anything that is too short, is not a BOOTREQUEST (op byte 1), or lacks the cookie
        // at offset 236.
        if (length < MIN_LENGTH || in.get(0) != 1 || in.getInt(236) != MAGIC_COOKIE) {
            return null;
        }
        // The hardware length byte is capped at 16, the size of the chaddr field, so a bad hlen
        // cannot read past it.
        int hlen = Math.min(in.get(2) & 0xFF, 16);
        StringBuilder macBuilder = new StringBuilder();
        for (int i = 0; i < hlen; i++) {
            // For hlen 6 and bytes 00 1a 2b 3c 4d 5e this yields "00:1A:2B:3C:4D:5E", the key used
            // for every strategy call.
            macBuilder.append(String.format(Locale.ENGLISH, i == 0 ? "%02X" : ":%02X", request[CHADDR_OFFSET + i]));
        }
        String mac = macBuilder.toString();
        int type = 0;
        byte[] requestedIp = null;
        int pos = OPTIONS_OFFSET;
        // Options are code, length, value. Code 0 is a one-byte pad with no length, and 255 ends
        // the list. Example: 53, 1, 1 sets type to DISCOVER and moves pos on by 3.
        while (pos < length && (request[pos] & 0xFF) != OPT_END) {
            int code = request[pos] & 0xFF;
            if (code == 0) {
                pos++;
                continue;
            }
            // A length byte or value that would run past length ends parsing; the options read so
            // far are kept.
            if (pos + 1 >= length) {
                break;
            }
            int len = request[pos + 1] & 0xFF;
            if (pos + 2 + len > length) {
                break;
            }
            if (code == OPT_MESSAGE_TYPE && len >= 1) {
                type = request[pos + 2];
            } else if (code == OPT_REQUESTED_IP && len == 4) {
                requestedIp = new byte[4];
                System.arraycopy(request, pos + 2, requestedIp, 0, 4);
            }
            pos += 2 + len;
        }
        // Returns null without replying when the strategy has no address left.
        if (type == DHCPDISCOVER) {
            String ip = strategy.getNextIp(mac);
            if (null == ip) {
                LOGGER.error("No ip address left for {}", mac);
                return null;
            }
            strategy.addDiscoveredIp(mac, ip);
            byte[] reply = reply(request, DHCPOFFER, ip, serverIp);
            // The address is recorded as offered only once the OFFER has been built.
            strategy.addOfferedIp(mac, ip);
            return reply;
        }
        if (type == DHCPREQUEST) {
            String offered = strategy.getOfferIp(mac);
            // Without option 50, the client's ciaddr (bytes 12 to 15) is taken as the wanted
            // address.
            String wanted = toIp(requestedIp != null ? requestedIp : Arrays.copyOfRange(request, 12, 16));
            boolean ok = null != offered && offered.equals(wanted);
            return reply(request, ok ? DHCPACK : DHCPNAK, ok ? offered : "0.0.0.0", serverIp);
        }
        return null;
    }

    private byte[] reply(byte[] request, int type, String yourIp, InetAddress serverIp) {
        ByteBuffer out = ByteBuffer.allocate(300);
        // Copying the first 240 bytes keeps xid, flags, chaddr and the cookie from the request.
        out.put(request, 0, OPTIONS_OFFSET);
        out.put(0, BOOTREPLY);
        // Hops and ciaddr are zeroed; yiaddr at 16 gets the assigned address and siaddr at 20 gets
        // the server.
        out.put(3, (byte) 0);
        out.putInt(12, 0);
        out.put(16, toBytes(yourIp));
        out.put(20, serverIp.getAddress());
        out.position(OPTIONS_OFFSET);
        out.put((byte) OPT_MESSAGE_TYPE).put((byte) 1).put((byte) type);
        // The option declares four bytes, matching an IPv4 serverIp.
        out.put((byte) OPT_SERVER_ID).put((byte) 4).put(serverIp.getAddress());
        if (type != DHCPNAK) {
            out.put((byte) OPT_LEASE_TIME).put((byte) 4).putInt(LEASE_SECONDS);
            out.put((byte) OPT_SUBNET_MASK).put((byte) 4).put(toBytes(strategy.getNetMask()));
        }
        out.put((byte) OPT_END);
        // The buffer holds 300 bytes, but only what was written is returned: 262 bytes for OFFER
        // or ACK, 250 for NAK.
        byte[] ret = new byte[out.position()];
        System.arraycopy(out.array(), 0, ret, 0, ret.length);
        return ret;
    }

    private static byte[] toBytes(String ip) {
        try {
            return InetAddress.getByName(ip).getAddress();
        } catch (UnknownHostException e) {
            LOGGER.error("Ip address format error.", e);
            // An address that cannot be parsed is written as four zero bytes.
            return new byte[4];
        }
    }

    private static String toIp(byte[] address) {
        try {
            return InetAddress.getByAddress(address).getHostAddress();
        } catch (UnknownHostException e) {
            // Returns null for an array that is not a valid address length; toIp is only called
            // with four bytes here.
            return null;
        }
    }
}
