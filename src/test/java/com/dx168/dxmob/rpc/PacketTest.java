/*
 * Round-trips packets through Packet.PacketBuilder and Packet.build over an okio Buffer. The tests
 * show a 24-byte header followed by the UTF-8 body. The header's length field holds the whole
 * packet's size. Command, packet id, key sequence and the encryption flag all survive the round
 * trip. Packet ids grow with each build. A buffer that declares a length below the header size is
 * refused with an IOException.
 */
package com.dx168.dxmob.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dx168.dxmob.rpc.dxsocket.Command;
import com.dx168.dxmob.rpc.dxsocket.tcp.DxSocketBean;
import com.dx168.dxmob.rpc.dxsocket.tcp.Packet;

import org.junit.Test;

import java.io.IOException;

import okio.Buffer;

public class PacketTest {

    @Test
    public void encodesHeaderAndUtf8BodyAndReadsThemBack() throws IOException {
        DxSocketBean bean = new DxSocketBean();
        bean.keyseq = 7;
        bean.encryptflag = 0;
        String body = "{\"mobile\":\"白银\"}";
        Packet sent = new Packet.PacketBuilder().withCommand(bean, Command.ORDER_LIST, body).build();
        byte[] bytes = sent.toBytes();

        // The body counts in UTF-8 bytes, not characters: 13 ASCII bytes + 2 CJK characters × 3
        // bytes = 19, so the packet is 24 + 19 = 43 bytes.
        assertEquals(24 + body.getBytes("UTF-8").length, bytes.length);
        assertEquals(bytes.length, sent.getHeader().length);

        Packet read = Packet.build(new Buffer().write(bytes));
        assertEquals(Command.ORDER_LIST.getValue(), read.getHeader().cmd);
        assertEquals(sent.getPacketId(), read.getPacketId());
        assertEquals(7, read.getHeader().wKeySeq);
        assertEquals(0, read.getHeader().isCrypt);
        assertEquals(body, read.getContent());
    }

    @Test
    public void sequenceGrowsAndShortLengthIsRefused() throws IOException {
        DxSocketBean bean = new DxSocketBean();
        // Two builds in a row must get increasing packet ids.
        int first = new Packet.PacketBuilder().withCommand(bean, Command.HEARTBEAT, "{}").build().getPacketId();
        int second = new Packet.PacketBuilder().withCommand(bean, Command.HEARTBEAT, "{}").build().getPacketId();
        assertTrue(second > first);

        // The buffer holds 4+4+4+1+4+7 = 24 bytes, so a full header is present, but its declared
        // length of 10 is below 24. That declared length is what must be refused.
        Buffer bad = new Buffer().writeInt(10).writeInt(3101).writeInt(1).writeByte(0).writeInt(0).write(new byte[7]);
        try {
            Packet.build(bad);
            fail("a length under the 24-byte header must be refused");
        } catch (IOException expected) {
        }
        // A value no command uses maps to UNKNOWN instead of throwing.
        assertEquals(Command.UNKNOWN, Command.fromValue(123456));
    }
}
