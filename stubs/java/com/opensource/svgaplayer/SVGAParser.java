package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Replacement for SVGAPlayer's SVGAParser (com.opensource.svgaplayer, not served). Loads an SVGA file
 * off the main thread and reports on the main thread: onComplete with the decoded movie, or onError
 * when it can't be read or is not an SVGA file. Both formats are read: 1.x (a zip with movie.spec JSON
 * or movie.binary, and PNG images) and 2.x (zlib-deflated protobuf MovieEntity).
 */
public class SVGAParser {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "SVGAParser");
        thread.setDaemon(true);
        return thread;
    });
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        // Each call downloads the file again, unlike the library's parser, which keeps downloaded
        // movies in a cache keyed by the URL and reads from there first.
        EXECUTOR.execute(() -> {
            SVGAVideoEntity entity = null;
            try {
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(20_000);
                connection.setReadTimeout(20_000);
                if (connection instanceof HttpURLConnection
                        && ((HttpURLConnection) connection).getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode());
                }
                try (InputStream in = connection.getInputStream()) {
                    entity = decode(readAll(in));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            deliver(entity, callback);
        });
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            SVGAVideoEntity entity = null;
            try (InputStream in = mContext.getAssets().open(name)) {
                entity = decode(readAll(in));
            } catch (Exception e) {
                e.printStackTrace();
            }
            deliver(entity, callback);
        });
    }

    private void deliver(SVGAVideoEntity entity, ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(() -> {
            if (entity != null) {
                callback.onComplete(entity);
            } else {
                callback.onError();
            }
        });
    }

    static SVGAVideoEntity decode(byte[] bytes) throws Exception {
        if (bytes.length > 4 && bytes[0] == 'P' && bytes[1] == 'K' && bytes[2] == 3 && bytes[3] == 4) {
            return decodeZip(bytes);
        }
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buffer);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                throw new IOException("not an SVGA file");
            }
            out.write(buffer, 0, n);
        }
        inflater.end();
        return checked(decodeMovieEntity(out.toByteArray(), null));
    }

    private static SVGAVideoEntity decodeZip(byte[] bytes) throws Exception {
        Map<String, byte[]> files = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                if (!entry.isDirectory() && !name.contains("../")) {
                    files.put(name.substring(name.lastIndexOf('/') + 1), readAll(zip));
                }
            }
        }
        if (files.containsKey("movie.binary")) {
            return checked(decodeMovieEntity(files.get("movie.binary"), files));
        }
        byte[] spec = files.get("movie.spec");
        if (spec == null) {
            throw new IOException("no movie.spec or movie.binary in the zip");
        }
        return checked(decodeSpec(new JSONObject(new String(spec, StandardCharsets.UTF_8)), files));
    }

    private static SVGAVideoEntity checked(SVGAVideoEntity entity) throws IOException {
        if (entity.mWidth <= 0 || entity.mHeight <= 0 || entity.mFrames <= 0) {
            throw new IOException("SVGA movie without view box or frames");
        }
        return entity;
    }

    // ---------------- 1.x movie.spec (JSON)

    private static SVGAVideoEntity decodeSpec(JSONObject spec, Map<String, byte[]> files) {
        SVGAVideoEntity entity = new SVGAVideoEntity();
        JSONObject movie = spec.optJSONObject("movie");
        if (movie != null) {
            JSONObject viewBox = movie.optJSONObject("viewBox");
            if (viewBox != null) {
                entity.mWidth = (float) viewBox.optDouble("width", 0);
                entity.mHeight = (float) viewBox.optDouble("height", 0);
            }
            entity.mFPS = movie.optInt("fps", 20);
            entity.mFrames = movie.optInt("frames", 0);
        }
        JSONObject images = spec.optJSONObject("images");
        if (images != null) {
            for (Iterator<String> keys = images.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String file = images.optString(key);
                byte[] png = files.get(file + ".png");
                putImage(entity, key, png != null ? png : files.get(file));
            }
        }
        JSONArray sprites = spec.optJSONArray("sprites");
        for (int i = 0; sprites != null && i < sprites.length(); i++) {
            JSONObject spriteJson = sprites.optJSONObject(i);
            if (spriteJson == null) {
                continue;
            }
            SVGAVideoEntity.Sprite sprite = new SVGAVideoEntity.Sprite();
            sprite.imageKey = spriteJson.optString("imageKey", null);
            JSONArray frames = spriteJson.optJSONArray("frames");
            for (int j = 0; frames != null && j < frames.length(); j++) {
                JSONObject frameJson = frames.optJSONObject(j);
                SVGAVideoEntity.Frame frame = new SVGAVideoEntity.Frame();
                // The clipPath and shapes entries of a 1.x frame are not read, so its masks and
                // vector shapes are lost; the library parses both.
                if (frameJson != null) {
                    frame.alpha = (float) frameJson.optDouble("alpha", 0);
                    JSONObject layout = frameJson.optJSONObject("layout");
                    if (layout != null) {
                        float x = (float) layout.optDouble("x", 0);
                        float y = (float) layout.optDouble("y", 0);
                        frame.layout.set(x, y, x + (float) layout.optDouble("width", 0),
                                y + (float) layout.optDouble("height", 0));
                    }
                    JSONObject t = frameJson.optJSONObject("transform");
                    if (t != null) {
                        setTransform(frame, (float) t.optDouble("a", 1), (float) t.optDouble("b", 0),
                                (float) t.optDouble("c", 0), (float) t.optDouble("d", 1),
                                (float) t.optDouble("tx", 0), (float) t.optDouble("ty", 0));
                    }
                }
                sprite.frames.add(frame);
            }
            entity.mSprites.add(sprite);
        }
        return entity;
    }

    // ---------------- 2.x protobuf MovieEntity

    /**
     * MovieEntity: 2 params {1 viewBoxWidth, 2 viewBoxHeight, 3 fps, 4 frames}, 3 images (map key 1 ->
     * bytes 2), 4 sprites {1 imageKey, 2 frames {1 alpha, 2 layout {1 x, 2 y, 3 width, 4 height},
     * 3 transform {1 a, 2 b, 3 c, 4 d, 5 tx, 6 ty}}}.
     */
    private static SVGAVideoEntity decodeMovieEntity(byte[] data, Map<String, byte[]> files) throws IOException {
        SVGAVideoEntity entity = new SVGAVideoEntity();
        ProtoReader movie = new ProtoReader(data);
        while (movie.next()) {
            if (movie.field == 2) {
                ProtoReader params = movie.message();
                while (params.next()) {
                    if (params.field == 1) {
                        entity.mWidth = params.float32();
                    } else if (params.field == 2) {
                        entity.mHeight = params.float32();
                    } else if (params.field == 3) {
                        entity.mFPS = (int) params.varint();
                    } else if (params.field == 4) {
                        entity.mFrames = (int) params.varint();
                    } else {
                        params.skip();
                    }
                }
            } else if (movie.field == 3) {
                ProtoReader image = movie.message();
                String key = null;
                byte[] value = null;
                while (image.next()) {
                    if (image.field == 1) {
                        key = new String(image.bytes(), StandardCharsets.UTF_8);
                    } else if (image.field == 2) {
                        value = image.bytes();
                    } else {
                        image.skip();
                    }
                }
                if (key != null && value != null) {
                    // 1.x zips with movie.binary keep the images as files named by the value
                    byte[] file = files == null ? null : files.get(new String(value, StandardCharsets.UTF_8) + ".png");
                    putImage(entity, key, file != null ? file : value);
                }
            } else if (movie.field == 4) {
                entity.mSprites.add(decodeSprite(movie.message()));
            } else {
                // Other movie fields, including the SVGA 2.x audio list, are skipped, so these
                // movies play silently; the library plays that audio.
                movie.skip();
            }
        }
        return entity;
    }

    private static SVGAVideoEntity.Sprite decodeSprite(ProtoReader reader) throws IOException {
        SVGAVideoEntity.Sprite sprite = new SVGAVideoEntity.Sprite();
        while (reader.next()) {
            if (reader.field == 1) {
                sprite.imageKey = new String(reader.bytes(), StandardCharsets.UTF_8);
            } else if (reader.field == 2) {
                SVGAVideoEntity.Frame frame = new SVGAVideoEntity.Frame();
                ProtoReader frameReader = reader.message();
                while (frameReader.next()) {
                    if (frameReader.field == 1) {
                        frame.alpha = frameReader.float32();
                    } else if (frameReader.field == 2) {
                        float[] v = floats(frameReader.message(), new float[4]);
                        frame.layout.set(v[0], v[1], v[0] + v[2], v[1] + v[3]);
                    } else if (frameReader.field == 3) {
                        float[] v = floats(frameReader.message(), new float[]{1, 0, 0, 1, 0, 0});
                        setTransform(frame, v[0], v[1], v[2], v[3], v[4], v[5]);
                    } else {
                        // Other frame fields, which in SVGA 2.x hold the clip path and the vector
                        // shapes, are skipped; the library draws both.
                        frameReader.skip();
                    }
                }
                sprite.frames.add(frame);
            } else {
                // Other sprite fields are skipped, such as the matte key that lets SVGA 2.x mask
                // one sprite by another; the library applies those mattes.
                reader.skip();
            }
        }
        return sprite;
    }

    /**
     * Reads float fields 1..n into values (fields not present keep the given defaults).
     */
    private static float[] floats(ProtoReader reader, float[] values) throws IOException {
        while (reader.next()) {
            if (reader.field >= 1 && reader.field <= values.length && reader.wireType == 5) {
                values[reader.field - 1] = reader.float32();
            } else {
                reader.skip();
            }
        }
        return values;
    }

    private static void setTransform(SVGAVideoEntity.Frame frame, float a, float b, float c, float d, float tx, float ty) {
        frame.transform.setValues(new float[]{a, c, tx, b, d, ty, 0, 0, 1});
    }

    private static void putImage(SVGAVideoEntity entity, String key, byte[] bytes) {
        if (bytes == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap != null) {
            entity.mImages.put(key, bitmap);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Minimal protobuf wire-format reader: next() steps to the next field, then read it (or skip()).
     */
    private static class ProtoReader {
        private final byte[] mData;
        private int mPos;
        private final int mEnd;
        int field;
        int wireType;

        ProtoReader(byte[] data) {
            this(data, 0, data.length);
        }

        ProtoReader(byte[] data, int start, int end) {
            mData = data;
            mPos = start;
            mEnd = end;
        }

        boolean next() throws IOException {
            if (mPos >= mEnd) {
                return false;
            }
            long tag = varint();
            field = (int) (tag >>> 3);
            wireType = (int) (tag & 7);
            return true;
        }

        long varint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (mPos >= mEnd) {
                    throw new IOException("truncated varint");
                }
                byte b = mData[mPos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("malformed varint");
        }

        float float32() throws IOException {
            if (wireType != 5 || mPos + 4 > mEnd) {
                throw new IOException("not a float field");
            }
            int bits = (mData[mPos] & 0xff) | (mData[mPos + 1] & 0xff) << 8 | (mData[mPos + 2] & 0xff) << 16
                    | (mData[mPos + 3] & 0xff) << 24;
            mPos += 4;
            return Float.intBitsToFloat(bits);
        }

        private int length() throws IOException {
            if (wireType != 2) {
                throw new IOException("not a length-delimited field");
            }
            long length = varint();
            if (length < 0 || mPos + length > mEnd) {
                throw new IOException("truncated field");
            }
            return (int) length;
        }

        byte[] bytes() throws IOException {
            int length = length();
            byte[] out = new byte[length];
            System.arraycopy(mData, mPos, out, 0, length);
            mPos += length;
            return out;
        }

        ProtoReader message() throws IOException {
            int length = length();
            ProtoReader reader = new ProtoReader(mData, mPos, mPos + length);
            mPos += length;
            return reader;
        }

        void skip() throws IOException {
            switch (wireType) {
                case 0:
                    varint();
                    break;
                case 1:
                    mPos += 8;
                    break;
                case 2:
                    int length = length();
                    mPos += length;
                    break;
                case 5:
                    mPos += 4;
                    break;
                default:
                    throw new IOException("unsupported wire type " + wireType);
            }
            if (mPos > mEnd) {
                throw new IOException("truncated field");
            }
        }
    }

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
