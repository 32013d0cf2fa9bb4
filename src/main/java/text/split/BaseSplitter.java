/*
 * Abstract type that adds nothing to Splitter; subclasses supply every behavior.
 */
package text.split;

import sequences.Splitter;

public abstract class BaseSplitter extends Splitter {}
