/*
 * Builds a Swing panel with a source table, a destination table and two arrow buttons that move
 * marked rows between them, arranged side by side or stacked. The constructor creates the models,
 * tables, scroll panes and arrow buttons, and getContentPanel lays them out, attaches the
 * listeners and sets the first button state. Each button move updates both models and records the
 * net movement in srcToDesRows and desToSrcRows, so moving a row back cancels its earlier record.
 * It then refreshes which buttons are enabled and notifies the change listeners. An optional cap
 * on the destination row count blocks pushes that would exceed it.
 */
package com.huawei.ism.ui.swing.choose;

import com.huawei.ism.ui.swing.control.ImgsAssembledPane;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.plaf.unify.UnifyBorders;
import com.huawei.ism.ui.swing.table.DefaultTableModel;
import com.huawei.ism.ui.swing.table.IsmTable;
import com.huawei.ism.ui.swing.table.TableRow;
import com.huawei.ism.ui.swing.table.TableScrollPane;
import com.huawei.ism.util.Assert;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *<pre>
 * 用于在两个表格之间移动数据项
 * 左边的表格是所有数据项集合；右边的表格是选择的子集
 *</pre>
 */
public class PushPullPane {
	/**
	 * 源表格向目标表格移动
	 */
	public static final int SRCTODESVALUE = 0;
	
	/**
	 * 目标表格向源表格移动
	 */
	public static final int DESTOSRCVALUE = 1;
	
	/**
	 * The constant serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/** 错误信息追加目的地 */
	private Window parent;
    
    /**
     * Shown in the error dialog when a push would exceed desTableMaxSize; set only through
     * setDesTableMaxSize.
     */
    private String errorDescription;
    
    /**
     * -1 means no limit; any other value caps the destination row count, enforced both when
     * pushing and in updateButtonStatus.
     */
    private int desTableMaxSize = -1;
	
	private IsmTable srcTable = null;
	
	private IsmTable desTable = null;
	
	private DefaultTableModel srcTableModel = null;
	
	private DefaultTableModel desTableModel = null;
	
	private TableScrollPane rightDownScrollPane; // 右竖表格的滚动面板
	
	private TableScrollPane leftUpScrollPane; // 左竖表格的滚动面板
	
	private JButton toRightOrDownBtn;
	
	private JButton toLeftOrUpBtn;
	
	/**
	 * Read only inside updateButtonStatus, so a change takes effect at the next selection change,
	 * mouse press or move.
	 */
	private boolean chooseEnable = true;
	
	private String leftTitle = null;
	
	private String rightTitle = null;
	
	/**
	 * Rows whose net movement since the last reset is source to destination; a row pushed and then
	 * pulled back is dropped from here rather than added to the other list.
	 */
	private List<TableRow<?, ?>> srcToDesRows = new ArrayList<TableRow<?, ?>>(0);
	
	/**
	 * Rows whose net movement since the last reset is destination to source, kept by the same
	 * cancelling rule as srcToDesRows.
	 */
	private List<TableRow<?, ?>> desToSrcRows = new ArrayList<TableRow<?, ?>>(0);
	
	/**
	 * Notified only after an arrow-button move, not after the programmatic setters and add
	 * methods.
	 */
	private List<ChangeListener> changeListeners = new ArrayList<ChangeListener>(0);
	
	/**
	 * Read in the constructor to pick the arrow icons and in getContentPane to pick the box axis.
	 */
	private LayoutStyle layoutStyle = LayoutStyle.LEFT_RIGHT;
	
	/**
	 * <pre>
	 * Constructor
	 * </pre>
	 * 
	 * @param leftTitle
	 *            java.lang.String
	 * @param rightTitle
	 *            java.lang.String
	 * @param leftTableHeaders
	 *            java.lang.String[]
	 * @param rightTableHeaders
	 *            java.lang.String[]
	 */
	public PushPullPane(LayoutStyle style,String leftTitle, String rightTitle, String[] leftTableHeaders,
			String[] rightTableHeaders) {
	    // Delegates with multiple selection enabled for both tables.
	    this(style, leftTitle,rightTitle,leftTableHeaders,rightTableHeaders,true);
	}
	
