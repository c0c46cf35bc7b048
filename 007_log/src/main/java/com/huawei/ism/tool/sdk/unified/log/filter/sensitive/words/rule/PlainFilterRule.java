/*
 * Sensitive-word rule driven by literal strings. Its Builder splits target by a regular-expression
 * separator into words and picks one of three private implementations: whole-word regex matching,
 * case-sensitive substring matching or case-insensitive substring matching. Each implementation
 * scans its words in order and, on the first hit, returns the text produced by
 * shieldedMsgGenerate, or null when nothing hits.
 */
package com.huawei.ism.tool.sdk.unified.log.filter.sensitive.words.rule;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.core.config.plugins.Plugin;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderAttribute;
import org.apache.logging.log4j.core.config.plugins.PluginBuilderFactory;
import org.apache.logging.log4j.core.config.plugins.validation.constraints.NotBlank;
import org.apache.logging.log4j.util.Strings;

/**
 * 敏感词过滤规则，使用给定的字符串来检测日志是否命中敏感词规则
 */
@Plugin(name = "PlainFilterRule", category = "Core", elementType = "SensitiveWordsRule", printObject = true)
public abstract class PlainFilterRule implements SensitiveWordsRule {
    /**
     * 匹配敏感词后的替换字符串，可选
     */
    protected final String replacement;

    /**
     * 获取经过敏感屏蔽处理后的消息
     */
    protected final Function<String, String> shieldedMsgGenerate;

    /**
     * 敏感词替换字符串不为 null 时，经过敏感屏蔽处理后的消息就是替换字符串，
     * 否则，就执行 {@link SensitiveWordsRule#getDefaultShieldedMsg} 默认处理
     */
    protected PlainFilterRule(String replacement) {
        this.replacement = replacement;
        // Resolved once at construction, so matching need not test replacement on every call; a
        // non-null replacement ignores which word matched.
        this.shieldedMsgGenerate =
                this.replacement == null ? SensitiveWordsRule::getDefaultShieldedMsg : (target) -> this.replacement;
    }

    private static class MatchWords extends PlainFilterRule {
        /**
         * One pattern per word, each quoted so regex metacharacters in a word are matched
         * literally.
         */
        private final Pattern[] patternTargets;

        private MatchWords(String[] targets, boolean caseSensitive, String replacement) {
            super(replacement);
            // \b demands a word boundary on both sides, so "pwd" matches "pwd=1" and "my pwd" but
            // not "pwdx"; CASE_INSENSITIVE without UNICODE_CASE folds only US-ASCII letters.
            this.patternTargets = Arrays.stream(targets)
                    .map(s -> Pattern.compile("\\b" + Pattern.quote(s) + "\\b", caseSensitive ? 0 : Pattern.CASE_INSENSITIVE))
                    .toArray(Pattern[]::new);
        }

