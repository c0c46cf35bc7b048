/*
 * Builds a header for one wizard step: an icon on the left spanning two rows, with a bold title
 * above a read-only description. Both constructors set the content first and then lay it out with
 * GridBagLayout. Fonts are chosen once, at construction, from the application's current language,
 * and the panel keeps a fixed preferred and minimum size.
 */
package com.huawei.ism.tool.obase.ui.component.wizard;

import com.huawei.ism.tool.obase.utils.ApplicationContext;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * 
 * <定义step页面头显示的组件>
 * 
 */
public class WizardHeadPanel extends JPanel {
	
	private static final long serialVersionUID = -1447517738382139080L;
	
	/**
	 * Used as both the preferred and the minimum size, so a parent honouring them keeps the header
	 * 100 by 75.
	 */
	private static final Dimension MIN_DIMENSION = new Dimension(100, 75);
	
	/**
	 * TITLE_FONT_SIZE
	 * 标题字体大小
	 */
	private static final int TITLE_FONT_SIZE = 14;
	/**
	 * DES_FONT_SIZE
	 * 描述字体大小
	 */
	private static final int DES_FONT_SIZE = 12;
	
	/**
	 * 数字
	 */
	private static final int NUM_10 = 10;
	/**
	 * 数字
	 */
	private static final int NUM_12 = 12;
	/**
	 * 数字
	 */
	private static final int NUM_20 = 20;
	
	private JLabel stepTitle = new JLabel();
	private JTextArea stepDesc = new JTextArea();
	private JLabel stepImage = new JLabel();
	
	/**
	 * 
	 * 创建一个新的 WizardHeadPanel 实例.
	 */
	public WizardHeadPanel() {
		// An empty header; setIcon, setTitle and setDesc can fill it later.
		initComponent(null, null, null);
		initUI();
	}
	
	/**
	 * 
	 * 创建一个新的 WizardHeadPanel 实例.
	 * @param icon
	 * @param title
	 * @param desc
	 */
	
	public WizardHeadPanel(Icon icon, String title, String desc) {
		initComponent(icon, title, desc);
		initUI();
	}
	
	/**
	 * 
	 * <设置单个step步骤头的标题>
	 * @param title void
	 */
	
	public void setTitle(String title) {
		this.stepTitle.setText(title);
	}
	
	/**
	 * 
	 * <设置step步骤头的描述>
	 * @param desc
	 * @return void
	 */
	
	public void setDesc(String desc) {
		this.stepDesc.setText(desc);
	}
	
	/**
	 * 
	 * <设置step步骤头显示的图标，显示在以上组件的最左边>
	 * @param icon
	 * @return void
	 */
	
	public void setIcon(Icon icon) {
		this.stepImage.setIcon(icon);
	}
	/**
	 * <组件内容>
	 * @param icon
	 * @param title
	 * @param desc void
	 */
	private void initComponent(Icon icon, String title, String desc) {
		this.stepImage.setIcon(icon);
		this.stepTitle.setText(title);
		this.stepDesc.setText(desc);
		// The description is a non-editable, transparent text area, so the panel background shows
		// through.
		this.stepDesc.setEditable(false);
		this.stepDesc.setOpaque(false);
		
		// Chinese and Simplified Chinese use a Chinese font; every other language uses Arial. A
		// later language change does not update the fonts.
		Locale locale =ApplicationContext.getInstance().getCurrentLanguage();
        if (Locale.CHINESE.equals(locale) || Locale.SIMPLIFIED_CHINESE.equals(locale)) {
            this.stepTitle.setFont(new Font("宋体",Font.BOLD,TITLE_FONT_SIZE));
            this.stepDesc.setFont(new Font("宋体",Font.PLAIN,DES_FONT_SIZE));
        } else {
        	this.stepTitle.setFont(new Font("Arial", Font.BOLD,TITLE_FONT_SIZE));
        	this.stepDesc.setFont(new Font("Arial",Font.PLAIN,DES_FONT_SIZE));
        }
	}
	
	/**
	 * <UI初始化>
	 * void
	 */
	private void initUI() {
		this.setLayout(new GridBagLayout());
		GridBagConstraints gConst = new GridBagConstraints();
		
		// The icon takes column 0 across rows 0 and 1 with no horizontal weight; the title and
		// description share column 1, which takes all the extra width.
		gConst.gridx = 0;
		gConst.gridy = 0;
		gConst.gridheight = 2;
		gConst.weightx = 0.0;
		gConst.anchor = GridBagConstraints.WEST;
		gConst.fill = GridBagConstraints.BOTH;
		gConst.insets = new Insets(NUM_12, NUM_20, NUM_12, NUM_10);
		this.add(this.stepImage, gConst);
		
		gConst.gridx = 1;
		gConst.gridheight = 1;
		gConst.weightx = 1.0;
		gConst.insets = new Insets(NUM_10, 0, NUM_10, 0);
		this.add(this.stepTitle, gConst);
		
		gConst.gridy = 1;
		gConst.insets = new Insets(0, 0, NUM_12, 0);
		this.add(this.stepDesc, gConst);
		// Set last, after all three components are added.
		this.setPreferredSize(MIN_DIMENSION);
		this.setMinimumSize(MIN_DIMENSION);
	}
	
	/*WizardHeadPanelUI setup
	 * 
	 * @see javax.swing.JComponent#getUIClassID()
	 */
	@Override
	public String getUIClassID() {
		// UIManager looks up this panel's UI delegate under this key instead of the standard panel
		// key.
		return "WizardHeadPanelUI";
	}
	
}
