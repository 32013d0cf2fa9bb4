package format.joda;

import java.util.List;

/**
 * The elements of a formatter builder joined into one. The list holds printer/parser pairs; printers
 * is null unless every pair has a printer, parsers null unless every pair has a parser.
 */
public final class Composite implements InternalPrinter, InternalParser {
    public final InternalPrinter[] printers;
    public final InternalParser[] parsers;

    public Composite(List<Object> pairs) {
        int count = pairs.size() / 2;
        InternalPrinter[] printers = new InternalPrinter[count];
        InternalParser[] parsers = new InternalParser[count];
        boolean allPrinters = true;
        boolean allParsers = true;
        for (int i = 0; i < count; i++) {
            Object printer = pairs.get(i * 2);
            Object parser = pairs.get(i * 2 + 1);
            if (printer instanceof InternalPrinter) {
                printers[i] = (InternalPrinter) printer;
            } else {
                allPrinters = false;
            }
            if (parser instanceof InternalParser) {
                parsers[i] = (InternalParser) parser;
            } else {
                allParsers = false;
            }
        }
        this.printers = allPrinters ? printers : null;
        this.parsers = allParsers ? parsers : null;
    }
}
