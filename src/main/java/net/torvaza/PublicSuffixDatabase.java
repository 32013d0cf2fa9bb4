/*
 * Loads newline-separated rule lists from a gzip resource and finds the rule matching a domain by
 * binary search over the raw bytes. load fills rules and exceptionRules under this object's lock
 * and then opens readyLatch, so readers can wait on the latch before using the arrays.
 * findMatchingRule is static and works on any such sorted byte list, given the domain split into
 * labels.
 */
package net.torvaza;

import java.io.EOFException;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import util.common.Util;
import util.io.BufferedSource;
import util.io.GzipSource;
import util.io.Sources;

public final class PublicSuffixDatabase {
    public static final byte[] WILDCARD_RULE = {'*'};

    public static final PublicSuffixDatabase INSTANCE = new PublicSuffixDatabase();

    public static final String[] EMPTY_RULES = new String[0];

    public static final String[] PREVAILING_RULE = {"*"};

    public final AtomicBoolean loaded = new AtomicBoolean(false);
    public final CountDownLatch readyLatch = new CountDownLatch(1);
    public byte[] rules;
    public byte[] exceptionRules;

    /**
     * Each probe steps back from the midpoint to the start of its line, measures the rule, then
     * compares it byte by byte with the labels from startIndex on, with a dot between labels.
     * Example: the rules are com, newline, net, newline, and the domain is the single label com.
     * The first probe lands in net; c minus n is negative, so hi drops to 3. The next probe reads
     * com, all three bytes match and nothing is left on either side, so com is returned.
     */
    public static String findMatchingRule(byte[] rules, byte[][] domainLabels, int startIndex) {
        int start;
        int lo = 0;
        int hi = rules.length;
        while (lo < hi) {
            int midIndex = (lo + hi) / 2;
            // Search for the beginning of the line from the index.
            while (midIndex > -1 && rules[midIndex] != '\n') {
                midIndex--;
            }

            // Search for the length of the rule from its beginning.
            start = midIndex + 1;
            // Starting at 1 assumes each rule has at least one byte before its newline; when the
            // loop ends, end holds the rule length.
            int end = 1;
            while (rules[start + end] != '\n') {
                end++;
            }
            int length = end;
            int compareResult = 0;
            int labelIndex = startIndex;
            int charIndex = 0;
            int ruleIndex = 0;
            boolean dot = false;
            while (true) {
                int domainLabelByte;
                if (dot) {
                    domainLabelByte = '.';
                    dot = false;
                } else {
                    domainLabelByte = domainLabels[labelIndex][charIndex] & 0xff;
                }
                int ruleByte = rules[start + ruleIndex] & 0xff;
                compareResult = domainLabelByte - ruleByte;
                if (compareResult != 0) {
                    break;
                } else {
                    charIndex++;
                    ruleIndex++;
                }
                if (ruleIndex == length) {
                    break;
                } else if (domainLabels[labelIndex].length == charIndex) {
                    if (labelIndex == domainLabels.length - 1) {
                        break;
                    }
                    labelIndex++;
                    charIndex = -1; // the dot is compared first, then byte 0 of the next label
                    dot = true;
                }
            }
            if (compareResult < 0) {
                hi = midIndex;
            } else if (compareResult > 0) {
                // The domain sorts after this rule, so the search continues just past the rule's
                // newline.
                lo = end + start + 1;
            } else {
                // Counts the domain bytes left after the match, not counting dots between the
                // remaining labels, and compares them with the unmatched rule bytes. Equal counts
                // return the rule, more domain bytes move the search up, and fewer move it down.
                int remainingLableCount = domainLabels[labelIndex].length - charIndex;
                int remainingRuleCount = length - ruleIndex;
                for (int i = labelIndex + 1; i < domainLabels.length; i++) {
                    remainingLableCount += domainLabels[i].length;
                }

                if (remainingLableCount >= remainingRuleCount){
                    if (remainingLableCount <= remainingRuleCount) {
                        return new String(rules, start, length, Util.UTF_8);
                    }

                    lo = end + start + 1;
                }
                else {
                    hi = midIndex;
                }
            }
        }
        return null;
    }

    public final void load() throws EOFException {
        InputStream resource = PublicSuffixDatabase.class.getResourceAsStream("publicsuffixes.gz");
        // Without the resource nothing is stored and readyLatch is never opened.
        if (resource == null) {
            return;
        }

        // Read the database file.
        byte[] rules;
        byte[] exceptionRules;
        BufferedSource bufferedSource = new BufferedSource(new GzipSource(Sources.wrap(resource)));
        try {
            // The stream holds a length followed by that many rule bytes, then a second length and
            // the exception rule bytes.
            rules = new byte[bufferedSource.readInt()];
            bufferedSource.readFully(rules);

            exceptionRules = new byte[bufferedSource.readInt()];
            bufferedSource.readFully(exceptionRules);
        } finally {
            Util.closeQuietly(bufferedSource);
        }

        // Success! Save the bytes.
        synchronized (this) {
            this.rules = rules;
            this.exceptionRules = exceptionRules;
        }
        readyLatch.countDown();
    }
}
