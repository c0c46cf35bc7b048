package com.huawei.ism.ui.widgets.action;

import com.huawei.ism.common.bean.User;
import com.huawei.ism.tool.base.utils.XmlUtils;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.KeyStroke;

import org.w3c.dom.Element;

/**
 * <class description>
 * <br>Element of the file that which is used to describe the actions.
 *
 */
public class ActionElement extends CfgElement {

    /**
     * <variable description>
     * <br>常量：操作节点可用值为2
     * @see 有效Element的长度
     */
    public static final int VALID_ACCELERATOR_LENGTH = 2;

    /**
     * <variable description>
     * <br>只有一个字符
     */
    public static final int SINGLE_CHARACTER = 1;
    
    /**
     * <variable description>
     * <br>常量：操作节点名称为user
     * @see 用户节点的名字
     */
    public static final String NODE_NAME_USER = "user";

    /**
     * <variable description>
     * <br>常量：操作节点名称为class-name
     * @see 类名称的节点名字
     */
    public static final String NODE_NAME_CLASS_NAME = "class-name";

    /**
     * <variable description>
     * <br>常量：操作节点名称为key
     * @see 键值对节点名字
     */
    public static final String NODE_NAME_KEY = "key";

    /**
     * <variable description>
     * <br>常量：操作节点名称为action-id
     * @see action的ID
     */
    public static final String NODE_NAME_ACTION_ID = "action-id";

    /**
     * <variable description>
     * <br>常量：操作节点名称为mnemonic
     * @see 助记符节点名称
     */
    public static final String NODE_NAME_MNEMONIC = "mnemonic";

    /**
     * <variable description>
     * <br>常量：操作节点名称为accelerator
     * @see 快捷键节点名字
     */
    public static final String NODE_NAME_ACCELEATOR = "accelerator";

    /**
     * <variable description>
     * <br>常量：操作节点名称为property-file
     * @see 资源文件名的节点名字
     */
    public static final String NODE_NAME_PROPERTY_FILE = "property-file";

    /**
     * <variable description>
     * <br>快捷键取值常量：ctrl
     */
    private static final String ACCELERATOR_VALUE_CTRL = "ctrl";
    
    /**
     * <variable description>
     * <br>快捷键取值常量：shift
     */
    private static final String ACCELERATOR_VALUE_SHIFT = "shift";
    
    /**
     * <variable description>
     * <br>快捷键取值常量：alt
     */
    private static final String ACCELERATOR_VALUE_ALT = "alt";
    
    /**
     * <variable description>
     * <br>快捷键取值常量：meta
     */
    private static final String ACCELERATOR_VALUE_META = "meta";

    /**
     * <variable description>
     * <br>非法值，初始值
     */
    private static final int INVALID_VALUE = -1;

    /**
     * actionID
     */
    private String actionID = null;

    /**
     * key
     */
    private String key = null;

    /**
     * className
     */
    private String className = null;

    /**
     * mnemonic
     */
    private int mnemonic = INVALID_VALUE;

    /**
     * keyStore
     */
    private KeyStroke keyStore = null;

    /**
     * user type
     */
    private User.Level userType = null;

    /**
     * property file
     */
    private String propertyFile = null;

    /**
     * isNeedLoad action file
     */
    private boolean isNeedLoad;

    /**
     * property action element
     */
    private Map<String, String> property = new HashMap<String, String>(0);

    /**
     * public constructor of ActionElement
     * @param element elemente
     */
    public ActionElement(Element element) {

        // Parsing happens eagerly, so an invalid element fails at construction time.
        parseActionElement(element);
    }

    /**
     * get action id
     * @return actionID
     */
    public String getActionID() {

        return actionID;
    }

    /**
     * get key
     * @return key
     */
    public String getKey() {

        return key;
    }

    /**
     * get class name
     * @return className
     */
    public String getClassName() {

        return className;
    }

    /**
     * get mnemonic
     * @return mnemonic
     */
    public int getMnemonic() {

        return mnemonic;
    }

    /**
     * isNeedLoad
     * @return isNeedLoad
     */
    public boolean isNeedLoad() {

        return isNeedLoad;
    }

    /**
     * get key store
     * @return keyStore
     */
    public KeyStroke getKeyStore() {

        return keyStore;
    }

    /**
     * get user type
     * @return userType
     */
    public User.Level getUserType() {

        return userType;
    }

    /**
     * get property file
     * @return propertyFile
     */
    public String getPropertyFile() {

        return propertyFile;
    }

