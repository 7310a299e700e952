// Stand-in for the zxing Android helper module (com.google.zxing.activity.CaptureActivity); not the
// real library. The camera is a device: instead of filming, this activity takes "the camera's
// picture" from the system property "capture.image" (an image file path), decodes a QR code in it
// with zxing core and finishes at once, with no screen of its own:
//   code found          -> RESULT_OK, String extra "qrcode_result" = the decoded text;
//   no path, no image,
//   or no code in it    -> RESULT_CANCELED, no data.
// The real scanner's "to order" choice (boolean extra "qrcode_result_to_order") has no stand-in;
// the callers read it with default false.
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫码页
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("capture.image");
        String text = path == null ? null : decode(path);
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("qrcode_result", text);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /**
     * 识别图片里的二维码
     *
     * @return 二维码内容；图片读不出或没有二维码时为null
     */
    private String decode(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
