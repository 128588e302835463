/*
 * Reads back the bars that EAN13.createBitmap draws along the middle row. It checks the guard
 * patterns and the right-hand digits, check digit included, and that input which is not a 12-digit
 * number gives no bitmap.
 */
package hu.alvetor.rossmann.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The loyalty card and the prizes are shown as EAN-13 barcodes that a shop's scanner reads. */
@RunWith(RobolectricTestRunner.class)
public class EAN13Test {

    /** The right-hand digits' bar patterns from the EAN-13 standard. */
    private static final String[] R_CODES = {"1110010", "1100110", "1101100", "1000010", "1011100",
            "1001110", "1010000", "1000100", "1001000", "1110100"};

    /**
     * Takes the width of the first black run as the width of one module, since the start guard
     * begins with a single bar. It then samples 95 modules at that step.
     */
    private static String modules(Bitmap bitmap) {
        int y = bitmap.getHeight() / 2;
        int left = 0;
        while (bitmap.getPixel(left, y) != Color.BLACK) {
            left++;
        }
        int width = 0;
        while (bitmap.getPixel(left + width, y) == Color.BLACK) {
            width++;
        }
        StringBuilder bits = new StringBuilder();
        // 95 modules make up the code: a 3-module start guard, 6 digits of 7 modules, a 5-module
        // middle guard, 6 more digits and a 3-module end guard.
        for (int m = 0; m < 95; m++) {
            bits.append(bitmap.getPixel(left + m * width, y) == Color.BLACK ? '1' : '0');
        }
        return bits.toString();
    }

    @Test
    public void cardNumberIsDrawnAsReadableBarcodeWithItsCheckDigit() {
        String bits = modules(EAN13.createBitmap("400638133393", 400, 100));

        assertEquals("101", bits.substring(0, 3));
        // The middle guard starts at module 45, after the 3 guard modules and 42 left-digit
        // modules.
        assertEquals("01010", bits.substring(45, 50));
        assertEquals("101", bits.substring(92));
        // For 400638133393, the odd places give 4+0+3+1+3+9=20 and the even places give
        // 3×(0+6+8+3+3+3)=69. The total is 89, so the check digit is 10−9=1.
        StringBuilder right = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // indexOf turns each 7-module pattern back into its digit, or into -1 if no pattern
            // matches.
            right.append(java.util.Arrays.asList(R_CODES).indexOf(bits.substring(50 + 7 * i, 57 + 7 * i)));
        }
        // The computed check digit 1 closes the number.
        assertEquals("333931", right.toString());
    }

    @Test
    public void somethingThatIsNotACardNumberDrawsNothing() {
        // The first input has too few digits, and the second has a letter.
        assertNull(EAN13.createBitmap("12345", 400, 100));
        assertNull(EAN13.createBitmap("40063813339A", 400, 100));
    }
}
