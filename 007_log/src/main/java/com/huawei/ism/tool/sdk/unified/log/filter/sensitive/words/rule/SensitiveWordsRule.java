/*
 * Defines the contract for masking sensitive words in log lines, where null means nothing was
 * found, plus a composite that chains two rules so the first non-null result wins.
 */
package com.huawei.ism.tool.sdk.unified.log.filter.sensitive.words.rule;

import java.util.function.Function;

@FunctionalInterface
public interface SensitiveWordsRule extends Function<String, String> {
    String ELEMENT_NAME = "SensitiveWordsRule";
    SensitiveWordsRule[] EMPTY = new SensitiveWordsRule[0];

    /**
     * filter sensitive words
     *
     * @param line log
     * @return if find sensitive words return the filtered line else return null
     */
    String filterSensitiveWords(String line);

    @Override
    default String apply(String line) {
        return this.filterSensitiveWords(line);
    }

    static String getDefaultShieldedMsg(String causeWord) {
        return "!!! SHIELDED CONTENT FOR SENSITIVE WORD `" + causeWord + "` !!!";
    }

    static SensitiveWordsRule composite(SensitiveWordsRule first, SensitiveWordsRule second) {
        return line -> {
            // The second rule runs only when the first returns null; a non-null result from the
            // first is returned as is, without passing it to the second.
            String matchMsg = first.filterSensitiveWords(line);
            if (matchMsg != null) {
                return matchMsg;
            }
            return second.filterSensitiveWords(line);
        };

    }
}
