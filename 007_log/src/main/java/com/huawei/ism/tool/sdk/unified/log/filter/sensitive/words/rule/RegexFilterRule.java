/*
 * Builds log4j plugin rules that test a log line against a configured regular expression and
 * return either a masked line or null. The Builder reads the regex, match and replacement
 * attributes from configuration and picks one of four subclasses. The match flag chooses between
 * searching anywhere in the line and requiring the whole line to match. An empty or absent
 * replacement chooses the fixed shielded message instead of substitution. Each subclass returns
 * null when its test fails, so callers can fall through to another rule.
 */
package com.huawei.ism.tool.sdk.unified.log.filter.sensitive.words.rule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderFactory;
import org.apache.logging.log4j.core.config.plugins.validation.constraints.NotBlank;
import org.apache.logging.log4j.util.Strings;

@Plugin(
        name = "RegexFilterRule",
        category = "Core",
        elementType = SensitiveWordsRule.ELEMENT_NAME,
        printObject = true)
public abstract class RegexFilterRule implements SensitiveWordsRule {
    /**
     * Log4j calls this factory to get a builder, fills its attributes from the configuration
     * element, then calls build.
     */
    @PluginBuilderFactory
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Compiled once in build and shared by every call; each call makes its own Matcher, since a
     * Matcher keeps state for one input.
     */
    protected final Pattern pattern;

    protected RegexFilterRule(Pattern pattern) {
        this.pattern = pattern;
    }

    public static class Builder implements org.apache.logging.log4j.core.util.Builder<RegexFilterRule> {

        @NotBlank
        @PluginBuilderAttribute("regex")
        private String regex;

        /**
         * Defaults to false, so unless configured otherwise the rule searches for the pattern
         * anywhere in the line.
         */
        @PluginBuilderAttribute("match")
        private boolean match = false;

        @PluginBuilderAttribute("replacement")
        private String replacement;

        @Override
        public RegexFilterRule build() {
            // The regex is compiled here, so an invalid expression fails with
            // PatternSyntaxException when the configuration is built, not while logging.
            final Pattern actualPattern = Pattern.compile(this.regex);
            if (this.match) {
                // Strings.isEmpty treats null and "" alike, so leaving replacement out or setting
                // it empty both select the fixed shielded message.
                return Strings.isEmpty(this.replacement) ? new MatchDefault(actualPattern) : new MatchReplace(actualPattern, this.replacement);
            }
            return Strings.isEmpty(this.replacement) ? new FindDefault(actualPattern) : new FindReplace(actualPattern, this.replacement);
        }

        public Builder setRegex(String regex) {
            this.regex = regex;
            return this;
        }

        public Builder setMatch(boolean match) {
            this.match = match;
            return this;
        }

        public Builder setReplacement(String replacement) {
            this.replacement = replacement;
            return this;
        }

        public String getRegex() {
            return regex;
        }

        public boolean isMatch() {
            return match;
        }

        public String getReplacement() {
            return replacement;
        }
    }

    protected static class FindDefault extends RegexFilterRule {
        private FindDefault(Pattern pattern) {
            super(pattern);
        }

        @Override
        public String filterSensitiveWords(String line) {
            Matcher matcher = this.pattern.matcher(line);
            if (matcher.find()) {
                // The whole line is discarded, and the message names the pattern text rather than
                // the characters that matched.
                return SensitiveWordsRule.getDefaultShieldedMsg(this.pattern.toString());
            }
            return null;
        }

        @Override
        public String toString() {
            return "RegexFilterRule.FindDefault{" +
                    "pattern=" + this.pattern +
                    '}';
        }
    }

    protected static class FindReplace extends RegexFilterRule {
        private final String replacement;

        private FindReplace(Pattern pattern, String replacement) {
            super(pattern);
            this.replacement = replacement;
        }

        @Override
        public String filterSensitiveWords(String line) {
            final Matcher matcher = this.pattern.matcher(line);
            var flag = matcher.find();
            if (flag) {
                StringBuffer sb = new StringBuffer();
                do {
                    // The replacement follows Matcher rules, so $ and backslash in it act as group
                    // references and escapes; e.g. pattern \d{4} with replacement **** turns "pin
                    // 1234 or 5678" into "pin **** or ****".
                    matcher.appendReplacement(sb, this.replacement);
                    flag = matcher.find();
                } while (flag);
                // Copies the text after the last match; without it the end of the line would be
                // lost.
                matcher.appendTail(sb);
                return sb.toString();
            }
            return null;
        }

        @Override
        public String toString() {
            return "RegexFilterRule.FindReplace{" +
                    "replacement='" + this.replacement + '\'' +
                    ", pattern=" + this.pattern +
                    '}';
        }
    }

    protected static class MatchDefault extends RegexFilterRule {
        private MatchDefault(Pattern pattern) {
            super(pattern);
        }

        @Override
        public String filterSensitiveWords(String line) {
            Matcher matcher = this.pattern.matcher(line);
            // matches() needs the entire line to fit the pattern, so a pattern that occurs only
            // inside a longer line leaves that line unfiltered.
            if (matcher.matches()) {
                return SensitiveWordsRule.getDefaultShieldedMsg(this.pattern.toString());
            }
            return null;
        }

        @Override
        public String toString() {
            return "RegexFilterRule.MatchDefault{" +
                    "pattern=" + this.pattern +
                    '}';
        }
    }

    protected static class MatchReplace extends RegexFilterRule {
        private final String replacement;

        private MatchReplace(Pattern pattern, String replacement) {
            super(pattern);
            this.replacement = replacement;
        }

        @Override
        public String filterSensitiveWords(String line) {
            Matcher matcher = this.pattern.matcher(line);
            if (matcher.matches()) {
                // replaceAll resets the matcher and substitutes every match of the pattern,
                // reading $ groups in the replacement the same way as appendReplacement.
                return matcher.replaceAll(this.replacement);
            }
            return null;
        }

        @Override
        public String toString() {
            return "RegexFilterRule.MatchReplace{" +
                    "replacement='" + this.replacement + '\'' +
                    ", pattern=" + this.pattern +
                    '}';
        }
    }
}
