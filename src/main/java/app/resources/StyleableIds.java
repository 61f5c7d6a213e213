/*
 * Holds fixed numeric data and no logic: int arrays of ids and int constants valued 0 to 73, all
 * static final and set once when the class is initialized. Every non-empty array lists its ids in
 * strictly ascending order, so no array repeats an id. Each id falls either between 16842752 and
 * 16844359 or between 2130903043 and 2130904497, so within an array the lower-range ids always
 * come first. Many ids recur across arrays at different indices. The constants fit as positions
 * into these arrays, but nothing in the code ties a constant to a particular array, so a value
 * only means something together with the array it is applied to.
 */
package app.resources;

/**
 * Declared abstract and given only static members, so it is used through the class name, as in
 * StyleableIds.attrA0, never through an instance. Loading the class runs every array initializer
 * once, and all readers afterwards share those same array objects.
 */
public abstract class StyleableIds {

    /**
     * 29 entries, so indices 0 to 28 are valid and anything from 29 up throws
     * ArrayIndexOutOfBoundsException. Applied here, attrA0 (15) gives 2130903647 and attrK3 (13)
     * gives 2130903632. Positions matter for any index used on this array: removing 2130903130 at
     * index 2 would move 2130903373 to 2130903378 from indices 3 to 8 down to 2 to 7. The final
     * modifier fixes only the reference, so an element assignment would still be seen by every
     * reader of this field.
     */
    public static final int[] styleableA = { 2130903122, 2130903129, 2130903130, 2130903373, 2130903374, 2130903375, 2130903376, 2130903377, 2130903378, 2130903421, 2130903451, 2130903452, 2130903489, 2130903632, 2130903640, 2130903647, 2130903648, 2130903652, 2130903677, 2130903702, 2130903840, 2130903999, 2130904078, 2130904097, 2130904098, 2130904258, 2130904262, 2130904408, 2130904422 };

    /**
     * Each int constant here is static final with a literal initializer, which makes it a
     * compile-time constant. javac copies the value into every class that reads it, so a changed
     * value only takes effect in classes recompiled against the new one. Such constants may also
     * serve as case labels in a switch.
     */
    public static final int attrA0 = 15;

    /**
     * Constants that end in the same digit form runs of consecutive values when taken in letter
     * order, lowercase before uppercase. For example, attra1 through attrz1 take 12 to 37 and
     * attrA1 through attrC1 take 39 to 41, so no constant ending in 1 holds 38.
     */
    public static final int attrA1 = 39;

    /**
     * In the digit-3 family, attrA3 through attrN3 count up from 3 to 16 and attrO3 resumes at 19,
     * skipping 17 and 18. attrV3 and attrZ3 also hold 3, so a value on its own does not identify a
     * single constant.
     */
    public static final int attrA3 = 3;

    /**
     * attrA4 and attrA6 are both 8. Equal values are common in this class, and a switch cannot use
     * two constants of the same value as separate case labels, because javac rejects duplicate
     * labels.
     */
    public static final int attrA4 = 8;

    public static final int attrA6 = 8;

    public static final int attrA7 = 16;

    /**
     * attrA8 through attrD8 hold 70 to 73, the largest values among the constants. attrD8 is in
     * range only for an array of at least 74 entries; against styleableA every constant from 29
     * upward would throw.
     */
    public static final int attrA8 = 70;

    public static final int attrB0 = 16;

    public static final int attrB1 = 40;

    public static final int attrB3 = 4;

    public static final int attrB4 = 9;

    /**
     * Several digit-5 constants hold 0 (attrB5, attrF5, attrZ5, attru5, attry5). Index 0 is valid
     * for any non-empty array, so against styleableA each of them gives 2130903122, while against
     * an empty array such as styleableD even 0 throws.
     */
    public static final int attrB5 = 0;

    public static final int attrB6 = 9;

    public static final int attrB7 = 17;

    public static final int attrB8 = 71;

    public static final int attrC0 = 17;

    public static final int attrC1 = 41;

    public static final int attrC3 = 5;

    public static final int attrC4 = 10;

    public static final int attrC6 = 10;

    public static final int attrC7 = 18;

    public static final int attrC8 = 72;

    public static final int attrD0 = 18;

    public static final int attrD3 = 6;

    public static final int attrD6 = 11;

    public static final int attrD7 = 19;

    public static final int attrD8 = 73;

    public static final int attrE0 = 19;

    /**
     * attrE1 through attrK1 take 0 to 6 in letter order. The digit-1 family restarts at 0 more
     * than once, since attrN1, attrQ1 and attrU1 are also 0, so its runs overlap in value instead
     * of forming one sequence.
     */
    public static final int attrE1 = 0;

    public static final int attrE3 = 7;

    public static final int attrE6 = 12;

    public static final int attrE7 = 20;

    public static final int attrF0 = 20;

    public static final int attrF1 = 1;

    public static final int attrF3 = 8;

    public static final int attrF5 = 0;

    public static final int attrF6 = 13;

    public static final int attrF7 = 21;

    /**
     * attrF8, attrG8 and attrH8 take 0, 1 and 2. The other constants ending in 8 only resume at 42
     * with attra8, so no digit-8 constant holds a value from 3 to 41.
     */
    public static final int attrF8 = 0;

    /**
     * The constants without a digit, attrG through attrZ, count 0 to 19 in alphabetical order with
     * no gap. Separately, attrl through attrt take 0 to 8 and attrw, attrx and attry take 0 to 2.
     */
    public static final int attrG = 0;

    /**
     * attrl0 through attrz0 take 0 to 14, and attrA0 through attrG0 carry on from 15 to 21. attrH0
     * then jumps to 23, leaving 22 out of that run, although attrc0 in the lowercase run attra0 to
     * attrg0 (20 to 26) does hold 22.
     */
    public static final int attrG0 = 21;

    public static final int attrG1 = 2;

    public static final int attrG3 = 9;

    public static final int attrG4 = 0;

    public static final int attrG5 = 1;

    public static final int attrG6 = 14;

    public static final int attrG7 = 22;

    public static final int attrG8 = 1;

    public static final int attrH = 1;

    public static final int attrH0 = 23;

    public static final int attrH1 = 3;

    public static final int attrH3 = 10;

    public static final int attrH4 = 1;

    public static final int attrH5 = 2;

    public static final int attrH6 = 15;

