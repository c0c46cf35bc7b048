/*
 * Builds Swing actions from an XML action manifest. getActions parses the file through XmlParser
 * and loads the root resource bundle named by the root element's property-file attribute. It then
 * turns each "action" child marked for loading into a BaseAction instance. createAction fills that
 * instance from the parsed ActionElement and a resource bundle with its id, text, description,
 * icons, mnemonic, accelerator and user level. ActionCfgFileID pairs a class loader with a file
 * name so the two together can act as a lookup key.
 */
package com.huawei.ism.ui.widgets.action;

import com.huawei.ism.common.bean.User;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.util.parser.PropertiesFileParser;
import com.huawei.ism.util.parser.XmlParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * <class description>
 * <br> 操作action配置文件，加载清单文件，然后根据清单文件加载action以及其他配置
 *
 */
public class ActionCfgFile {
    
    
    /**
     * 日志
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ActionCfgFile.class);
    
    /**
     * 类加载器
     */
    private ClassLoader classLoader = null;
    
    /**
     * 资源文件
     */
    private ResourceBundle resource = null;
    
    /**
     * 配置文件的名称
     */
    private String fileName = null;

 
    
    /**
     * Only stores the manifest name and loader; nothing is parsed until getActions, which uses the
     * loader both to load action classes and to resolve resource bundles.
     */
    protected ActionCfgFile(String fileName, ClassLoader classLoader) {

       this.fileName = fileName;
       this.classLoader = classLoader;
    }
    
    protected ActionCfgFile(String fileName) {

        // Defaults to the loader that loaded ActionCfgFile, so manifests, bundles and action
        // classes must be reachable from it.
        this(fileName, ActionCfgFile.class.getClassLoader());
     }

    
    /**
     * 获取Action清单中的所有的action
     * @return List<Action>
     */
    public List<BaseAction> getActions() {
        
        List<BaseAction> actions = new ArrayList<BaseAction>(0);
        XmlParser parser = XmlParser.getXmlDomParser(fileName, classLoader);
        // A missing parser or missing root element ends the call with NullPointerException instead
        // of returning an empty list.
        if (null == parser) {
            throw new NullPointerException();
        }
        Element rootNode = parser.treeWalkOfOneElementNode("root");
        if (null == rootNode) {
            throw new NullPointerException();
        }
        // Must run before the loop, because createAction falls back to the shared resource field
        // this sets.
        loadResource(rootNode);
        Collection<Element> actionElements = parser.getChildren(rootNode, "action");
        ActionElement actionElement = null;
        BaseAction action = null;
        
        for(Element element : actionElements) {             
            actionElement = new ActionElement(element);
            // if the action isn't need to be loaded, then continue
            if(actionElement.isNeedLoad()) {
                // An element whose class cannot be found still yields an entry, because
                // instanceAction then returns a DisabledAction.
                action = createAction(actionElement);
                actions.add(action);
            }
        }
        
        return actions;
    }
    
    /**
     * 根据actionElement创建Action
     * @param actionElement actionElement
     * @return Action
     */
    private BaseAction createAction(ActionElement actionElement) {
        
        String className = actionElement.getClassName();
        BaseAction action = instanceAction(className);
        
        // Put the actionID as a property
        String actionID = actionElement.getActionID();
        action.putValue("action-id", actionID);
        
        // get the action name from the resource
        String key = actionElement.getKey();
        // The key is upper-cased with the English locale so that "open" reads OPEN_TEXT,
        // OPEN_DESCRIPTION, OPEN_ICON and OPEN_DISABLED_ICON regardless of the default locale.
        key = key.toUpperCase(Locale.ENGLISH);
        ResourceBundle actionResource = null;
        String propertyfile = actionElement.getPropertyFile();
        // A property-file given on the action element takes precedence; without one, the bundle
        // loaded from the root element is used.
        if (!CfgElement.isNull(propertyfile)) {
            actionResource =
                    new PropertiesFileParser(ResourceBundle.getBundle(propertyfile, ResourceManager.getLocale(), classLoader));
        }
        
        if (null == actionResource) {
            actionResource = resource;
        }
        
        // put the name of the action
        String name = actionResource.getString(key + "_TEXT");
        action.setName(name);
        
        // put the description of the action
        String description = actionResource.getString(key + "_DESCRIPTION");
        action.putValue(Action.SHORT_DESCRIPTION, description);
        
        //  get the icon of the action
        try {
            Icon imageIcon = getIcon(actionResource, key + "_ICON");
            if (null != imageIcon) {
                action.putValue(Action.SMALL_ICON, imageIcon);
            }
            Icon disabledIcon = getIcon(actionResource, key + "_DISABLED_ICON");
            if (null != disabledIcon) {
                action.putValue("DisabledIcon", disabledIcon);
            }
        } catch (Exception e) {
            LOGGER.error("", e);
        }
        
        // get the mnemonic
        int mnemonic = actionElement.getMnemonic();
        // -1 is ActionElement's value for an action without a mnemonic, so no MNEMONIC_KEY is set
        // then.
        if (-1 != mnemonic) {
            action.putValue(Action.MNEMONIC_KEY, mnemonic);
        }
        
        // get the key stroke
        KeyStroke keyStroke = actionElement.getKeyStore();
        if (null != keyStroke) {
            action.putValue(Action.ACCELERATOR_KEY, keyStroke);
        }
        
        // get the user type which is permitted to execute the action
        User.Level userType = actionElement.getUserType();
        // Without a recognised user element the action keeps whatever user type BaseAction starts
        // with.
        if (null != userType) {
            action.setUserType(userType);
        }
        return action;
    }