	/**
	 * <pre>
	 * Constructor
	 * </pre>
	 * 
	 * @param leftTitle
	 *            java.lang.String
	 * @param rightTitle
	 *            java.lang.String
	 * @param leftTableHeaders
	 *            java.lang.String[]
	 * @param rightTableHeaders
	 *            java.lang.String[]
	 * @param multSelection
     *            boolean
	 */
	public PushPullPane(LayoutStyle style,String leftTitle, String rightTitle, String[] leftTableHeaders,
            String[] rightTableHeaders, boolean multSelection) {
		// Must be assigned before the branch below; any style other than LEFT_RIGHT gets the
		// down/up arrow icons.
		layoutStyle = style;
		this.leftTitle = leftTitle;
		this.rightTitle = rightTitle;
		srcTableModel = new DefaultTableModel(leftTableHeaders);
		desTableModel = new DefaultTableModel(rightTableHeaders);
		srcTable = new IsmTable(srcTableModel);
		desTable = new IsmTable(desTableModel);
		// The same multSelection flag applies to both tables.
		leftUpScrollPane = TableScrollPane.createTablePane(srcTable,multSelection);
		rightDownScrollPane = TableScrollPane.createTablePane(desTable,multSelection);
		if (layoutStyle == LayoutStyle.LEFT_RIGHT) {
	        toRightOrDownBtn = new ArrowButton("rightArrow_normal.png",
	                "rightArrow_disabled.png");
	        toLeftOrUpBtn = new ArrowButton("leftArrow_normal.png",
	                "leftArrow_disabled.png");
		}else {
		    toRightOrDownBtn = new ArrowButton("downArrow_normal.png",
                    "downArrow_disabled.png");
            toLeftOrUpBtn = new ArrowButton("upArrow_normal.png",
                    "upArrow_disabled.png");
		}
	}
	
	/**
	 * Listeners are attached here, not in the constructor, so the arrow buttons do nothing until
	 * this has been called; button state is set after the handlers are in place.
	 */
	public JPanel getContentPanel() {
	    JPanel contentPane = getContentPane();
	    addHandler();
	    updateButtonStatus();
	    return contentPane;
	}
	
	/**
	 * Listeners receive one ChangeEvent per completed arrow-button move.
	 */
	public void addChangeListener(ChangeListener changeListener) {
	    changeListeners.add(changeListener);
	}
	
	/**
	 * <pre>
	 * 删除已选中数据项
	 * </pre>
	 * 
	 * @param rowIdentifier
	 *            java.lang.Object
	 */
	public void removeDesTableRow(Object rowIdentifier) {
	    // Looks the row up by identifier in the destination model; the tracking lists are left as
	    // they are, so clearTableRow is needed to drop the row from them too.
	    TableRow<?, ?> tableRow = desTableModel.getTableRowBy(rowIdentifier);
	    desTableModel.removeRow(tableRow);
	}
	
	private void addHandler() {
	    tableListener();
	    toRightOrDownBtnListener();
		toLeftOrUpBtnListener();
	}

	private void toLeftOrUpBtnListener() {
		toLeftOrUpBtn.addActionListener(new ActionListener() {
			@SuppressWarnings({"rawtypes", "unchecked"})
			public void actionPerformed(ActionEvent e) {
			    // Hook checked before anything changes; returning false leaves models, tracking
			    // lists and listeners untouched.
			    if(!isRemoveConfirm()) {
                    return;
                }
				// The marked rows of the destination table are moved; they are added to the source
				// model before being removed from the destination model.
				List<TableRow> rows = desTable.getMarkedRows();
				srcTableModel.addRow(rows
						.toArray(new TableRow[rows.size()]));
				desTableModel.removeRow(rows.toArray(new TableRow[rows.size()]));
				desTable.requestFocus();
				// Example: row R starts on the left and is pushed, so srcToDesRows holds R;
				// pulling R back removes it there and leaves desToSrcRows empty. A row that
				// started on the right goes into desToSrcRows.
				for(TableRow<?, ?> tableRow : rows) {
					if(srcToDesRows.contains(tableRow)) {
						srcToDesRows.remove(tableRow);
					}else {
						desToSrcRows.add(tableRow);
					}
				}
				
				// Button state is refreshed before listeners fire, so they see the final enabled
				// state.
				updateButtonStatus();
				fireChangedListener();
			}
		});
	}

