/*
 * Holds one static, fixed array of integer attribute identifiers for shared lookup.
 */
package app.attrs;

public final class AttrStyleable {
  public static final int[] attributes = new int[] {16842948, 16842987, 16842993, 2130903406, 2130903407, 2130903408, 2130903409, 2130903410, 2130903531, 2130903771, 2130903816, 2130903827};
}
