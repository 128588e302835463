package hu.alvetor.rossmann.bl;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.Nullable;

import timber.log.Timber;

/**
 * Draws EAN-13 barcodes, such as the loyalty card number, as black bars on white.
 */
public final class EAN13 {

    /**
     * Left-hand odd-parity (L) patterns of the digits 0-9, 7 modules each, most significant bit
     * first. The right-hand (R) pattern is the complement of L, and the even-parity (G) pattern is R
     * read backwards.
     */
    private static final int[] L_CODES = {
            0b0001101, 0b0011001, 0b0010011, 0b0111101, 0b0100011,
            0b0110001, 0b0101111, 0b0111011, 0b0110111, 0b0001011
    };

    /**
     * For each first digit, which of the six left-hand digits use G (bit set, first digit in the
     * highest bit) rather than L. 0 is LLLLLL, 1 is LLGLGG, and so on.
     */
    private static final int[] FIRST_DIGIT_PARITY = {
            0b000000, 0b001011, 0b001101, 0b001110, 0b010011,
            0b011001, 0b011100, 0b010101, 0b010110, 0b011010
    };

    private static final int MODULES = 95;

    /**
     * Quiet zones the standard asks for: 11 modules left of the code and 7 right of it.
     */
    private static final int QUIET_LEFT = 11;
    private static final int QUIET_RIGHT = 7;

    private EAN13() {
    }

    /**
     * Draws the code into a bitmap of the given size, with whole-pixel modules centred across the
     * width and bars over the full height. A 12-digit code gets its check digit added; a 13-digit
     * code is drawn as given.
     *
     * @return null when the code is not 12 or 13 digits or the size is empty
     */
    @Nullable
    public static Bitmap createBitmap(String code, int width, int height) {
        if (code == null || !code.matches("\\d{12,13}") || width <= 0 || height <= 0) {
            Timber.w("Cannot draw EAN-13 of %d characters at %dx%d", code != null ? code.length() : 0, width, height);
            return null;
        }
        int check = checkDigit(code.substring(0, 12));
        if (code.length() == 12) {
            code = code + check;
        } else if (code.charAt(12) - '0' != check) {
            Timber.w("EAN-13 check digit is %c, expected %d", code.charAt(12), check);
        }

        boolean[] modules = encode(code);
        int moduleWidth = Math.max(1, width / (MODULES + QUIET_LEFT + QUIET_RIGHT));
        int left = (width - MODULES * moduleWidth) / 2;

        int[] row = new int[width];
        for (int x = 0; x < width; x++) {
            int module = x >= left ? (x - left) / moduleWidth : -1;
            row[x] = module >= 0 && module < MODULES && modules[module] ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            bitmap.setPixels(row, 0, width, 0, y, width, 1);
        }
        return bitmap;
    }

    /**
     * Digits in odd positions (1st, 3rd, ...) weigh 1 and those in even positions weigh 3; the check
     * digit tops the sum up to a multiple of ten. "400638133393" gives 1.
     */
    static int checkDigit(String twelveDigits) {
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            int digit = twelveDigits.charAt(i) - '0';
            sum += (i % 2 == 0) ? digit : 3 * digit;
        }
        return (10 - sum % 10) % 10;
    }

    /**
     * The 95 modules, true for a bar: start guard 101, six left digits, centre guard 01010, six
     * right digits, end guard 101. The first digit is carried only by the L/G choice on the left.
     */
    private static boolean[] encode(String code) {
        boolean[] modules = new boolean[MODULES];
        int pos = put(modules, 0, 0b101, 3);
        int parity = FIRST_DIGIT_PARITY[code.charAt(0) - '0'];
        for (int i = 1; i <= 6; i++) {
            int l = L_CODES[code.charAt(i) - '0'];
            boolean even = (parity & (1 << (6 - i))) != 0;
            pos = put(modules, pos, even ? reverse7(~l & 0x7F) : l, 7);
        }
        pos = put(modules, pos, 0b01010, 5);
        for (int i = 7; i <= 12; i++) {
            pos = put(modules, pos, ~L_CODES[code.charAt(i) - '0'] & 0x7F, 7);
        }
        put(modules, pos, 0b101, 3);
        return modules;
    }

    private static int put(boolean[] modules, int pos, int bits, int count) {
        for (int i = count - 1; i >= 0; i--) {
            modules[pos++] = (bits & (1 << i)) != 0;
        }
        return pos;
    }

    private static int reverse7(int bits) {
        int reversed = 0;
        for (int i = 0; i < 7; i++) {
            reversed = (reversed << 1) | ((bits >> i) & 1);
        }
        return reversed;
    }
}