        @Override
        public String filterSensitiveWords(String logMsg) {
            for (Pattern target : this.patternTargets) {
                final Matcher matcher = target.matcher(logMsg);
                if (matcher.find()) {
                    // The default shielded message receives the pattern's source text, the quoted
                    // word wrapped in \b, rather than the bare word.
                    return this.shieldedMsgGenerate.apply(target.toString());
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return "PlainFilterRule.MatchWords" +
                "{patternTargets=" + Arrays.toString(this.patternTargets) +
                ", replacement='" + replacement + '\'' +
                '}';
        }
    }

    private static class CaseSensitive extends PlainFilterRule {
        private final String[] targets;

        private CaseSensitive(String[] targets, String replacement) {
            super(replacement);
            // Words are kept exactly as given, and contains compares them case-sensitively.
            this.targets = targets;
        }

        @Override
        public String filterSensitiveWords(String logMsg) {
            for (String target : this.targets) {
                if (logMsg.contains(target)) {
                    return this.shieldedMsgGenerate.apply(target);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return "PlainFilterRule.CaseSensitive" +
                "{targets=" + Arrays.toString(this.targets) +
                ", replacement='" + replacement + '\'' +
                '}';
        }
    }

    private static class CaseInsensitive extends PlainFilterRule {
        private final String[] targets;

        private CaseInsensitive(String[] targets, String replacement) {
            super(replacement);
            // Lower-cased once with Locale.ROOT, so matching does not depend on the default
            // locale.
            this.targets = Arrays.stream(targets).map(s -> s.toLowerCase(Locale.ROOT)).toArray(String[]::new);
        }

        @Override
        public String filterSensitiveWords(String logMsg) {
            // The message is lower-cased the same way on each call, so "PassWord" becomes
            // "password"; the shielded message therefore receives the lower-cased target.
            final String lowerCaseLogMsg = logMsg.toLowerCase(Locale.ROOT);
            for (String target : this.targets) {
                if (lowerCaseLogMsg.contains(target)) {
                    return this.shieldedMsgGenerate.apply(target);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return "PlainFilterRule.CaseInsensitive" +
                "{targets=" + Arrays.toString(this.targets) +
                ", replacement='" + replacement + '\'' +
                '}';
        }
    }

    @PluginBuilderFactory
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder implements org.apache.logging.log4j.core.util.Builder<PlainFilterRule> {
        /**
         * 实际敏感词
         */
        @NotBlank
        @PluginBuilderAttribute("target")
        private String target;

        /**
         * 是否大小写匹配，默认 false 大小写不敏感
         */
        @PluginBuilderAttribute("caseSensitive")
        private boolean caseSensitive = false;

        /**
         * 分隔符（正则表达式），用于将 target 拆分为多个敏感词；为空时 target 整体作为一个敏感词
         */
        @PluginBuilderAttribute("separator")
        private String separator;

        /**
         * 是否匹配完整的单词，默认 false（不是匹配完整的单词，而是子串匹配）
         */
        @PluginBuilderAttribute("matchWords")
        private boolean matchWords = false;

        /**
         * Passed to the chosen implementation; null selects the default shielded message.
         */
        @PluginBuilderAttribute("replacement")
        private String replacement;

        @Override
        public PlainFilterRule build() {
            final String[] targets;
            if (Strings.isEmpty(this.separator)) {
                // Without a separator, the whole target is treated as one word.
                targets = new String[] {this.target};
            } else {
                // split takes a regex, so separators such as "|" or "." must be escaped. Blank
                // parts are dropped but others are not trimmed: "a, b" with "," gives "a" and "
                // b". If every part is blank, targets is empty and the rule never hits.
                targets = Arrays.stream(this.target.split(this.separator))
                    .filter(Strings::isNotBlank)
                    .toArray(String[]::new);
            }
            // matchWords takes precedence and handles case through a regex flag; caseSensitive
            // only chooses between the two substring variants.
            if (this.matchWords) {
                return new MatchWords(targets, this.caseSensitive, this.replacement);
            } else if (this.caseSensitive) {
                return new CaseSensitive(targets, this.replacement);
            }
            return new CaseInsensitive(targets, this.replacement);
        }

        public Builder setTarget(String target) {
            this.target = target;
            return this;
        }

        public Builder setCaseSensitive(boolean caseSensitive) {
            this.caseSensitive = caseSensitive;
            return this;
        }

        public Builder setSeparator(String separator) {
            this.separator = separator;
            return this;
        }

        public Builder setMatchWords(boolean matchWords) {
            this.matchWords = matchWords;
            return this;
        }

        public Builder setReplacement(String replacement) {
            this.replacement = replacement;
            return this;
        }

        public String getTarget() {
            return target;
        }

        public boolean isCaseSensitive() {
            return caseSensitive;
        }

        public String getSeparator() {
            return separator;
        }

        public boolean isMatchWords() {
            return matchWords;
        }

        public String getReplacement() {
            return replacement;
        }
    }
}
