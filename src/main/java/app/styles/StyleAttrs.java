/*
 * Holds a two-entry integer array of attribute identifiers, read by index.
 */
package app.styles;

public final class StyleAttrs {
  public static final int[] styleAttrs = new int[] {
    /* 0*/ 0x7f0300df 
    , /* 1*/ 0x7f0301ad 
  };
}