    public static final int attrH7 = 23;

    public static final int attrH8 = 2;

    public static final int attrI = 2;

    public static final int attrI1 = 4;

    /**
     * attrI2, attrM2, attrO2 and attrT2 all hold 0. The longer digit-2 run is attra2 through
     * attrr2, 6 to 23, and no constant ending in 2 holds 3, 4 or 5.
     */
    public static final int attrI2 = 0;

    public static final int attrI3 = 11;

    public static final int attrI5 = 3;

    public static final int attrI6 = 16;

    public static final int attrI7 = 24;

    public static final int attrJ = 3;

    public static final int attrJ1 = 5;

    public static final int attrJ2 = 1;

    public static final int attrJ3 = 12;

    /**
     * Digit-4 constants restart at 0 repeatedly: attrG4, attrJ4, attrN4, attrR4, attrW4, attrh4
     * and attrt4. The run from attrW4 goes 0 to 10 up to attrf4, except that attrc4 is 7 and skips
     * 6, so counting positions by letter would be off by one after attrb4.
     */
    public static final int attrJ4 = 0;

    public static final int attrJ5 = 4;

    public static final int attrJ6 = 17;

    public static final int attrJ7 = 25;

    public static final int attrK = 4;

    public static final int attrK1 = 6;

    public static final int attrK3 = 13;

    public static final int attrK4 = 1;

    public static final int attrK5 = 5;

    public static final int attrK6 = 18;

    public static final int attrK7 = 26;

    public static final int attrL = 5;

    public static final int attrL3 = 14;

    public static final int attrL5 = 6;

    public static final int attrL6 = 19;

    public static final int attrL7 = 27;

    public static final int attrM = 6;

    /**
     * attrM0 and attrP0 both hold 0. attrQ0 is 1 and attrR0 jumps to 3, then attrS0 through attrZ0
     * continue from 4 to 11.
     */
    public static final int attrM0 = 0;

    public static final int attrM2 = 0;

    public static final int attrM3 = 15;

    public static final int attrM5 = 7;

    public static final int attrM6 = 20;

    public static final int attrM7 = 28;

    public static final int attrN = 7;

    public static final int attrN1 = 0;

    public static final int attrN3 = 16;

    public static final int attrN4 = 0;

    public static final int attrN5 = 8;

    public static final int attrN6 = 21;

    public static final int attrN7 = 29;

    public static final int attrO = 8;

    public static final int attrO1 = 1;

    public static final int attrO2 = 0;

    public static final int attrO3 = 19;

    public static final int attrO4 = 1;

    public static final int attrO5 = 9;

    public static final int attrO6 = 22;

    public static final int attrO7 = 30;

    public static final int attrP = 9;

    public static final int attrP0 = 0;

    public static final int attrP2 = 1;

    public static final int attrP3 = 20;

    public static final int attrP4 = 2;

    public static final int attrP6 = 23;

    public static final int attrP7 = 31;

    public static final int attrQ = 10;

    public static final int attrQ0 = 1;

    public static final int attrQ1 = 0;

    public static final int attrQ3 = 21;

    public static final int attrQ6 = 24;

    public static final int attrQ7 = 32;

    public static final int attrR = 11;

    public static final int attrR0 = 3;

    public static final int attrR1 = 1;

    public static final int attrR4 = 0;

    public static final int attrR5 = 2;

    public static final int attrR6 = 25;

    public static final int attrR7 = 33;

    public static final int attrS = 12;

    public static final int attrS0 = 4;

    public static final int attrS1 = 2;

    /**
     * attrS3, attrp3 and attrx3 each hold 0, so low digit-3 values are held by several constants
     * at once. The value 2, for instance, belongs to attrU3, attrY3, attrr3 and attrz3.
     */
    public static final int attrS3 = 0;

    public static final int attrS4 = 1;

    public static final int attrS5 = 3;

    public static final int attrS6 = 26;

    public static final int attrS7 = 34;

    public static final int attrT = 13;

    public static final int attrT0 = 5;

    public static final int attrT2 = 0;

    public static final int attrT3 = 1;

    public static final int attrT4 = 2;

    public static final int attrT5 = 4;

    public static final int attrT7 = 35;

    public static final int attrU = 14;

    public static final int attrU0 = 6;

    public static final int attrU1 = 0;

    public static final int attrU2 = 1;

    public static final int attrU3 = 2;

    public static final int attrU5 = 5;

    /**
     * attrU6 through attrZ6 take 0 to 5, attra6 through attri6 take 1 to 9, attrs6 through attrz6
     * take 0 to 7, and attrA6 through attrS6 take 8 to 26. The value 8 is therefore held by both
     * attrA6 and attrh6.
     */
    public static final int attrU6 = 0;

    public static final int attrU7 = 36;

    public static final int attrV = 15;

    public static final int attrV0 = 7;

    public static final int attrV1 = 1;

    public static final int attrV2 = 2;

    public static final int attrV3 = 3;

    public static final int attrV5 = 6;

    public static final int attrV6 = 1;

    public static final int attrV7 = 37;

    public static final int attrW = 16;

    public static final int attrW0 = 8;

    public static final int attrW1 = 2;

    public static final int attrW4 = 0;

    public static final int attrW6 = 2;

    public static final int attrW7 = 38;

    public static final int attrX = 17;

    public static final int attrX0 = 9;

    public static final int attrX1 = 3;

    public static final int attrX3 = 1;

    public static final int attrX4 = 1;

    public static final int attrX6 = 3;

    public static final int attrX7 = 39;

    public static final int attrY = 18;

    public static final int attrY0 = 10;

    public static final int attrY1 = 4;

    public static final int attrY3 = 2;

    public static final int attrY4 = 2;

    public static final int attrY6 = 4;

    public static final int attrY7 = 40;

    public static final int attrZ = 19;

    public static final int attrZ0 = 11;

    public static final int attrZ1 = 5;

    public static final int attrZ3 = 3;

    public static final int attrZ4 = 3;

    public static final int attrZ5 = 0;

    public static final int attrZ6 = 5;

    public static final int attrZ7 = 41;

    public static final int attra0 = 20;

    public static final int attra1 = 12;

    public static final int attra2 = 6;

    public static final int attra4 = 4;

    public static final int attra5 = 4;

    public static final int attra6 = 1;

