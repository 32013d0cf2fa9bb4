/*
 * A raw ArrayList subtype that adds no members or behavior of its own.
 */
package app.misc;

import java.util.ArrayList;

public final class ItemList extends ArrayList {
}
