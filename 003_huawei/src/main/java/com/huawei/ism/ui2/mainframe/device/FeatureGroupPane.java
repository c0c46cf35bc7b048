/*
 * Builds a white, top-aligned panel for one device that shows task groups (clickable named actions
 * in a grid) above feature groups (icon, name and details tiles, two per row), with subclasses
 * supplying both lists through getItemGroups and getTaskGroups. The constructor lays everything
 * out once and collects every feature tile, so refreshLicense can rebuild each tile when
 * updateProperty is called with mode 0. Each tile checks license state through LicenseUtils when
 * built and again when clicked. A click on an enabled tile runs the item's action, opens its URL,
 * or asks the enclosing DevicePane to show the feature. TaskAction makes every task run a system
 * check before doTask.
 */
package com.huawei.ism.ui2.mainframe.device;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.entity.Type;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.control.ImgsAssembledPane;
import com.huawei.ism.ui.swing.dialog.ConfirmDialog;
import com.huawei.ism.ui.widgets.action.BaseAction;
import com.huawei.ism.ui2.module.featuremanager.FeatureItem;
import com.huawei.ism.util.Assert;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.LicenseUtils;
import com.huawei.ism.util.NetUtil;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class FeatureGroupPane extends FeatureModulePane
{
    private static final long serialVersionUID = -7702212186089377845L;

    /**
     * Filled only while doLayoutUI runs, in group order and then item order; refreshLicense walks
     * this list, so tiles created any other way would not follow license changes.
     */
    private List<ItemPane> allItemPanes = new ArrayList<ItemPane>(0);

    /**
     * Layout runs inside this constructor, so subclass overrides of getItemGroups and
     * getTaskGroups execute before any of the subclass's own field initializers have run.
     */
    public FeatureGroupPane(String deviceID)
    {
        super(deviceID);

        doLayoutUI();

        SwingUtil.setName(this);
    }

    /**
     * Stacks the task groups first, each followed by a 20-pixel strut, then the feature groups.
     * The whole column goes into BorderLayout.NORTH, so it keeps its preferred height instead of
     * stretching to fill the pane.
     */
    private void doLayoutUI()
    {
        int groupMargin = 20;

        Box taskItemsBox = Box.createVerticalBox();
        List<TaskGroup> taskGroups = getTaskGroups();
        TaskGroupPane itemGroupPan = null;
        for (TaskGroup taskGroup : taskGroups)
        {
            itemGroupPan = new TaskGroupPane(getDeviceID(), taskGroup);
            taskItemsBox.add(itemGroupPan);

            taskItemsBox.add(Box.createVerticalStrut(groupMargin));
        }

        Box featureItemsBox = Box.createVerticalBox();
        List<ItemGroup> itemGroups = getItemGroups();

        //组间加空白
        int group = 0;
        String title = null;
        ItemGroupPane itemGroupPane = null;
        for (ItemGroup itemGroup : itemGroups)
        {
            group++;

            //任务为空，且仅有一组功能时，标题置空
            if (taskGroups.isEmpty() && 1 == itemGroups.size())
            {
                // This changes the ItemGroup object itself, so the cleared title stays cleared if
                // the same group is laid out again; the untitled check below then adds a strut in
                // place of the header.
                itemGroup.setTitle(null);
            }

            //如果无标题，加间隔
            title = itemGroup.getTitle();
            // An untitled group gets a 20-pixel strut above it instead of a title row, so groups
            // stay visually apart without a header.
            if (null == title || title.isEmpty())
            {
                featureItemsBox.add(Box.createVerticalStrut(groupMargin));
            }

            //加入信息
            itemGroupPane = new ItemGroupPane(itemGroup);
            featureItemsBox.add(itemGroupPane);
            allItemPanes.addAll(itemGroupPane.getItemPanes());

            //最后一组后加空白
            if (group == itemGroups.size())
            {
                featureItemsBox.add(Box.createVerticalStrut(groupMargin));
            }
        }

        // Glue under the feature groups absorbs any extra height so the groups stay packed at the
        // top.
        featureItemsBox.add(Box.createVerticalGlue());

        //最外层
        JPanel contentPane = UCD.createBoxLayoutPane(BoxLayout.Y_AXIS);
        contentPane.add(taskItemsBox);
        contentPane.add(featureItemsBox);
        contentPane.add(Box.createVerticalGlue());

        setLayout(new BorderLayout());
        setBackground(Color.WHITE);
        add(contentPane, BorderLayout.NORTH);
    }

    /**
     * Calls ItemPane.doLayoutUI on every collected tile, which queries LicenseUtils again and
     * replaces the tile's content, so enabled state and tooltips follow the current license.
     */
    public void refreshLicense()
    {
        for (ItemPane itemPane : allItemPanes)
        {
            itemPane.doLayoutUI();
        }
    }

    @Override
    public void updateProperty(int updateMode)
    {
        // Only mode 0 reaches the superclass update and the license refresh; every other mode is
        // ignored here, including whatever the superclass would do for it.
        if (0 == updateMode)
        {
            super.updateProperty(updateMode);

            //更新license状态
            refreshLicense();
        }
    }

    /**
     * Default has no feature groups; subclasses override this, and with both lists empty the pane
     * holds only glue.
     */
    protected List<ItemGroup> getItemGroups()
    {
        return new ArrayList<ItemGroup>(0);
    }

    protected List<TaskGroup> getTaskGroups()
    {
        return new ArrayList<TaskGroup>(0);
    }

    /**
     * The title is resolved through ResourceManager once, at construction. items is the fixed-size
     * list view that Arrays.asList puts over the varargs array, so add and remove on it throw
     * UnsupportedOperationException.
     */
    public static class ItemGroup
    {
        private String title;
        private List<FeatureItem> items;

        public ItemGroup(String titleKey, FeatureItem... items)
        {
            Assert.notNullArray(items);
            
            // A null or empty key falls back to the default feature title, the same result as the
            // constructor without a key.
            if (null != titleKey && !titleKey.isEmpty())
            {
                this.title = ResourceManager.getString(titleKey);
            }
            else
            {
                this.title = ResourceManager.getString("ITEMGROUP.TITLE.FEATURE");
            }
            
            this.items = Arrays.asList(items);
        }

        public ItemGroup(FeatureItem... items)
        {
            Assert.notNullArray(items);
            
            this.title = ResourceManager.getString("ITEMGROUP.TITLE.FEATURE");
            this.items = Arrays.asList(items);
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public List<FeatureItem> getItems()
        {
            return items;
        }
    }

    /**
     * Unlike ItemGroup, this keeps the key and resolves it on every getTitle call. Only a null
     * key, which the item-only constructor leaves, selects the default task title; an empty key is
     * passed to ResourceManager as it is.
     */
    public static class TaskGroup
    {
        private String titleKey;
        private List<TaskItem> items;

        public TaskGroup(String titleKey, TaskItem... items)
        {
            Assert.notNullArray(items);      

            this.titleKey = titleKey;
            this.items = Arrays.asList(items);
        }

        public TaskGroup(TaskItem... items)
        {
            Assert.notNullArray(items);
            
            this.items = Arrays.asList(items);
        }

        public String getTitle()
        {
            if (null == titleKey)
            {
                return ResourceManager.getString("ITEMGROUP.TITLE.TASK");
            }

            return ResourceManager.getString(titleKey);
        }

        public List<TaskItem> getItems()
        {
            return items;
        }
    }

    /**
     * nameKey and action must be non-null. The name, details and icon are looked up through
     * ResourceManager on each getter call, so a null detailsKey or iconFileName is handed straight
     * to ResourceManager.
     */
    public static class TaskItem
    {
        private String nameKey;
        private String detailsKey;
        private BaseAction action;
        private String iconFileName;

        public TaskItem(String nameKey, String detailsKey, String iconFileName, TaskAction action)
        {
        	Assert.notNull(nameKey);
        	Assert.notNull(action);
        	
            this.nameKey = nameKey;
            this.detailsKey = detailsKey;
            this.iconFileName = iconFileName;
            this.action = action;
        }

        public BaseAction getAction()
        {
            return action;
        }

        public String getDetails()
        {
            return ResourceManager.getString(this.detailsKey);
        }

        public String getName()
        {
            return ResourceManager.getString(this.nameKey);
        }

        public Icon getIcon()
        {
            return ResourceManager.getImage(iconFileName);
        }
    }

    /**
     * actionPerformed is final, so each subclass task passes the system check before doTask runs.
     * The window found for one event is kept in the field and is reused by later events whose
     * source is not a Component.
     */
    public abstract static class TaskAction extends BaseAction
    {
        private static final long serialVersionUID = 3976000040207867591L;
        private Window parentWindo = null;

        @Override
        public final void actionPerformed(ActionEvent actionEvent)
        {
            if (null == actionEvent)
            {
                return;
            }

            //设置父窗体
            Object source = actionEvent.getSource();
            // Only a Component source updates the remembered window; otherwise the window from an
            // earlier event, or null, is passed to the system check.
            if (null != source && source instanceof Component)
            {
                this.parentWindo = (Window) SwingUtilities.getAncestorOfClass(Window.class, (Component) source);
            }

            // The device ID is set on the action by TaskGroupPane before any click, so the check
            // runs against the device this pane shows. A failed check means doTask never runs.
            if (!CommonUtil.checkSystem(parentWindo, this.getDeviceID()))
            {
                return;
            }

            doTask(actionEvent);
        }

        protected abstract void doTask(ActionEvent actionEvent);

        /**
         * Falls back to the framework's main frame until an event with a Component source has been
         * handled.
         */
        public Window getParentWindow()
        {
            if (null == this.parentWindo)
            {
                return Framework.getInstance().getMainFrame();
            }

            return this.parentWindo;
        }
    }

    /**
     * Lays out one feature group as rows of two tiles, with an optional bold title and separator
     * above them, and keeps the tiles for FeatureGroupPane to collect.
     */
    private static class ItemGroupPane extends JPanel
    {
        private static final long serialVersionUID = 1259355185658846100L;

        private List<ItemPane> itemPanes = new ArrayList<ItemPane>(0);
        private transient ItemGroup itemGroup;

        public ItemGroupPane(ItemGroup itemGroup)
        {
            this.itemGroup = itemGroup;

            doLayoutUI();
        }

        private void doLayoutUI()
        {
            JPanel itemsPane = UCD.createBoxLayoutPane(BoxLayout.Y_AXIS);
            itemsPane.setBorder(new EmptyBorder(5, 15, 0, 15));

            // count tracks how many tiles the current row holds. After the second tile a new row
            // is opened, so 3 items give rows of 2 and 1, and 2 items give one full row followed
            // by an empty row.
            int count = 0;
            GridLayout gridLayout = new GridLayout(0, 2, 0, 0);
            JPanel rowPane = UCD.createTransparentPane(gridLayout);
            itemsPane.add(rowPane);

            ItemPane itemPane = null;
            for (FeatureItem item : itemGroup.getItems())
            {
                count++;

                itemPane = new ItemPane(item);
                rowPane.add(itemPane);

                itemPanes.add(itemPane);

                //每两个换行
                if (2 == count)
                {
                    count = 0;
                    rowPane = UCD.createTransparentPane(gridLayout);
                    itemsPane.add(rowPane);
                }
            }

            JComponent northBox = null;

            String title = itemGroup.getTitle();
            // The header is built only for a non-empty title; FeatureGroupPane clears it when the
            // group is the only one and there are no tasks.
            if (null != title && !title.isEmpty())
            {
                JLabel groupTitleLabel = new JLabel();
                groupTitleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
                groupTitleLabel.setText(title);
                Box titleBox = UCD.buildHBoxLeft(groupTitleLabel);
                titleBox.setBorder(new EmptyBorder(5, 15, 0, 0));

                ImgsAssembledPane seperator = new ImgsAssembledPane.HorizonalSeparator();

                //纵向笼子
                northBox = UCD.buildVBoxTop(5, titleBox, (Component)seperator);
            }

            setLayout(new BorderLayout());
            if (null != northBox)
            {
                add(northBox, BorderLayout.NORTH);
            }
            add(UCD.layComponentToTop(itemsPane), BorderLayout.CENTER);
            setOpaque(false);
        }

        public List<ItemPane> getItemPanes()
        {
            return itemPanes;
        }
    }

    /**
     * Shows one task group as a grid of TaskPane tiles under a title and separator; it is public
     * so other panes can use it with their own device ID.
     */
    public static class TaskGroupPane extends JPanel
    {
        private static final long serialVersionUID = 1259355185658846100L;

        private transient TaskGroup taskGroup;
        private String deviceID;

        public TaskGroupPane(String deviceID,TaskGroup taskGroup)
        {
            this.taskGroup = taskGroup;
            this.deviceID = deviceID;
            doLayoutUI();
        }

        private void doLayoutUI()
        {
            setOpaque(false);
            List<TaskItem> items = taskGroup.getItems();
            JPanel itemsPane = null;
            // Fewer than 3 items get one column per item, so they span the width; otherwise 3
            // columns are used. With zero items, one column is used, since GridLayout rejects a
            // row count and column count that are both 0.
            if (items.size() < 3)
            {
                itemsPane = UCD.createTransparentPane(new GridLayout(0, Math.max(1, items.size()), 15, 15));
            }
            else
            {
                itemsPane = UCD.createTransparentPane(new GridLayout(0, 3, 15, 15));
            }
            itemsPane.setBorder(new EmptyBorder(5, 15, 0, 15));

            BaseAction action = null;
            TaskPane itemPane = null;
            // Every action gets this pane's device ID before its tile is built, so
            // TaskAction.actionPerformed checks the right device.
            for (TaskItem item : taskGroup.getItems())
            {
                action = item.getAction();
                if (null != action)
                {
                    action.setDeviceID(deviceID);
                }
                
                itemPane = new TaskPane(item);
                
                itemsPane.add(itemPane);
            }

            // getTitle always yields a lookup result, so task groups always get a header row,
            // unlike feature groups.
            String title = taskGroup.getTitle();
            JLabel groupTitleLabel = new JLabel();
            groupTitleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
            groupTitleLabel.setText(title);
            Box titleBox = UCD.buildHBoxLeft(groupTitleLabel);
            titleBox.setBorder(new EmptyBorder(5, 15, 0, 0));

            // The label's preferred width depends on the font set above; the separator extends 300
            // pixels past it, so an 80-pixel title gives a 380-pixel separator.
            int width = groupTitleLabel.getPreferredSize().width;
            ImgsAssembledPane.HorizonalSeparator seperator = new ImgsAssembledPane.HorizonalSeparator();
            seperator.setPreferredWidth(width + 300);

            //纵向笼子
            JComponent northBox = UCD.buildVBoxTop(5, titleBox,
                    UCD.buildHBoxLeft(seperator));

            setLayout(new BorderLayout());
            add(northBox, BorderLayout.NORTH);
            add(UCD.layComponentToTop(itemsPane), BorderLayout.CENTER);
        }
    }

    /**
     * A feature tile that is its own MouseListener; the isRollover flag, set on enter and exit,
     * decides whether paintComponent draws the three-part hover background.
     */
    private static class ItemPane extends JPanel implements MouseListener
    {
        private static final long serialVersionUID = 7146422497808923729L;

        private static final ImageIcon LEFT_BG_ICON = ResourceManager.getImage("itempane_leftBG.png");
        private static final ImageIcon CENTER_BG_ICON = ResourceManager.getImage("itempane_centerBG.png");
        private static final ImageIcon RIGHT_BG_ICON = ResourceManager.getImage("itempane_rightBG.png");

        private transient FeatureItem featureItem;
        private boolean isRollover = false;

        public ItemPane(FeatureItem featureItem)
        {
            this.featureItem = featureItem;
            doLayoutUI();
            addMouseListener(this);
            // Height is fixed to the left background image's height so the hover images fill the
            // tile exactly; the width is whatever the content laid out just before asks for.
            setPreferredSize(new Dimension(
            		getPreferredSize().width, LEFT_BG_ICON.getIconHeight()));
            setOpaque(false);
        }

        /**
         * Public because refreshLicense calls it again later; each call builds new labels and
         * replaces the old content through initiLicenseState, so it can rerun any number of times.
         */
        public void doLayoutUI()
        {
            //icon
            ImageIcon imageIcon = featureItem.getNormalIcon();
            JLabel iconLabel = new JLabel(imageIcon);

            //name & details
            JLabel nameLabel = new JLabel(this.featureItem.getName());
            nameLabel.setFont(new Font("Dialog", Font.BOLD, 14));
            JTextArea detailsLabel = UCD.createTextArea(this.featureItem.getDetails());

            //纵向笼子
            JPanel rightInfoPane = UCD.createTransparentPane(new BorderLayout(4, 0));
            rightInfoPane.add(nameLabel, BorderLayout.NORTH);
            rightInfoPane.add(detailsLabel, BorderLayout.CENTER);

            //icon & name & details
            JPanel itemPane = UCD.createTransparentPane(new BorderLayout(8, 0));
            itemPane.add(UCD.buildVBoxTop(iconLabel), BorderLayout.WEST);
            itemPane.add(rightInfoPane, BorderLayout.CENTER);

            // Clears the old tooltip and children before the license checks, so a tile that
            // becomes licensed loses the disabled state's tooltip.
            initiLicenseState(itemPane);

            List<Type.LicenseFuncFeatureType> types = this.featureItem.getLicenseFeature();
            String msg = LicenseUtils.partialExisted(this.featureItem.getDeviceID(), types);
            // A non-null message from partialExisted disables the tile. Because paintComponent
            // also checks isEnabled, a disabled tile never shows the hover background.
            if (null != msg)
            {
                //图标禁用效果
                Icon diabledIcon = UIManager.getLookAndFeel().getDisabledIcon(iconLabel, imageIcon);
                iconLabel.setIcon(diabledIcon);

                //text颜色=disable color
                nameLabel.setEnabled(false);
                detailsLabel.setEnabled(false);

                //设置不能点击
                setEnabled(false);

                setTooltip(iconLabel, nameLabel, detailsLabel, msg);
            }
            else
            {
                //正常
                this.setEnabled(true);

                //检查license将到期
                msg = LicenseUtils.overdue(this.featureItem.getDeviceID(), types);
                // overdue only adds a tooltip; the tile stays enabled and clickable.
                if (null != msg)
                {
                    //提示将过期
                    setTooltip(iconLabel, nameLabel, detailsLabel, msg);
                }

                //仅可用状态有点击效果
                iconLabel.addMouseListener(this);
                // The labels are new on each rebuild, so registering here never stacks duplicate
                // listeners; together with the tile's own registration in the constructor, clicks
                // and hovers on either reach the same handlers.
                nameLabel.addMouseListener(this);
                detailsLabel.addMouseListener(this);
            }
        }

        /**
         * Swaps in the freshly built content and sets padding of 15 top, 40 on each side and 10
         * bottom.
         */
        private void initiLicenseState(JPanel itemPane)
        {
            setToolTipText(null);
            removeAll();
            setLayout(new BorderLayout());
            add(itemPane, BorderLayout.CENTER);
            setBorder(new EmptyBorder(15, 40, 10, 40));
        }

        private void setTooltip(JLabel iconLabel, JLabel nameLabel, JTextArea detailsLabel, String msg)
        {
            setToolTipText(msg);
            iconLabel.setToolTipText(msg);
            nameLabel.setToolTipText(msg);
            detailsLabel.setToolTipText(msg);
        }

        /**
         * Repeats the partialExisted check at click time, so a click is ignored while the license
         * is missing even if the tile was built earlier. After that, an action takes priority over
         * a URL link, and the feature pane opens only when neither is set.
         */
        @Override
        public void mouseClicked(MouseEvent mouseEvent)
        {
            //license检查
            List<Type.LicenseFuncFeatureType> types = this.featureItem.getLicenseFeature();
            String msg = LicenseUtils.partialExisted(this.featureItem.getDeviceID(), types);
            if (null != msg)
            {
                return;
            }

            //事件传递
            if (null != this.featureItem.getAction())
            {
                // The event source is the clicked component, either a label or the tile itself, so
                // actions must not assume which one.
                this.featureItem.getAction().actionPerformed(
                    new ActionEvent(mouseEvent.getSource(), ActionEvent.ACTION_PERFORMED, null));
            }
            else if (this.featureItem.isURLLink())
            {
                NetUtil.browseURL(this.featureItem.getURLLink());
            }
            else
            {
                //打开界面
                openPane(mouseEvent);
            }
        }

        /**
         * Needs an enclosing DevicePane and returns silently without one. It uses toBeOverdue, a
         * different check from the overdue one used for the tooltip, and asks for confirmation
         * before switching panes.
         */
        private void openPane(MouseEvent mouseEvent)
        {
            DevicePane devicePane = (DevicePane)SwingUtilities.getAncestorOfClass(DevicePane.class, this);
            if (null == devicePane)
            {
                return;
            }

            //检查按钮需要显示dialog，dialog的父窗体就是按钮所在的主窗体(框)
            Window window = SwingUtilities.getWindowAncestor(mouseEvent.getComponent());

            //提示license即将到期，用户取消则不打开
            List<Type.LicenseFuncFeatureType> types = this.featureItem.getLicenseFeature();
            String msg = LicenseUtils.toBeOverdue(this.featureItem.getDeviceID(), types);
            if (null != msg)
            {
                // The dialog is parented to the window of the clicked component, so it appears
                // over the frame that holds the tile.
                boolean confirm = ConfirmDialog.showDialog(window, ConfirmDialog.Level.WARNING, msg, "", "", "");
                if (!confirm)
                {
                	return;
                }
            }

            // ItemPane is created only during FeatureGroupPane layout, so while the tile is
            // attached this lookup finds its enclosing group pane, whose feature item becomes the
            // parent of the one being opened.
            FeatureGroupPane groupPane =
                    (FeatureGroupPane)SwingUtilities.getAncestorOfClass(FeatureGroupPane.class, this);

            this.featureItem.setParent(groupPane.getFeatureItem());

            //替换主窗体
            devicePane.setFeaturePane(this.featureItem);

            // Clears the hover state so the tile is not drawn highlighted if this pane is shown
            // again.
            isRollover = false;
            repaint();
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {
            Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
            setCursor(handCursor);

            isRollover = true;
            repaint();
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            setCursor(Cursor.getDefaultCursor());

            isRollover = false;
            repaint();
        }

        @Override
        public void mousePressed(MouseEvent e)
        {
        }

        @Override
        public void mouseReleased(MouseEvent e)
        {
        }

        @Override
        protected void paintComponent(Graphics graphics)
        {
            // Draws a three-slice background: the left image at x 0, the right image at the right
            // edge and the centre image stretched between them. With a 300-pixel width and
            // 10-pixel end images, the centre starts at 10 and is 280 wide, and the right image
            // starts at 290.
            if (isRollover && isEnabled())
            {
                int w = getWidth();

                graphics.drawImage(LEFT_BG_ICON.getImage(), 0, 0,
                        LEFT_BG_ICON.getIconWidth(), LEFT_BG_ICON.getIconHeight(), this);
                graphics.drawImage(CENTER_BG_ICON.getImage(),
                        LEFT_BG_ICON.getIconWidth(), 0, w - LEFT_BG_ICON.getIconWidth() - RIGHT_BG_ICON.getIconWidth(),
                        CENTER_BG_ICON.getIconHeight(), this);
                graphics.drawImage(RIGHT_BG_ICON.getImage(), w - RIGHT_BG_ICON.getIconWidth(), 0,
                        RIGHT_BG_ICON.getIconWidth(), RIGHT_BG_ICON.getIconHeight(), this);
            }
            else
            {
                super.paintComponent(graphics);
            }
        }
    }

    /**
     * One task entry: an icon and bold name label. Only the label responds to the mouse, not the
     * surrounding padding.
     */
    private static class TaskPane extends JPanel
    {
        private static final long serialVersionUID = 7110275738166313481L;

        private transient TaskItem task;

        private final class TaskNameHandler extends MouseAdapter
        {
            @Override
            public void mouseClicked(MouseEvent mouseEvent)
            {
                // TaskItem's constructor asserts that the action is non-null, and it is a
                // TaskAction, so this click goes through the system check before the task runs.
                TaskPane.this.task.getAction().actionPerformed(new ActionEvent(
                        mouseEvent.getSource(), ActionEvent.ACTION_PERFORMED, null));
            }

            @Override
            public void mouseEntered(MouseEvent mouseEvent)
            {
                // The source is always the name label, since this handler is registered on nothing
                // else.
                JComponent label = (JComponent) mouseEvent.getSource();

                Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
                label.setCursor(handCursor);
            }

            @Override
            public void mouseExited(MouseEvent mouseEvent)
            {
                JComponent label = (JComponent) mouseEvent.getSource();

                label.setCursor(Cursor.getDefaultCursor());
            }
        }

        public TaskPane(TaskItem task)
        {
            this.task = task;
            doLayoutUI();
        }

        private void doLayoutUI()
        {
            //icon
            JLabel nameLabel = new JLabel(task.getName(), SwingConstants.LEADING);

            TaskNameHandler handler = new TaskNameHandler();
            nameLabel.addMouseListener(handler);

            nameLabel.setFont(new Font("Dialog", Font.BOLD, 14));
            nameLabel.setIcon(this.task.getIcon());

            setLayout(new BorderLayout());
            add(UCD.buildHBoxLeft(nameLabel), BorderLayout.CENTER);
            setBorder(new EmptyBorder(0, 40, 0, 0));
            setOpaque(false);
        }
    }
}