    /**
     * attra7 through attre7 take 6 to 10, then attrf7 is 12 and attrg7 is 14. attra7 shares 6 with
     * attrq7, and attrf7 shares 12 with attrw7.
     */
    public static final int attra7 = 6;

    public static final int attra8 = 42;

    public static final int attrb0 = 21;

    public static final int attrb1 = 13;

    public static final int attrb2 = 7;

    public static final int attrb4 = 5;

    public static final int attrb6 = 2;

    public static final int attrb7 = 7;

    public static final int attrb8 = 43;

    public static final int attrc0 = 22;

    public static final int attrc1 = 14;

    public static final int attrc2 = 8;

    public static final int attrc4 = 7;

    public static final int attrc6 = 3;

    public static final int attrc7 = 8;

    public static final int attrc8 = 44;

    public static final int attrd0 = 23;

    public static final int attrd1 = 15;

    public static final int attrd2 = 9;

    public static final int attrd4 = 8;

    public static final int attrd6 = 4;

    public static final int attrd7 = 9;

    public static final int attrd8 = 45;

    public static final int attre0 = 24;

    public static final int attre1 = 16;

    public static final int attre2 = 10;

    public static final int attre4 = 9;

    public static final int attre6 = 5;

    public static final int attre7 = 10;

    public static final int attre8 = 46;

    public static final int attrf0 = 25;

    public static final int attrf1 = 17;

    public static final int attrf2 = 11;

    public static final int attrf4 = 10;

    public static final int attrf6 = 6;

    public static final int attrf7 = 12;

    public static final int attrf8 = 47;

    public static final int attrg0 = 26;

    public static final int attrg1 = 18;

    public static final int attrg2 = 12;

    public static final int attrg6 = 7;

    public static final int attrg7 = 14;

    public static final int attrg8 = 48;

    public static final int attrh1 = 19;

    public static final int attrh2 = 13;

    public static final int attrh4 = 0;

    public static final int attrh6 = 8;

    public static final int attrh8 = 49;

    public static final int attri1 = 20;

    public static final int attri2 = 14;

    public static final int attri4 = 1;

    public static final int attri6 = 9;

    /**
     * attri7 and attrk7 both hold 0, but only attrk7 starts the long digit-7 run.
     */
    public static final int attri7 = 0;

    public static final int attri8 = 50;

    public static final int attrj1 = 21;

    public static final int attrj2 = 15;

    public static final int attrj4 = 2;

    public static final int attrj8 = 51;

    public static final int attrk1 = 22;

    public static final int attrk2 = 16;

    public static final int attrk4 = 3;

    /**
     * attrk7 through attrz7 count 0 to 15 and continue into attrA7 through attrZ7 as 16 to 41.
     * That makes one unbroken run of 42 values, the longest in the digit-7 family.
     */
    public static final int attrk7 = 0;

    public static final int attrk8 = 52;

    public static final int attrl = 0;

    public static final int attrl0 = 0;

    public static final int attrl1 = 23;

    public static final int attrl2 = 17;

    public static final int attrl4 = 4;

    public static final int attrl7 = 1;

    public static final int attrl8 = 53;

    public static final int attrm = 1;

    public static final int attrm0 = 1;

    public static final int attrm1 = 24;

    public static final int attrm2 = 18;

    public static final int attrm4 = 5;

    public static final int attrm7 = 2;

    public static final int attrm8 = 54;

    public static final int attrn = 2;

    public static final int attrn0 = 2;

    public static final int attrn1 = 25;

    public static final int attrn2 = 19;

    public static final int attrn4 = 6;

    public static final int attrn7 = 3;

    public static final int attrn8 = 55;

    public static final int attro = 3;

    public static final int attro0 = 3;

    public static final int attro1 = 26;

    public static final int attro2 = 20;

    public static final int attro4 = 7;

    public static final int attro7 = 4;

    public static final int attro8 = 56;

    public static final int attrp = 4;

    public static final int attrp0 = 4;

    public static final int attrp1 = 27;

    public static final int attrp2 = 21;

    public static final int attrp3 = 0;

    public static final int attrp4 = 8;

    public static final int attrp7 = 5;

    public static final int attrp8 = 57;

    public static final int attrq = 5;

    public static final int attrq0 = 5;

    public static final int attrq1 = 28;

    public static final int attrq2 = 22;

    public static final int attrq3 = 1;

    public static final int attrq4 = 9;

    public static final int attrq7 = 6;

    public static final int attrq8 = 58;

    public static final int attrr = 6;

    public static final int attrr0 = 6;

    public static final int attrr1 = 29;

    public static final int attrr2 = 23;

    public static final int attrr3 = 2;

    public static final int attrr7 = 7;

    public static final int attrr8 = 59;

    public static final int attrs = 7;

    public static final int attrs0 = 7;

    public static final int attrs1 = 30;

    public static final int attrs3 = 3;

    public static final int attrs6 = 0;

    public static final int attrs7 = 8;

    public static final int attrs8 = 60;

    public static final int attrt = 8;

    public static final int attrt0 = 8;

    public static final int attrt1 = 31;

    public static final int attrt2 = 0;

    public static final int attrt3 = 4;

    public static final int attrt4 = 0;

    public static final int attrt6 = 1;

    public static final int attrt7 = 9;

    public static final int attrt8 = 61;

    public static final int attru0 = 9;

    public static final int attru1 = 32;

    public static final int attru2 = 1;

    public static final int attru3 = 5;

    public static final int attru4 = 1;

    public static final int attru5 = 0;

    public static final int attru6 = 2;

    public static final int attru7 = 10;

    /**
     * attrt8 is 61 and attru8 is 64, so no digit-8 constant holds 62 or 63. attru8 through attrD8
     * then run from 64 to 73.
     */
    public static final int attru8 = 64;

    public static final int attrv0 = 10;

    public static final int attrv1 = 33;

    public static final int attrv3 = 6;

    public static final int attrv4 = 2;

    public static final int attrv6 = 3;

    public static final int attrv7 = 11;

    public static final int attrv8 = 65;

    public static final int attrw = 0;

    public static final int attrw0 = 11;

    public static final int attrw1 = 34;

    public static final int attrw4 = 3;

    public static final int attrw6 = 4;

    public static final int attrw7 = 12;

    public static final int attrw8 = 66;

    public static final int attrx = 1;

    public static final int attrx0 = 12;

    public static final int attrx1 = 35;

