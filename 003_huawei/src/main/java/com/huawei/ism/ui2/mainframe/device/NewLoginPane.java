/*
 * Builds the login form: username and password fields, an advanced toggle that reveals
 * authentication-type and language rows, and a confirm button, all over a painted banded
 * background. The constructor creates the components, lays them out, attaches listeners, then
 * starts a Timer whose ticks call this class's actionPerformed to raise alpha. paint applies that
 * alpha to the whole subtree, and the form rows are attached only once alpha reaches 1. Choosing a
 * language rewrites the process-wide default locale and the resource locale, then rebuilds the
 * layout through doLayoutUI, getContentPane, update and createUserPane, which keep the advanced
 * state held in isShowAdvance. Callers read the input through getUserName, getPassword,
 * getUserScope and validateInput.
 */
package com.huawei.ism.ui2.mainframe.device;

import com.huawei.ism.common.Framework;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.bean.User;
import com.huawei.ism.common.resourcemanager.CustomResourceManager;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.ui.swing.dialog.MyLayoutFocusTraversalPolicy;
import com.huawei.ism.ui.swing.plaf.IsmFontFactory;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.ui.swing.text.IsmPasswordField;
import com.huawei.ism.ui.swing.text.IsmTextField;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.Pair;
import com.huawei.ism.util.SwingUtil;
import com.huawei.ism.util.UCD;
import com.huawei.ism.util.Utils;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class NewLoginPane extends JPanel implements ActionListener
{
    /**
     * Last locale picked in the language combo box; it is static, so every instance shares it.
     */
    private static Locale locale;
    
    private static final String HISTORY_USERNAME_LIST = "HISTORY_USERNAME_LIST";
    
    private static final ImageIcon CENTER_BGICON = ResourceManager.getImage("newloginpane.center.png");
    
    private static final long serialVersionUID = 2235516159050596090L;
    
    private JButton confirmButton, helpButton, advancedButton;
    
    private JComboBox languageComboBox, authenticationComboBox;
    
    /**
     * Maps a language combo index to its Locale. update fills it in the same order it adds the
     * items, and languageChanged reads it with the selected index.
     */
    private Map<Integer, Locale> languageMap = new HashMap<Integer, Locale>(0);
    
    private JLabel lanuageLabel = new JLabel(), authenticationLabel = new JLabel(), userNameLabel = new JLabel(),
            passwordLabel = new JLabel();
    
    private IsmTextField usernameTextField = null;
    
    private IsmPasswordField passwordTextField = null;
    
    /**
     * Rows handed to UCD.createKVPane: username and password first, then either the three advanced
     * rows or the button row plus two spacer rows. createUserPane rebuilds this list and
     * showHidePane reorders it in place.
     */
    private transient List<Pair<Component, Component>> pairs;
    
    private transient Pair<Component, Component> authPair, lanuagePair, buttonPair, struts1Pair, struts2Pair;
    
    private JPanel userPane, operationPane, contentPane;
    
    /**
     * True while the authentication and language rows are shown; createUserPane reads it, so a
     * rebuild after a language change keeps the current view.
     */
    private boolean isShowAdvance = false;
    
    /**
     * Opacity that paint uses for the whole panel; it starts at 0.1 and the fade timer raises it
     * until it is clamped at 1.
     */
    private float alpha = 0.1f;
    
    private JApplet jApplet;
    
    /**
     * Fires every 80 ms with this panel as listener, so each tick runs actionPerformed below; it
     * is stopped once the fade completes.
     */
    private Timer timer = new Timer(80, this);
    
    private transient PopupAdapter popupAdapter = null;
    
    public NewLoginPane(JApplet jApplet)
    {
        this.jApplet = jApplet;
        setOpaque(true);
        setBackground(new ColorUIResource(0xe9e8e8));
        setPreferredSize(new Dimension(800, 600));
        initComponents();
        doLayoutUI();
        // Handlers are attached only after the first layout, so the combo box refills done inside
        // doLayoutUI fire no listener at that point.
        addHandler();
        SwingUtil.setName(this);
        // Starts the fade; until it finishes, the form rows are not attached (see getContentPane).
        timer.start();
        
        // Makes this panel its own focus cycle, so Tab moves only among the login controls under
        // the given policy.
        setFocusCycleRoot(true);
        setFocusTraversalPolicy(new MyLayoutFocusTraversalPolicy());
    }
    
    private void initComponents()
    {
        /*
         * Combo box
         */
        authenticationComboBox = new JComboBox();
        languageComboBox = new JComboBox();
        
        confirmButton = UCD.createButton(ResourceManager.getString("SYSTEM_LOGIN_DESCRIPTION"));
        
        helpButton = new JButton();
        
        advancedButton = new JButton(ResourceManager.getString("ADVANCED"),
                                     ResourceManager.getImage("advanced_openout.png"));
        advancedButton.setHorizontalTextPosition(SwingConstants.LEFT);
        
        // The pattern accepts any text that contains no question mark or double quote.
        usernameTextField = IsmTextField.getNameTextField("[^?\"]*", "", 64, 0);
        
        // The popup adapter is keyed to HISTORY_USERNAME_LIST, the same key that add2History
        // writes and resetPane reloads.
        popupAdapter = new PopupAdapter(usernameTextField, HISTORY_USERNAME_LIST);
        
        passwordTextField = new IsmPasswordField(0, 6, 32);
        // Clears the field's default popup notices and keeps only the caps-lock one.
        passwordTextField.getPasswordPopupInfo().removeAllInform();
        passwordTextField.getPasswordPopupInfo().addCapsLockInform();
        
        Dimension dimension = new Dimension(90, 25);
        UCD.setJComponentSize(confirmButton, dimension);
        UCD.setJComponentSize(advancedButton, dimension);
        advancedButton.setMargin(new Insets(0, 2, 0, 2));
        
        dimension = new Dimension(200, 23);
        UCD.setJComponentSize(usernameTextField, dimension);
        UCD.setJComponentSize(languageComboBox, dimension);
        UCD.setJComponentSize(authenticationComboBox, dimension);
        UCD.setJComponentSize(passwordTextField, dimension);
        
        // On the N8000 device type the language cannot be switched; the type comes from the
        // -devicetype startup property.
        if (DeviceType.N8000.equals(DeviceType.valueOf(Framework.getInstance()
                .getStrProperty("-devicetype"))))
        {
            languageComboBox.setEnabled(false);
        }
    }
    
    private void doLayoutUI()
    {
        // Runs again on every language change, so it first drops the previous tree and then builds
        // every child anew with the current strings.
        removeAll();
        
        JPanel loginContentPane = getContentPane();
        JPanel mainPane = UCD.createTransparentPane(new BorderLayout());
        ImageTopPanel imageTopPanel = new ImageTopPanel();
        imageTopPanel.setOpaque(true);
        imageTopPanel.setPreferredSize(new Dimension(514, 103));
        JLabel bottomLabel = new JLabel(ResourceManager.getString("COMPANY.COPYRIGHT"), JLabel.CENTER);
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh"))
        {
            bottomLabel.setFont(new FontUIResource("Dialog", 0, 12));
        }
        else
        {
            bottomLabel.setFont(new FontUIResource("Dialog", 0, 10));
        }
        bottomLabel.setPreferredSize(new Dimension(bottomLabel.getPreferredSize().width, 18));
        bottomLabel.setForeground(Color.GRAY);
        JPanel bottomPanel = new JPanel();
        bottomPanel.setOpaque(false);
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(Box.createVerticalStrut(0), BorderLayout.NORTH);
        bottomPanel.add(bottomLabel, BorderLayout.NORTH);
        Box topBox = UCD.buildVBoxTop(Box.createVerticalStrut(30), imageTopPanel);
        loginContentPane.setPreferredSize(new Dimension(300, 210));
        mainPane.add(topBox, BorderLayout.NORTH);
        mainPane.add(UCD.buildVBoxTop(0,
                                      loginContentPane,
                                      bottomPanel,
                                      Box.createVerticalStrut(120)), BorderLayout.CENTER);
        // A single GridBag cell with fill NONE keeps mainPane at its preferred size instead of
        // stretching it over the 800x600 panel.
        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        add(mainPane, gridBagConstraints);
    }
    
    private void addHandler()
    {
        languageComboBox.addActionListener(new ActionListener()
        {
            
            @Override
            public void actionPerformed(ActionEvent actionEvent)
            {
                languageChanged(actionEvent);
                // Re-applies the current password limits unchanged after the locale switch, then
                // hides any open password notice.
                passwordTextField.setMinValidRestrict(passwordTextField.getMinValidRestrict());
                passwordTextField.setMaxValidRestrict(passwordTextField.getMaxValidRestrict());
                passwordTextField.getPasswordPopupInfo().hideInform();
                
            }
        });
        
        authenticationComboBox.addActionListener(new ActionListener()
        {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                usernameTextField.setError(false);
                passwordTextField.setError(false);
                usernameTextField.requestFocus();
                passwordTextField.getPasswordPopupInfo().hideInform();
                // Index 0 is the local-array entry that update adds first, and its passwords must
                // be 6 to 32 characters. Any other index (the LDAP domain entry) allows 0 to 256.
                if (authenticationComboBox.getSelectedIndex() == 0)
                {
                    passwordTextField.setMinValidRestrict(6);
                    passwordTextField.setMaxValidRestrict(32);
                }
                else
                {
                    passwordTextField.setMinValidRestrict(0);
                    passwordTextField.setMaxValidRestrict(256);
                }
                
            }
        });
        
        advancedButton.addActionListener(new ActionListener()
        {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                showHidePane();
                
            }
        });
    }
    
    private void showHidePane()
    {
        // The old key-value pane is discarded; a new one is built below from the reordered pairs.
        operationPane.remove(userPane);
        
        // Showing drops the button row and the two spacers, then adds the authentication and
        // language rows before the button row. Hiding does the reverse, leaving the button row
        // followed by the spacers, which take the place of the two hidden rows. Username and
        // password stay the first two entries either way.
        if (!isShowAdvance)
        {
            pairs.remove(buttonPair);
            pairs.remove(struts1Pair);
            pairs.remove(struts2Pair);
            pairs.add(authPair);
            pairs.add(lanuagePair);
            pairs.add(buttonPair);
        }
        else
        {
            pairs.remove(authPair);
            pairs.remove(lanuagePair);
            pairs.remove(buttonPair);
            pairs.add(buttonPair);
            pairs.add(struts1Pair);
            pairs.add(struts2Pair);
        }
        
        userPane = UCD.createKVPane(8, pairs);
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        operationPane.add(userPane, gridBagConstraints);
        operationPane.revalidate();
        operationPane.repaint();
        
        // The flag is flipped only after the rebuild, so the branch above tests the state being
        // left.
        isShowAdvance = !isShowAdvance;
        
        if (isShowAdvance)
        {
            advancedButton.setIcon(ResourceManager.getImage("advanced_openin.png"));
        }
        else
        {
            advancedButton.setIcon(ResourceManager.getImage("advanced_openout.png"));
        }
        
        // Keeps Enter bound to the confirm button after the pane swap.
        jApplet.getRootPane().setDefaultButton(confirmButton);
    }
    
    /**
     * Builds every row object afresh, so no pair from an earlier layout is reused. The initial row
     * set follows the isShowAdvance flag, in the same orderings that showHidePane produces.
     */
    private void createUserPane(boolean isShowAdvance)
    {
        JComponent btnBox = UCD.buildHorizotalBox(null,
                                                  6,
                                                  Box.createHorizontalStrut(1),
                                                  confirmButton,
                                                  advancedButton);
        
        pairs = new ArrayList<Pair<Component, Component>>(0);
        pairs.add(new Pair<Component, Component>(UCD.buildHBoxRight(userNameLabel),
                                                 UCD.buildHBoxLeft(usernameTextField)));
        pairs.add(new Pair<Component, Component>(UCD.buildHBoxRight(passwordLabel),
                                                 UCD.buildHBoxLeft(passwordTextField)));
        
        authPair = new Pair<Component, Component>(UCD.buildHBoxRight(authenticationLabel),
                                                  UCD.buildHBoxLeft(authenticationComboBox));
        lanuagePair = new Pair<Component, Component>(UCD.buildHBoxRight(lanuageLabel),
                                                     UCD.buildHBoxLeft(languageComboBox));
        buttonPair = new Pair<Component, Component>(Box.createHorizontalStrut(10), btnBox);
        struts1Pair = new Pair<Component, Component>(Box.createHorizontalStrut(22), Box.createVerticalStrut(22));
        struts2Pair = new Pair<Component, Component>(Box.createVerticalStrut(25), Box.createVerticalStrut(25));
        
        if (isShowAdvance)
        {
            pairs.add(authPair);
            pairs.add(lanuagePair);
            pairs.add(buttonPair);
        }
        else
        {
            pairs.add(buttonPair);
            pairs.add(struts1Pair);
            pairs.add(struts2Pair);
        }
        
        userPane = UCD.createKVPane(8, pairs);
        
    }
    
    private JPanel getContentPane()
    {
        userNameLabel.setFont(IsmFontFactory.getBold12Font());
        passwordLabel.setFont(IsmFontFactory.getBold12Font());
        lanuageLabel.setFont(IsmFontFactory.getBold12Font());
        authenticationLabel.setFont(IsmFontFactory.getBold12Font());
        
        // update refills the combo items and label texts from the current resource locale, so
        // after a switch this runs only once languageChanged has set that locale.
        update();
        
        lanuageLabel.setText(ResourceManager.getString("LOGIN_DIALOG_LANGUAGE"));
        authenticationLabel.setText(ResourceManager.getString("LOGIN_DIALOG_AUTENTICATION"));
        userNameLabel.setText("      " + ResourceManager.getString("LOGIN_DIALOG_USER_NAME"));
        passwordLabel.setText(ResourceManager.getString("LOGIN_DIALOG_PASSWORD"));
        
        createUserPane(isShowAdvance);
        
        operationPane = UCD.createTransparentPane(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        operationPane.add(userPane, gridBagConstraints);
        
        contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout());
        // At construction alpha is below 1, so the fade timer adds operationPane later. On a
        // rebuild after the fade has ended, it is added right away.
        if (alpha >= 1F)
        {
            contentPane.add(operationPane, BorderLayout.CENTER);
        }
        contentPane.setOpaque(false);
        contentPane.setBorder(UCD.createEmptyBorder(20));
        
        return contentPane;
    }
    
    public void update()
    {
        // Items are rebuilt from scratch on each call, so their text follows the current locale.
        languageComboBox.removeAllItems();
        
        List<Locale> languages = CustomResourceManager.getInstance().getLanguages();
        Locale localeLanguage = null;
        String language = null;
        for (int i = 0; i < languages.size(); i++)
        {
            localeLanguage = languages.get(i);
            // Each language is named in its own language; for example, a German locale is listed
            // as Deutsch whatever the current locale is.
            language = localeLanguage.getDisplayLanguage(languages.get(i));
            languageComboBox.addItem(language);
            languageMap.put(i, languages.get(i));
            
            // The entry that matches the resource locale is selected and is also made the JVM
            // default and the Swing default locale.
            if (localeLanguage.equals(ResourceManager.getLocale()))
            {
                languageComboBox.setSelectedItem(language);
                
                Locale.setDefault(localeLanguage);
                JComponent.setDefaultLocale(localeLanguage);
            }
        }
        
        // Order matters: index 0 is local and index 1 is LDAP, as getUserScope and validateInput
        // assume.
        authenticationComboBox.removeAllItems();
        authenticationComboBox.addItem(ResourceManager.getString("login.local.array"));
        authenticationComboBox.addItem(ResourceManager.getString("ldap.domain"));
        userNameLabel.setText("      " + ResourceManager.getString("LOGIN_DIALOG_USER_NAME"));
        passwordLabel.setText(ResourceManager.getString("LOGIN_DIALOG_PASSWORD"));
        lanuageLabel.setText(ResourceManager.getString("LOGIN_DIALOG_LANGUAGE"));
        authenticationLabel.setText(ResourceManager.getString("LOGIN_DIALOG_AUTENTICATION"));
        
        updateButton();
    }
    
    public User.USER_SCOPE getUserScope()
    {
        int selected = authenticationComboBox.getSelectedIndex();
        
        // Index 0 means local login; anything else, including -1 when the box is empty, is treated
        // as LDAP.
        if (selected == 0)
        {
            return User.USER_SCOPE.LOCAL;
        }
        else
        {
            return User.USER_SCOPE.LDAP;
        }
    }
    
    private void updateButton()
    {
        confirmButton.setText(ResourceManager.getString("SYSTEM_LOGIN_DESCRIPTION"));
        advancedButton.setText(ResourceManager.getString("ADVANCED"));
        helpButton.setText(ResourceManager.getString("COMMON.TXT.HELP"));
    }
    
    private void languageChanged(ActionEvent actionEvent)
    {
        JComboBox comboBox = (JComboBox)actionEvent.getSource();
        int selected = comboBox.getSelectedIndex();
        // The selected index picks the Locale that update stored in languageMap under the same
        // index.
        locale = languageMap.get(selected);
        
        // The process-wide defaults are rewritten before the rebuild, so every string and
        // component that doLayoutUI creates picks up the new language.
        Locale.setDefault(locale);
        JComponent.setDefaultLocale(locale);
        
        ResourceManager.setLocale(locale);
        IsmPlafUtils.setLocale(locale);
        doLayoutUI();
        revalidate();
        repaint();
        getRootPane().setDefaultButton(confirmButton);// 重置默认按钮
        usernameTextField.requestFocus();
    }
    
    public String getUserName()
    {
        return usernameTextField.getText();
    }
    
    public String getPassword()
    {
        return Utils.getStringValueOfPassordFiled(passwordTextField);
    }
    
    public void resetPane()
    {
        usernameTextField.setText("");
        passwordTextField.setText("");
        
        // Reloads the history-backed popup items after the fields are cleared.
        popupAdapter.resetMenuItem(HISTORY_USERNAME_LIST);
    }
    
    /**
     * Every check runs even after one fails, and each failing check calls requestFocus, so the
     * last failure wins and username problems take focus over password ones. For example, local
     * login with username "ab" and an empty password marks both fields, leaves focus in the
     * username field and returns false.
     */
    public boolean validateInput()
    {
        String userName = getUserName();
        String password = getPassword();
        boolean isSuccess = true;
        
        int selected = authenticationComboBox.getSelectedIndex();
        if (selected == 0)
        {
            if (!passwordTextField.checkLength())
            {
                isSuccess = false;
            }
        }
        
        if (password.isEmpty())
        {
            passwordTextField.setErrorToolTip(ResourceManager.getString("PASSWORD_NULL"));
            passwordTextField.requestFocus();
            isSuccess = false;
        }
        
        if (selected == 0)
        {
            // Local accounts need 4 to 32 characters; LDAP names have no length check here.
            if (userName.length() < 4 || userName.length() > 32)
            {
                usernameTextField.setErrorToolTip(ResourceManager.getString("new.out.of.range"));
                usernameTextField.requestFocus();
                isSuccess = false;
            }
        }
        
        // Runs after the length check, so an empty name shows the empty-name tooltip rather than
        // the out-of-range one.
        if (userName.isEmpty())
        {
            usernameTextField.setErrorToolTip(ResourceManager.getString("NAME_NULL_PLEASE_INPUT"));
            usernameTextField.requestFocus();
            isSuccess = false;
        }
        return isSuccess;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Each 80 ms tick adds 0.1 to the opacity. Float rounding means the value reaches 1 after
        // about nine or ten ticks; it is then clamped, the form rows are attached and focused, and
        // the timer stops.
        alpha += 0.1;
        if (alpha >= 1.0F)
        {
            alpha = 1.0F;
            contentPane.add(operationPane, BorderLayout.CENTER);
            usernameTextField.requestFocus();
            revalidate();
            repaint();
            timer.stop();
        }
        // Repaints on every tick so that the new alpha becomes visible.
        repaint();
    }
    
    @Override
    public void paint(Graphics graphics)
    {
        // Overriding paint rather than paintComponent makes the alpha composite apply to the
        // children as well as to the background.
        Graphics2D g2d = CommonUtil.convertObject(graphics, Graphics2D.class);
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        super.paint(g2d);
    }
    
    /**
     * Exposes the confirm button so callers can attach the login action; this panel adds no
     * listener to it.
     */
    public JButton getLoginButton()
    {
        return confirmButton;
    }
    
    /**
     * Banner across the top: a logo label centred over three background slices.
     */
    private static class ImageTopPanel extends JPanel
    {
        
        private static final long serialVersionUID = -6570966568305261107L;
        private final ImageIcon leftBg = ResourceManager.getImage("leftBg.png");
        private final ImageIcon rightBg = ResourceManager.getImage("rightBg.png");
        private final ImageIcon centerBg = ResourceManager.getImage("centerBg.png");
        private final ImageIcon loginLogo = ResourceManager.getImage("login.log.png");
        
        public ImageTopPanel()
        {
            setLayout(new BorderLayout());
            add(new JLabel(loginLogo), BorderLayout.CENTER);
        }
        
        @Override
        protected void paintComponent(Graphics graphics)
        {
            // The slices are drawn side by side. The left one is drawn at its own size from x 0,
            // the centre one is stretched to 248 pixels right after it, and the right one starts
            // at the left width plus 248.
            graphics.drawImage(leftBg.getImage(), 0, 0, leftBg.getIconWidth(), leftBg.getIconHeight(), this);
            graphics.drawImage(centerBg.getImage(), leftBg.getIconWidth(), 0, 248, centerBg.getIconHeight(), this);
            graphics.drawImage(rightBg.getImage(),
                               leftBg.getIconWidth() + 248,
                               0,
                               rightBg.getIconWidth(),
                               rightBg.getIconHeight(),
                               this);
        }
    }
    
    /**
     * Stores recent usernames as one comma-separated string, newest first; the first name is
     * stored as it is.
     */
    void add2History(String value)
    {
        String history = CustomResourceManager.getInstance().getString(HISTORY_USERNAME_LIST);
        if (history == null)
        {
            CustomResourceManager.getInstance().setString(HISTORY_USERNAME_LIST, value);
            return;
        }
        
        // The new value goes first, then at most the first nine stored entries are copied after it
        // with duplicates skipped, so the list holds at most ten names. Example: stored "b,a,c"
        // with value "a" gives "a,b,c".
        String[] list = history.split(",");
        StringBuilder sb = new StringBuilder(value);
        HashSet<String> tmpSet = new HashSet<String>(0);
        tmpSet.add(value);
        for (int i = 0; i < 9 && i < list.length; i++)
        {
            if (!tmpSet.contains(list[i]))
            {
                sb.append("," + list[i]);
                tmpSet.add(list[i]);
            }
        }
        CustomResourceManager.getInstance().setString(HISTORY_USERNAME_LIST, sb.toString());
    }
    
    @Override
    protected void paintComponent(Graphics graphics)
    {
        int width = getWidth();
        int height = getHeight();
        // Paints three bands: a top fill down to centerH, the centre image stretched to full width
        // from 60 pixels above centerH, and a lighter fill from the image's bottom edge. For a
        // 600-pixel-high panel and a 200-pixel image, centerH is 201, the image covers 141 to 341,
        // and the lower fill runs from 341 for 261 pixels.
        int centerH = (height - CENTER_BGICON.getIconHeight()) / 2 + 1;
        
        graphics.setColor(new ColorUIResource(0xf0f0f1));
        graphics.fillRect(0, 0, width, centerH);
        graphics.drawImage(CENTER_BGICON.getImage(), 0, centerH - 60, width, CENTER_BGICON.getIconHeight(), this);
        graphics.setColor(new ColorUIResource(0xfcfcfc));
        graphics.fillRect(0, centerH + CENTER_BGICON.getIconHeight() - 60, width, centerH + 60);
    }
}
