/*
 * Builds a property-pane component that lists configuration groups whose entries are clickable
 * link labels, each of which runs an action. The constructor picks one of two layouts. The classic
 * one stacks each group as a grid of items with descriptions. The newer one places image-and-title
 * subgroups side by side in rows of itemsInRow. In both, groups come from the overridable hooks
 * configGroupSize, getConfigGroupTitle and getConfigItems, and the result is wrapped in a scroll
 * pane; one mouse listener per item gives its link label hover, press and click colours and fires
 * its action.
 */
package com.huawei.ism.ui.templets;

import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.PropertyPane;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.widgets.action.BaseAction;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.ToolTipManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 该面板与FeatureModulePane不同，该面板是属性面板的一个组件，不是独立的一个模块，<br>
 * 因此需要将其放入属性面板使用，子类可通过覆盖 configGroupSize、getConfigGroupTitle、getConfigItems 等方法为该面板提供配置项<br>
 */
public class ConfigAssistantPane extends PropertyPane {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(ConfigAssistantPane.class);

    private static final long serialVersionUID = -6750839513877266673L;

    /**
     * Columns per grid row in both layouts; must be positive, since zero makes every modulo and
     * division on it throw ArithmeticException.
     */
    private int itemsInRow = 2;
    private String deviceIDFor;
    public ConfigAssistantPane(String deviceIDFor) {
        this(deviceIDFor, 2);
    }

    public ConfigAssistantPane(String deviceIDFor, int itemsInRow) {
        this(deviceIDFor, itemsInRow, false);
    }

    /**
     * The layout is built here, so the group hooks run during construction, before subclass field
     * initializers execute; overrides must not rely on subclass instance fields.
     */
    public ConfigAssistantPane(String deviceIDFor, int itemsInRow,
            boolean newlayout) {
        this.itemsInRow = itemsInRow;
        this.deviceIDFor = deviceIDFor;
        if (newlayout) {
            layoutNewUI();
        } else {
            layoutUI();
        }

        SwingUtil.setName(this);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Under the blue look and feel the border becomes an empty one with insets of -1,
        // extending the content area one pixel past each edge.
        if (IsmPlafUtils.LAFStyle.blue == IsmPlafUtils.getLAFStyle()) {
            setBorder(new EmptyBorder(-1, -1, -1, -1));
        }
    }

    /**
     * With itemsInRow 2 and five groups, groups 0-1 and 2-3 each form a full row followed by a
     * 60px gap, and group 4 alone forms a partial row followed by a 24px gap, then glue.
     */
    private void layoutNewUI() {


        JComponent coms[] = initComponents(true);

        Box wholeBox = Box.createVerticalBox();

        JPanel rowPane = null;
        
        int tag = 0;
        for (int i = 0; i < coms.length; i++) {
            // A new row panel starts at every multiple of itemsInRow; GridLayout with zero rows
            // keeps the column count fixed and adds rows as needed.
            if (i % itemsInRow == 0) {
                rowPane = new JPanel(new GridLayout(0,itemsInRow));
                rowPane.setOpaque(false);
                
            }
            tag++;
            if(rowPane==null) {
                LOGGER.error("The rowPane parameter is null.");
                return;
            }
            rowPane.add(coms[i]);
            if (tag % itemsInRow == 0) {
                wholeBox.add(rowPane);
                wholeBox.add(Box.createVerticalStrut(60));
            }            

            // A partial last row is only added here, since the full-row branch above never reached
            // it; with no groups nothing is added, not even the glue.
            if (i == (coms.length - 1)) {
                if (tag % itemsInRow != 0) {
                    wholeBox.add(rowPane);
                    wholeBox.add(Box.createVerticalStrut(24));
                }
                wholeBox.add(Box.createVerticalGlue());
            }

        }

        JPanel contentPane = UCD.layComponentToTop(wholeBox);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        contentPane.setBorder(UCD.createEmptyBorder(40));
        
        MyCustScrollPane sp = new MyCustScrollPane(contentPane);
        
        add(sp);
    }

