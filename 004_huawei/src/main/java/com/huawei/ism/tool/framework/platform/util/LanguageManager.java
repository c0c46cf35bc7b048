/*
 * Eagerly created singleton that holds the active UI locale and pushes changes outward.
 * Construction reads the stored locale from LanguageConfigKeeper and applies it through
 * setCurrentLanguage. That call sets the JVM default, sets the Swing default on Windows, notifies
 * listeners, saves the locale back to the file and records an isEnglish user flag. The change lock
 * is a counter that callers query; setCurrentLanguage itself does not consult it.
 */
package com.huawei.ism.tool.framework.platform.util;

import com.huawei.ism.tool.framework.platform.context.ILanguageListener;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;

import org.slf4j.Logger;

/**
 * 语言管理器，提供语言管理功能。 <p>支持中英文、设置监听语言变化的监听器。 </p>
 * <p>语言的变化会通知所有注册的监听器，并改变语言配置文件language.config</p>
 *
 */
public final class LanguageManager {
    /**
     * Log Manager
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(LanguageManager.class);

    /**
     * 定义了语言的配置状态枚举
     */
    public static enum LanguageCfg {
        /**
         * 表示中文
         */
        ZH_CN,

        /**
         * 表示英文
         */
        EN,

        /**
         * 表示默认语言
         */
        DEFAULT
    }

    /**
     * singleton instance
     */
    private static LanguageManager instance = new LanguageManager();

    /**
     * Guards only getInstance. The instance field is assigned during class initialization, before
     * this constant.
     */
    private static final Object LOCK = new Object();

    private LanguageConfigKeeper keeper = new LanguageConfigKeeper();

    /**
     * currentLanguage
     */
    private Locale currentLanguage = null;

    /**
     * curLanguageCfg 默认值语言配置为英文
     */
    private LanguageCfg curLanguageCfg = LanguageCfg.EN;

    /**
     * Plain ArrayList iterated during notification. A listener that adds or removes listeners
     * inside fireLanguageChanged causes a ConcurrentModificationException.
     */
    private List<ILanguageListener> listeners = new ArrayList<ILanguageListener>();

    /**
     * Monitor for lock and unlock. isLanguageChangeLock reads the counter without it.
     */
    private final LanguageChangeLock languageChangeLock = new LanguageChangeLock();

    /**
     * 获取实例方法
     *
     * @return 返回语言管理器实例
     */
    public static LanguageManager getInstance() {
        synchronized (LOCK) {
            return instance;
        }
    }

    /**
     * @return 是否是英语
     */
    public static synchronized boolean isEnglish() {
        return Locale.ENGLISH.equals(LanguageManager.getInstance().getCurrentLanguage());
    }

    /**
     * 移除语言切换监听
     *
     * @param listener 语言切换监听器
     */
    public void removeListener(ILanguageListener listener) {
        listeners.remove(listener);
    }

    /**
     * 增加语言切换监听
     *
     * @param listener 语言切换监听器
     */
    public void addListener(ILanguageListener listener) {
        listeners.add(listener);
    }

    /**
     * @return 当前使用的语言
     */
    public Locale getCurrentLanguage() {
        return currentLanguage;
    }

    /**
     * @return 当前使用的语言配置
     */
    public LanguageCfg getCurLanguageCfg() {
        return curLanguageCfg;
    }

    /**
     * 设置当前使用的语言配置
     *
     * @param curLanguageCfg 当前使用的语言配置
     */
    public void setCurLanguageCfg(Locale curLanguageCfg) {
        // Matches the locale's string form against the enum names, ignoring case: "zh_CN" gives
        // ZH_CN and "en" gives EN. Values such as "en_US" or "fr" keep the previous setting,
        // initially EN. A null argument throws NullPointerException.
        for (LanguageCfg lancfg : LanguageCfg.values()) {
            if (curLanguageCfg.toString().equalsIgnoreCase(lancfg.toString())) {
                this.curLanguageCfg = lancfg;
            }
        }
    }

    /**
     * 设置切换的语言
     *
     * @param currentLocale 切换的语言
     */
    public void setCurrentLanguage(Locale currentLocale) {
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("currentLocale: " + currentLocale);
        }
        Locale locale = currentLocale;
        // Anything other than zh_CN becomes English: en_US, zh_TW and null all give en.
        if (!(Locale.SIMPLIFIED_CHINESE.equals(locale))) {
            locale = Locale.ENGLISH;
        }
        this.currentLanguage = locale;
        // The JVM default is set before listeners fire, so listeners that read Locale.getDefault
        // see the new language.
        Locale.setDefault(currentLanguage);
        if (ApplicationContext.getInstance().isWindowsOS()) {
            JComponent.setDefaultLocale(currentLanguage);
        }
        for (ILanguageListener listener : listeners) {
            listener.fireLanguageChanged(currentLanguage);
        }
        // Persists only after all listeners return; an exception in a listener skips the save and
        // the user-info update.
        keeper.saveCurrentLocale(locale);
        // Records "true" when the applied language is en and "false" when it is zh_CN.
        UserOpDataSaveUtil.updateUserInfo("isEnglish", String.valueOf(Locale.ENGLISH.equals(currentLanguage)));
    }

    /**
     * 判断语言是否锁定。
     * <p>支持组合锁定，也就是说可以同一个位置进行多次锁定，每次解锁都将执行解锁动作，锁与解锁匹配使用即可。</p>
     * 
     * @return <code>true</code>表示已锁定，<code>false</code>表示未锁定。
     */
    public boolean isLanguageChangeLock() {
        return languageChangeLock.isLock();
    }

    /**
     * 锁定语言切换，不能再进行语言切换。
     * <p>每次锁定都会增加锁定次数，每次解锁都会减少锁定次数；不管锁定数为多少，只要不为0都将锁定。</p>
     * 
     * @param reason 锁定原因。
     */
    public void lockLanguageChange(String reason) {
        // Each call adds one lock and overwrites the stored reason, so only the latest reason is
        // kept.
        synchronized (languageChangeLock) {
            languageChangeLock.setLock(true);
            languageChangeLock.setLockReason(reason);
        }
    }

    /**
     * 解锁语言切换，恢复语言切换状态。
     */
    public void unLockLanguageChange() {
        synchronized (languageChangeLock) {
            // An unlock without a matching lock drives the count below zero, which isLock still
            // reports as locked (0 != -1).
            languageChangeLock.setLock(false);
        }
    }

    private LanguageManager() {
        // The keeper field is initialized before this body runs. The listener list is empty here,
        // so startup only sets defaults and rewrites the config file.
        final Locale language = keeper.getCurrentLocale();
        setCurLanguageCfg(language);
        setCurrentLanguage(language);
    }

}
