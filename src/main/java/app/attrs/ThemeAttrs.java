/*
 * Holds a fixed integer array of attribute identifiers, indexed zero to ten, read by position.
 */
package app.attrs;

public final class ThemeAttrs {
  public static final int[] themeAttrs = new int[] {
    /*0*/ 0x010100af
    , /*1*/ 0x7f03019c
    , /*2*/ 0x7f03019d
    , /*3*/ 0x7f03019e
    , /*4*/ 0x7f03019f
    , /*5*/ 0x7f0301a0
    , /*6*/ 0x7f0301a1
    , /*7*/ 0x7f0301a2
    , /*8*/ 0x7f0301a3
    , /*9*/ 0x7f0301f0
    , /*10*/ 0x7f03024c
  };
}
