/*
 * Fixed sets of ZXing barcode formats grouped by family, for callers to choose what the decoder
 * looks for.
 */
package app.scan;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/**
 * The barcode formats the scanner accepts, by family.
 */
public final class DecodeFormatManager {
    /**
     * Wrapped as unmodifiable, so code that uses these shared sets cannot change them.
     */
    public static final Collection<BarcodeFormat> ONE_D_FORMATS = Collections.unmodifiableSet(EnumSet.of(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
            BarcodeFormat.ITF, BarcodeFormat.CODABAR));
    public static final Collection<BarcodeFormat> QR_CODE_FORMATS =
            Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));
    public static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS =
            Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.DATA_MATRIX));

    /**
     * Holds only constants, so it is never instantiated.
     */
    private DecodeFormatManager() {
    }
}
