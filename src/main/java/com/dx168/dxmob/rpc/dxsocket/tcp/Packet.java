/*
 * Frames TCP messages as a fixed 24-byte big-endian header followed by a UTF-8 body. PacketBuilder
 * fills the header from the registration bean and a command, and toBytes serializes the packet for
 * sending. On the receiving side, the static build parses one frame from an okio source. Sequence
 * ids come from one process-wide synchronized counter, and the reserved bytes live in a single
 * static array shared by all headers.
 */
package com.dx168.dxmob.rpc.dxsocket.tcp;

import com.dx168.framework.dxsocket.Command;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

/**
 * @Description: TCP 数据包的封装
 */
public class Packet {

    private static int sequence = 1;
    private static synchronized int nextSequence() {
        // The counter returns 1 through Integer.MAX_VALUE - 1 and then restarts at 1, so the
        // post-increment never overflows.
        if (sequence == Integer.MAX_VALUE) {
            sequence = 1;
        }
        return sequence++;
    }

    protected Header header;

    protected String content;

    protected Packet() {

    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedSink bufferedSink = Okio.buffer(Okio.sink(out));
        try {
            writeHeader(bufferedSink);
            if (content != null) {
                ByteString byteString =  ByteString.encodeUtf8(content);
                bufferedSink.write(byteString);
            }
            bufferedSink.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * Layout is length, cmd and wSeq as 4-byte ints, isCrypt as 1 byte, wKeySeq as a 4-byte int
     * and 7 reserved bytes. That gives 4+4+4+1+4+7 = 24 = HEADER_LENGTH.
     */
    private void writeHeader(BufferedSink bufferedSink) throws IOException {
        bufferedSink.writeInt(header.length);
        bufferedSink.writeInt(header.cmd);
        bufferedSink.writeInt(header.wSeq);
        bufferedSink.writeByte(header.isCrypt);
        bufferedSink.writeInt(header.wKeySeq);
        bufferedSink.write(Header.sReserved, 0, 7);
    }

    public static Packet build(BufferedSource bufferedSource) throws IOException {
        Header header = buildHeader(bufferedSource);
        if (header == null) {
            return null;
        }
        // length includes the header, so a value under 24 cannot hold one and is rejected; exactly
        // 24 means an empty body.
        if (header.length < Header.HEADER_LENGTH) {
            throw new IOException("Invalid packet length: " + header.length);
        }
        Packet packet = new Packet();
        packet.header = header;
        // Reads length - 24 bytes and decodes them as UTF-8; for example, length 30 gives a 6-byte
        // body.
        String content = bufferedSource.readString(header.length - Header.HEADER_LENGTH, Charset.forName("utf-8"));
        packet.setContent(content);
        return packet;
    }

    private static Header buildHeader(BufferedSource bufferedSource) throws IOException {
        Header header = new Header();
        header.length = bufferedSource.readInt();
        header.cmd = bufferedSource.readInt();
        header.wSeq = bufferedSource.readInt();
        header.isCrypt = bufferedSource.readByte();
        header.wKeySeq = bufferedSource.readInt();
        // Overwrites the static reserved array, so every later toBytes on any packet writes the
        // bytes from the most recently read frame.
        Header.sReserved = bufferedSource.readByteArray(7);
        return header;
    }

    public static class Header {
        // 总报长度
        public int length;
        // 命令字
        public int cmd;
        // 数据包 ID
        public int wSeq;
        // 加密标识
        public byte isCrypt;
        // 密钥ID
        public int wKeySeq;
        // 保留字
        public static byte[] sReserved = new byte[7];

        // The length of header use bytes
        public static final int HEADER_LENGTH = 24;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPacketId() {
        return header.wSeq;
    }

    public Header getHeader() {
        return header;
    }


    /**
     * 写包
     */
    public static class PacketBuilder {

        /** 数据包 */
        private Packet packet;

        public PacketBuilder() {
            packet = new Packet();
        }

        public PacketBuilder withCommand(DxSocketBean regbean, Command command, String content) {
            // The header is created only on the first call. Repeated calls on one builder keep
            // wSeq, key id and crypt flag, and replace only cmd, body and length.
            if (packet.header == null) {
                packet.header = new Header();
                packet.header.wKeySeq = regbean.keyseq;
                packet.header.isCrypt = Byte.valueOf(regbean.encryptflag == 0 ? "0" : "1");
                // On a fresh counter nextSequence returns 1, so the first wSeq is 2; the highest
                // possible value is MAX_VALUE.
                packet.header.wSeq = nextSequence() + 1;
            }
            packet.header.cmd = command.getValue();
            packet.content = content;
            // Length counts UTF-8 bytes, not characters: a body of one Chinese character (3 bytes)
            // gives 27.
            packet.getHeader().length = ByteString.encodeUtf8(content).size() + Header.HEADER_LENGTH;
            return this;
        }

        public Packet build() {
            return packet;
        }
    }
}