    /**
     * Stacks groups vertically with 10px between them; the break after the last group adds glue
     * instead of a trailing strut.
     */
    private void layoutUI() {
        Box wholeBox = Box.createVerticalBox();
        JComponent coms[] = initComponents(false);
        for (int i = 0; i < coms.length; i++) {
            wholeBox.add(coms[i]);
            if (i == (coms.length - 1)) {
                wholeBox.add(Box.createVerticalGlue());
                break;
            }
            wholeBox.add(Box.createVerticalStrut(10));

        }

        JPanel contentPane = UCD.layComponentToTop(wholeBox);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        contentPane.setBorder(UCD.createEmptyBorder(12));
        JScrollPane sp = new JScrollPane(contentPane);
        add(sp);
    }
    @Override
    public void updateProperty(int updateKind) {
        
    }

    /**
     * Scroll pane for the new layout; on each UI refresh it drops its border under the armor
     * style, and under unify it also turns white.
     */
    private static final class MyCustScrollPane extends JScrollPane {
        private static final long serialVersionUID = 4547673978536614371L;

        private MyCustScrollPane(Component view) {
            super(view);

        }

        @Override
        public void updateUI() {
            super.updateUI();
            if (IsmPlafUtils.LAFStyle.armor == IsmPlafUtils.getLAFStyle()) {
                setBorder(null);
            }
            if (IsmPlafUtils.LAFStyle.unify == IsmPlafUtils.getLAFStyle()) {
                setBackground(Color.WHITE);
                setBorder(null);
            }
        }
    }

    /**
     * 该内部类用来描述配置项<br>
     */
    protected static class ConfigItem {
        
        private String description = null;
        private ImageIcon icon = null;
        private BaseAction action = null;

        public ConfigItem(String description, ImageIcon icon, BaseAction action) {
            this.description = description;
            this.icon = icon;
            this.action = action;

        }

        /**
         * Reads the name from the action's Action.NAME value, so the action must be non-null.
         */
        public String getItemName() {
            return (String)action.getValue(Action.NAME);
        }
        
        /**
         * @return the description
         */
        public String getDescription() {
            return description;
        }

        /**
         * @return the icon
         */
        public ImageIcon getIcon() {
            return icon;
        }

        /**
         * @return the action
         */
        public BaseAction getAction() {
            return action;
        }

    }


    /**
     * Number of groups to build; the default of zero leaves only an empty scroll pane. The other
     * hooks are called once per index from zero up to this count.
     */
    protected int configGroupSize() {
        return 0;
    }

    protected String getConfigGroupTitle(int index) {
        return null;
    }

    protected ImageIcon getConfigGroupIcon(int index) {
        return null;
    }

    /**
     * Each inner list is one block of items within a group; the classic layout separates blocks
     * with a horizontal line.
     */
    protected List<List<ConfigItem>> getConfigItems(int index) {
        return new ArrayList<List<ConfigItem>>(0);
    }

