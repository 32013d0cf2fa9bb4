package app.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import size.Gender;
import size.SizeCategory;
import util.AppUtils;

/**
 * The size charts read from size.json (AppUtils.sizeData): per category a list of rows, each a
 * map of column key (country codes joined with '/', e.g. "US/CA") to size; the device country's
 * column comes first.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    /** The rows of a category's chart; empty when size.json has not been loaded. */
    public static ArrayList getSizeTables(Gender gender, SizeCategory category) {
        // A fresh list on each call: adding or removing rows leaves sizeData intact, but the row
        // maps themselves are shared.
        ArrayList tables = new ArrayList();
        if (AppUtils.sizeData != null) {
            List<Map<String, String>> rows = AppUtils.sizeData.get(category.name());
            // A category missing from size.json gives an empty list.
            if (rows != null) {
                tables.addAll(rows);
            }
        }
        return tables;
    }

    /** The key of column index in the first row, or null. */
    public static String getSizeKey(ArrayList tables, int index) {
        if (tables == null || tables.isEmpty() || index < 0) {
            return null;
        }
        // Columns are counted in the first row's key iteration order; for example, index 1 of
        // {US/CA, EU} is "EU".
        Iterator<String> keys = ((Map<String, String>) tables.get(0)).keySet().iterator();
        for (int i = 0; keys.hasNext(); i++) {
            String key = keys.next();
            if (i == index) {
                return key;
            }
        }
        // An index past the last column also gives null.
        return null;
    }

    /** A size.json column key ("US_CA") as shown and stored ("US/CA"). */
    public static String normalizeKey(String key) {
        // Every underscore is replaced, for example "US_CA_MX" becomes "US/CA/MX".
        return key.replace('_', '/');
    }
}
