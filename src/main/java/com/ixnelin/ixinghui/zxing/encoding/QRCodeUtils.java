package com.ixnelin.ixinghui.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * QR code bitmap of a text at a given size, with an optional logo in the middle.
 */
public final class QRCodeUtils {

    private QRCodeUtils() {
    }

    /**
     * Returns null if the text cannot be encoded.
     */
    public static Bitmap makeQRImage(String content, int width, int height, Bitmap logo) {
        try {
            Bitmap qr = EncodingHandler.toBitmap(EncodingHandler.encode(content, width, height,
                    logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H));
            return EncodingHandler.addLogo(qr, logo);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }
}
