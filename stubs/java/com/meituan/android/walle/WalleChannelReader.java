package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Replacement for Meituan Walle's WalleChannelReader (com.meituan.android.walle, not served). Reads the
 * channel that Walle writes into the APK Signing Block of the installed APK: the ID-value pair with id
 * 0x71777777 holds JSON {"channel": "..."}. Returns null when the APK has no such block (e.g. unsigned
 * or not installed from an APK file).
 */
public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return getChannel(context, null);
    }

    public static String getChannel(Context context, String defaultChannel) {
        String sourceDir = context.getApplicationInfo() == null ? null : context.getApplicationInfo().sourceDir;
        if (sourceDir == null || !new File(sourceDir).isFile()) {
            return defaultChannel;
        }
        try (RandomAccessFile apk = new RandomAccessFile(sourceDir, "r")) {
            String json = readIdValue(apk, CHANNEL_BLOCK_ID);
            if (json == null) {
                return defaultChannel;
            }
            String channel = new JSONObject(json).optString("channel", null);
            return channel == null ? defaultChannel : channel;
        } catch (Exception e) {
            return defaultChannel;
        }
    }

    private static String readIdValue(RandomAccessFile apk, int id) throws IOException {
        long centralDirOffset = findCentralDirectoryOffset(apk);
        if (centralDirOffset < 24) {
            return null;
        }
        // footer of the signing block: uint64 size, 16 bytes magic
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        long blockSize = footer.getLong(0);
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI
                || blockSize < 24 || blockSize > Integer.MAX_VALUE - 8) {
            return null;
        }
        long blockStart = centralDirOffset - blockSize - 8;
        if (blockStart < 0) {
            return null;
        }
        ByteBuffer block = read(apk, blockStart, (int) (blockSize + 8));
        if (block.getLong(0) != blockSize) {
            return null;
        }
        // ID-value pairs: uint64 length (id + value), uint32 id, value
        int pos = 8;
        int end = block.capacity() - 24;
        while (pos + 12 <= end) {
            long length = block.getLong(pos);
            if (length < 4 || pos + 8 + length > end) {
                return null;
            }
            if (block.getInt(pos + 8) == id) {
                byte[] value = new byte[(int) length - 4];
                block.position(pos + 12);
                block.get(value);
                return new String(value, StandardCharsets.UTF_8);
            }
            pos += 8 + (int) length;
        }
        return null;
    }

    private static long findCentralDirectoryOffset(RandomAccessFile apk) throws IOException {
        long fileSize = apk.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return -1;
        }
        // the End of Central Directory record may be followed by a comment of up to 65535 bytes
        int maxBack = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer tail = read(apk, fileSize - maxBack, maxBack);
        for (int i = maxBack - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE && (tail.getShort(i + 20) & 0xffff) == maxBack - EOCD_MIN_SIZE - i) {
                return tail.getInt(i + 16) & 0xffffffffL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile apk, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        apk.seek(offset);
        apk.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
