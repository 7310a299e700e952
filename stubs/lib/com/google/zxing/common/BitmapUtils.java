// Stand-in for the zxing Android helper module (com.google.zxing.common.BitmapUtils); not the real
// library. It hands the encoding on to zxing core (QRCodeWriter), which is on the class path.
package com.google.zxing.common;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片
 */
public class BitmapUtils {

    /**
     * 把文字(可含中文，按UTF-8)编成二维码图片，黑码白底
     *
     * @param content 内容
     * @param width   宽(像素)；为0时用二维码本身的最小尺寸
     * @param height  高(像素)；为0时用二维码本身的最小尺寸
     * @return 二维码图片，编码失败时为null
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            return null;
        }
        // The matrix is at least the requested size (larger when the code needs more room).
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
