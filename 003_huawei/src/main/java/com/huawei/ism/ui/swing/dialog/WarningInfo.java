/*
 * Holds one warning row's data for WarningDialogWithLink: the message text, whether it is shown as
 * a clipped label, and an optional link component. Instances come from builder(), because the
 * constructor is package-private. The builder's setters return the builder, so calls chain before
 * build(). Builder fields that are never set give a null message, false and a null link.
 */
package com.huawei.ism.ui.swing.dialog;

import javax.swing.JComponent;

/**
 * WarningInfo
 *
 */
public class WarningInfo {

    /**
     * 提示
     */
    private String message;

    /**
     * 是否需要截断
     */
    private boolean hiddenIfTooLong;

    /**
     * 超链接
     */
    private JComponent hyperLink;

    /**
     * Package-private, so code outside this package has to go through the builder.
     */
    WarningInfo(String message, boolean hiddenIfTooLong, JComponent hyperLink) {
        this.message = message;
        this.hiddenIfTooLong = hiddenIfTooLong;
        this.hyperLink = hyperLink;
    }

    /**
     * WarningInfoBuilder
     *
     * @return WarningInfoBuilder
     */
    public static WarningInfoBuilder builder() {
        return new WarningInfoBuilder();
    }

    /**
     * getMessage
     *
     * @return 提示信息
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * isHiddenIfTooLong
     *
     * @return 是否隐藏
     */
    public boolean isHiddenIfTooLong() {
        return this.hiddenIfTooLong;
    }

    /**
     * 获取超链接
     *
     * @return 超链接
     */
    public JComponent getHyperLink() {
        return this.hyperLink;
    }

    public static class WarningInfoBuilder {
        private String message;

        private boolean hiddenIfTooLong;

        private JComponent hyperLink;

        WarningInfoBuilder() {
        }

        public WarningInfo.WarningInfoBuilder message(String message) {
            this.message = message;
            return this;
        }

        public WarningInfo.WarningInfoBuilder hiddenIfTooLong(boolean hiddenIfTooLong) {
            this.hiddenIfTooLong = hiddenIfTooLong;
            return this;
        }

        public WarningInfo.WarningInfoBuilder hyperLink(
                JComponent hyperLink) {
            this.hyperLink = hyperLink;
            return this;
        }

        /**
         * Each call makes a new WarningInfo from the builder's current values, so one builder can
         * produce several instances.
         */
        public WarningInfo build() {
            return new WarningInfo(message, hiddenIfTooLong, hyperLink);
        }

        @Override
        public String toString() {
            return "WarningInfo.WarningInfoBuilder(message=" + message + ", hiddenIfTooLong=" + hiddenIfTooLong
                    + ", hyperLink=" + hyperLink + ")";
        }
    }
}