	private void toRightOrDownBtnListener() {
		toRightOrDownBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Same veto hook as for pulling; a false result cancels the push before the size
                // check.
                if (!isAddConfirm()) {
                    return;
                }
                List<TableRow> rows = srcTable.getMarkedRows();
                // Example: cap 5, destination holds 4, two rows marked, 2 + 4 = 6 > 5, so the
                // error dialog is shown and nothing moves; with cap -1 the check never blocks.
                if (rows.size() + desTable.getRowCount() > desTableMaxSize && -1 != desTableMaxSize) {
                    DialogUtils.showErrorDialog(parent, errorDescription);
                    return;
                }
                desTableModel.addRow(rows.toArray(new TableRow[rows.size()]));
                srcTableModel
                        .removeRow(rows.toArray(new TableRow[rows.size()]));
                srcTable.requestFocus();
                // Mirrors the pull handler: a row that had been pulled earlier is removed from
                // desToSrcRows, otherwise it is recorded as a push.
                for (TableRow<?, ?> tableRow : rows) {
                    if (desToSrcRows.contains(tableRow)) {
                        desToSrcRows.remove(tableRow);
                    } else {
                        srcToDesRows.add(tableRow);
                    }
                }
                updateButtonStatus();
                fireChangedListener();
            }
        });
	}

	/**
	 * Button state is recomputed on every selection change and on every mouse press in either
	 * table.
	 */
	private void tableListener() {
		srcTable.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtonStatus();
			}
		});
		
		desTable.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				updateButtonStatus();
			}
		});
		
		srcTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				updateButtonStatus();
			}
		});
		
		desTable.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				updateButtonStatus();
			}
		});
	}
	
	/**
	 * Default always allows the pull; subclasses can override it, for example to ask for
	 * confirmation.
	 */
	protected boolean isRemoveConfirm() {
	    return true;
	}
	
	/**
	 * Default always allows the push; an override returning false cancels it.
	 */
	protected boolean isAddConfirm() {
        return true;
    }
	
	/**
	 * Does not refresh the buttons itself; the flag is applied at the next updateButtonStatus.
	 */
	public void setChooseEnable(boolean chooseEnable) {
		this.chooseEnable = chooseEnable;
	}
	
	/**
	 * Replaces all source rows; the tracking lists are not touched, so call reset to make this the
	 * new baseline.
	 */
	public void setLeftDatas(List<TableRow<?, ?>> leftDatas) {
		TableRow<?, ?>[] leftRows = leftDatas.toArray(new TableRow[leftDatas.size()]);
		srcTableModel.removeAll();		
		srcTableModel.addRow(leftRows);
	}
	
	/**
	 * Replaces all destination rows the same way; the local named leftRows holds the right-hand
	 * data.
	 */
	public void setRightDatas(List<TableRow<?, ?>> rightDatas) {
	    TableRow<?, ?>[] leftRows = rightDatas.toArray(new TableRow[rightDatas.size()]);
        desTableModel.removeAll();
        desTableModel.addRow(leftRows);
	}
	
	/**
     * <pre>
     * 添加数据到左边列表 
     * </pre>
     * 
     * 
     * @param tableRows TableRow...
     */
	public void addSrcTableRow(TableRow ... tableRows) {
	    // Adds to the source model only; tracking lists and button state are unchanged.
	    Assert.notNullArray(tableRows);
	    srcTableModel.addRow(tableRows);
	}
	
	/**
     * <pre>
     * 添加数据到右边列表 
     * </pre>
     * 
     * 
     * @param tableRows TableRow...
     */
	public void addDesTableRow(TableRow ... tableRows) {
	    // Adds to the destination model only; desTableMaxSize is not checked on this path.
	    Assert.notNullArray(tableRows);
	    desTableModel.addRow(tableRows);
	}
	
	/**
     * <pre>
     * 选中左边列表数据 
     * </pre>
     * 
     * 
     * @param tableRows TableRow...
     */
	public void markSrcTableRows(TableRow ... tableRows) {
	    // The arrow buttons move marked rows, while their enabled state follows the selected row
	    // count.
	    srcTable.markTableRow(tableRows);
	}
	
	/**
     * <pre>
     * 按行标识选中左边列表数据
     * </pre>
     * 
     * 
     * @param rowIdentifiers Object...
     */
	public void markSrcTableRows(Object ... rowIdentifiers) {
	    // Marks rows in the source table by identifier instead of by row object.
	    srcTable.markTableRows(rowIdentifiers);
	}

	/**
	 * <pre>
	 * 清空
	 * </pre>
	 */
	public void reset() {
		// Clears only the movement records; the table contents stay, so the current split becomes
		// the baseline.
		srcToDesRows.clear();
		desToSrcRows.clear();
	}
	
	/**
	 * <pre>
	 * 清空指定的值 
	 * </pre>
	 * 
	 * @param row TableRow<?, ?>
	 * @param i int
	 */
	public void clearTableRow(TableRow<?, ?> row, int i) {
	    // Any value other than SRCTODESVALUE (0) clears from desToSrcRows.
	    if(i == SRCTODESVALUE) {
	        srcToDesRows.remove(row);
	    }else {
	        desToSrcRows.remove(row);
	    }
	}
	
	/**
	 * Returns a new list of the user objects of pushed rows, in the order they were recorded.
	 */
	public List<Object> getSrcToDesDatas() {
		List<Object> result = new ArrayList<Object>(0);
		for(TableRow<?, ?> tableRow : srcToDesRows) {
			result.add(tableRow.getUserObject());
		}
		
		return result;
	}
	
	/**
	 * Returns a new list of the user objects of pulled rows, in the order they were recorded.
	 */
	public List<Object> getDesToSrcDatas() {
        List<Object> result = new ArrayList<Object>(0);
        for(TableRow<?, ?> tableRow : desToSrcRows) {
            result.add(tableRow.getUserObject());
        }
        
        return result;
    }
	
	/**
     * <pre> 
     * 获取从左边表格移到右边表格的“数据项
     * </pre>
     * 
     * @return List<TableRow<?, ?>>
     */
	public List<TableRow<?, ?>> getSrcToDesTableRows() {
        // A new list is returned, so adding or removing entries in it does not change the tracking
        // list.
        List<TableRow<?, ?>> result = new ArrayList<TableRow<?, ?>>(0);
        result.addAll(srcToDesRows);
        return result;
    }
	
	/**
     * <pre>
     * 获取从右边表格移到左边表格的“数据项“ 
     * </pre>
     * 
     * @return List<TableRow<?, ?>>
     */
    public List<TableRow<?, ?>> getDesToSrcTableRows() {
        // Same copying rule as getSrcToDesTableRows, for the pulled rows.
        List<TableRow<?, ?>> result = new ArrayList<TableRow<?, ?>>(0);
        result.addAll(desToSrcRows);
        return result;
    }
	
	/**
     * 
     * setDesTableSize
     * 
     * @param size
     */
	public void setDesTableSize(Dimension size) {
	    // Preferred and minimum size are both set, so the layout keeps the destination pane at
	    // least this large.
	    rightDownScrollPane.setPreferredSize(size);
        rightDownScrollPane.setMinimumSize(size);
	}
	
	/**
     * 
     * setSrcTableSize
     * 
     * @param size
     */
    public void setSrcTableSize(Dimension size) {
        // Same preferred and minimum sizing, applied to the source scroll pane.
        leftUpScrollPane.setPreferredSize(size);
        leftUpScrollPane.setMinimumSize(size);
    }
	
	/**
     * 
     * setULTableVisibleColumns
     * 
     * @param columns int[]
     */
    public void setULTableVisibleColumns(int[] columns) {
        // Applies the column subset to the source model.
        Assert.notNullArray(columns);
        srcTableModel.setVisibleColumns(columns);
    }
	
	/**
     * 
     * setDRTableVisibleColumns
     * 
     * @param columns int[]
     */
    public void setDRTableVisibleColumns(int[] columns) {
        // Applies the column subset to the destination model.
        Assert.notNullArray(columns);
        desTableModel.setVisibleColumns(columns);
    }
	
	/**
	 * Example: choosing enabled, two source rows and no destination rows selected, so the push
	 * arrow is enabled and the pull arrow disabled; if the cap is 3 and the destination already
	 * holds 3 rows, the push arrow is then disabled anyway.
	 */
	private void updateButtonStatus() {
	    if(!chooseEnable) {
            toRightOrDownBtn.setEnabled(chooseEnable);
            toLeftOrUpBtn.setEnabled(chooseEnable);
        }else {
            toRightOrDownBtn.setEnabled(srcTable.getSelectedRowCount() > 0);
            toLeftOrUpBtn.setEnabled(desTable.getSelectedRowCount() > 0);
        }
	    // The cap check comes after the selection rules so that a full destination always
	    // overrides them.
	    if (-1 !=  desTableMaxSize && (desTable.getRowCount() == desTableMaxSize)) {
	        toRightOrDownBtn.setEnabled(false);
	    }
	}
	
	/**
	 * Only the source pane receives the getBottomComponent hook; if layoutStyle is null neither
	 * branch runs and null is returned.
	 */
	private JPanel getContentPane() {
		TablePane leftUpTablePane = new TablePane(leftTitle, leftUpScrollPane,getBottomComponent());
		TablePane rightDownTablePane = new TablePane(rightTitle, rightDownScrollPane);
		JPanel contentPanel = null;
		Box buttonPane = null;
		if (layoutStyle == LayoutStyle.LEFT_RIGHT) {
		    contentPanel = UCD.createBoxLayoutPane(BoxLayout.X_AXIS);
	        buttonPane = Box.createVerticalBox();
	        // Glue above and below centres the two buttons vertically, with a 15-pixel strut
	        // between them.
	        buttonPane.add(Box.createVerticalGlue());
	        buttonPane.add(toRightOrDownBtn);
	        buttonPane.add(Box.createVerticalStrut(15));
	        buttonPane.add(toLeftOrUpBtn);
	        buttonPane.add(Box.createVerticalGlue());
	        
	        contentPanel.add(leftUpTablePane);
	        contentPanel.add(buttonPane);
	        contentPanel.add(rightDownTablePane);
		}else if (layoutStyle == LayoutStyle.UP_DOWN) {
		    contentPanel = UCD.createBoxLayoutPane(BoxLayout.Y_AXIS);
		    buttonPane = UCD.buildHBoxCentert(15, toRightOrDownBtn, toLeftOrUpBtn);
		    contentPanel.add(leftUpTablePane);
		    contentPanel.add(buttonPane);
		    contentPanel.add(rightDownTablePane);
		}
		
		// The button area border draws side lines or top and bottom lines depending on the layout
		// style.
		if (null != buttonPane) {
		    buttonPane.setBorder(new ButtonAreaBorder(layoutStyle));
		}
		if (null != contentPanel) {
		    contentPanel.setBorder(new ContentPaneBorder());
		}
		
		return contentPanel;
	}
	
	/**
	 * One event is built per move, with this PushPullPane as its source, and listeners are called
	 * in registration order.
	 */
	private void fireChangedListener() {
	    ChangeEvent event = new ChangeEvent(this);
	    for (ChangeListener changeListener : changeListeners) {
            changeListener.stateChanged(event);
        }
	}
	
	/**
	 * Hook for subclasses; null means the source pane gets no bottom row.
	 */
	protected JComponent getBottomComponent() {
		return null;
	}
	
	public IsmTable getSrcTable() {
	    return srcTable;
	}
	
	public IsmTable getDesTable() {
        return desTable;
    }

	/**
	 * @param desTableMaxSize
	 *            int
	 * @param parentWindow
	 *            Window
	 * @param errorDescription
	 *            String
	 */
	public void setDesTableMaxSize(int desTableMaxSize, Window parentWindow,
            String errorDescription) {
        // Stores the cap, dialog owner and message together; the buttons are not refreshed until
        // the next updateButtonStatus.
        this.desTableMaxSize = desTableMaxSize;
        this.parent = parentWindow;
        this.errorDescription = errorDescription;
    }
	
	/**
	 * Panel with a title strip built from three theme images at the top, the table scroll pane in
	 * the centre and an optional right-aligned bottom component.
	 */
	private static class TablePane extends JPanel {
	    private static final long serialVersionUID = 5219106410846091054L;

	    private static final Color TOP_GRADIENT = new Color(0xe7e8e9);
	    
	    private static final int GRADIENT_HEIGHT = 15;
	    
	    public TablePane(String title, TableScrollPane scrollPane) {
	        this(title, scrollPane, null);
	    }
	    
	    public TablePane(String title, TableScrollPane scrollPane, JComponent bottomComponent) {
	        // Casts assume the look and feel supplies ImageIcon values for these three keys.
	        ImageIcon centerIcon = (ImageIcon)UIManager.getIcon("TitleBorder.centerBG");
	        ImageIcon leftIcon = (ImageIcon)UIManager.getIcon("TitleBorder.leftBG");
	        ImageIcon rightIcon = (ImageIcon)UIManager.getIcon("TitleBorder.rightBG");
	        ImgsAssembledPane.HorizonalSeparator titlePane = 
	            new ImgsAssembledPane.HorizonalSeparator(leftIcon, centerIcon, rightIcon);
	        titlePane.setOpaque(false);
	        JLabel titleLabel = new JLabel(title);
	        titleLabel.setBorder(new EmptyBorder(4,13,8,15));
	        titleLabel.setFont(IsmFontFactory.getBold12Font());
	        titlePane.setLayout(new BorderLayout());
	        titlePane.add(titleLabel, BorderLayout.CENTER);
	        JPanel northPane = UCD.createTransparentPane(new BorderLayout());
	        northPane.add(titlePane, BorderLayout.WEST);
	        // Pads the scroll pane 5 pixels on the left, right and bottom, replacing its previous
	        // border.
	        scrollPane.setBorder(new EmptyBorder(0, 5, 5, 5));
	        this.setLayout(new BorderLayout());
	        this.add(northPane, BorderLayout.NORTH);
	        this.add(scrollPane, BorderLayout.CENTER);
            if (null != bottomComponent) {
                bottomComponent.setBorder(new EmptyBorder(0, 5, 5, 5));
                this.add(UCD.buildHBoxRight(bottomComponent), BorderLayout.SOUTH);
            }
	    }
	    
	    /**
         * the widget draws a white top line and the top gradient effect
         * 
         * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
         */
        protected void paintComponent(Graphics graphics) {
            // draw top line
            Rectangle bounds = this.getVisibleRect();
            // Translating to the visible rectangle keeps the white line and gradient at the top of
            // the visible area when scrolled; the final translate restores the origin.
            graphics.translate((int)bounds.getX(), (int)bounds.getY());

            graphics.setColor(Color.WHITE);
            graphics.drawLine(1, 1, bounds.width, 1);
            // gradient
            GradientPaint gradientPaint = new GradientPaint(0, 0, TOP_GRADIENT, 0,
                    GRADIENT_HEIGHT, Color.WHITE, false);
            Graphics2D g2d = (Graphics2D) graphics;
            g2d.setPaint(gradientPaint);
            g2d.fillRect(1, 1, bounds.width, GRADIENT_HEIGHT);

            graphics.translate(-(int)bounds.getX(), -(int)bounds.getY());
        }
        
	}
	
	/**
	 * Fixed-size 33 by 28 button showing one icon when enabled and another when disabled.
	 */
	private static class ArrowButton extends JButton {
	    
	    private static final int BUTTON_WIDTH = 33;
        
        private static final int BUTTON_HEIGHT = 28;
        
        private static final long serialVersionUID = -7034835879929108783L;
        
        public ArrowButton(String normalIconName, String disableIconName) {
            // Icons are resolved from an images folder relative to this class's package.
            URL normalIconURL = ArrowButton.class.getResource("images/" + normalIconName);
            URL disabledIconURL =  ArrowButton.class.getResource("images/" + disableIconName);
            this.setIcon(new ImageIcon(normalIconURL));
            this.setDisabledIcon(new ImageIcon(disabledIconURL));
            UCD.setJComponentSize(this, new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
            setBorder(UnifyBorders.getButtonBorder(true));
        }
    }
	
	
	/**
     * 内容面板border
     */
    private static final class ContentPaneBorder extends AbstractBorder {
        private static final long serialVersionUID = -209420288843026653L;
        
        /**
         * insets of the content pane
         */
        private final Insets tableInsets = new Insets(2, 2, 2, 2);

        /**
         * Draws an inner rounded rectangle in the theme border colour, one pixel in, and an outer
         * one in black mixed with alpha 15.
         */
        public void paintBorder(Component component, Graphics graphics, int xx, int yy,
                int width, int height) {

            // border color
            Color innerColor = UIManager.getColor("Control.borderColor");
            graphics.setColor(innerColor);
            graphics.drawRoundRect(xx + 1, yy + 1, width - 3, height - 3, 5, 5);
            Color outterColor = IsmPlafUtils.mixAlpha(Color.BLACK, 15);
            graphics.setColor(outterColor);
            graphics.drawRoundRect(xx,yy,width,height,5,5);
        }
        

        public Insets getBorderInsets(Component c) {
            return tableInsets;
        }

        /**
         * Fills the caller's Insets object instead of returning the shared one, as the
         * AbstractBorder contract expects.
         */
        public Insets getBorderInsets(Component component, Insets insets) {
            Insets borderInsets = getBorderInsets(component);

            // reset the insets to be the same as the insets of the border
            insets.top = borderInsets.top;
            insets.left = borderInsets.left;
            insets.bottom = borderInsets.bottom;
            insets.right = borderInsets.right;

            return insets;
        }
    }
    
    
    /**
     * Separator border for the button area: vertical side lines in LEFT_RIGHT style, horizontal
     * top and bottom lines otherwise, with 5-pixel insets.
     */
    private static final class ButtonAreaBorder extends AbstractBorder {
        private static final long serialVersionUID = -209420288843026653L;
        
        /**
         * insets of the button area
         */
        private final Insets insets = new Insets(5, 5, 5, 5);
        
        private LayoutStyle style = LayoutStyle.LEFT_RIGHT;
        
        public ButtonAreaBorder(LayoutStyle style) {
            Assert.notNull(style);
            this.style = style;
        }

        public void paintBorder(Component component, Graphics graphics, int xx, int yy,
                int width, int height) {

            // Translating to the border origin lets the lines use 0-based coordinates; it is
            // undone at the end.
            graphics.translate(xx, yy);

            Color innerColor = UIManager.getColor("Control.borderColor");
            graphics.setColor(innerColor);
            if (style == LayoutStyle.LEFT_RIGHT) {
                // left
                graphics.drawLine(0, 0, 0, height);
                // right
                graphics.drawLine(width - 1, 0, width - 1, height);
            }else {
                // top
                graphics.drawLine(0, 0, width, 0);
                // bottom
                graphics.drawLine(0, height - 1, width, height - 1);
            }

            graphics.translate(-xx, -yy);
        }
        
        public Insets getBorderInsets(Component c) {
            return insets;
        }

        /**
         * Copies the fixed 5-pixel insets into the caller's object.
         */
        public Insets getBorderInsets(Component component, Insets inset) {
            Insets borderInsets = getBorderInsets(component);

            // reset the insets to be the same as the insets of the border
            inset.top = borderInsets.top;
            inset.left = borderInsets.left;
            inset.bottom = borderInsets.bottom;
            inset.right = borderInsets.right;

            return inset;
        }
    }
    
    /**
     * 按钮放置位置
     *
     */
    public static enum LayoutStyle {
        /**
         * The source table is on the left with a vertical button column between the tables.
         */
        LEFT_RIGHT,
        /**
         * The source table is above, the buttons sit in a horizontal row, and the arrows point
         * down and up.
         */
        UP_DOWN;
    }
    
}
