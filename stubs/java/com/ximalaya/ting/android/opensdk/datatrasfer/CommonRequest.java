/*
 * Stand-in for the Ximalaya open SDK (not served by any registry): only the members this app calls.
 * Answers from the album catalogue shipped beside it (catalogue.json on the class path); the
 * tracks play placeholder tones, written once as small WAV files in the app's cache.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonRequest {
    /** Error codes given to IDataCallBack.onError. */
    public static final int ERROR_NOT_INIT = 1;
    public static final int ERROR_BAD_PARAMS = 400;
    public static final int ERROR_NO_ALBUM = 404;
    public static final int ERROR_IO = 500;

    private static final int SAMPLE_RATE = 8000;
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static CommonRequest sInstance;
    private String appKey;
    private String packId;
    private String appSecret;
    private Context context;
    private JsonObject catalogue;

    public static synchronized CommonRequest getInstanse() {
        if (sInstance == null) {
            sInstance = new CommonRequest();
        }
        return sInstance;
    }

    /**
     * The key, pack id and secret are only stored; no request is signed or checked with them,
     * whereas the SDK uses them to authorize its calls.
     */
    public void setAppkey(String appKey) {
        this.appKey = appKey;
    }

    public void setPackid(String packId) {
        this.packId = packId;
    }

    public void init(Context context, String appSecret) {
        this.context = context.getApplicationContext();
        this.appSecret = appSecret;
    }

    /**
     * One page of an album's tracks. Params: album_id (required), page (from 1, default 1), count
     * (default 20). A page past the last one is empty. The callback runs on the main thread.
     */
    public static void getTracks(Map<String, String> params, IDataCallBack<TrackList> callback) {
        // Unlike the SDK, which fetches over the network in the background, this stub reads the
        // catalogue and may write tone files on the calling thread before posting the callback, so
        // a call from the main thread blocks it.
        try {
            TrackList trackList = getInstanse().tracks(params);
            sMainHandler.post(() -> callback.onSuccess(trackList));
        } catch (RequestException e) {
            sMainHandler.post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    private synchronized TrackList tracks(Map<String, String> params) throws RequestException {
        if (context == null) {
            throw new RequestException(ERROR_NOT_INIT, "CommonRequest.init was not called");
        }
        JsonObject album = null;
        for (JsonElement element : catalogue().getAsJsonArray("albums")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(params.get("album_id"))) {
                album = element.getAsJsonObject();
            }
        }
        if (album == null) {
            throw new RequestException(ERROR_NO_ALBUM, "no album " + params.get("album_id"));
        }
        int page = number(params, "page", 1);
        int count = number(params, "count", 20);
        JsonArray rows = album.getAsJsonArray("tracks");
        int total = rows.size();
        List<Track> tracks = new ArrayList<>();
        for (int i = (page - 1) * count; i < Math.min(total, (long) page * count); i++) {
            JsonArray row = rows.get(i).getAsJsonArray();
            String sound = row.get(2).getAsString();
            JsonArray tone = catalogue().getAsJsonObject("sounds").getAsJsonArray(sound);
            int seconds = tone.get(1).getAsInt();
            File file = toneFile(sound, tone.get(0).getAsInt(), seconds);
            // The play URL given here is a path to a local file, not a web address as the SDK
            // returns.
            tracks.add(new Track(row.get(0).getAsLong(), row.get(1).getAsString(), seconds, file.getPath()));
        }
        return new TrackList(album.get("id").getAsLong(), album.get("title").getAsString(),
                album.get("cover").getAsString(), total, (total + count - 1) / count, tracks);
    }

    private static int number(Map<String, String> params, String key, int fallback) throws RequestException {
        String value = params.get(key);
        int number;
        try {
            number = value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            number = 0;
        }
        if (number < 1) {
            throw new RequestException(ERROR_BAD_PARAMS, "bad " + key + ": " + value);
        }
        return number;
    }

    private JsonObject catalogue() throws RequestException {
        if (catalogue == null) {
            try (Reader reader = new InputStreamReader(
                    CommonRequest.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)) {
                catalogue = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                throw new RequestException(ERROR_IO, "catalogue: " + e);
            }
        }
        return catalogue;
    }

    /** A quiet sine tone as 8-bit mono PCM WAV, written on first use. */
    private File toneFile(String name, int hz, int seconds) throws RequestException {
        File file = new File(context.getCacheDir(), "ximalaya/" + name + ".wav");
        if (file.exists()) {
            return file;
        }
        int samples = SAMPLE_RATE * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE)
                .putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) {
            wav.put((byte) (128 + Math.round(40 * Math.sin(2 * Math.PI * hz * i / SAMPLE_RATE))));
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        } catch (IOException e) {
            file.delete();
            throw new RequestException(ERROR_IO, "tone " + name + ": " + e);
        }
        return file;
    }

    private static class RequestException extends Exception {
        final int code;

        RequestException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
