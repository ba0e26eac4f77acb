// Stand-in: part of the vlab stand-in server (stubs/), not the app's real servers.
package vlab.stubs;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The stand-in's media: placeholder PNGs (one solid shape each), short WAV tones and QR codes,
 * all made here; nothing is downloaded.
 */
final class Media {

    private static final Color[] COLORS = {
            new Color(0x2E7D32), new Color(0x1565C0), new Color(0xC62828), new Color(0xF9A825),
            new Color(0x6A1B9A), new Color(0x00838F), new Color(0xEF6C00), new Color(0x4E342E),
    };

    private Media() {
    }

    /**
     * Draws the placeholder for a media name such as "s01-s.png": the size follows the suffix
     * (-s small icon, -m map icon, -b slice, else a 16:9 tile), colour and shape follow the name.
     */
    static byte[] placeholderPng(String name) {
        int w = 320;
        int h = 180;
        if (name.endsWith("-s.png")) {
            w = h = 160;
        } else if (name.endsWith("-m.png")) {
            w = h = 240;
        } else if (name.endsWith("-b.png")) {
            w = h = 480;
        } else if (name.startsWith("avatar-")) {
            w = h = 128;
        }
        int hash = name.hashCode() & 0x7fffffff;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(COLORS[hash % COLORS.length]);
        int s = Math.min(w, h) * 4 / 5;
        int x = (w - s) / 2;
        int y = (h - s) / 2;
        switch ((hash / COLORS.length) % 4) {
            case 0 -> g.fillOval(x, y, s, s);
            case 1 -> g.fillRect(x, y, s, s);
            case 2 -> g.fillPolygon(new Polygon(new int[]{x, x + s / 2, x + s}, new int[]{y + s, y, y + s}, 3));
            default -> g.fillPolygon(new Polygon(new int[]{x + s / 2, x + s, x + s / 2, x}, new int[]{y, y + s / 2, y + s, y + s / 2}, 4));
        }
        g.dispose();
        return png(image);
    }

    /** A half-second 16-bit mono tone whose pitch follows the name, as a WAV file. */
    static byte[] toneWav(String name) {
        int rate = 8000;
        int samples = rate / 2;
        double freq = 330 + (name.hashCode() & 0x7fffffff) % 8 * 55;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            double fade = Math.min(1, Math.min(i, samples - i) / 400.0);
            b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000 * fade));
        }
        return b.array();
    }

    /** The QR code of text as the inline image the app decodes: "data:image/png;base64,...". */
    static String qrDataUri(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                    Map.of(EncodeHintType.MARGIN, 1));
            BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    image.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(png(image));
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".wav")) return "audio/wav";
        if (p.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
