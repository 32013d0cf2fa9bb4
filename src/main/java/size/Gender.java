/*
 * Two constants in declaration order, so WOMEN has ordinal 0 and MEN 1.
 */
package size;

public enum Gender {
    WOMEN,
    MEN
}