    /**
     * Builds one classic group: a titled border only for a non-null, non-empty title, then one
     * grid panel per block of items.
     */
    private JComponent buildGroup(int index) {

        Box groupBox = Box.createVerticalBox();

        String groupTitle = getConfigGroupTitle(index);
        
        if(null != groupTitle && !"".equals(groupTitle)) {
            TitledBorder tb = new TitledBorder(groupTitle);
            groupBox.setBorder(tb);
        }
        
        
        List<List<ConfigItem>> itemLists = getConfigItems(index);
        
        int itemClass =  0;
        int tag = 0;
        JPanel hPanel = null;
        JComponent itemBox = null;
        int row = 0;
        
        for(List<ConfigItem> classItems : itemLists) {
            tag = 0;
            hPanel = new JPanel();
            hPanel.setOpaque(false);
            // Rows is the ceiling of size over itemsInRow: 5 items with 2 per row give 5 / 2 = 2,
            // plus 1 for the remainder, so 3 rows.
            row = classItems.size() / itemsInRow;
            if((classItems.size() % itemsInRow) != 0) {
                row ++;
            }
            hPanel.setLayout(new GridLayout(row,itemsInRow));
            for(ConfigItem configItem : classItems) {
                // tag counts the items in the current row and restarts at each full row, so
                // afterwards it is the size of the last row, or itemsInRow when that row is full.
                if (tag % itemsInRow == 0) {
                    tag = 0;
                }
                itemBox = buildComponentBox(configItem);
                hPanel.add(itemBox);
                tag ++;
            }
            groupBox.add(hPanel);
            
            // Pads the last row with empty labels so items keep their column width: for 5 items
            // and 2 columns tag ends at 1 and one filler is added; an empty block gets itemsInRow
            // fillers.
            for(int i = 0;i<(itemsInRow - tag);i++) {
                hPanel.add(new JLabel());
            }
            
            // Separators go only between blocks, never after the last one.
            if(itemClass != (itemLists.size()-1)) {
                groupBox.add(new JSeparator(JSeparator.HORIZONTAL));
            }

            itemClass ++;
        }
        
        
        return groupBox;
    }
    
    /**
     * Builds one subgroup for the new layout: a fixed image on the left, and to its right the
     * title followed by each block as a column of link labels 5px apart.
     */
    private JComponent buildSubGroup(int index) {
        Locale locale = ResourceManager.getLocale();
        String lan = locale.getLanguage();

        Box wholeBox = Box.createHorizontalBox();
        Box groupBox = Box.createVerticalBox();
        String groupTitle = getConfigGroupTitle(index);
        JLabel label = new JLabel(groupTitle);
        // The title font is 黑体 unless the locale language is exactly en, in which case Arial is
        // used.
        label.setFont(new Font("黑体", Font.PLAIN, 16));

        if (lan.equals("en")) {
            label.setFont(new Font("Arial", Font.PLAIN, 16));
        }

        Box titleBox = Box.createHorizontalBox();
        titleBox.add(label);
        titleBox.add(new JLabel(" "));
        titleBox.add(Box.createHorizontalGlue());
        groupBox.add(titleBox);

        List<List<ConfigItem>> itemLists = getConfigItems(index);
        int i = 0;
        Box contentBox = null;
        Box itemBox = null;
        for (List<ConfigItem> configItems : itemLists) {
            i = 0;
            contentBox = Box.createVerticalBox();
            for (ConfigItem configItem : configItems) {
                itemBox = buildSubItemBox(configItem);
                contentBox.add(itemBox);
                if (i != (configItems.size() - 1)) {
                    contentBox.add(Box.createVerticalStrut(5));
                }
                i ++;
            }

            contentBox.add(Box.createVerticalGlue());
            groupBox.add(contentBox);

        }

        JLabel imgLabel = new JLabel();
        ImageIcon imageIcon = ResourceManager.getImage("shareService.gif");
        // The label is sized to the icon so the image column keeps its width in the horizontal
        // box.
        imgLabel.setSize(imageIcon.getIconWidth(), imageIcon.getIconHeight());
        imgLabel.setPreferredSize(new Dimension(imageIcon.getIconWidth(),
                imageIcon.getIconHeight()));

        imgLabel.setIcon(imageIcon);

        Box imgBox = Box.createVerticalBox();
        imgBox.add(imgLabel);
        imgBox.add(Box.createVerticalGlue());
        
        wholeBox.add(imgBox);
        wholeBox.add(Box.createHorizontalStrut(12));
        wholeBox.add(groupBox);

        return wholeBox;
    }

    /**
     * Produces one component per group index from 0 to configGroupSize() - 1; a negative size
     * makes the array allocation throw NegativeArraySizeException.
     */
    private JComponent[] initComponents(boolean newLayout) {
        int groupSize = configGroupSize();
        JComponent[] coms = new JComponent[groupSize];

        for (int i = 0; i < groupSize; i++) {
            if (newLayout) {
                coms[i] = buildSubGroup(i);
            } else {
                coms[i] = buildGroup(i);
            }
        }

        return coms;
    }

