/*
 * Stores a one-bit-per-cell grid packed into ints, 32 columns per int, with each row padded to
 * whole ints; setRegion turns bits on and get reads them.
 */
package com.lv.imanara.custom.barcode;

public class BitMatrix {
    private final int[] bits;
    private final int rowSize;

    public BitMatrix(int width, int height) {
        // Ceiling division: a width of 33 gives a rowSize of 2, and the second int holds only
        // column 32.
        this.rowSize = (width + 31) / 32;
        this.bits = new int[(this.rowSize * height)];
    }

    public boolean get(int x, int y) {
        // x & 31 is x mod 32 for non-negative x, so bit 0 of each int is the leftmost column of
        // that word.
        return ((this.bits[(this.rowSize * y) + (x / 32)] >>> (x & 31)) & 1) != 0;
    }

    public void setRegion(int left, int top, int width, int height) {
        int right = left + width;
        height += top;
        while (top < height) {
            int offset = this.rowSize * top;
            for (int x = left; x < right; x++) {
                int index = (x / 32) + offset;
                this.bits[index] |= 1 << (x & 31);
            }
            top++;
        }
    }
}
