package com.huawei.ism.ui.swing;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.widgets.action.ActionManager;
import com.huawei.ism.ui.widgets.action.CfgElement;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.parser.XmlParser;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

/**
 * 
 * This class organizes the menu in the Swing application. It builds the menu
 * based on the menu.xml configuration information.<br>
 * <br>
 */
public class IsmMenuBar extends JMenuBar {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(IsmMenuBar.class);

	private static final long serialVersionUID = -3711296110235063861L;

	private static final String MENU_BAR_XML = "config/framework/configuration/menu.xml";

	/**
	 * The resource bundle.
	 */
	private transient ResourceBundle resource = null;

	/**
	 * Record the current menus.
	 */
	private Collection<JComponent> currentMenus = null;

	/**
	 * Define this variable to save the enable status of the menu bar.
	 */
	private boolean enableBool = true;

	/**
	 * The constructor of IsmMenuBar.
	 * 
	 * @param componentList
	 *            the components need to enable or disable
	 */
	public IsmMenuBar(Collection<JComponent> componentList) {
		currentMenus = componentList;
	}

	/**
	 * The constructor of IsmMenuBar.
	 */
	public IsmMenuBar() {
		// set kaimse menu name.
		this.setName("ISM_KaimseMenuBar");
		// parse menu.xml
		XmlParser parser = XmlParser.getXmlDomParser(MENU_BAR_XML);
		// Without the configuration file the menu bar stays empty and no property file is loaded.
		if (null == parser) {
			return;
		}

		Element rootNode = parser.treeWalkOfOneElementNode("root");
		if (null == rootNode) {
			return;
		}

		// get property file name
		String propertyFile = rootNode.getAttribute("property-file");
		// load property file
		loadPropertyFile(propertyFile);
		// create menu
		Collection<JComponent> list = buildMenu(parser, rootNode);
		// Null entries come from menu items without an action-id and are skipped.
		for (JComponent menu : list) {
			if (null != menu) {
				menu.setEnabled(enableBool);
				super.add(menu);
			}
		}

		if (IsmPlafUtils.getLAFStyle() == IsmPlafUtils.LAFStyle.armor) {
			// Only the height matters; a preferred width of 0 is left for the layout to widen.
			setPreferredSize(new Dimension(0, 28));
		}

		validate();
	}

	/**
	 * Get the menu name.
	 * 
	 * @param name
	 *            get name text from menu.property
	 * @return String
	 */
	protected String getMenuName(String name) {
		// Kept outside the try so the logged message can name the key that was looked up.
		String nameStr = null;
		try {
			// the property key format is the Upper Case of the said name plus
			// "_TEXT".
			nameStr = name.toUpperCase(Locale.ENGLISH) + "_TEXT";
			// If no property file was loaded the resource is null and the original
			// name is used.
			if (null == this.resource) {
				return name;
			}
			return this.resource.getString(nameStr);
		} catch (MissingResourceException e) {
			LOGGER.error(" The key \"" + nameStr
					+ "\" doesn't exist in menu.property");
		}
		// if the key doesn't exist in menu.property, return its original name.
		return name;
	}

	/**
	 * Determines if the specified String is null or empty.
	 * 
	 * @param string
	 *            string to be tested.
	 * @return true if the string is null or empty; false otherwise.
	 */
	public static boolean isNull(String string) {

		// A string of only spaces does not count as empty.
		return null == string || ("".equals(string));
	}

	/**
	 * Build menu.
	 * 
	 * @param parser
	 *            document parser
	 * @param element
	 *            need to parse the node elements
	 * @return menu
	 */
	@SuppressWarnings("unchecked")
	public Collection<JComponent> buildMenu(XmlParser parser, Element element) {
		// the collection of menu
		Collection<JComponent> menus = new ArrayList<JComponent>(0);
		// get all children
		Collection<Element> children = parser.getChildren(element);
		// action manager
		ActionManager actionManager = ActionManager.getInstance();
		// menu and menu item
		JComponent menu = null;

		// mnemonic string
		String mnemonicChar = null;
		// sub menus
		Collection<JComponent> subMenus = null;
		// name
		String name = null;
		// Each child yields exactly one entry, possibly null, unless its module is disabled, in
		// which case it and all of its children are left out.
		for (Element ele : children) {
			menu = null;
			// check whether it is enable.
			if (!isModuleEnable(ele)) {
				continue;
			}
			// menu
			if (isMenu(ele)) {
				// create module component recursively
				subMenus = buildMenu(parser, ele);
				menu = new JMenu();

				name = ele.getAttribute("name");
				if ((null != name) && !"".equalsIgnoreCase(name)) {
					// get the menu name
					String text = getMenuName(name);

					((JMenu) menu).setText(text);
					// Every named menu overwrites the name of the bar itself, so after building it
					// carries the name of the last named menu processed.
					this.setName("ISM_KaimseMenuBar_" + name);
				}
				// mnemonic character
				mnemonicChar = ele.getAttribute("mnemonic");
				if (!isNull(mnemonicChar)) {
					// get char code by string
					int iMnemonic = CfgElement.dealWithMnemonic(mnemonicChar);

					((JMenu) menu).setMnemonic(iMnemonic);
				}

				// add
				for (JComponent component : subMenus) {
					// A null child from a menu item without action-id is skipped.
					if (null != component) {
						menu.add(component);
					}
				}
			} else if (isSeparator(ele)) {
				menu = new JPopupMenu.Separator();
			} else if (isMenuItem(ele)) {
				// get the child element "action-id" of ele
				Element actionIdElement = parser.treeWalkOfOneElementNode(ele,
						"action-id");

				if (actionIdElement != null) {
					// get the menu item actions
					String actionId = actionIdElement.getTextContent();
					Action deligateAction = actionManager.getAction(actionId);
					// new an menu item
					menu = new IsmMenuItem(deligateAction);
				}
			}
			// add to menu
			menus.add(menu);
		}

		return menus;
	}

	private boolean isModuleEnable(Element element) {
		String moduleEnable = element.getAttribute("module");
		// Elements without a module attribute are always enabled.
		if (isNull(moduleEnable)) {
			return true;
		} else {
			return CommonUtil.isModuleEnable(moduleEnable);
		}

	}

	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		// The flag is kept so menus built later by the constructor start with the same state.
		this.enableBool = enable;
		// Only the bar built with a component list forwards the state to those components.
		if (null != currentMenus) {
			for (JComponent menu : currentMenus) {
				menu.setEnabled(enable);
			}
		}
	}

	/**
	 * Load the property file.
	 * 
	 * @param propertyFile
	 *            the property file
	 */
	protected void loadPropertyFile(String propertyFile) {

		// An empty attribute loads no bundle.
		if (isNull(propertyFile)) {
			return;
		}

		resource = ResourceBundle.getBundle(propertyFile, ResourceManager
				.getLocale());
	}

	/**
	 * Return true if the element is a menu-item, false otherwise.
	 * 
	 * @param element
	 *            the element
	 * @return boolean
	 */
	public boolean isMenuItem(Element element) {

		String tagName = element.getTagName();
		return "menu-item".equals(tagName);
	}

	/**
	 * Return true if the element is a menu, false otherwise.
	 * 
	 * @param element
	 *            the element
	 * @return boolean
	 */
	public boolean isMenu(Element element) {

		String tagName = element.getTagName();
		return "menu".equals(tagName);
	}

	/**
	 * Return true if the element is a separator, false otherwise.
	 * 
	 * @param element
	 *            the element
	 * @return boolean
	 */
	public boolean isSeparator(Element element) {

		String tagName = element.getTagName();
		return "separator".equals(tagName);
	}
}
