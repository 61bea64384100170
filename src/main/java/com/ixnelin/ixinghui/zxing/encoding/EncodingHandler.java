package com.ixnelin.ixinghui.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * Makes square QR code bitmaps of a text (black on white), optionally with a logo in the middle.
 */
public final class EncodingHandler {

    private static final int BLACK = 0xff000000;
    private static final int WHITE = 0xffffffff;

    private EncodingHandler() {
    }

    public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
        return toBitmap(encode(str, widthAndHeight, widthAndHeight, ErrorCorrectionLevel.M));
    }

    /**
     * The logo covers the middle fifth of the code, which the high error correction level used
     * here still reads through. Returns null if the text cannot be encoded.
     */
    public static Bitmap createQRCodeWithLogo(String str, int widthAndHeight, Bitmap logo) {
        try {
            Bitmap qr = toBitmap(encode(str, widthAndHeight, widthAndHeight, ErrorCorrectionLevel.H));
            return addLogo(qr, logo);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    static BitMatrix encode(String str, int width, int height, ErrorCorrectionLevel level) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        hints.put(EncodeHintType.MARGIN, 1);
        return new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE, width, height, hints);
    }

    static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? BLACK : WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Draws logo, scaled to a fifth of the code's width on a white frame, in the middle of qr. A
     * null logo leaves the code as it is.
     */
    static Bitmap addLogo(Bitmap qr, Bitmap logo) {
        if (qr == null || logo == null || logo.getWidth() == 0 || logo.getHeight() == 0) {
            return qr;
        }
        int width = qr.getWidth();
        int height = qr.getHeight();
        float logoSize = width / 5f;
        float frame = logoSize / 10f;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(qr, 0, 0, null);
        float left = (width - logoSize) / 2f;
        float top = (height - logoSize) / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left - frame, top - frame, left + logoSize + frame, top + logoSize + frame, paint);
        canvas.drawBitmap(logo, new Rect(0, 0, logo.getWidth(), logo.getHeight()),
                new RectF(left, top, left + logoSize, top + logoSize), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