    public static final int attrx3 = 0;

    public static final int attrx4 = 4;

    public static final int attrx6 = 5;

    public static final int attrx7 = 13;

    public static final int attrx8 = 67;

    public static final int attry = 2;

    public static final int attry0 = 13;

    public static final int attry1 = 36;

    public static final int attry3 = 1;

    public static final int attry4 = 6;

    public static final int attry5 = 0;

    public static final int attry6 = 6;

    public static final int attry7 = 14;

    public static final int attry8 = 68;

    public static final int attrz0 = 14;

    public static final int attrz1 = 37;

    public static final int attrz3 = 2;

    public static final int attrz4 = 7;

    public static final int attrz6 = 7;

    public static final int attrz7 = 15;

    /**
     * Last of the int constants; everything below is an array. Unlike the constants, the arrays
     * are read from this class at run time, so an edited array reaches callers without recompiling
     * them.
     */
    public static final int attrz8 = 69;

    /**
     * Its single entry makes 0 the only valid index. The same id 16842931 also opens styleableC2,
     * styleablej3 and styleablen5, each time at index 0.
     */
    public static final int[] styleableB = { 16842931 };

    /**
     * 16843071 also appears at index 0 of styleableK0 but at index 11 of styleablex2, so an index
     * taken from one array cannot be reused for another.
     */
    public static final int[] styleableC = { 16843071 };

    /**
     * Length 0: every index throws ArrayIndexOutOfBoundsException, and a loop over it runs no
     * times. styleablez is empty as well; each initializer creates its own array, so the two are
     * distinct objects.
     */
    public static final int[] styleableD = {};

    /**
     * Shares 2130903122, 2130903129, 2130903632, 2130904262 and 2130904422 with styleableA. Here
     * they sit at indices 0, 1, 3, 4 and 5; there they sit at 0, 1, 13, 26 and 28.
     */
    public static final int[] styleableE = { 2130903122, 2130903129, 2130903288, 2130903632, 2130904262, 2130904422 };

    public static final int[] styleableF = { 2130903522, 2130903684 };

    /**
     * Eight entries: the one lower-range id, 16842994, comes first at index 0 and the seven
     * upper-range ids fill indices 1 to 7.
     */
    public static final int[] styleableG = { 16842994, 2130903200, 2130903203, 2130903829, 2130903830, 2130903994, 2130904195, 2130904203 };

    /**
     * Holds the same six ids in the same order as styleablel6. The two fields are still separate
     * arrays, so comparing them with == gives false while Arrays.equals gives true.
     */
    public static final int[] styleableH = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

    /**
     * 16843161 is at index 1 here but at index 0 in styleableJ and styleablem6.
     */
    public static final int[] styleableI = { 16842960, 16843161 };

    public static final int[] styleableJ = { 16843161, 16843849, 16843850, 16843851 };

    /**
     * 2130903489 is at index 3 here, at index 12 in styleableA and the only entry of styleableF2.
     */
    public static final int[] styleableK = { 16842964, 16843919, 16844096, 2130903489, 2130903523, 2130903818, 2130903819, 2130903820, 2130904248 };

    /**
     * The four ids are not contiguous: 2130904239 and 2130904240 are followed by 2130904244 and
     * 2130904245. Entry i is therefore not the first id plus i beyond index 1.
     */
    public static final int[] styleableu = { 2130904239, 2130904240, 2130904244, 2130904245 };

    public static final int[] styleablev = { 2130903813, 2130903814, 2130903815 };

    public static final int[] styleablez = {};

    public static final int[] styleableAUpper = { 16843033, 2130904226, 2130904405, 2130904406 };

    public static final int[] styleableBUpper = { 16843074, 2130904399, 2130904400, 2130904401 };