    /**
     * <method description>
     * <br>创建Icon组件
     * @param resource resource
     * @param key key
     * @return ImageIcon
     */
    public ImageIcon getIcon(ResourceBundle resource, String key) {
        
        // The image is looked up through ResourceManager by the composed key, for example
        // "OPEN_ICON".
        return ResourceManager.getImage(key);
    }
    
    /**
     * 根据指定的className构造Action
     * @param className 待构造的类全名
     * @return Action
     */
    private BaseAction instanceAction(String className) {

        try {
            // The class comes from the same loader as the manifest and must have an accessible
            // no-argument constructor for newInstance.
            Class<?> actionClass = classLoader.loadClass(className);
            return (BaseAction)actionClass.newInstance();
        } catch (InstantiationException e) {
            // Instantiation and access failures propagate as IllegalArgumentException and abort
            // getActions, while a missing class only logs and degrades to a disabled action.
            throw new IllegalArgumentException("The constructor of class \"" + className
                    + "\" is wrong!", e);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("The class \"" + className
                    + "\" cann't be instance!", e);
        } catch (ClassNotFoundException e) {
            LOGGER.error("The class \"" + className + "\" cann't be instance!", e);
            return new BaseAction.DisabledAction();
        }
    }
    
    /**
     * <method description>
     * <br>以properties文件的方式，将清单中对应的文件加载起来
     * @param rootNode rootNode
     */
    private void loadResource(Element rootNode) {

        // The attribute is a bundle base name, resolved for the locale reported by ResourceManager
        // through this instance's class loader.
        String propertyFile = rootNode.getAttribute(ActionElement.NODE_NAME_PROPERTY_FILE);
        resource =
                new PropertiesFileParser(ResourceBundle.getBundle(propertyFile, ResourceManager.getLocale(), classLoader));
    }
    
    /**
     * <class description>
     * <br>配置文件标识类
     *
     */
    static class ActionCfgFileID {
        
        /**
         * Together with fileName this identifies a manifest; the loader is compared by reference.
         */
        private  ClassLoader classLoader = null;
        private String fileName = null;
        
        public ActionCfgFileID(ClassLoader classLoader, String fileName) {
            
            this.classLoader = classLoader;
            this.fileName = fileName;
        }
        
        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof ActionCfgFileID)) {
                return false;
            }
            ActionCfgFileID other = (ActionCfgFileID)obj;
            // Two ids match only for the very same loader instance and equal file names.
            if (other.getClassLoader() == this.getClassLoader() && other.getFileName().equals(this.getFileName())) {
                return true;
            }
            return false;
        }
        
        @Override
        public int hashCode() {
            
            // Adds the loader and file-name hashes, with a null part counting as 0, so ids that
            // are equal under equals get equal hashes.
            ClassLoader classLoader = this.getClassLoader();
            String fileName = this.getFileName();
            int hashCode = 0;
            if (null != classLoader) {
                hashCode = classLoader.hashCode();
            }
            if (null != fileName) {
                hashCode += fileName.hashCode();
            }
            return hashCode;
        }
        
        public ClassLoader getClassLoader() {
            return classLoader;
        }
        
        public String getFileName() {
            return fileName;
        }
    }
}
