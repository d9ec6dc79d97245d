// Part of the stand-in for the game's server: plain solid-colour placeholder pictures made in code
// (no art is fetched), and a few bytes standing for a live video.
package gameserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class Images {
    private static final Map<String, byte[]> CACHE = new HashMap<>();

    private Images() {
    }

    /** A picture for img/<name>: a GIF for ".gif", else a PNG; its colour follows the name. */
    static synchronized MockResponse response(String name) {
        boolean gif = name.endsWith(".gif");
        byte[] bytes = CACHE.get(name);
        if (bytes == null) {
            bytes = make(name, gif);
            CACHE.put(name, bytes);
        }
        return new MockResponse().setHeader("Content-Type", gif ? "image/gif" : "image/png").setBody(new Buffer().write(bytes));
    }

    private static byte[] make(String name, boolean gif) {
        int w = 120, h = 120;
        if (name.startsWith("splash")) {
            w = 180;
            h = 320;
        } else if (name.startsWith("banner")) {
            w = 360;
            h = 160;
        } else if (name.contains("_t.")) {
            w = h = 60;
        }
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f));
        image.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, gif ? "gif" : "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** An MP4 "ftyp" header only: enough for a download, not for playback. */
    static MockResponse video() {
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '2'};
        return new MockResponse().setHeader("Content-Type", "video/mp4").setBody(new Buffer().write(ftyp));
    }
}