    /**
     * parse API of the action element
     * @param node Element
     */
    private void parseActionElement(Element node) {

        // Action ID, class name and key are mandatory; each missing one throws a RuntimeException
        // naming the action.
        actionID = XmlUtils.getTextContentOfChild(node, NODE_NAME_ACTION_ID);
        if (isNull(actionID)) {
            throw new RuntimeException("There is an action doesn't have \"actionID\" in action.xml");
        }

        className = XmlUtils.getTextContentOfChild(node, NODE_NAME_CLASS_NAME);
        if (isNull(className)) {
            throw new RuntimeException("The class name of the action \"" + actionID + "\" is null");
        }

        key = XmlUtils.getTextContentOfChild(node, NODE_NAME_KEY);
        if (isNull(key)) {
            throw new RuntimeException("The key of the action \"" + actionID + "\" is null");
        }

        String user = XmlUtils.getTextContentOfChild(node, NODE_NAME_USER);
        // Unknown user names leave userType null and are recorded in the property map instead.
        if (!isNull(user)) {
            userType = getUserLevel(user);
        }

        String strMnemonic = XmlUtils.getTextContentOfChild(node, NODE_NAME_MNEMONIC);
        if (!isNull(strMnemonic)) {
            int iMnemonic = dealWithMnemonic(strMnemonic);
            // The cast to char keeps only the low 16 bits, so a -1 result would become 65535
            // rather than staying -1.
            mnemonic = (char)iMnemonic;
        }

        String strAccelerator = XmlUtils.getTextContentOfChild(node, NODE_NAME_ACCELEATOR);
        if (!isNull(strAccelerator)) {
            keyStore = getAccelerator(strAccelerator);
        }

        String proerptyFile = XmlUtils.getTextContentOfChild(node, NODE_NAME_PROPERTY_FILE);
        if (!isNull(proerptyFile)) {
            propertyFile = proerptyFile;
        }

        // Loading defaults to true; only an explicit "load" attribute can switch it off.
        isNeedLoad = true;
        String needLoad = node.getAttribute("load");
        if (!isNull(needLoad)) {
            // Boolean.valueOf treats any value other than case-insensitive "true" as false.
            isNeedLoad = Boolean.valueOf(needLoad);
        }
    }

    /**
     * get key stroke
     * @param accelerator accelerator text, "key" or "modifier,key"
     * @return KeyStroke key stroke
     */
    private KeyStroke getAccelerator(String accelerator) {

        if (isNull(accelerator)) {
            return null;
        }

        // Accepts "key" or "modifier,key", for example "ctrl,S"; three or more parts leave
        // keyValue at -1 and the accelerator is rejected.
        String[] strings = accelerator.split(",");
        int keyValue = INVALID_VALUE;
        int modifiers = 0;

        if (strings.length == 1) {
            keyValue = getVKValue(strings[0]);
        } else if (strings.length == VALID_ACCELERATOR_LENGTH) {
            keyValue = getVKValue(strings[1]);
            modifiers = getModifiers(strings[0]);
        }

        KeyStroke keyStroke = null;
        // An unrecognised key name or modifier makes the accelerator invalid and throws instead of
        // silently dropping it.
        if (INVALID_VALUE != keyValue && INVALID_VALUE != modifiers) {
            // ctrl is mapped to the platform's menu shortcut key
            if (modifiers == KeyEvent.CTRL_DOWN_MASK) {
                keyStroke =
                        KeyStroke.getKeyStroke(keyValue, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false);
            } else {
                keyStroke = KeyStroke.getKeyStroke(keyValue, modifiers);
            }

            return keyStroke;
        }
        throw new RuntimeException("The accelerator of the action \"" + actionID + "\" is invalid");
    }

    /**
     * key code of a key name
     * @param keyName key name
     * @return key code
     */
    private int getVKValue( String keyName ) {

        if (isNull(keyName)) {
            return INVALID_VALUE;
        }

        if (keyName.equalsIgnoreCase("f1")) {
            return KeyEvent.VK_F1;
        } else if (keyName.equalsIgnoreCase("f5")) {
            return KeyEvent.VK_F5;
        } else if (keyName.equalsIgnoreCase("esc")) {
            return KeyEvent.VK_ESCAPE;
        }else if (SINGLE_CHARACTER == keyName.length()) {
            return keyName.toUpperCase(Locale.ENGLISH).charAt(0);
        }

        return INVALID_VALUE;
    }

    /**
     * get modifiers mask
     * @param modifiers modifier name
     * @return mask modifiers mask
     */
    private int getModifiers( String modifiers ) {

        // A modifier other than ctrl, shift, alt or meta stays -1, which getAccelerator treats as
        // invalid.
        int mask = INVALID_VALUE;
        if (ACCELERATOR_VALUE_CTRL.equalsIgnoreCase(modifiers)) {
            mask = KeyEvent.CTRL_DOWN_MASK;
        } else if (ACCELERATOR_VALUE_SHIFT.equalsIgnoreCase(modifiers)) {
            mask = KeyEvent.SHIFT_DOWN_MASK;
        } else if (ACCELERATOR_VALUE_ALT.equalsIgnoreCase(modifiers)) {
            mask = KeyEvent.ALT_DOWN_MASK;
        } else if (ACCELERATOR_VALUE_META.equalsIgnoreCase(modifiers)) {
            mask = KeyEvent.META_DOWN_MASK;
        }

        return mask;
    }

    /**
     * get user level
     * @param user user type name
     * @return user level
     */
    private User.Level getUserLevel( String user ) {

        User.Level userLevel = null;
        // "common" has no branch here, so a common user gets no level and is kept in the property
        // map.
        if (UserType.ADMIN.equalsIgnoreCase(user)) {
            userLevel = User.Level.Admin;
        } else if (UserType.SUPER.equalsIgnoreCase(user)) {
            userLevel = User.Level.SuperAdmin;
        } else if (UserType.READONLY.equalsIgnoreCase(user)) {
            userLevel = User.Level.ReadOnly;
        } else {
            property.put(NODE_NAME_USER, user);
        }

        return userLevel;
    }

    /**
     * 用户类型取值
     */
    public static class UserType {

        /**
         * <variable description>
         * <br> 管理员
         */
        public static final String ADMIN = "admin";

        /**
         * <variable description>
         * <br> 只读用户
         */
        public static final String READONLY = "readonly";

        /**
         * <variable description>
         * <br>普通用户
         */
        public static final String COMMON = "common";

        /**
         * <variable description>
         * <br> 超级用户
         */
        public static final String SUPER = "super";
    }

}