    /**
     * All seven entries lie in the lower range. 16842804 at index 0 also opens styleableDUpper,
     * styleableO0, styleableC5, styleableD5, styleableE8, styleableJ8 and styleableQ4.
     */
    public static final int[] styleableCUpper = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667 };

    /**
     * 22 entries. 2130903595, 2130903605, 2130904314 and 2130904369 sit at indices 16, 17, 20 and
     * 21 here and at 12 to 15 in styleableT6.
     */
    public static final int[] styleableDUpper = { 16842804, 2130903115, 2130903116, 2130903117, 2130903118, 2130903119, 2130903467, 2130903468, 2130903469, 2130903470, 2130903472, 2130903473, 2130903474, 2130903475, 2130903493, 2130903557, 2130903595, 2130903605, 2130903732, 2130903822, 2130904314, 2130904369 };

    /**
     * The first two ids come from the lower range and all the rest from the upper. Runs such as
     * 2130903043 to 2130903055 and 2130904485 to 2130904494 are consecutive, but 2130903056 is
     * absent, so a position cannot be worked out by subtracting the first upper-range id.
     */
    public static final int[] styleableEUpper = { 16842839, 16842926, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903055, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073, 2130903074, 2130903075, 2130903081, 2130903085, 2130903086, 2130903087, 2130903088, 2130903113, 2130903171, 2130903192, 2130903193, 2130903194, 2130903195, 2130903196, 2130903205, 2130903206, 2130903234, 2130903245, 2130903301, 2130903302, 2130903303, 2130903305, 2130903306, 2130903307, 2130903308, 2130903333, 2130903335, 2130903357, 2130903388, 2130903442, 2130903447, 2130903448, 2130903457, 2130903462, 2130903480, 2130903481, 2130903485, 2130903486, 2130903488, 2130903647, 2130903666, 2130903825, 2130903826, 2130903827, 2130903828, 2130903831, 2130903832, 2130903833, 2130903834, 2130903835, 2130903836, 2130903837, 2130903838, 2130903839, 2130904030, 2130904031, 2130904032, 2130904077, 2130904079, 2130904105, 2130904107, 2130904108, 2130904109, 2130904137, 2130904142, 2130904144, 2130904145, 2130904214, 2130904215, 2130904276, 2130904337, 2130904339, 2130904340, 2130904341, 2130904343, 2130904344, 2130904345, 2130904346, 2130904357, 2130904358, 2130904425, 2130904426, 2130904428, 2130904429, 2130904470, 2130904485, 2130904486, 2130904487, 2130904488, 2130904489, 2130904490, 2130904491, 2130904492, 2130904493, 2130904494 };

    /**
     * 27 entries, all from the upper range. Indices 2 to 17 hold 2130903133 to 2130903149 without
     * 2130903138, so index 7 holds 2130903139.
     */
    public static final int[] styleableFUpper = { 2130903111, 2130903123, 2130903133, 2130903134, 2130903135, 2130903136, 2130903137, 2130903139, 2130903140, 2130903141, 2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148, 2130903149, 2130903649, 2130903650, 2130903731, 2130903922, 2130903927, 2130904007, 2130904009, 2130904468, 2130904469 };

    public static final int[] styleableh0 = { 16843065, 2130903637, 2130903678, 2130903683, 2130903938, 2130904183, 2130904185, 2130904437, 2130904440, 2130904447 };

    /**
     * 2130904022, 2130904024 and 2130904025 appear together here, in styleablek0 and in
     * styleableb3, at different indices in each.
     */
    public static final int[] styleablei0 = { 2130903083, 2130903131, 2130903489, 2130903541, 2130903542, 2130903543, 2130903544, 2130903545, 2130903546, 2130903547, 2130903641, 2130903932, 2130903998, 2130904022, 2130904024, 2130904025, 2130904119 };

    public static final int[] styleablej0 = { 16843072, 2130903363, 2130903696, 2130904149, 2130904157 };

    /**
     * 24 entries. The recurring pair 2130904149 and 2130904157 sits at indices 21 and 22, just
     * before the last entry, 2130904182.
     */
    public static final int[] styleablek0 = { 16843039, 16843040, 16843840, 2130903131, 2130903156, 2130903157, 2130903158, 2130903159, 2130903160, 2130903162, 2130903163, 2130903164, 2130903165, 2130903613, 2130903869, 2130903870, 2130903871, 2130904022, 2130904024, 2130904025, 2130904029, 2130904149, 2130904157, 2130904182 };

    public static final int[] styleableI0 = { 2130903094 };

    public static final int[] styleableJ0 = { 2130904104, 2130904180 };

    public static final int[] styleableK0 = { 16843071, 16843072, 2130903209, 2130903210, 2130903211, 2130903213, 2130903214, 2130903215, 2130903379, 2130903380, 2130903382, 2130903383, 2130903385 };

    /**
     * Eleven consecutive ids, so entry i equals 2130903217 + i for i from 0 to 10. Adding or
     * removing an id in the middle would break that relation for every later index.
     */
    public static final int[] styleableL0 = { 2130903217, 2130903218, 2130903219, 2130903220, 2130903221, 2130903222, 2130903223, 2130903224, 2130903225, 2130903226, 2130903227 };

    public static final int[] styleableN0 = { 16843016, 2130903231, 2130903232, 2130903233 };

    /**
     * Holds both 16843237 and 2130903237 at indices 6 and 7. They share their trailing digits but
     * are distinct ids from the two ranges, and sorting keeps the lower one first.
     */
    public static final int[] styleableO0 = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903237, 2130903238, 2130903242, 2130903243, 2130903246, 2130903247, 2130903248, 2130903250, 2130903251, 2130903252, 2130903253, 2130903254, 2130903255, 2130903256, 2130903261, 2130903262, 2130903263, 2130903265, 2130903281, 2130903282, 2130903283, 2130903284, 2130903285, 2130903286, 2130903287, 2130903507, 2130903638, 2130903653, 2130903658, 2130904122, 2130904149, 2130904157, 2130904191, 2130904359, 2130904374 };

    public static final int[] styleableD1 = { 2130903236, 2130903257, 2130903258, 2130903259, 2130904146, 2130904204, 2130904206 };

    public static final int[] styleableL1 = { 2130903679, 2130903681, 2130903682 };

    public static final int[] styleableM1 = { 2130903277, 2130903280 };

    public static final int[] styleableP1 = { 2130903278, 2130903900, 2130904147 };

    public static final int[] styleableT1 = { 2130903292, 2130903293, 2130903294, 2130903386, 2130903525, 2130903526, 2130903527, 2130903528, 2130903529, 2130903530, 2130903531, 2130903532, 2130903540, 2130903607, 2130903926, 2130904131, 2130904133, 2130904249, 2130904408, 2130904410, 2130904411, 2130904418, 2130904421, 2130904424 };

    public static final int[] styleables2 = { 2130903743, 2130903744 };

    public static final int[] styleablev2 = { 16843173, 16843551, 16844359, 2130903095, 2130903727 };

    public static final int[] styleablew2 = { 16843015, 2130903197, 2130903207, 2130903208 };

    /**
     * Shares a long block of ids from 2130903745 upward with styleabley2 and styleableA2, yet it
     * ends at 2130904475 while styleabley2 stops at 2130903817.
     */
    public static final int[] styleablex2 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903099, 2130903102, 2130903151, 2130903152, 2130903153, 2130903229, 2130903368, 2130903369, 2130903466, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581, 2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903589, 2130903590, 2130903591, 2130903592, 2130903593, 2130903628, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903789, 2130903790, 2130903792, 2130903793, 2130903797, 2130903798, 2130903799, 2130903800, 2130903801, 2130903802, 2130903803, 2130903806, 2130903817, 2130903988, 2130903989, 2130904038, 2130904064, 2130904070, 2130904099, 2130904100, 2130904101, 2130904450, 2130904452, 2130904454, 2130904475 };

    /**
     * Unlike styleablex2, it includes 16842965 to 16842969 and 16844091 to 16844092, so matching
     * ids sit at higher indices here than in styleablex2.
     */
    public static final int[] styleabley2 = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903151, 2130903152, 2130903153, 2130903229, 2130903269, 2130903270, 2130903271, 2130903272, 2130903273, 2130903365, 2130903368, 2130903369, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581, 2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903589, 2130903590, 2130903591, 2130903592, 2130903593, 2130903628, 2130903736, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903789, 2130903790, 2130903792, 2130903793, 2130903797, 2130903798, 2130903799, 2130903800, 2130903801, 2130903802, 2130903803, 2130903806, 2130903811, 2130903817 };

    public static final int[] styleablez2 = { 2130903371, 2130904069 };

    /**
     * Has 2130903763 and 2130903786 missing where styleablex2 has them, and adds 16843189,
     * 16843190 and 2130903364, so indices differ between the two arrays from early on.
     */
    public static final int[] styleableA2 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903099, 2130903102, 2130903151, 2130903152, 2130903153, 2130903229, 2130903364, 2130903368, 2130903369, 2130903440, 2130903466, 2130903575, 2130903576, 2130903577, 2130903578, 2130903579, 2130903580, 2130903581, 2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903589, 2130903590, 2130903591, 2130903592, 2130903593, 2130903628, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903787, 2130903788, 2130903789, 2130903790, 2130903792, 2130903793, 2130903797, 2130903798, 2130903799, 2130903800, 2130903801, 2130903802, 2130903803, 2130903806, 2130903817, 2130903988, 2130903989, 2130904038, 2130904064, 2130904070, 2130904101, 2130904237, 2130904452, 2130904454 };

    public static final int[] styleableB2 = { 2130903726, 2130904247 };

    public static final int[] styleableC2 = { 16842931, 2130903740, 2130903741, 2130903742, 2130903791, 2130903804, 2130903805 };

    /**
     * Eleven entries. 2130903415 to 2130903420 are consecutive, but 2130903421 is skipped before
     * 2130903422, so index 7 holds 2130903422. That skipped id does appear in styleableA, at index
     * 9.
     */
    public static final int[] styleableD2 = { 2130903110, 2130903415, 2130903416, 2130903417, 2130903418, 2130903419, 2130903420, 2130903422, 2130903423, 2130903424, 2130903934 };

    public static final int[] styleableE2 = { 2130903108, 2130903109, 2130903150, 2130903300, 2130903471, 2130903612, 2130904213, 2130904380 };

    public static final int[] styleableF2 = { 2130903489 };

    public static final int[] styleableG2 = { 2130903291, 2130903489, 2130903533, 2130903534, 2130903638, 2130904191, 2130904196 };

    public static final int[] styleableH2 = { 2130903154, 2130903155 };

    public static final int[] styleableK2 = { 16842766, 2130903131, 2130903132, 2130903170, 2130903489, 2130903507, 2130903548, 2130903549, 2130903638, 2130903651, 2130903924, 2130904095, 2130904122, 2130904149, 2130904157, 2130904191, 2130904463 };

    public static final int[] styleableL2 = { 2130903154 };

    public static final int[] styleableN2 = { 2130903713, 2130903823 };

    /**
     * Eight consecutive ids, so entry i equals 2130903596 + i for i from 0 to 7.
     */
    public static final int[] styleableQ2 = { 2130903596, 2130903597, 2130903598, 2130903599, 2130903600, 2130903601, 2130903602, 2130903603 };

    /**
     * Five lower-range ids at indices 0 to 4, then five upper-range ids at 5 to 9.
     */
    public static final int[] styleableR2 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130903594, 2130903604, 2130903605, 2130903606, 2130904459 };

    public static final int[] styleableS2 = { 16843017, 16843264, 2130903609 };

    /**
     * styleableX2 is this array without its middle entry, so 16842961 is index 2 here but index 1
     * there.
     */
    public static final int[] styleableW2 = { 16842755, 16842960, 16842961 };

    public static final int[] styleableX2 = { 16842755, 16842961 };

    /**
     * All twelve entries come from the lower range, and none from the upper.
     */
    public static final int[] styleableY2 = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051 };

    public static final int[] styleableZ2 = { 16843173, 16844052 };

    public static final int[] styleablea3 = { 2130903097, 2130903166, 2130903191, 2130903387, 2130903409, 2130903667, 2130903668, 2130903669, 2130903670, 2130904020, 2130904124, 2130904125, 2130904127, 2130904477 };

    public static final int[] styleableb3 = { 2130903869, 2130903870, 2130903871, 2130904022, 2130904024, 2130904025, 2130904027, 2130904029 };

    public static final int[] styleablec3 = { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903414, 2130903611, 2130903988, 2130903990, 2130904450, 2130904452, 2130904454 };

    /**
     * Has the same 21-entry length as styleablef3 and agrees with it on the first 16 entries. The
     * last five differ: 2130904479 to 2130904483 here, 2130904478 to 2130904482 there. So
     * 2130904479 is index 16 here but index 17 in styleablef3.
     */
    public static final int[] styleabled3 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903414, 2130903611, 2130903988, 2130903990, 2130904452, 2130904454, 2130904479, 2130904480, 2130904481, 2130904482, 2130904483 };

    public static final int[] styleablee3 = { 2130903414, 2130903466, 2130903611, 2130903724, 2130903990, 2130904038, 2130904040, 2130904041, 2130904042, 2130904043, 2130904207, 2130904452 };

    public static final int[] styleablef3 = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130903414, 2130903611, 2130903988, 2130903990, 2130904452, 2130904454, 2130904478, 2130904479, 2130904480, 2130904481, 2130904482 };

    public static final int[] styleableg3 = { 2130903611, 2130903990, 2130903991, 2130903992, 2130904010, 2130904012, 2130904013, 2130904456, 2130904457, 2130904458, 2130904472, 2130904473, 2130904474 };

    public static final int[] styleableh3 = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130903151, 2130903152, 2130903153, 2130903229, 2130903368, 2130903369, 2130903628, 2130903745, 2130903746, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903789, 2130903790, 2130903792, 2130903793, 2130903797, 2130903798, 2130903799, 2130903800, 2130903801, 2130903802, 2130903803, 2130903806, 2130903817, 2130903923, 2130903929, 2130903937, 2130903941 };

    public static final int[] styleablei3 = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130903452, 2130903460, 2130903930, 2130904189 };

    public static final int[] styleablej3 = { 16842931, 16842996, 16842997, 16843137 };

    public static final int[] styleablek3 = { 2130903676, 2130903680, 2130904446 };

    public static final int[] styleablel3 = { 16843436, 16843437 };

    public static final int[] styleablem3 = { 2130903124, 2130903125, 2130903126, 2130903127, 2130903131 };

    public static final int[] styleablen3 = { 2130903872, 2130903873, 2130903874, 2130903875, 2130903876, 2130903877 };

    public static final int[] styleableo3 = { 16843296, 16843916, 2130903479, 2130904199, 2130904200, 2130904201, 2130904202 };

    public static final int[] styleablew3 = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903131, 2130903132, 2130903397, 2130903489, 2130903652, 2130903654, 2130903655, 2130903656, 2130903659, 2130903660, 2130904122, 2130904149, 2130904157, 2130904250, 2130904251, 2130904423 };

    public static final int[] styleableR3 = { 16842766, 2130903235, 2130904146, 2130904206 };

    public static final int[] styleableW3 = { 16843277, 2130903131, 2130903427, 2130903428, 2130903429, 2130903430, 2130904005, 2130904106, 2130904495, 2130904496, 2130904497 };

    public static final int[] styleableg4 = { 16843191, 16843192, 16843193, 16843194, 2130903694, 2130903706, 2130903707, 2130903714, 2130903715, 2130903720 };

    public static final int[] styleabler4 = { 16843237, 2130903212, 2130903237, 2130903239, 2130903240, 2130903241, 2130903242, 2130904122, 2130904149, 2130904157, 2130904241, 2130904250, 2130904251 };

    public static final int[] styleables4 = { 16843015, 2130903197, 2130903199, 2130903201, 2130903202, 2130903207, 2130903228, 2130903244, 2130903511, 2130903518, 2130904465 };

    public static final int[] styleableD4 = { 2130904242, 2130904243 };

    public static final int[] styleableE4 = { 2130903453, 2130903458, 2130903459, 2130903461, 2130903733 };

    public static final int[] styleableF4 = { 2130903207, 2130904465 };

    /**
     * Just the pair 2130904149, 2130904157. That pair recurs, adjacent and in this order, in
     * styleablej0, styleablek0, styleableO0, styleableK2, styleablew3, styleabler4, styleablem5,
     * styleablen5, styleableP5, styleableQ5, styleableY5 and styleablej7.
     */
    public static final int[] styleableI4 = { 2130904149, 2130904157 };

    public static final int[] styleableL4 = { 2130904384, 2130904385, 2130904386, 2130904387, 2130904441, 2130904442, 2130904443 };

    /**
     * Differs from styleableQ4 only at index 0 (16843958 here, 16842804 there); indices 1 and 2
     * hold the same ids in both.
     */
    public static final int[] styleableM4 = { 16843958, 16844159, 2130903822 };

    public static final int[] styleableQ4 = { 16842804, 16844159, 2130903822 };

    public static final int[] styleableU4 = { 2130903131, 2130903279, 2130903725 };

    public static final int[] styleableV4 = { 2130903841, 2130903843, 2130903998, 2130904259, 2130904409 };

    /**
     * Every id here also occurs in styleablec5 except 16843232, which that array does not contain.
     */
    public static final int[] styleableb5 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

    public static final int[] styleablec5 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130903056, 2130903076, 2130903078, 2130903096, 2130903372, 2130903659, 2130903660, 2130904008, 2130904184, 2130904431 };

    public static final int[] styleabled5 = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130904094, 2130904252 };

    /**
     * Six consecutive ids, 2130903942 to 2130903947; styleablen3 has the same shape, with
     * 2130903872 to 2130903877.
     */
    public static final int[] styleablee5 = { 2130903942, 2130903943, 2130903944, 2130903945, 2130903946, 2130903947 };

    public static final int[] styleablef5 = { 2130903099, 2130903102, 2130903466, 2130903987, 2130903989, 2130904038, 2130904099, 2130904100, 2130904101, 2130904452 };

    public static final int[] styleableg5 = { 2130904011, 2130904014 };

    public static final int[] styleableh5 = { 2130903105, 2130903411, 2130903736, 2130903948, 2130903988, 2130904192 };

    public static final int[] styleablei5 = { 2130903431, 2130903737 };

    public static final int[] styleablej5 = { 2130904311, 2130904312, 2130904313 };

    public static final int[] styleablek5 = { 16843093, 16843097, 16843173, 2130903868, 2130904149 };

    public static final int[] styleablel5 = { 2130903079, 2130903131, 2130903489, 2130903692, 2130903693, 2130903698, 2130903699, 2130903703, 2130903704, 2130903705, 2130903717, 2130903718, 2130903719, 2130903720, 2130903730, 2130903931 };

    public static final int[] styleablem5 = { 2130903631, 2130903701, 2130903933, 2130904022, 2130904027, 2130904029, 2130904149, 2130904157 };

    public static final int[] styleablen5 = { 16842931, 16842964, 16842973, 16843039, 2130903173, 2130903458, 2130903459, 2130903477, 2130903489, 2130903631, 2130903693, 2130903695, 2130903697, 2130903698, 2130903699, 2130903700, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711, 2130903712, 2130903716, 2130903718, 2130903720, 2130903721, 2130903931, 2130904149, 2130904157, 2130904253, 2130904254, 2130904255, 2130904256, 2130904432 };

    public static final int[] styleableo5 = { 2130903276, 2130904309 };

    public static final int[] styleablep5 = { 2130903112, 2130903463, 2130903464, 2130903465, 2130903821, 2130903919, 2130903928, 2130903993, 2130904003, 2130904016, 2130904123, 2130904221, 2130904222, 2130904223, 2130904224, 2130904225, 2130904433, 2130904434, 2130904435 };

    public static final int[] styleableq5 = { 16843126, 16843465, 2130904019 };

    /**
     * This array, like styleablet5, styleablez5, styleableA5 and styleableh7, holds one entry, so
     * only index 0 is valid. Any nonzero constant, such as attrA0 at 15, would throw here.
     */
    public static final int[] styleabler5 = { 2130904238 };

    public static final int[] styleables5 = { 16842972, 16843551, 2130903779, 2130903988, 2130904475 };

    public static final int[] styleablet5 = { 2130903900 };

    public static final int[] styleablev5 = { 2130903939, 2130904467 };

    public static final int[] styleablew5 = { 2130904021, 2130904028 };

    public static final int[] styleablex5 = { 16842948, 16842987, 16842993, 2130903550, 2130903551, 2130903552, 2130903553, 2130903554, 2130903738, 2130904121, 2130904212, 2130904227 };

    public static final int[] styleablez5 = { 2130903686 };

    public static final int[] styleableA5 = { 2130903161 };

    public static final int[] styleableC5 = { 16842804, 16843087, 16843088, 2130903131, 2130903432, 2130903434, 2130903489, 2130903608, 2130903639, 2130903998, 2130904250, 2130904251, 2130904407 };

    public static final int[] styleableD5 = { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903100, 2130903101, 2130903114, 2130903121, 2130903131, 2130903281, 2130903362, 2130903433, 2130903615, 2130903631, 2130903639, 2130903661, 2130903735, 2130904102, 2130904103, 2130904134, 2130904135, 2130904136, 2130904257, 2130904266, 2130904464, 2130904476 };

    /**
     * Ten ids, with 2130903397 absent between the fifth and the sixth, so index 5 holds 2130903398
     * rather than 2130903397.
     */
    public static final int[] styleableE5 = { 2130903392, 2130903393, 2130903394, 2130903395, 2130903396, 2130903398, 2130903399, 2130903400, 2130903401, 2130903402 };

    public static final int[] styleableP5 = { 2130903379, 2130903380, 2130903381, 2130903382, 2130903383, 2130903384, 2130903385, 2130904149, 2130904157, 2130904250, 2130904251 };

    public static final int[] styleableQ5 = { 16843039, 16843040, 16843840, 2130903131, 2130903156, 2130903391, 2130904149, 2130904157 };

    /**
     * 30 entries: five lower-range ids, then upper-range ones. The last one, 2130904446, is also
     * the last entry of styleablek3.
     */
    public static final int[] styleableW5 = { 16842766, 16842788, 16843078, 16843486, 16843487, 2130903629, 2130903630, 2130903728, 2130903729, 2130903940, 2130904381, 2130904382, 2130904383, 2130904388, 2130904389, 2130904390, 2130904394, 2130904395, 2130904396, 2130904397, 2130904398, 2130904402, 2130904403, 2130904404, 2130904437, 2130904438, 2130904439, 2130904444, 2130904445, 2130904446 };

    public static final int[] styleableX5 = { 2130904209, 2130904210, 2130904211 };

    public static final int[] styleableY5 = { 16843039, 2130903077, 2130903103, 2130903128, 2130903131, 2130903132, 2130903489, 2130903920, 2130904149, 2130904157 };

    public static final int[] styleablej6 = { 16842930, 16843126, 16843131, 16843362, 2130904078 };

    public static final int[] styleablek6 = { 16842960, 2130903370 };

    public static final int[] styleablel6 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533 };

    public static final int[] styleablem6 = { 16843161 };

    public static final int[] styleablen6 = { 2130903435 };

    public static final int[] styleableo6 = { 16843044, 16843045, 16843074, 2130904194, 2130904220, 2130904272, 2130904273, 2130904277, 2130904391, 2130904392, 2130904393, 2130904436, 2130904448, 2130904449 };

    public static final int[] styleablep6 = { 2130904465 };

    public static final int[] styleableq6 = { 16842754, 16842994, 16843087 };

    /**
     * 27 entries. 2130904280 to 2130904301 fill indices 0 to 21; 2130904302 and 2130904305 are
     * absent, so index 22 holds 2130904303 and index 24 holds 2130904306.
     */
    public static final int[] styleabler6 = { 2130904280, 2130904281, 2130904282, 2130904283, 2130904284, 2130904285, 2130904286, 2130904287, 2130904288, 2130904289, 2130904290, 2130904291, 2130904292, 2130904293, 2130904294, 2130904295, 2130904296, 2130904297, 2130904298, 2130904299, 2130904300, 2130904301, 2130904303, 2130904304, 2130904306, 2130904307, 2130904308 };

    public static final int[] styleableT6 = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130903595, 2130903605, 2130904314, 2130904369 };

    public static final int[] styleableh7 = { 2130904364 };

    /**
     * Begins with seven lower-range ids. The run 2130903178 to 2130903188 then fills indices 7 to
     * 17, so index 7 is the first upper-range entry.
     */
    public static final int[] styleablej7 = { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903178, 2130903179, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903186, 2130903187, 2130903188, 2130903403, 2130903404, 2130903405, 2130903406, 2130903407, 2130903408, 2130903412, 2130903413, 2130903497, 2130903498, 2130903499, 2130903500, 2130903501, 2130903502, 2130903503, 2130903504, 2130903512, 2130903513, 2130903514, 2130903515, 2130903516, 2130903517, 2130903519, 2130903520, 2130903524, 2130903633, 2130903634, 2130903635, 2130903636, 2130903643, 2130903644, 2130903645, 2130903646, 2130904033, 2130904034, 2130904035, 2130904036, 2130904037, 2130904066, 2130904067, 2130904068, 2130904091, 2130904092, 2130904093, 2130904149, 2130904157, 2130904230, 2130904231, 2130904232, 2130904233, 2130904234, 2130904235, 2130904236, 2130904263, 2130904264, 2130904265 };

    public static final int[] styleableE8 = { 16842804, 2130903505, 2130903506 };

    /**
     * Contains 2130903373 to 2130903378, the same six consecutive ids that fill indices 3 to 8 of
     * styleableA. Here they sit at indices 5 to 10, after 2130903290.
     */
    public static final int[] styleableI8 = { 16842927, 16843072, 2130903198, 2130903289, 2130903290, 2130903373, 2130903374, 2130903375, 2130903376, 2130903377, 2130903378, 2130903840, 2130903842, 2130903921, 2130903931, 2130903996, 2130903997, 2130904078, 2130904258, 2130904260, 2130904261, 2130904408, 2130904412, 2130904413, 2130904414, 2130904415, 2130904416, 2130904417, 2130904419, 2130904420 };

    public static final int[] styleableJ8 = { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903131, 2130904190 };

    /**
     * Twelve entries: eleven lower-range ids followed by the single upper-range id 2130904450 at
     * index 11.
     */
    public static final int[] styleableK8 = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130904450 };

    public static final int[] styleableL8 = { 16842960, 2130903120, 2130903366, 2130903367, 2130903483, 2130903737, 2130903985, 2130904038, 2130904228, 2130904451, 2130904453 };

    public static final int[] styleableM8 = { 2130903370, 2130904115, 2130904116, 2130904117, 2130904118 };

    /**
     * Its first entry, 16842752, is the smallest id in the file, so it would also come first in
     * any array that added it.
     */
    public static final int[] styleableN8 = { 16842752, 16842970, 2130904023, 2130904026, 2130904379 };

    public static final int[] styleableO8 = { 16842964, 2130903131, 2130903132 };

    public static final int[] styleableP8 = { 16842948 };

    /**
     * Last array. 16842960 at its index 0 is also the first entry of styleableI, styleablek6 and
     * styleableL8.
     */
    public static final int[] styleableQ8 = { 16842960, 16842994, 16842995 };
}
