// 替代服务器（代替应用的后台）：现做的图片（PNG）、音频（WAV）和安装包（zip），给没有真文件的路径用。
package replacement.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** 同一个名字总是得到同样的内容（颜色、音高由名字的散列定）。 */
class Media {
    /** 64×64 的双色斜条纹 PNG。 */
    static byte[] png(String name) {
        int h = name.hashCode();
        int c1 = 0x404040 | (h & 0xbfbfbf), c2 = 0xffffff - (c1 & 0x7f7f7f);
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            for (int y = 0; y < 64; y++) {
                pixels.write(0);
                for (int x = 0; x < 64; x++) {
                    int c = ((x + y) / 8) % 2 == 0 ? c1 : c2;
                    pixels.write(c >> 16);
                    pixels.write(c >> 8);
                    pixels.write(c);
                }
            }
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9))) {
                z.write(pixels.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(64);
            d.writeInt(64);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** 8 kHz、8 位单声道的正弦音 WAV，长 ms 毫秒。 */
    static byte[] wav(String name, int ms) {
        int n = 8000 * ms / 1000;
        double hz = 300 + Math.abs(name.hashCode()) % 400;
        ByteArrayOutputStream out = new ByteArrayOutputStream(44 + n);
        try {
            DataOutputStream d = new DataOutputStream(out);
            d.writeBytes("RIFF");
            d.writeInt(Integer.reverseBytes(36 + n));
            d.writeBytes("WAVEfmt ");
            d.writeInt(Integer.reverseBytes(16));
            d.writeShort(Short.reverseBytes((short) 1));
            d.writeShort(Short.reverseBytes((short) 1));
            d.writeInt(Integer.reverseBytes(8000));
            d.writeInt(Integer.reverseBytes(8000));
            d.writeShort(Short.reverseBytes((short) 1));
            d.writeShort(Short.reverseBytes((short) 8));
            d.writeBytes("data");
            d.writeInt(Integer.reverseBytes(n));
            for (int i = 0; i < n; i++) {
                d.write(128 + (int) (60 * Math.sin(2 * Math.PI * hz * i / 8000)));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** 一个只装说明文字的 zip，当作新版本安装包。 */
    static byte[] apk(String name) {
        // The archive holds only a README entry, with no AndroidManifest.xml or signing data, so
        // Android's package installer will not install it as a real APK.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("README.txt"));
            z.write(("替代服务器生成的安装包占位：" + name + "\n").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
