package a9;

import java.util.List;

/**
 * The elements of a formatter builder joined into one. The list holds printer/parser pairs; z is
 * null unless every pair has a printer, A null unless every pair has a parser.
 */
public final class d_2 implements y_2, w_2 {
    public final y_2[] z;
    public final w_2[] A;

    public d_2(List<Object> pairs) {
        // Entries alternate printer then parser, so an odd last entry is ignored: 5 entries give 2
        // pairs.
        int count = pairs.size() / 2;
        y_2[] printers = new y_2[count];
        w_2[] parsers = new w_2[count];
        boolean allPrinters = true;
        boolean allParsers = true;
        for (int i = 0; i < count; i++) {
            Object printer = pairs.get(i * 2);
            Object parser = pairs.get(i * 2 + 1);
            // A null or non-printer entry leaves its slot empty and clears allPrinters.
            if (printer instanceof y_2) {
                printers[i] = (y_2) printer;
            } else {
                allPrinters = false;
            }
            if (parser instanceof w_2) {
                parsers[i] = (w_2) parser;
            } else {
                allParsers = false;
            }
        }
        // An array is kept only when every slot was filled, so z and A never hold null slots.
        this.z = allPrinters ? printers : null;
        this.A = allParsers ? parsers : null;
    }
}