    /**
     * Link label for the new layout; the description appears only as a tooltip, wrapped by
     * UCD.wrapTextWithHTML with the value 300.
     */
    private Box buildSubItemBox(ConfigItem item) {
        JLabel label = new JLabel();
        label.addMouseListener(getActionMouseListner(item));
        // Because the name is wrapped in html tags, the label is sized from the plain name's width
        // in the label font; a null name shows as the text null and keeps the default size.
        label.setText("<html>" + item.getItemName() + "</html>");
        label.setForeground(new Color(0x0068FF));
        if (null != item.getItemName()) {
            FontMetrics fm = label.getFontMetrics(label.getFont());
            int length = fm.stringWidth(item.getItemName());
            UCD.setJComponentSize(label, new Dimension(length, fm.getHeight()));
        }
        // Registering with the shared ToolTipManager makes the tooltip set below appear.
        ToolTipManager.sharedInstance().registerComponent(label);

        String toolTipText = UCD.wrapTextWithHTML(
                label.getFontMetrics(label.getFont()), item.getDescription(),
                300);

        label.setToolTipText(toolTipText);

        Box actionBox = Box.createHorizontalBox();
        actionBox.add(label);
        actionBox.add(new JLabel(" "));
        actionBox.add(Box.createHorizontalGlue());
        return actionBox;
    }

    /**
     * Item box for the classic layout: the link label on top, the description below in a
     * single-row text area, and glue taking extra height.
     */
    private JComponent buildComponentBox(ConfigItem item) {
        

        
        JLabel label = new JLabel();
        label.addMouseListener(getActionMouseListner(item));

        label.setText("<html>" + item.getItemName() + "</html>");
        label.setForeground(new Color(0x0068FF));
        if (null != item.getItemName()) {
            FontMetrics fm = label.getFontMetrics(label.getFont());
            int length = fm.stringWidth(item.getItemName());
            UCD.setJComponentSize(label, new Dimension(length, fm.getHeight()));
        }

        Box titleBox = Box.createHorizontalBox();

        titleBox.add(label);
        
        titleBox.add(new JLabel(" "));

        titleBox.add(Box.createHorizontalGlue());

        Box infoBox = Box.createHorizontalBox();

        JTextArea textArea = UCD.createTextArea(item.getDescription());
        textArea.setRows(1);
        infoBox.add(textArea);
        
        

        return UCD.buildVerticalBox(UCD.createEmptyBorder(), new Component[] {titleBox, infoBox,Box.createVerticalGlue()});

    }

    /**
     * Drives the link colours: 0x0068FF at rest, 0x4286D3 on hover and after a click, 0x5395E0
     * while pressed. Event sources are cast to JLabel, so it must only be attached to labels.
     */
    private MouseAdapter getActionMouseListner(final ConfigItem item) {
        return new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                
                if (null == e) {
                    return;
                }

                JLabel label = (JLabel)e.getSource();
                label.setForeground(new Color(0x4286D3));

                // The action receives a null event, so actions used here must not read it.
                item.getAction().actionPerformed(null);
            }

            @Override
            public void mouseEntered(MouseEvent e) {

                JLabel label = (JLabel)e.getSource();

                label.setForeground(new Color(0x4286D3));

                // setCursor resolves to the enclosing pane, so the hand cursor is set on the whole
                // pane and reset to default on exit.
                setCursor(new Cursor(Cursor.HAND_CURSOR));

            }

            @Override
            public void mousePressed(MouseEvent e) {
                JLabel label = (JLabel)e.getSource();
                label.setForeground(new Color(0x5395E0));
            }

            @Override
            public void mouseExited(MouseEvent e) {

                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                JLabel label = (JLabel)e.getSource();
                label.setForeground(new Color(0x0068FF));
            }
        };
    }

    

    /**
     * Final, so subclasses cannot change which device ID is reported; it is the one passed to the
     * constructor.
     */
    @Override
    public final String getDeviceID() {
        return this.deviceIDFor;
    }


    

}
