/*
 * Static helpers that create, size and arrange Swing components, borders and text for dialogs and
 * panels. The box builders all start from createBoxLayoutPane and then buildHorizotalBox or
 * buildVerticalBox, which put fixed struts between neighbours; the glue-based buildHBox variants
 * wrap those results. Key-value panes turn their input into component pairs, lay them out with a
 * private GridBagLayout builder, and pin the result to the top-left with layComponentToTop.
 * Buttons get a width snapped to a table of steps and the height read into BUTTON_HEIGHT, and
 * formatMnemonicDisplay appends the mnemonic key to their text. Tooltip text goes through
 * wrapTextWithHTML, which picks one of three wrapping routes and encloses the result in html tags.
 */
package com.huawei.ism.util;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.border.NoTitleBorder;
import com.huawei.ism.ui.swing.border.TitleBorder;
import com.huawei.ism.ui.swing.control.RefreshButton;
import com.huawei.ism.ui.swing.control.RequiredHBox;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableScrollPane;
import com.huawei.ism.ui.swing.text.IsmTextArea;
import com.huawei.ism.ui.swing.text.IsmTextPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class UCD
{

	/**
	 * Wrapping width in pixels that setTipText and createToolTipText pass to wrapTextWithHTML.
	 */
	public static final int MAX_TOOL_TIP_WIDTH = 300;

	/**
	 * Pixel strut that buildButtonBox places between two buttons of the same group.
	 */
	public static final int BUTTON_GAP_SAME_GROUP = 4;

	/**
	 * Pixel strut that buildButtonBox places between consecutive button groups.
	 */
	public static final int BUTTON_GAP_DIFF_GROUP = 10;

	/**
	 * Default padding for the empty and compound borders below: createEmptyBorder(),
	 * getEmptyBorder() and the inner part of createEtchedBorder all use it on every side.
	 */
	public static final int BUTTON_MARGIN = 8;

	/**
	 * Default column gap for the horizontal builders, the strut around framed components and the
	 * space to the right of keys in key-value panes.
	 */
	public static final int GAP_12 = 12;

	public static final Color HW_RED = new Color(153, 0, 0);

	/**
	 * Default row gap for buildVerticalBox, buildVBoxTop and the key-value panes.
	 */
	public static final int TWO_LABEL_SPACE = 10;

	/**
	 * Read from UIManager once, when the class loads. UIManager.getInt yields 0 if the key does
	 * not hold an Integer at that moment. The look and feel must therefore be installed before
	 * this class is first used, or every button height computed here becomes 0.
	 */
	public  static final int BUTTON_HEIGHT = UIManager.getInt("IsmButton.height");

	/**
	* Windows平台换行符
	*/
	public static final String WINDOWS_LINE_SEPARATOR = "\n\r";

	/**
	* html换行标签
	*/
	public static final String TAG_BR = "<br>";

	/**...*/
	public static final String STR_3_POINT = "...";
	
	/** 7*/
	public static final int NUM_7 = 7;
	
	/** 4*/
	public static final int NUM_4 = 4;
	
	/** -1*/
	public static final int NUM_NE_1 = -1;
	
	/**
	 * gridx index 0
	 */
	public static final int GRIDX_0 = 0;

	/**
	 * gridx index 1
	 */
	public static final int GRIDX_1 = 1;

	/**
	 * gridx index 2
	 */
	public static final int GRIDX_2 = 2;

	/**
	 * gridx index 3
	 */
	public static final int GRIDX_3 = 3;

	/**
	 * gridy index 0. 此处为纵轴第一行
	 */
	public static final int GRIDY_0 = 0;

	/**
	 * gridy index 1. 此处为纵轴第二行
	 */
	public static final int GRIDY_1 = 1;

	/**
	 * gridy index 3. 此处为纵轴第四行
	 */
	public static final int GRIDY_3 = 3;

	/**
	 * gridy index 2. 此处为纵轴第三行
	 */
	public static final int GRIDY_2 = 2;

	/**
	 * gridy index 4. 此处为纵轴第五行
	 */
	public static final int GRIDY_4 = 4;

	/**
	 * gridy index 5. 此处为纵轴第六行
	 */
	public static final int GRIDY_5 = 5;

	/**
	 * gridy index 6. 此处为纵轴第七行
	 */
	public static final int GRIDY_6 = 6;


	/**
	 * gridy index 7, 此处为纵轴第八行
	 */
	public static final int GRIDY_7 = 7;

	/**
	 * gridy index 8. 此处为纵轴第九行
	 */
	public static final int GRIDY_8 = 8;

	/**
	 * gridy index 9. 此处为纵轴第十行
	 */
	public static final int GRIDY_9 = 9;

	/**
	 * gridy index 10. 此处为纵轴第十一行
	 */
	public static final int GRIDY_10 = 10;

	/**
	 * gridy index 12. 此处为纵轴第13行
	 */
	public static final int GRIDY_12 = 12;

	/**
	 * gridy index 15. 此处为纵轴第16行
	 */
	public static final int GRIDY_15 = 15;

	/**
	 * gridwidth =2
	 */
	public static final int GRIDY_WIDTH_2 = 2;

	/**
	 * gridheight =1
	 */
	public static final int GRIDY_HIGH_1 = 1;

	/**
	 * weightx = 1
	 */
	public static final double WEIGHTX_1 = 1;

	/**
	 * weighty = 1
	 */
	public static final double WEIGHTY_1 = 1;

	/**
	 * weightx = 0
	 */
	public static final double WEIGHTX_0 = 0;

	/**
	 * weighty = 0
	 */
	public static final double WEIGHTY_0 = 0;

	/**
	 * insets = 0
	 */
	public static final int INSETS_EMPTY = 0;

	/** "--" */
	public static final String BLANK_CONTENT = "--";
	
	public static final Font DIALOGFONT = new Font("Dialog", Font.PLAIN, 12);

	public static final int FONT_SIZE = 12;

	/** 按钮宽度以此乘数为单位增长 */
	private static final int BUTTON_WIDTH_MULTIPLE = 10;

	/** 按钮默认可选宽度 */
	private static Integer[] buttonWidthChoices = { 60, 70, 80, 90, 100, 110, 120, 130, 140, 150, 160,170,180,190 };

	/**
	 * 设置组件大小
	 * @param panel 组件
	 * @param dimension 组件大小
	 */
	public static void setJComponentSize( JComponent panel, Dimension dimension )
	{
		// Setting the maximum, minimum and preferred size to the same dimension fixes the size
		// under any layout that reads one of them, such as BoxLayout, which honours the maximum,
		// or GridBagLayout, which honours the minimum.
		panel.setMaximumSize( dimension );
		panel.setMinimumSize( dimension );
		panel.setPreferredSize( dimension );
	}

	/**
	 * 设置组件大小
	 * @param panel 组件
	 * @param width 组件宽度
	 * @param height 组件高度
	 */
	public static void setJComponentSize( JComponent panel, int width, int height )
	{
		Dimension dimension = new Dimension( width, height );
		setJComponentSize( panel, dimension );
	}

	/**
	 * 设置组件宽度
	 * @param panel
	 * @param width
	 */
	public static void setJComponentWidth( JComponent panel, int width )
	{
		// Keeps the component's current preferred height, so the height is frozen at whatever it
		// is when this is called.
		setJComponentSize( panel, width, panel.getPreferredSize().height );
	}

	/**
	 * 创建带边线的边框
	 * @return 边框
	 */
	public static Border createEtchedBorder( )
	{
		// The etched line is painted outermost with BUTTON_MARGIN padding inside it, so content
		// sits 8 px in from the line on every side.
		Border etchedBorder = new EtchedBorder( );// 边线
		Border emptyBorder = new EmptyBorder( BUTTON_MARGIN, BUTTON_MARGIN, BUTTON_MARGIN, BUTTON_MARGIN );// 空白
		return new CompoundBorder( etchedBorder, emptyBorder );
	}

	/**
	 * 创建带边线和标题的边框
	 * @param title 标题
	 * @return 边框
	 */
	public static Border createTitledBorder( String title )
	{
		// The negative top inset takes 2 px off the space the titled border reserves above the
		// content, pulling the content toward the title; the 3 px sides and bottom add padding.
		Border emptyBorder = new EmptyBorder( -2, 3, 3, 3 );
		return createTitledBorder( title, emptyBorder );
	}
	
	/**
	 * 创建带边线和标题的边框
	 * @param title 标题
	 * @param innerBorder 内边线
	 * @return 边框
	 */
	public static Border createTitledBorder( String title, Border innerBorder )
	{
		// CompoundBorder paints the titled border outside and innerBorder within it, and the
		// insets of the two add up.
		Border titledborder = new TitledBorder( title );// 边线
		return new CompoundBorder( titledborder, innerBorder );
	}

	/**
	 * 创建文本类型边框
	 * @param title
	 * @return
	 */
	public static Border createTextTitleBorder( String title )
	{
		Border titledBorder = new TitleBorder( title, TitleBorder.Style.TEXT );// 边线
		return titledBorder;
	}

	/**
	 * 创建表格类型边框
	 * @param title
	 * @return
	 */
	public static Border createTableTitleBorder( String title )
	{
		Border titledBorder = new TitleBorder( title, TitleBorder.Style.TABLE );// 边线
		return titledBorder;
	}

	/**
	 * 创建空边框
	 */
	public static Border createEmptyBorder( )
	{
		// Delegates with BUTTON_MARGIN, giving 8 px on every side.
		return createEmptyBorder( BUTTON_MARGIN );
	}
	
	/**
	 * 创建空边框
	 * @return 边框
	 */
	public static Border createEmptyBorder( int gap )
	{
		//保证周边间距相同
		return new EmptyBorder( gap, gap, gap, gap );
	}
	
	/**
	 * 创建向导PANEL边框
	 * @return 边框
	 */
	public static Border createWizardCardBorder( )
	{
		// The left inset is 17 px, the same as the left strut in addHorizontalFrame; the other
		// three sides use GAP_12.
		return new EmptyBorder( GAP_12, 17, GAP_12, GAP_12 );
	}
	
	public static Border createNoTitledBorder( )
	{
		return new NoTitleBorder();
	}
	
	public static Border createNoTitledBorder( int inset )
	{
		return new NoTitleBorder(inset);
	}

	/**
	 * 创建下拉式菜单
	 * @return 菜单对象
	 */
	public static JPopupMenu createPopupMenu(Component... items)
	{
		// Items are added in argument order; a null varargs array yields an empty menu.
		JPopupMenu popmenu = new JPopupMenu( );
		if (null != items)
		{
			for (Component item : items)
			{
				popmenu.add(item);
			}
		}
		return popmenu;
	}

	/**
	 * 创建文本域对象
	 * @param infoText 要显示的文本
	 * @return 文本域
	 */
	public static IsmTextArea createTextArea( String infoText )
	{
		// Sets the area up as read-only, word-wrapping, transparent and unfocusable text. The
		// fixed name is the same one that the JTextArea overload of newInformationPanel assigns.
		IsmTextArea infoArea = new IsmTextArea( );
		infoArea.setLineWrap( true );// 控制自动换行
		infoArea.setWrapStyleWord( true );// 当断行时文字不会分离
		infoArea.setFocusable( false );
		infoArea.setEditable( false );// 不可编辑
		infoArea.setOpaque( false );// 透明，准备设置
		infoArea.setName( "ISMV1R2_framework_newInformationPanel_infoArea" );// for UI
														// check
		infoArea.setText( infoText );

		return infoArea;
	}

	/**
	 * 添加显示文本的JPanel
	 * @param infoText 要显示的文本
	 * @return 容器
	 */
	public static JPanel newInformationPanel( String infoText )
	{
		// A null icon and a null font give a text-only panel that keeps the text area's default
		// font.
		return newInformationPanel( infoText, null );
	}

	/**
	 * 添加带图标的JPanel
	 * @param infoText 要显示的文本
	 * @param imageIcon 图标对象
	 * @return 容器
	 */
	public static JPanel newInformationPanel( String infoText, ImageIcon imageIcon )
	{
		return newInformationPanel( infoText, imageIcon, null );
	}

	/**
	 * 添加带图标的JPanel
	 * @param infoText 文本对象
	 * @param imageIcon 图标对象
	 * @param font 文本字体
	 * @return 容器
	 */
	public static JPanel newInformationPanel( String infoText, ImageIcon imageIcon, Font font )
	{
		// Builds one horizontal BoxLayout row: an optional icon label, a 12 px strut, then the
		// text area. A null icon drops both the label and the strut, so the text starts at the
		// left edge.
		JTextArea infoArea = createTextArea( infoText );
		if( null != font )
		{
			infoArea.setFont( font );
		}

		JPanel infoJPanel = new JPanel( );
		infoJPanel.setLayout( new BoxLayout( infoJPanel, BoxLayout.X_AXIS ) );
		if( null != imageIcon )
		{
			JLabel info = new JLabel( imageIcon );
			info.setName( "ISMV1R2_framework_newInformationPanel_info" );
			infoJPanel.add( info );
			infoJPanel.add( Box.createHorizontalStrut( GAP_12 ) );
		}
		infoJPanel.add( infoArea );
		// Transparent like the text area, so the parent's background shows through the whole row.
		infoJPanel.setOpaque( false );

		return infoJPanel;
	}
	
	/**
	 * 添加带图标的JPanel
	 * @param infoArea 文本对象
	 * @param imageIcon 图标对象
	 * @param font 文本字体
	 * @return 容器
	 */
	public static JPanel newInformationPanel( JTextArea infoArea, ImageIcon imageIcon,
			Font font )
	{
		// Applies the same settings as createTextArea to an area the caller supplies, but leaves
		// its text unchanged. The panel built below matches the String overload.
		infoArea.setLineWrap( true );// 控制自动换行
		infoArea.setWrapStyleWord( true );// 当断行时文字不会分离
		infoArea.setFocusable( false );
		infoArea.setEditable( false );// 不可编辑
		infoArea.setOpaque( false );// 透明，准备设置
		infoArea.setName( "ISMV1R2_framework_newInformationPanel_infoArea" );// for UI
														// check
		if( null != font )
		{
			infoArea.setFont( font );
		}

		JPanel infoPanel = new JPanel( );
		infoPanel.setLayout( new BoxLayout( infoPanel, BoxLayout.X_AXIS ) );
		if( null != imageIcon )
		{
			JLabel info = new JLabel( imageIcon );
			info.setName( "ISMV1R2_framework_newInformationPanel_info" );
			infoPanel.add( info );
			infoPanel.add( Box.createHorizontalStrut( GAP_12 ) );
		}
		infoPanel.add( infoArea );
		infoPanel.setOpaque( false );

		return infoPanel;
	}
	
	/**
	 * 根据垂直排列的方式的JCOmpoenet/JPanel对象
	 * @param component
	 * @return
	 */
	public static JComponent addVerticalFrame( final Component component )
	{
		// Puts GAP_12 above and below the component inside a transparent vertical box.
		JPanel box = createBoxLayoutPane( BoxLayout.Y_AXIS );
		box.add( Box.createVerticalStrut( GAP_12 ) );
		box.add( component );
		box.add( Box.createVerticalStrut( GAP_12 ) );
		return box;
	}

	/**
	 * 根据组件的JCOmpoenet/JPanel对象返回带边框的容器
	 * @param component
	 * @return
	 */
	public static JComponent addHorizontalFrame( Component component )
	{
		JPanel box = createBoxLayoutPane( BoxLayout.X_AXIS );
		// A 17 px strut on the left and GAP_12 on the right, the same horizontal insets as
		// createWizardCardBorder.
		box.add( Box.createHorizontalStrut( 17 ) );
		box.add( component );
		box.add( Box.createHorizontalStrut( GAP_12 ) );
		return box;
	}


	/**
	 * 水平方向布局器
	 * @param border 边框
	 * @param compMargin 列之间的margin
	 * @param components 例如：new JComponent() new JComponent()
	 * @return 布局组件
	 */
	public static JComponent buildHorizotalBox(Border  border, int compMargin, Component... components)
	{
		// Rejects a null or empty array before building anything, so every wrapper that delegates
		// here also throws IllegalArgumentException for no components.
		if (null == components || 0 == components.length)
		{
			throw new IllegalArgumentException("The components array cannot be empty!");
		}
		//水平方向JPanel容器
		JPanel box = createBoxLayoutPane(BoxLayout.X_AXIS);

		Component component = null;
		// A strut follows every component except the last, so three components give component,
		// strut, component, strut, component.
		for (int i = 0; i < components.length; i++)
		{
			component = components[i];
			box.add(component);
			if (i < (components.length - 1))
			{
				box.add(Box.createHorizontalStrut(compMargin));
			}
		}
		// A null border leaves the panel's default border in place.
		if (null != border)
		{
			box.setBorder(border);
		}
		return box;
	}
	
	/**
	* 水平方向布局器，列间间隔默认为12*/
	public static JComponent buildHorizotalBox(Border border, Component... components)
	{
		// Uses a default column gap of GAP_12 (12 px).
		return buildHorizotalBox(border, UCD.GAP_12, components);
	}

	/**
	 * 竖直方向布局器
	 * @param border 边框
	 * @param compMargin 行之间的margin
	 * @param components 例如：new JComponent() new JComponent() 
	 * @return 布局组件
	 */
	public static JComponent buildVerticalBox(Border border, int compMargin, Component... components)
	{
		// Same rejection of a null or empty array as buildHorizotalBox.
		if (null == components || 0 == components.length)
		{
			throw new IllegalArgumentException("The components array cannot be empty!");
		}

		//竖直方向JPanel容器
		JPanel box = createBoxLayoutPane( BoxLayout.Y_AXIS );

		Component component = null;
		// Same pattern as the horizontal builder, with vertical struts of compMargin between rows
		// and none after the last.
		for (int i = 0; i < components.length; i++)
		{
			component = components[i];
			box.add(component);
			if (i < (components.length - 1))
			{
				box.add(Box.createVerticalStrut(compMargin));
			}
		}
		if (null != border)
		{
			box.setBorder(border);
		}
		return box;
	}
	
	
	/**
	* 竖直方向布局器,行间间隔默认为10*/
	public static JComponent buildVerticalBox(Border border, Component... components)
	{
		// Uses a default row gap of TWO_LABEL_SPACE (10 px).
		return buildVerticalBox(border, UCD.TWO_LABEL_SPACE, components);
	}

	
	/**
	* 构造对齐顶端的竖向布局
	* @param components
	* @return VBox的顶层组件*/
	public static Box buildVBoxTop(Component... components)
	{
		// Vertical glue below the packed rows absorbs any extra height, keeping the rows at the
		// top with TWO_LABEL_SPACE between them.
		Box vBox = Box.createVerticalBox();
		JComponent box = buildVerticalBox(null, TWO_LABEL_SPACE, components);
		vBox.add(box);
		vBox.add( Box.createVerticalGlue() );
		
		return vBox;
	}
	
	
	/**
	 * 使垂直布局中的控件左对齐
	 * @param components
	 * @return
	 */
	public static Box buildTopAlignVBox(Component... components){
		Box box = Box.createVerticalBox();
		JPanel panel = null;
		for( Component component : components ){
			// Each component gets its own panel whose maximum size equals its preferred size, so
			// the vertical Box cannot stretch it. Left alignment lines the panels up on the left
			// edge, and the panel's default FlowLayout adds its own small gaps around the
			// component.
			panel = new JPanel(){
				@Override
				public Dimension getMaximumSize(){
					return getPreferredSize();
				}
			};
			panel.setAlignmentX(Component.LEFT_ALIGNMENT);
			panel.add(component);
			box.add(panel);
		}
		return box;
	}
	
	/**
	* 构造对齐顶端的竖向布局
	* @param components
	* @return VBox的顶层组件*/
	public static Box buildVBoxTop(int rowMargin, Component... components)
	{
		// Same as the other buildVBoxTop, but the caller chooses the gap between rows.
		Box vBox = Box.createVerticalBox();
		JComponent box = buildVerticalBox(null, rowMargin, components);
		vBox.add(box);
		vBox.add( Box.createVerticalGlue() );
		
		return vBox;
	}
	

	
	/**
	 * 构建标签JLabel 标签间默认间距10
	 * @param labelNames 标签名
	 * @return 标签组件
	 */
	public static JComponent buildVBoxBy(Border border, String... labelNames)
	{
		// Each name becomes a trailing-aligned JLabel, and the labels are stacked by
		// buildVerticalBox with the default 10 px gap. An empty array that passes
		// Assert.notNullArray is rejected there with IllegalArgumentException.
		Assert.notNullArray(labelNames);
		ArrayList<JLabel> labelKeys = new ArrayList<JLabel>(0);
		JLabel lable = null;
		for (String name : labelNames)
		{
			lable = new JLabel(name, JLabel.TRAILING);
			labelKeys.add(lable);
		}
		return buildVerticalBox(null, labelKeys.toArray(new Component[labelKeys.size()]));
	}


	/**
	 * 上下左右加留边距组件
	 * @param component 组件
	 * @return 更新后的父组件
	 */
	public static JComponent addSourndFrame(Component component)
	{
		// The vertical frame is applied first, then the horizontal one, so the result has 12 px
		// top and bottom, 17 px on the left and 12 px on the right.
		return addHorizontalFrame( addVerticalFrame( component ) );
	}

	/**
	 * 创建按钮
	 * @param text 按钮名称
	 */
	public static JButton createButton( String text )
	{
		// The preferred size is taken after the text is set, so it reflects the label.
		// computeButtonPreferredSize then snaps the width to the width table and uses
		// BUTTON_HEIGHT for the height.
		JButton button = new JButton( text );
		Dimension size = computeButtonPreferredSize( button );
		setJComponentSize( button, size );

		return button;
	}
	/**
	 * 创建图形按钮
	 * @param text 按钮名称
	 * @param icon 按钮图标
	 */
	public static JButton createButton( String text, ImageIcon icon )
	{
		JButton button = new JButton( text, icon );
		Dimension size = computeButtonPreferredSize( button );
		setJComponentSize( button, size );

		return button;
	}
	
	/**
	 * 创建带有助记符的按钮
	 * @param text 按钮名称
	 * @param size 按钮大小
	 * @param mnemonic 助记符
	 */
	public static JButton createButton( String text, Dimension size, char mnemonic )
	{
		// createButton(text, size) already formatted the text while the mnemonic was still 0,
		// which leaves it unchanged. Formatting again here, after the mnemonic is set, adds the
		// key suffix.
		JButton button = createButton(text,size);
		//如果是原生风格,设置助记字符
		if(!IsmPlafUtils.isUnifyStyle()){
			button.setMnemonic(mnemonic);
		}
		formatMnemonicDisplay(button);
		return button;
	}
	
	/**
	 * 创建带有助记符的按钮
	 * 对话框或向导中下方的按钮还是选这个方法
	 * @param text 按钮名称
	 * @param mnemonic 助记符
	 */
	public static JButton createButton( String text,char mnemonic )
	{
		// The temporary button is only used for measuring. It gets the same mnemonic and decorated
		// text, so the computed size includes a suffix such as "(S)". A fresh button is then built
		// at that size from the original text.
		JButton tempButton = new JButton();
		tempButton.setText(text);
		//如果是原生风格,设置助记字符
		if(!IsmPlafUtils.isUnifyStyle()){
			tempButton.setMnemonic(mnemonic);
		}
		formatMnemonicDisplay(tempButton);
		Dimension size = computeButtonPreferredSize(tempButton);
		return createButton(text,size,mnemonic);
	}


	/**
	 * 创建大小固定的按钮
	 * @param text 按钮名称
	 * @param size 按钮大小
	 */
	public static JButton createButton( String text, Dimension size )
	{
		JButton button = new JButton( );
		button.setText( text );// !设置文字后才要设置大小才有效果
		setJComponentSize( button, size );// 默认大小
		// No mnemonic has been set at this point, so this call returns without changing the text.
		formatMnemonicDisplay(button);
		return button;
	}

	/**
	 * 创建没有文字,只有图标,大小固定的按钮
	 * @param icon 按钮图标
	 * @param size 按钮大小
	 */
	public static JButton createButton( ImageIcon icon, Dimension size )
	{
		JButton button = new JButton( );
		setJComponentSize( button, size );// 默认大小
		button.setIcon( icon );
		return button;
	}

	/**
	 * 创建图标按钮
	 * @param imgName 图片名
	 * @return JButton
	 */
	public static JButton createIconButton( String imgName )
	{
		// The resource image is tried first. If it is null, or the very same object as
		// ResourceManager.DEFAULT_ICON (compared by identity), the name is tried as a UIManager
		// key instead, and that lookup may also yield null.
		Assert.notNull( imgName );
		Icon imgIcon = ResourceManager.getImage( imgName );

		if( null == imgIcon || ResourceManager.DEFAULT_ICON == imgIcon )
		{
			imgIcon = UIManager.getIcon( imgName );
		}

		RefreshButton button = new RefreshButton( null );
		button.setIcon( imgIcon );

		return button;
	}

	

	/**
	 * 构造按钮分组容器
	 * 按钮分组中所有按钮宽度相同，即为组内按钮最大宽度
	 * @param sameGroups 被存放的按钮,（要求是数组，不可以是List等）
	 * @return
	 */
	public static JComponent buildButtonBox( JButton[] ... sameGroups )
	{
		//按钮之间canbe紧凑排列
		Box buttonbox = Box.createHorizontalBox( );

		// Every button in a group is fixed to the group's widest preferred width and
		// BUTTON_HEIGHT, then added left to right. There are 4 px between buttons of one group and
		// 10 px between groups. For example, groups {OK 70, Cancel 80} and {Help 60} give OK 80,
		// 4, Cancel 80, 10, Help 60.
		JButton[] sameGroup = null;
		Dimension preferredSize = null;
		JButton  button = null;
		// 将每个按钮容器的按钮统一置成相同的大小
		for( int i = 0; i < sameGroups.length; i++ )
		{
			sameGroup = sameGroups[i];
			// A null group adds no buttons and no strut of its own. The 10 px strut after the
			// group before it is still added, because that check looks only at the index.
			if (null == sameGroup )
			{
				continue;
			}
			//求得 不考虑同组的宽度统一的因素下,本组的最大的宽度
			preferredSize = giveMePreferredSizeInGroup( sameGroup );

			for( int j = 0; j < sameGroup.length; j++ )
			{
				button = sameGroup[j];


				// 设置为同一的宽度
				button.setMaximumSize( preferredSize );
				button.setMinimumSize( preferredSize );
				button.setPreferredSize( preferredSize );
				buttonbox.add( button );

				if( j < (sameGroup.length - 1) )
				{
					buttonbox.add( Box.createHorizontalStrut( BUTTON_GAP_SAME_GROUP ) );
				}
			}
			
			if( i < sameGroups.length - 1 )
			{
				buttonbox.add( Box.createHorizontalStrut(  BUTTON_GAP_DIFF_GROUP ) );	
			}
		}
		return buttonbox;
	}
	
	
	/**
	 * 获取按钮数组中按钮首选宽度的最大值，高度为按钮默认高度
	 * @param sameGroup
	 */
	public static Dimension giveMePreferredSizeInGroup(JButton[] sameGroup )
	{
		// The width starts at 0, so an empty group yields width 0; the height is BUTTON_HEIGHT
		// whatever the buttons' own heights are.
		int buttonWidth = 0;

		int btnPreWidth = 0;
		//修正最小值，求得最大的宽度
		for( JButton button : sameGroup )
		{
			btnPreWidth = button.getPreferredSize().width ;
			if( btnPreWidth > buttonWidth )
			{
				buttonWidth = btnPreWidth;
			}
		}
		
		return new Dimension(buttonWidth, BUTTON_HEIGHT);
	}


	/**
	 * 设置JToolTip中的文字
	 * @param toolTip
	 * @param tipText
	 */
	public static void setTipText(JToolTip toolTip, String tipText)
	{
		// A null text leaves the tooltip's current text unchanged.
		if (null == tipText)
		{
			return;
		}
		// Measures with IsmFontFactory's plain dialog font rather than the tooltip's own font, and
		// wraps at MAX_TOOL_TIP_WIDTH.
		FontMetrics fm = IsmPlafUtils.getFontMetrics( toolTip, null,
								IsmFontFactory.getDialogPlain( ) );	
		
		//设置自动换行
		toolTip.setTipText( wrapTextWithHTML( fm, tipText, MAX_TOOL_TIP_WIDTH ) );
	}
	
	/**
	 * 创建自动换行的toolTipText
	 * @param source 组件
	 * @param text 文本
	 * @return
	 */
	public static String createToolTipText(Component source, String text){
		// Measures with the source component's font. A null text comes back as null from
		// wrapTextWithHTML.
		Font font = source.getFont();
		FontMetrics fm = source.getFontMetrics(font);
		return wrapTextWithHTML(fm, text,MAX_TOOL_TIP_WIDTH);
	}
	
	
	/**
	 * 文字自动换行并用<br>结束, 用于不含" "的文本
	 * @param fm
	 * @param text 内容
	 * @param width 组件宽度
	 * @return 处理后文字
	 */
	private static String wrapTextWithoutBlank(FontMetrics fm, String text, int width, int line)
	{
		// Breaks text that has no spaces into lines by measured width, one character at a time,
		// and joins the lines with "<br>". When line is positive, it stops after that many lines.
		StringBuilder str = new StringBuilder( );

		
	
		char[] chrs = text.toCharArray();
		StringBuilder subStr = new StringBuilder();
		int count = 0;
		// Before each character is appended, the pending line is measured. Once its width has
		// reached width, the line is flushed with "<br>", and the character under test starts the
		// next line. With width 30 and 10 px characters, "abcdefg" gives "abc<br>def<br>g".
		for( int  i = 0; i < text.length(); i++ )
    {
    	
    	// 每次取一个字符来测试字符的长度，如果宽度比组件大则用<br>结束，一个字一个字的显示，知道组件的边沿
    	if( fm.stringWidth( subStr.toString() ) >= width )
    	{   
    		//重新赋值到返回值的后面
    		str.append(subStr).append(TAG_BR);
    		// When count reaches line, the loop stops and the remaining characters are dropped.
    		// With line = -1 there is no limit, since count starts at 0 and only grows.
    		if (++count == line)
    		{
    			break;
    		}
    		//重新初始化新的字符串
    		subStr = new StringBuilder();
    	}
    	
    	//每次新增一个字
    	subStr.append(chrs[i]); 
    	
    }
		
		// Truncation happens only when the limit was hit. str then ends in "<br>", which is NUM_4
		// characters long, and NUM_7 is that length plus the three dots.
		if (count == line)
		{
			if (str.length() > NUM_7)
			{
				// Replaces the three characters before the final "<br>" with "...", so
				// "abcdef<br>" becomes "abc...<br>".
				str.delete(str.length() - NUM_7, str.length() - NUM_4);
				str.insert(str.length() - NUM_4, STR_3_POINT);
			}
			
		}
		else
		{
			// Without truncation, the unfinished last line is appended as it is, with no trailing
			// "<br>".
			str.append(subStr);

		}
		return str.toString( );
	}


	/**
	 * 为显示JToolTip(显示形式为多行显示 / 多行自动换行)添加html标签
	 * @return html格式的文字
	 */
	public static String wrapTextWithHTML(FontMetrics fm, String tipText, int width)
	{
		// A line value of -1 means no line limit.
		return wrapTextWithHTML(fm, tipText,width,NUM_NE_1);
	}

	/**
	 * 为显示JToolTip(显示形式为多行显示 / 多行自动换行)添加html标签
	 * @return html格式的文字
	 */
	public static String wrapTextWithHTML(FontMetrics fm, String tipText, int width, int line)
	{
		if( null == tipText )
		{
			return null;
		}

		String tip = tipText;

		// Text that begins with '/' gets a backspace character '\b' in front, and the prefixed
		// text is what gets wrapped.
		if( 0 < tip.length( ) && tip.charAt( 0 ) == '/' )
		{
			tip = '\b' + tip;
		}
		String html = tip;
		final String htmlHeader = "<html>";
		final String htmlHeaderPair = "</html>";
		final String htmlWrap = "<br>";

		// Text that already contains "<html>" skips wrapping entirely, but still gets the outer
		// tags added below.
		if( html.indexOf( htmlHeader ) < 0 )
		{
			// There are three routes. Text containing WINDOWS_LINE_SEPARATOR keeps its own breaks,
			// each turned into "<br>", with no width check and no line limit. Text with no space
			// is broken per character by wrapTextWithoutBlank. Anything else is wrapped piece by
			// piece by wrapText.
			if( html.indexOf( WINDOWS_LINE_SEPARATOR ) >= 0 )
			{
				// replaceAll treats the separator as a regex, but its characters have no special
				// regex meaning, so they match literally.
				html = html.replaceAll( WINDOWS_LINE_SEPARATOR, htmlWrap );
			}
			else if(!html.contains( " " ))
			{
				html = wrapTextWithoutBlank(fm,tip,width,line);
			}
			else
			{
				//调用新的算法
				html = wrapText( tip, fm, width,line );			}
		}

		html = htmlHeader + html;
		html += htmlHeaderPair;
		return html;
	}
	
	

	/**
	 * 不为显示JToolTip而处理的方法。区别在于这个方法不加html标签
	 * @param fm
	 * @param tipText
	 * @param width
	 * @return
	 */
	public static String wrapTextWithBr(FontMetrics fm, String tipText, int width)
	{
		// Same preprocessing as wrapTextWithHTML, but with no html tags, no line limit and no
		// separate no-space route: text without spaces also goes to wrapText.
		if( null == tipText )
		{
			return null;
		}

		String tip = tipText;

		if( 0 < tip.length( ) && tip.charAt( 0 ) == '/' )
		{
			tip = '\b' + tip;
		}
		String html = tip;
		final String htmlWrap = "<br>";

		if( html.indexOf( "<html>" ) < 0 )
		{
			if( html.indexOf( WINDOWS_LINE_SEPARATOR ) >= 0 )
			{
				html = html.replaceAll( WINDOWS_LINE_SEPARATOR, htmlWrap );
			}
			else
			{
				//调用新的算法
				html = wrapText(tip, fm, width);
			}
		}

		return html;
	}
	
	
	private static String wrapText(String tipText,FontMetrics fm, int width)
	{
		return wrapText(tipText, fm, width, NUM_NE_1);
	}

	/**
	 * 
	* <p>
	* 原理：换行先加入第一个字符获取长度，如果长度小于width，则再加一个字符再获取长度，直至长度大于width。
	*      这时取的是上一次加出来的字符串，即按照当前组件大小下一行应该显示的字符串，然后变更start（起始字符的索引值）和
	*      end（下一个字符窜截取的结束索引）
	* </p>
	*
	* @param tipText
	* @param fm
	* @param width
	* @return
	 */
	private static String wrapText( String tipText, FontMetrics fm, int width, int line )
	{
		StringBuffer sb = new StringBuffer( );

		// Lexer.parse produces the pieces. The loop below only joins consecutive pieces back
		// together with nothing added between them, so any spacing must come from the pieces
		// themselves.
		List<String> words = Lexer.parse( tipText, width, fm );

		int count = 0;
		String sentence = null;
		int sentenceW = 0;
		String prefWord = null;
		String currentWord = null;
		// The window start..end grows by one piece at a time. When it overflows, or reaches the
		// last piece, it is emitted as one line, and the loop's end++ lands on the new start. With
		// width 100 and pieces A, B, C of 40 px each: A+B is 80, A+B+C is 120, so end steps back
		// and "AB" is emitted, then "C" alone, giving "AB<br>C".
		for( int start = 0, end = 0; end < words.size( ); end++ )
		{
			sentence = UCD.getSentence( words, start, end );
			sentenceW = SwingUtilities.computeStringWidth( fm, sentence );
			if( sentenceW > width || end >= words.size( ) - 1 )
			{// 最后终止条件
				// A single piece wider than width (end == start) is emitted whole on its own line,
				// since there is nothing to move to the next line.
				if( sentenceW > width && (end - start > 0) )
				{
					prefWord = words.get(end - 1);
					currentWord = words.get(end);
					// An opening quote must not end a line, so both the quote and the overflowing
					// word move to the next line (end -= 2), unless the quote starts this line.
					if ( UCD.isPrefQuotation(prefWord))
					{
						if( end - start > 1 )
						{
							end -= 2;
						}
						// When the quote starts the line (end - start == 1), end stays unchanged,
						// and the line keeps both pieces even though it overflows.
						sentence = UCD.getSentence( words, start, end );
					}
					else if(UCD.isPunctuation( currentWord ))
					{
						// Punctuation stays at the end of the overflowing line, so no line begins
						// with a comma or full stop, even though this line is then wider than
						// width.
						sentence = UCD.getSentence( words, start, end );
					}
					else
					{
						// In the normal case the overflowing piece leaves this line and becomes
						// the first piece of the next.
						--end;
						sentence = UCD.getSentence( words, start, end );

					}
				}
				// start moves past the emitted pieces. After end -= 2 it points at the quote,
				// which then begins the next line.
				start = end + 1;
				sb.append( sentence );
				// "<br>" only goes between lines; none is added once every piece has been used.
				if( start < words.size( ) )
				{
					sb.append( TAG_BR );
				}
				count++;
				// As in wrapTextWithoutBlank, count never equals -1, so only a positive line caps
				// the output.
				if( count == line )
				{
					break;
				}
			}
		}
		// 若进行换行，则修改最后的内容
		if( sb.length( ) > NUM_7 && count == line && sb.toString().endsWith( TAG_BR ))
		{
			// The text ends in "<br>" only when the cap cut off pieces. The three characters
			// before it are then replaced with "...", so "first line<br>" becomes "first
			// l...<br>".
			sb.delete( sb.length( ) - NUM_7, sb.length( ) - NUM_4 );
			sb.insert( sb.length( ) - NUM_4, STR_3_POINT );
		}

		return sb.toString( );
	}
//	标点符号是否在开始位置
	private static boolean isPunctuation(String word)
	{
		// Only these four pieces count: the ASCII comma and full stop and their full-width forms.
		if (",".equals( word ) || ( ".".equals( word )) || "，".equals( word ) || "。".equals( word ))
		{
			return true;
		}
		return false;
	}
	
	private static boolean isPrefQuotation(String word)
	{
		// Only the left double quotation mark “ counts as an opening quote.
		if (("“").equals( word ))
		{
			return true;
		}
		return false;
	}

	/**
	 * Joins words[start..end] inclusive with nothing between them. subList takes an exclusive
	 * upper bound, hence end + 1.
	 */
	private static String getSentence( List<String> words, int start, int end )
	{
		StringBuffer sb = new StringBuffer( );

		// An empty sentence is returned for an inverted range.
		if(start < 0 || end < 0 || start > end)
		{
			return sb.toString();
		}
		
		List< String > subList = words.subList( start, end + 1 );
		
		for(String word : subList)
		{
			sb.append(word);
		}
		
		return sb.toString();
	}


	/**
	 * 获取表格滚动面板对象
	 * @param table 表格对象
	 * @return
	 */
	@Deprecated
	public static JComponent buildTableScrollPane(IsmTable table)
	{
		TableScrollPane pane = new TableScrollPane( table, true, false, false );
		table.setFocusable( false );
		return pane;
	}


	/**
	 * 获取表格滚动面板对象
	 * @param table 表格对象
	 * @param enableColumnSel 是否允许选择列操作
	 * @param showRowIndex  是否显示行号
	 * @param showCheckBox  是否显示checkbox
	 * @return TableScrollPane
	 */
	@Deprecated
	public static JComponent buildTableScrollPane(IsmTable table, boolean enableColumnSel, boolean showRowIndex,
			boolean showCheckBox)
	{
		TableScrollPane pane = new TableScrollPane( table, showRowIndex, showCheckBox );
		table.setFocusable( false );
		return pane;
	}
	
	
	/**
	 * 构造GridBagConstraints对象，排列规则为靠左上对齐
	 * @param gridx x轴的位置
	 * @param inset 边距
	 * @return
	 */
	public static GridBagConstraints getGridBagConstraint(int gridx, Insets inset)
	{
		// The constraints anchor at the top-left and fill horizontally, with a small weightx of
		// 0.1 so columns share extra width; gridy stays at RELATIVE. A null inset keeps the
		// default zero insets.
		GridBagConstraints constraints = new GridBagConstraints( );
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = gridx;
		constraints.weightx = 0.1;
		if (null != inset)
		{
			constraints.insets = inset;
		}	
		return constraints;
	}


	/**
	 * 创建Key value面板
	 * @param pairs
	 * @return
	 */
	public static JPanel createKVPropertyPane(List<Pair<String, JComponent>> pairs, int rowMargin,
			Border border)
	{
		//将每行的key放入List
		ArrayList<JLabel> keyLabels = new ArrayList<JLabel>(0);
		//value面板
		JPanel valuePane = new JPanel();
		// Values sit in a single-column GridLayout, which gives every row the same height, with
		// rowMargin as the vertical gap. The 12 px horizontal gap has no effect with only one
		// column.
		valuePane.setOpaque( false );
		valuePane.setLayout( new GridLayout(0, 1, GAP_12, rowMargin) );
		JLabel keyL = null;
		JComponent component = null;
		for( Pair<String, JComponent> p : pairs )
		{
			// Keys are trailing-aligned labels kept in a separate list. createKVPane stacks them
			// in a vertical box with rowMargin struts, so key i faces value i.
			keyL = new JLabel( p.getKey( ), JLabel.TRAILING );
			
			component = p.getValue( );
			
			//key标签的高度设置与value对象的高度(非0)相同
			if (0 != component.getPreferredSize().height)
			{
				// The key's height is copied from the value's preferred height, when that is
				// non-zero, so both columns advance by the same amount per row.
				keyL.setPreferredSize( new Dimension( keyL.getPreferredSize( ).width,
						component.getPreferredSize( ).height ) );

			}
			
			// key的label
			keyLabels.add( keyL );
			
			// value面板
			valuePane.add( component );
		}
		
		//创建两个面板
		//KEY面板
		return createKVPane( rowMargin, border, keyLabels, valuePane );
	}
	

	
	/**
	 * 创建Key value面板
	 * @param pairs
	 * @return
	 */
	public static JPanel createKVPropertyPaneForCopy(List<Pair<String, JComponent>> pairs, int rowMargin,
			Border border)
	{
		//将每行的key放入List
		ArrayList<IsmTextPane> keyLabels = new ArrayList<IsmTextPane>(0);
		//value面板
		JPanel valuePane = new JPanel();
		// Same layout as createKVPropertyPane, but the keys are IsmTextPane instances rather than
		// labels.
		valuePane.setOpaque( false );
		valuePane.setLayout( new GridLayout(0, 1, GAP_12, rowMargin) );
		JComponent component = null;
		//key的label
		IsmTextPane keyL = null;
		for( Pair<String, JComponent> p : pairs )
		{
			keyL = new IsmTextPane(p.getKey( ));
			
			component = p.getValue( );
			
			//key标签的高度设置与value对象的高度(非0)相同
			if (0 != component.getPreferredSize().height)
			{
				keyL.setPreferredSize( new Dimension( keyL.getPreferredSize( ).width,
						component.getPreferredSize( ).height ) );

			}
			
			// key的label
			keyLabels.add( keyL );
			
			// value面板
			valuePane.add( component );
		}
		//创建两个面板
		//KEY面板
		return createKVPane( rowMargin, border, keyLabels, valuePane );
	}

	/**
	 * Keys go WEST in a vertical box and values go CENTER, inside a BorderLayout with a 10 px
	 * horizontal gap. The optional border is set on that inner panel, and layComponentToTop then
	 * pins it to the top-left of a wrapper.
	 */
	private static JPanel createKVPane(int rowMargin,
			Border border, List<? extends JComponent> keyLabels, JPanel valuePane) 
	{
		//KEY面板
		JComponent keyPane = UCD.buildVerticalBox( null, rowMargin, keyLabels.toArray(new Component[keyLabels.size( )]) );
		//整体分左右2行结构
		JPanel contentPane = new JPanel();
		contentPane.setLayout( new BorderLayout( 10, GAP_12 ) );
		contentPane.add(keyPane, BorderLayout.WEST);
		contentPane.add( valuePane,BorderLayout.CENTER );
		contentPane.setOpaque( false );
		if (null != border)
		{
			contentPane.setBorder( border );
		}
		return layComponentToTop(contentPane);
	}


	/**
	 * 以每个Pair的key建立KEY标签,value建立value标签,行间隔默认为10
	 * @param pairs 成对的String (KEY:VALUE)
	 * @return
	 */
	public static JPanel createKVPane(Pair<String, String> ... pairs)
	{
		// Uses a default row gap of TWO_LABEL_SPACE (10 px).
		return createKVPane(TWO_LABEL_SPACE, pairs);
	}

	/**
	 * 默认 行间隔设置为 10
	 * @param pairs
	 * @return
	 */
	public static JPanel createKVPane(List<Pair<String, JComponent>> pairs)
	{
		return createKVPane(pairs, TWO_LABEL_SPACE);
	}
	
	/**
	 * 以每个Pair的key建立KEY标签,value建立value标签
	 * @param rowMargins 行间隔
	 * @param pairs 成对的String (KEY:VALUE)
	 * @return
	 */
	public static JPanel createKVPane(int rowMargins, Pair<String, String> ... pairs)
	{
		//创建一个Key + Value的新Pair对象
		List<Pair<Component, Component>> pairList = new ArrayList<Pair<Component, Component>>(0);

		// Both keys and values become trailing-aligned labels before being laid out as component
		// pairs.
		Pair<Component, Component> kvPair = null;
		//value值label
		JLabel valLabel = null;
		//TRAILING 对齐的label
		JLabel keyLabel = null;
		for (Pair<String, String> pair : pairs)
		{
			keyLabel = new JLabel(pair.getKey(), JLabel.TRAILING);
			valLabel = new JLabel(pair.getValue(), JLabel.TRAILING);
			kvPair = new Pair<Component, Component>(keyLabel, valLabel);
			pairList.add(kvPair);
		}
		return createKVPane(rowMargins, pairList);
	}

	/**
	 * 以KEY为标签，value为任意组件
	 * @param pairs 要展示的数据
	 * @param rowMargin 行间的间隔
	 * @return 构造好的labelKey-value的标签对
	 */
	public static JPanel createKVPane(List<Pair<String, JComponent>> pairs, int rowMargin)
	{
		// Keys become trailing-aligned labels; the values are used as given.
		List<Pair<Component, Component>> compPairs = new ArrayList<>(0);
		JLabel lable = null;
		for (Pair<String, JComponent> pair : pairs)
		{
			lable = new JLabel(pair.getKey(),JLabel.TRAILING);
			compPairs.add(new Pair<Component, Component>(lable, pair.getValue()));
		}
		return createKVPane(rowMargin, compPairs);
	}

	/**
	 * 创建一个用label来作为key的面板，value组件任意 lebelKey:valueComponent
	 * @param pairs lable:JComponent
	 * @return 构造好的labelKey-value的标签对
	 */
	public static JPanel createKVPane(int rowMargin, List<Pair<Component, Component>> pairs)
	{
		// Keys keep their own alignment, because JLabel.LEFT skips the right-align wrapping. Each
		// key gets 12 px to its right and rowMargin below it.
		Insets lInset = new Insets(0, 0, rowMargin, GAP_12);
		return createKVPane(rowMargin, JLabel.LEFT, pairs, lInset);
	}

	/**
	 * 默认 右侧的间距设置为 15
	 * @param rowMargin
	 * @param pairs
	 * @return
	 */
	public static JPanel createRightKVPane(int rowMargin, List<Pair<Component, Component>> pairs)
	{
		// Any RequiredHBox value switches the key-to-value gap from 15 to 0 for all rows; the scan
		// stops at the first one found.
		int kvMargin = 15;

		Component component = null;
		
		for( Pair< Component, Component > pair : pairs )
		{
			component = pair.getValue();
			if (component instanceof RequiredHBox)
			{
				kvMargin = 0;
					break;
			}
			
		}
		
		return  createRightKVPane(rowMargin,kvMargin,pairs);
	}

	/**
	 * 
	 * 
	 * @param rowMargin 竖轴的行间距
	 * @param kvMargin key value 的上下间距的高度
	 * @param pairs Pair<Key,Value> Pair的第一个参数是要显示的内容，第二个是value放的对象(这个对象有可能是LABEL等)。
	 * @return
	 */
	public static JPanel createRightKVPane(int rowMargin, int kvMargin,
			List<Pair<Component, Component>> pairs)
	{
		// JLabel keys are switched to IsmFontFactory's bold 12 font in place, so the caller's
		// label objects change; keys of other types keep their font.
		Insets lInset = new Insets(0, 0, rowMargin, kvMargin);
		//将key设文字加重 的value则可以预届与加重与否
		Component component = null;
		for( Pair< Component, Component > pair : pairs )
		{
			component = pair.getKey();
			if (component instanceof JLabel)
			{
				component.setFont( IsmFontFactory.getBold12Font( ) );
			}
		}
		// JLabel.RIGHT makes the private builder wrap each key in buildHBoxRight, so the keys line
		// up against the value column.
		return createKVPane(rowMargin, JLabel.RIGHT, pairs, lInset);
	}

	/**
	 * 结果形状如下 key:value key key:value value
	 * @param pairs {key value}[]
	 * @return
	 */
	public static JPanel createRightKVPane(Pair<String, String>... pairs)
	{
		//创建Component对的列表
		List<Pair<Component, Component>> pairList = new ArrayList<>(0);
		//RIGTH对齐的key值
		JLabel keyLabel = null;
		Pair<Component, Component> kvPair = null;
		//LEFT对齐的value值
		JLabel valLabel = null;
		for (Pair<String, String> pair : pairs)
		{
			keyLabel = new JLabel(pair.getKey(), JLabel.RIGHT);
			valLabel = new JLabel(pair.getValue(), JLabel.LEFT);
			kvPair = new Pair<Component, Component>(keyLabel, valLabel);
			pairList.add(kvPair);
		}
		
		// Keys are right-aligned and values left-aligned. The row gap is 5, and since these values
		// are plain labels, the delegate uses the 15 px key gap.
		return createRightKVPane(5, pairList);
	}

	/**
	 * 结果形状如下 key:value value key:value value
	 * @param rowMargin 竖轴Margin
	 * @param pairs  {key value}[]
	 * @param insets 横轴的Margin
	 * @return 构造后的面板
	 */
	public static JPanel createRightKVPane(int rowMargin, List<Pair<Component, Component[]>> pairs, int[] insets)
	{
		Insets lInset = null;
		// Only insets[0] is read, and it becomes the key's right inset.
		lInset = new Insets(0, 0, rowMargin, insets[0]);
		
		//将key设文字加重 的value则可以预届与加重与否
		Component component = null;
		for (Pair<Component, Component[]> pair : pairs)
		{
			component = pair.getKey();
			if (component instanceof JLabel)
			{
				component.setFont(IsmFontFactory.getBold12Font());
			}
		}
		
		JPanel keyValuePane = new JPanel();
		keyValuePane.setLayout(new GridBagLayout());
		Insets rInset = new Insets(0, 0, rowMargin, 0);
		
		// Keys get weightx 0, so all extra width goes to the value columns.
		GridBagConstraints lConstraints = getGridBagConstraint(0, lInset);
		lConstraints.weightx = 0;
		int index = 0;
		Component keyComp = null;
		Component[] components = null;
    int i = 0;
		for (Pair<Component, Component[]> pair : pairs)
		{
			index++;
			// Each key is wrapped in buildHBoxRight, and every value in the row takes that
			// wrapper's preferred height, so a row's values match its key's height.
			keyComp = UCD.buildHBoxRight(pair.getKey());

			components = pair.getValue();
			for (Component comp : components)
			{
				comp.setPreferredSize(new Dimension(comp.getPreferredSize().width, keyComp
						.getPreferredSize().height));
			}

			
			//为Key添加组件，来限制组件的宽度
			// 在添加最后一行的组件的时候，要将下面空出来的部分补全
			if (index == pairs.size())
			{
				// The last row drops the bottom inset on both sides, so no gap trails the final
				// row.
				lInset = new Insets(0, 0, 0, lInset.right);
				rInset = new Insets(0, 0, 0, 0);
				lConstraints = getGridBagConstraint(0, lInset);
				lConstraints.weightx = 0.0;
			}
			
			keyValuePane.add(keyComp, lConstraints);
			
			//为最后一行的vaule组件添加统一的底部空白
			i = 0;
			// A row's values go into columns 1, 2, 3 and so on. Only gridx is set, so
			// GridBagLayout places each component in the first free row of its column, and adding
			// the pairs in order builds the rows.
			for (Component comp : components)
			{
				i++;
				GridBagConstraints rConstraints = getGridBagConstraint(i, rInset);
				keyValuePane.add(comp, rConstraints);
			}
		}
		keyValuePane.setOpaque(false);

		return layComponentToTop(keyValuePane);
	}

	/**
   * @param rowMargin
   * @param keyAlign
   * @param pairs
   * @param lInset
   * @return
   */
  private static JPanel createKVPane(int rowMargin, int keyAlign,
      List<Pair<Component, Component>> pairs, Insets lInset)
  {
    JPanel keyValuePane = new JPanel();
		keyValuePane.setLayout(new GridBagLayout());
		Insets rInset = new Insets(0, 0, rowMargin, 0);
		// GridBagLayout keeps its own copy of the constraints on each add, so one object can serve
		// every row until the last.
		GridBagConstraints lConstraints = getGridBagConstraint(0, lInset);
		lConstraints.weightx = 0;
		GridBagConstraints rConstraints = getGridBagConstraint(1, rInset);
		int index = 0;
		Component component = null;
		Component keyComp = null;
		Insets actualLInset = lInset;
		for (Pair<Component, Component> pair : pairs)
		{
			index++;
			keyComp = pair.getKey();
			
			//添加一个特殊处理
			if (keyAlign == JLabel.RIGHT)
			{
				// The wrapper gets glue before the key and takes its place in column 0, so the key
				// is right-aligned there.
				keyComp = UCD.buildHBoxRight(pair.getKey());
				
			}
			component = pair.getValue();
			// A key takes its value's preferred height, unless that height is 0, so each pair
			// shares one row height.
			if (0 != component.getPreferredSize().height)
			{
				keyComp.setPreferredSize(new Dimension(keyComp.getPreferredSize().width, component
						.getPreferredSize().height));
			}

			// 在添加最后一行的组件的时候，要将下面空出来的部分补全,即key有没有添加组件
			if (index == pairs.size())
			{
				
				// The last row loses its bottom inset on both sides; the key keeps its right
				// inset.
				actualLInset = new Insets(0, 0, 0, actualLInset.right);
				rInset = new Insets(0, 0, 0, 0);
				lConstraints = getGridBagConstraint(0, actualLInset);
				lConstraints.weightx = 0;
				rConstraints = getGridBagConstraint(1, rInset);
			}
			keyValuePane.add(keyComp, lConstraints);
			keyValuePane.add(component, rConstraints);
		}
		keyValuePane.setOpaque(false);

		return layComponentToTop(keyValuePane);
  }

	/**
	 * 将组件放在面板的最上面一行
	 * @param component
	 * @return
	 */
	public static JPanel layComponentToTop(JComponent component)
	{
		// A single cell with both weights set to 1, anchored NORTHWEST and filled only
		// horizontally. The component takes the full width at its preferred height, and leftover
		// height stays below it.
		JPanel contentPane = new JPanel();
		contentPane.setOpaque( false );

		contentPane.setLayout( new GridBagLayout( ) );

		GridBagConstraints gridBagConstraints = new GridBagConstraints( );
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = WEIGHTX_1;
		gridBagConstraints.weighty = WEIGHTY_1;

		contentPane.add( component, gridBagConstraints );
		return contentPane;
	}

	/**
	 * 创建指定上边距的Insets对象
	 * @param topMargin
	 * @return
	 */
	public static Insets getInset(int topMargin)
	{
		// The caller sets the top; the sides are 12 px and the bottom is 10 px.
		return new Insets(topMargin, GAP_12, TWO_LABEL_SPACE, GAP_12);
	}

	/**
	 * 设置助记字符,处理中文和英文在同一个语言下显示错误问题		
	 * @param item
	 */
	public static void formatMnemonicDisplay(AbstractButton item)
	{
		// Appends the mnemonic key in parentheses to the text and underlines it there. For
		// example, under a Chinese locale, "Save..." with mnemonic S becomes "Save(S)..." with the
		// underline at index 5. A null item is ignored.
		if (null == item)
		{
			return;
		}
		int mnemonic = item.getMnemonic();
		String ucm = String.valueOf((char)mnemonic);
		char upperCaseMnemonic = ucm.toUpperCase(ResourceManager.getLocale()).charAt(0);
		char lowerCaseMnemonic = ucm.toLowerCase(ResourceManager.getLocale()).charAt(0);

		// Outside Chinese locales, a text that already contains the mnemonic letter in either case
		// is left alone, so the letter itself carries the underline; "Save" with S returns here
		// unchanged.
		if(!"zh".equals(ResourceManager.getLocale().getLanguage()))
		{
			if(item.getText().indexOf(upperCaseMnemonic)!=-1|| item.getText().indexOf(lowerCaseMnemonic)!=-1)
			{
				return;
			}
		}
		// A mnemonic of 0, as when none was set, means no change.
		if(0 == mnemonic)
		{
			return;
		}
		String menuItemText = item.getText();
		String mnemonicText ="(" + KeyEvent.getKeyText(mnemonic) +")";
		// Any existing suffix of one ASCII letter or digit in parentheses, such as "(S)", is
		// removed first, so repeated calls do not stack suffixes. Both alternatives of the regex
		// are the same pattern.
		String mnemonicRegex ="\\([a-zA-Z0-9]\\)|\\([a-zA-Z0-9]\\)";
		//去掉原有的助忌键
		menuItemText = menuItemText.replaceAll(mnemonicRegex, "");
		String tripleDotText = "...";
		String tripleDotRegex = "\\.";
		// If "..." occurs anywhere, every '.' in the text is removed, not only the trailing dots,
		// and the suffix goes before a fresh "...".
		int tripleDotIndex = menuItemText.lastIndexOf(tripleDotText);
		//去掉尾部的三个点号
		if(-1 != tripleDotIndex)
		{
			menuItemText = menuItemText.replaceAll(tripleDotRegex, "");
			menuItemText = menuItemText + mnemonicText;
			menuItemText = menuItemText + tripleDotText;
		}
		else
		{
			menuItemText = menuItemText + mnemonicText;
		}
		item.setText(menuItemText);
		// lastIndexOf with the key code finds the last matching character, which is the one inside
		// the suffix just added, such as index 5 in "Save(S)...".
		int mnemonicIndex = menuItemText.lastIndexOf(mnemonic);
		if(-1 != mnemonicIndex)
		{
			item.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}

	/**
	 * 计算按钮首选宽度; 按钮宽度在首选宽度基础上，按BUTTON_WIDTH_MULTIPLE进行增长
	 * @return dimension 重新设定宽度和高度的最终的按钮, dimension
	 * @param button 需要计算首选宽度的按钮
	 */
	public static Dimension computeButtonPreferredSize( AbstractButton button )
	{
		Dimension dimension = button.getPreferredSize();

		Integer[] widthChoices = UCD.buttonWidthChoices;
		final int widthMultiple = UCD.BUTTON_WIDTH_MULTIPLE;
		final int height = UCD.BUTTON_HEIGHT;
		// findNearest returns the first choice not below the preferred width; because the table
		// ascends, that is the smallest such choice. So 73 becomes 80 and 45 becomes 60. Above 190
		// the width is rounded to the nearest multiple of 10: 203 becomes 200 and 207 becomes 210.
		int preferredWidthIndex = findNearest( dimension.width, widthChoices );

		if( preferredWidthIndex >= 0 )
		{
			dimension.width = widthChoices[preferredWidthIndex];
		}
		else
		{
			dimension.width = ((dimension.width + widthMultiple / 2) / widthMultiple) * widthMultiple;
		}

		// The height is replaced by BUTTON_HEIGHT in both branches.
		dimension.height = height;
		return dimension;
	}

	/**
	 * @param button
	 * @param limited 是否限制按钮的最大值在范围内，如果传入true，那么dimension.width 不会大于整个数组的最大值
	 * @return
	 */
	public static Dimension computeButtonPreferredSize(AbstractButton button, boolean limited)
	{
		// Only widths from the rounding branch can exceed 190; when limited is true they are cut
		// back to 190.
		Dimension dimension = UCD.computeButtonPreferredSize( button );

		//按照中英文混合占用长度
		int maxW = buttonWidthChoices[buttonWidthChoices.length - 1]; 
		if (limited && dimension.width > buttonWidthChoices[buttonWidthChoices.length - 1])
		{

			dimension.width = maxW;
		}

		return dimension;
	}

	/**
	 * A linear scan that returns the index of the first entry at least as large as value, or -1
	 * when value exceeds every entry. It depends on the table being in ascending order.
	 */
	private static Integer findNearest(Integer value, Integer[] array)
	{

		for( int i = 0; i < array.length; i++ )
		{
			if( value <= array[i] )
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * 按钮容器靠右，按钮在按钮容器中也靠右
	 * @param sameGroups
	 * @return
	 */
	public static Box buildButtonBoxRight( JButton[] ... sameGroups )
	{
		Box buttonBox = Box.createHorizontalBox( );
		// Horizontal glue placed first pushes the whole group to the right end.
		buttonBox.add( Box.createHorizontalGlue( ) );
		buttonBox.add( UCD.buildButtonBox( sameGroups ) );

		return buttonBox;
	}
	
	
	
	/**
	 * 左对齐的标签容器，标签间以GAP_12空隙不全对齐
	 * @param components
	 * @return Box
	 */
	public static Box buildHBoxLeft(Component ...  components)
	{
		Assert.notNullArray(components);
		return buildHBoxLeft(GAP_12,components);
	}
	
	/**
	 * 左对齐的标签容器，标签间以colMargins空隙不全对齐
	 * @param colMargins 列间的空隙
	 * @param components
	 * @return Box
	 */
	public static Box buildHBoxLeft(int colMargins,Component ... components)
	{
		Assert.notNullArray(components);
		// Glue after the components pushes them to the left.
		Box box = Box.createHorizontalBox();
		box.add(UCD.buildHorizotalBox(null, colMargins, components));
		box.add(Box.createGlue());
		return box;
	}

	/**
	 * 水平布局，将标签容器靠右放 默认防止组件之间的间距为GAP_12
	 * @param components
	 */
	public static Box buildHBoxRight(Component ... components)
	{
		Assert.notNullArray(components);
		return buildHBoxRight(GAP_12,components);
	}

	/**
	 * 水平将标签容器靠右放，设置指定的列间隔的距离
	 * @param colMargins 列间的间隔
	 * @param components
	 */
	public static Box buildHBoxRight(int colMargins, Component ... components)
	{
		Assert.notNullArray(components);
		Box box = Box.createHorizontalBox();
		// Glue before the components pushes them to the right.
		box.add(Box.createGlue());
		box.add(UCD.buildHorizotalBox(null, colMargins, components));
		return box;
	}

	/**
	 * 水平排列的默认间距的居中对齐的GRID结构
	 * @param components
	 * @return
	 */
	public static Box buildHBoxCentert(Component ...  components)
	{
		Assert.notNullArray(components);
		return buildHBoxCentert(GAP_12, components);
	}
	
	/**
	 * @param colMargins
	 * @param components
	 * @return
	 */
	public static Box buildHBoxCentert(int colMargins, Component ...  components)
	{
		Assert.notNullArray(components);
		// Glue on both sides centres the components.
		Box box = Box.createHorizontalBox();
		box.add(Box.createGlue());
		box.add(UCD.buildHorizotalBox(null, colMargins, components));
		box.add(Box.createGlue());
		return box;
	}
	
	/**
	 * 获取带边框的组合加点标题边框
	 * @param titleName 标签名称
	 * @return 加点带标签CompoundBorder
	 */
	public static CompoundBorder getCompoundTitleBorder(String titleName){
		// The titled border sits outside, with 8 px of empty space inside it.
		TitledBorder titledBorder = new TitledBorder(titleName);
		Border outBorder = createEmptyBorder();
		return getCompoundBorder(titledBorder,outBorder);
	}
	
	/**
	 * 获取带边框的组合加点标题边框
	 * @param titledBorder 标签TitledBorder
	 * @return 加点带边框CompoundBorder
	 */
	public static CompoundBorder getCompoundTitleBorder(TitledBorder titledBorder){
		// Uses 8 px on every side, since getEmptyBorder() passes BUTTON_MARGIN as the top.
		Border outBorder = getEmptyBorder();
		return getCompoundBorder(titledBorder,outBorder);
	}
	
	/**
	 * 获取缺省的空白边框
	 * @return 空白边框
	 */
	public static EmptyBorder getEmptyBorder(){
		return getEmptyBorder(BUTTON_MARGIN);
	}
	
	/**
	 * 获取指定顶部间距的空白边框
	 * @param topMargin
	 * @return 空白边框
	 */
	public static EmptyBorder getEmptyBorder(int topMargin){
		// Only the top varies; the other sides use BUTTON_MARGIN.
		Insets insets = new Insets(topMargin,BUTTON_MARGIN,BUTTON_MARGIN,BUTTON_MARGIN);
		return new EmptyBorder(insets);
	}
	
	/**
	 * 获取ETCHED边框
	 * @return 凹陷的ETCHED边框
	 */
	public static Border getEtchedLineBorder(){
		// A lowered etched line with fixed white highlight and gray shadow colours.
		return BorderFactory.createEtchedBorder(EtchedBorder.LOWERED, Color.WHITE,Color.GRAY);
	}
	
	/**
	 * 获取组合边框
	 * @param outer 外层边框
	 * @param inner 内层边框
	 * @return 内外可组合的边框
	 */
	public static CompoundBorder getCompoundBorder(Border outer, Border inner){
		return BorderFactory.createCompoundBorder(outer, inner);
	}
	
	/**
	 * 获取设置了缺省特性的JSeparator
	 * @return JSeparator
	 */
	public static JSeparator getMatteBorder(){
		JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);
		separator.setName("ISMV1R2_platform_SwingUtil_separator");
		separator.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
		return separator;
	}
	
	/**
	 * 左靠齐布局
	 * @param component 左靠齐组件
	 * @return 布局组件容器
	 */
	public static Box buildHorizontalBoxLeft( Component component )
	{
		Box box = Box.createHorizontalBox( );
		box.add( component );

		box.add( Box.createGlue( ) );
		return box;
	}
	
	/**
	 * 右靠齐布局
	 * @param component 右靠齐组件
	 * @return 布局组件容器
	 */
	public static Box buildHorizontalBoxRight( Component component )
	{
		Box box = Box.createHorizontalBox( );
		box.add( Box.createGlue( ) );
		box.add( component );
		return box;
	}
	
	/**
	 * 设置JLabel对齐方式和大小
	 * @param label 被设置的标签
	 * @param size 需要设置的大小
	 * @param alignment 对齐样式
	 */
	public static void setJLabelSizeAndAlign(JLabel label, Dimension size, int alignment)
	{
		label.setHorizontalAlignment( alignment );//对齐样式
		setJComponentSize(label, size);
	}
	
	/**
	 * 设置多个组件的相同宽度
	 * @param width 要设置的宽度
	 * @param components 需要设置的组件
	 */
	public static void setSameWidth(int width,JComponent ... components){
		for(JComponent component : components){
			// Each component keeps its own preferred height, while its width is fixed for the
			// minimum, maximum and preferred sizes alike.
			setJComponentSize(component, width,component.getPreferredSize().height);
		}
	}
	
	/**
	 * 设置多个组件的相同宽度
	 * @param components 需要设置宽度的组件
	 */
	public static void setSameWidth(JComponent ...  components){
		// Takes the widest preferred width. With no components it is 0 and nothing is changed.
		int maxWidth = 0,width = 0;
		for(JComponent component : components){
			width = component.getPreferredSize().width;
			maxWidth = (width > maxWidth) ? width : maxWidth;
		}
		setSameWidth(maxWidth,components);
	}
	
	/**
	 * 设置多个JLabel的相同宽度和对齐方式
	 * @param alignment 对齐样式
	 * @param labels 需要设置的labels
	 */
	public static void setSameWidthAndAlign(int alignment,JLabel ... labels){
		setSameWidth(labels);
		for(JLabel label : labels){
			label.setHorizontalAlignment(alignment);
		}
	}
	
	/**
	 * 创建一个带有容器特性的JPanel
	 * @param layoutOrientation 规定容器展示组件的方式
	 * @return 创建好的容器
	 */
	public static JPanel createBoxLayoutPane(int layoutOrientation){
		// Only X_AXIS and Y_AXIS pass; LINE_AXIS and PAGE_AXIS are rejected as well.
		if (layoutOrientation != BoxLayout.X_AXIS && layoutOrientation != BoxLayout.Y_AXIS) {
			throw new IllegalArgumentException("The layout orientation is illegal");
		}
		JPanel pane = new JPanel();
		pane.setOpaque(false);
		//set Layout 
		pane.setLayout( new BoxLayout(pane,layoutOrientation));
		return pane;
	}
	
	/**
	 * 设置背景色和布局方式
	 * @param layout 布局的方式
	 * @return 创建好的容器
	 */
	public static JPanel createTransparentPane(LayoutManager layout){
		JPanel pane = new JPanel();
		pane.setOpaque(false);
		pane.setLayout(layout);
		return pane;
	}

	/**
	 * 给定内容组装成一个 显示 JComponet
	 * @param str 显示的内容
	 * @param orient 组件方向
	 * @return
	 */
	public static JTextPane createTextViewPane(String str, ComponentOrientation orient)
	{
		JTextPane elecLabel = new JTextPane();
		// The "--" placeholder stays unless Utils.isNullStr(str) is false, in which case str
		// replaces it. The border is removed and the pane is read-only and transparent.
		elecLabel.setText("--");
		elecLabel.setEditable(false);
		elecLabel.setOpaque( false );
		elecLabel.setBorder(null);
		if(!Utils.isNullStr(str))
		{
			elecLabel.setText(str);
		}
		elecLabel.setComponentOrientation(orient);
		return elecLabel;
	}
	
	/**
	 * 获取带边框的组合加点标题边框(带有表格边框，GRAY)
	 * @param titledBorder 标签TitledBorder
	 * @return 加点带边框CompoundBorder
	 */
	public static CompoundBorder getCompoundTitleTableBorder(TitledBorder titledBorder){
		// From the outside in, the layers are the titled border, an 8 px empty border, then a gray
		// line.
		Border lineBorder = new LineBorder(Color.GRAY);
		Border outBorder = getEmptyBorder();
		return getCompoundBorder(titledBorder,getCompoundBorder(outBorder,lineBorder));
	}

	/**
	 * 角色的显示工具方法
	 * @param bean
	 * @return
	 */
	public static String getRoleTableDisplay(Boolean bean)
	{
		// A null value gives "--"; true and false pick the two resource strings by their keys.
		String str = BLANK_CONTENT;
		if(null != bean)
		{
			if(bean)
			{
				str = ResourceManager.getString("PROPERTYPANE_HYPERMIRRORS_ISPRIMARY");
			}
			else
			{
				str = ResourceManager.getString("PROPERTYPANE_HYPERMIRRORS_ISSECOND");
			}
		}
		return str;
	}
	
	/**
	 * 获取组件首选宽度最大值；组件首选大小一致的视为一组
	 * @param components 被获取首选（宽度）最大值的组件集
	 * @return 组件首选（宽度）最大值
	 */
	public static Dimension getPreferedSize(JComponent ... components){
		// The width and height maxima are taken independently, so (80,20) and (60,30) give
		// (80,30). No components give (0,0).
		int preferedWitdh = 0, preferedHeight = 0;
		int comPreWidth = 0, comPreHeight = 0;
		
		for(JComponent component : components){
			comPreWidth = component.getPreferredSize().width;
			comPreHeight = component.getPreferredSize().height;
			
			if (comPreWidth > preferedWitdh) {
				preferedWitdh = comPreWidth;
			}
			if(comPreHeight > preferedHeight){
				preferedHeight = comPreHeight;
			}
		}
		return new Dimension(preferedWitdh, preferedHeight);
	}
	
	/**
	 * 获取指定边框的边框(EtchedBorder)
	 * @return 获取指定边框的边框
	 */
	public static EtchedBorder getEtchedBorder(){
		return new EtchedBorder(EtchedBorder.LOWERED);
	}
	
	/**
	 * 获取可组合的边框
	 * @return
	 */
	public static CompoundBorder getCompoundEtchedBorder(){
		Border outBorder = new EtchedBorder(EtchedBorder.LOWERED);
		Border inBorder = getEmptyBorder();
		return getCompoundBorder(outBorder,inBorder);
	}
	
	/**
	 * 设置组件的首选宽度
	 * @param component 需要设置首选宽度的组件
	 * @param width 指定的首选宽度
	 */
	public static void setPreferredWidth(Component component,int width){
		// Keeps the current preferred height and changes only the preferred size; the minimum and
		// maximum stay as they were.
		Dimension initDimension = component.getPreferredSize();
		initDimension.width = width;
		component.setPreferredSize(initDimension);
	}
}
