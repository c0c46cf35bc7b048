/*
 * Hosts the client UI inside a browser applet. init starts three pool tasks: one polls
 * ResourceManager to drive the loading progress bar, one sets up the framework, locale and
 * look-and-feel and then swaps in the login pane, and one waits up to three minutes and shows an
 * ErrorPane if that setup never finished. The login button swaps in a LoginLoadingPane and runs
 * LoginingListener, which discovers the device and shows either a DevicePane or the login pane
 * again with an error dialog. The isResourceLoadSucceded flag links the loader and the observer,
 * while isCloseWeb and alreadyClosedClient steer closeApplet and closeClient.
 */
package com.huawei.ism.ui2.mainframe.device;

import com.huawei.ism.FrameworkCommon;
import com.huawei.ism.common.Framework;
import com.huawei.ism.common.LauncherManager;
import com.huawei.ism.common.bean.DeviceContext;
import com.huawei.ism.common.bean.DeviceType;
import com.huawei.ism.common.resourcemanager.ResourceManager;
import com.huawei.ism.thread.ThreadPoolManager;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.ui.forms.lockui.RefreshUIThread;
import com.huawei.ism.ui.module.event.EventBuzzHandle;
import com.huawei.ism.ui.module.event.EventManager;
import com.huawei.ism.ui.module.task.BackgroundTask;
import com.huawei.ism.ui.swing.dialog.DialogUtils;
import com.huawei.ism.ui.swing.dialog.ProgressDialog;
import com.huawei.ism.ui.swing.plaf.IsmPlafUtils;
import com.huawei.ism.util.CommonUtil;
import com.huawei.ism.util.NetUtil;
import com.huawei.ism.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ISM web applet class
 * 
 */
public class DeviceApplet extends JApplet
{
    private static final Logger LOGGER = LoggerFactory.getLogger(DeviceApplet.class);
    
    private static final long serialVersionUID = -6149901249621898234L;
    
    /**
     * login pane
     */
    private NewLoginPane loginPane;
    /**
     * Error pane
     */
    private ErrorPane errorPane;
    
    /**
     * 主界面最小尺寸
     */
    private Dimension minDimension = new Dimension(1024, 768);
    
    /**
     * init pane
     */
    private ResourceLoadingPane resourceLoadingPane;
    
    /**
     * login pane
     */
    private LoginLoadingPane loginLoadingPane;
    
    /**
     * Set by closeClient; once it is true, later closeApplet calls return at once without tearing
     * down devices or showing a dialog.
     */
    private boolean alreadyClosedClient = false;
    
    /**
     * the window form to close web
     */
    private boolean isCloseWeb = false;
    
    /**
     * Set true only after the login pane is installed; ResourceLoadObserver polls it to decide
     * whether to show the ErrorPane.
     */
    private boolean isResourceLoadSucceded = false;
    
    /**
     * The pane passed here is replaced by the NewLoginPane that LoadingResourceThread builds
     * during init, and addHandler wires that later pane.
     */
    public DeviceApplet(NewLoginPane loginPane) throws HeadlessException
    {
        this.loginPane = loginPane;
    }
    
    @Override
    public void init()
    {
        super.init();
        // The same ISM_ARGS parameter is read again by LoadingResourceThread and showErrorPane, so
        // every stage works from one argument string.
        String ismArg = this.getParameter("ISM_ARGS");
        
        // FrameworkCommon is initialized here on the calling thread before the loading pane is
        // built; Framework itself is initialized later, in LoadingResourceThread.
        FrameworkCommon.getInstance().init(ismArg);
        logEnvInfo();
        resourceLoadingPane = new ResourceLoadingPane(ismArg);
        setLayout(new BorderLayout());
        add(resourceLoadingPane, BorderLayout.CENTER);
        // Poller that updates the progress bar every 100 ms until it reaches 100.
        ResouceLoadListener resouceLoadListener = new ResouceLoadListener(resourceLoadingPane);
        ThreadPoolManager.getInstance().execute(resouceLoadListener);
        
        // Does the heavy startup off the calling thread, so init returns while the loading pane is
        // still shown.
        LoadingResourceThread loadingResourceThread = new LoadingResourceThread(this);
        ThreadPoolManager.getInstance().execute(loadingResourceThread);
        
        // 如果资源加载失败就提示用户重新登录
        ResourceLoadObserver resourceLoadObserver = new ResourceLoadObserver(this);
        ThreadPoolManager.getInstance().execute(resourceLoadObserver);
        
    }
    
    private void addHandler()
    {
        // Reached from LoadingResourceThread after loginPane has been reassigned, so the listener
        // attaches to the button of the pane actually on screen.
        JButton button = loginPane.getLoginButton();
        button.addActionListener(new ActionListener()
        {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                startMainFrame();
            }
        });
    }
    
    private static String checkInputIp(String ip)
    {
        String actualIp = ip;
        if (null == actualIp || actualIp.length() < 1)
        {
            // default localhost
            actualIp = "127.0.0.1";
        }
        else
        {
            int start = actualIp.indexOf("[");
            int end = actualIp.indexOf("]");
            
            if (start >= 0 && end > 0)
            {
                actualIp = actualIp.substring(start + 1, end);
            }
            else if (NetUtil.isValidIPV6(actualIp))
            {
                return actualIp;
            }
            else
            {
                String[] ipString = actualIp.split(":");
                if (ipString.length > 0)
                {
                    actualIp = ipString[0];
                }
            }
        }
        return actualIp;
    }
    
    /**
     * start the main frame after login success
     */
    private void startMainFrame()
    {
        // Invalid input leaves the login pane in place and starts nothing.
        if (!loginPane.validateInput())
        {
            return;
        }
        
        // construct login pane
        loginLoadingPane = new LoginLoadingPane();
        
        // The login pane leaves the content pane but stays in the field, so doException can put it
        // back if login fails.
        getContentPane().removeAll();
        add(loginLoadingPane, BorderLayout.CENTER);
        validate();
        repaint();
        
        // The refresh thread is started and registered with Framework before the login task is
        // queued.
        RefreshUIThread refreshUIThread = new RefreshUIThread(this);
        refreshUIThread.start();
        
        Framework.getInstance().setRefreshUIThread(refreshUIThread);
        LoginingListener loginingListener = new LoginingListener(this);
        // Discovery runs on a pool thread so the event thread stays free to paint the loading
        // pane.
        ThreadPoolManager.getInstance().execute(loginingListener);
        
    }
    
    /**
     * close all launchers and the web page
     */
    public void logout()
    {
        // Goes through closeLaunchersByApplet, so the browser window is also asked to close once
        // teardown ends.
        closeLaunchersByApplet();
        
    }
    
    /**
     * close all launchers in the form containing applet by applet
     */
    public void closeLaunchersByApplet()
    {
        // Must be set before closeApplet because closeClient reads it only after the teardown
        // finishes on another thread.
        isCloseWeb = true; // close web by the window in the form to applet
        closeApplet();
        
    }
    
    /**
     * close all launchers in frame by frame;should not close web
     */
    public void closeLaunchers()
    {
        isCloseWeb = false; // not to close web
        // windowForComponent yields the window holding the applet, or null; MyCustLanguageTask
        // releases launchers and then hides that window on the event thread.
        Window parentWindow = SwingUtilities.windowForComponent(this);
        SwingUtil.runInEventDispatchThread(new MyCustLanguageTask(parentWindow));
    }
    
    /**
     * close all launchers
     */
    public void closeApplet()
    {
        if (alreadyClosedClient)
        {
            return;
        }
        // The dialog is owned by the frame registered through Framework.setMainFrame in
        // LoadingResourceThread.
        final ProgressDialog progressDialog = new ProgressDialog(Framework.getInstance().getMainFrame());
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    LauncherManager.getInstance().deleteDeives();
                }
                catch (Exception e)
                {
                    // Failures are only logged; the finally block still closes the dialog and the
                    // client.
                    LOGGER.error("", e);
                }
                finally
                {
                    closeProgressDialog(progressDialog);
                }
            }
        };
        // The task is submitted before setVisible(true), so teardown is already under way when the
        // dialog appears; closeProgressDialog hides it whether or not teardown succeeded.
        ThreadPoolManager.getInstance().executeAndLogException(runnable);
        progressDialog.setVisible(true);
    }
    
    private void closeProgressDialog(final JDialog progressDialog)
    {
        // Disposal and closeClient are handed to the event dispatch thread because this method is
        // reached from the pool thread running the teardown.
        SwingUtil.runInEventDispatchThread(new Runnable()
        {
            
            @Override
            public void run()
            {
                if (progressDialog != null)
                {
                    progressDialog.setVisible(false);
                    progressDialog.dispose();
                }
                // Runs even when the dialog is null, so the client is still closed.
                closeClient();
            }
        });
    }
    
    private void closeClient()
    {
        // Marked before the page is asked to close, so any later closeApplet call returns at once.
        alreadyClosedClient = true;
        // exit JVM if the web page cannot be closed
        try
        {
            LOGGER.info("logout.");
            if (isCloseWeb)
            {
                // Asks the browser to run a script that closes the page's window; this happens
                // only when isCloseWeb was set by closeLaunchersByApplet.
                getAppletContext().showDocument(new URL("javascript:window.close();"));
            }
        }
        catch (RuntimeException e)
        {
            // If building the URL or the applet-context call throws, the JVM exits with status 0
            // instead.
            Runtime.getRuntime().exit(0);
        }
        catch (Exception e)
        {
            Runtime.getRuntime().exit(0);
        }
    }
    
    /**
     * Runs startup on a pool thread and ends by replacing the loading pane with the login pane;
     * any exception shows the ErrorPane instead and leaves isResourceLoadSucceded false.
     */
    private class LoadingResourceThread implements Runnable
    {
        private JApplet jApplet;
        
        public LoadingResourceThread(JApplet jApplet)
        {
            this.jApplet = jApplet;
        }
        
        @Override
        public void run()
        {
            try
            {
                String ismArg = getParameter("ISM_ARGS");
                Framework.getInstance().init(ismArg);
                // Sets the local language
                Locale locale = Framework.getInstance().getAvailableLocale();
                // A null locale from Framework falls back to the locale ResourceManager already
                // holds.
                if (null == locale)
                {
                    locale = ResourceManager.getLocale();
                }
                // The one locale is pushed into the look-and-feel, the Swing default and
                // ResourceManager before any login component is built below.
                IsmPlafUtils.setLocale(locale);
                JComponent.setDefaultLocale(locale);
                // must first call this method on the thread, and then create the GUI
                ResourceManager.setLocale(locale);
                // must first load extension and . load venderFrame.xml and venderPanel
                FrameworkCommon.getInstance().loadVender();
                // load LAF
                Framework.getInstance().loadLAF();
                // construct login pane
                loginPane = new NewLoginPane(this.jApplet);
                loginLoadingPane = new LoginLoadingPane();
                
                // begin to switch login pane
                jApplet.remove(resourceLoadingPane);
                jApplet.setLayout(new BorderLayout());
                jApplet.add(loginPane, BorderLayout.CENTER);
                // get the enter default button
                jApplet.getRootPane().setDefaultButton(loginPane.getLoginButton());
                // minDimension, 1024x768, is passed along as the size floor for the applet.
                SwingUtil.initMainFrameSize(jApplet, minDimension);
                
                // add login pane listener
                addHandler();
                
                // Register mainframe
                Frame frame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, this.jApplet);
                // The enclosing Frame, which is null if the applet has no Frame ancestor, becomes
                // the main frame and later owns closeApplet's ProgressDialog.
                Framework.getInstance().setMainFrame(frame);
                
                // rebuild ui
                jApplet.validate();
                jApplet.repaint();
                jApplet.requestFocus();
                
                // 加载资源成功
                isResourceLoadSucceded = true;
                LOGGER.info("Load login pane success.");
                
            }
            catch (Exception e1)
            {
                // isResourceLoadSucceded stays false here, so ResourceLoadObserver's final check
                // will also call showErrorPane.
                showErrorPane(this.jApplet);
                LOGGER.error("Sorry,IsmSystem exit.\ncause:", e1);
                
            }
        }
    }
    
    /**
     * 如果资源加载失败就提示用户重新登录
     */
    private class ResourceLoadObserver implements Runnable
    {
        /**
         * MINUTE, SECOND_PER_MINUTE and MILLI_SECOND multiply to 1 × 60 × 1000 = 60000 ms of sleep
         * per check.
         */
        private static final int MINUTE = 1;
        
        private static final int SECOND_PER_MINUTE = 60;
        
        private static final int MILLI_SECOND = 1000;
        
        private int checkTimes = 3; // 每分钟检查一次，最多三次
        
        private JApplet jApplet;
        
        public ResourceLoadObserver(JApplet jApplet)
        {
            super();
            this.jApplet = jApplet;
        }
        
        @Override
        public void run()
        {
            // With checkTimes at 3, the flag is checked up to three times with a one-minute sleep
            // after each failed check, so a load that never succeeds is reported about three
            // minutes after init. The check after the loop catches a success that happened during
            // the last sleep.
            for (int tag = 0; tag < checkTimes; tag++)
            {
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("CheckLoad success times :" + (tag + 1));
                }
                if (isResourceLoadSucceded)
                {
                    break;
                }
                try
                {
                    Thread.sleep(MINUTE * SECOND_PER_MINUTE * MILLI_SECOND);
                }
                catch (InterruptedException e)
                {
                    // An interrupt is only logged, and the loop moves on to the next check.
                    LOGGER.error("", e);
                }
            }
            if (!isResourceLoadSucceded)
            {
                showErrorPane(this.jApplet);
            }
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("Check load End,load result is " + isResourceLoadSucceded);
            }
        }
    }
    
    /**
     * 更新 资源加载状况
     * 
     */
    private static class ResouceLoadListener implements Runnable
    {
        // 当前加载资源进度
        private int cPer = 0;
        
        // 针对加载0的情况进行定时设定
        private int cIndex = 0;
        
        // 资源总数
        private int resouceCount = 27104;
        
        // 进度条位置
        private ResourceLoadingPane loadingPane = null;
        
        /**
         * Holds only the progress pane; all progress state lives in this runnable's own fields.
         */
        public ResouceLoadListener(ResourceLoadingPane loadingPane)
        {
            this.loadingPane = loadingPane;
        }
        
        @Override
        public void run()
        {
            // Stops only when cPer reaches 100, which needs ResourceManager to report at least
            // 27104 resources; until then it keeps polling every 100 ms.
            do
            {
                compProgress();
                try
                {
                    Thread.sleep(100);
                }
                catch (InterruptedException e)
                {
                    LOGGER.error("", e);
                }
            }
            while (cPer < 100);
            // 达到100
            LOGGER.info("Load progress is: 100%");
            
        }
        
        /**
         * While the size is 0, cPer rises by one every 20 polls (about two seconds) and is capped
         * at 20, so the bar still moves. Once the size is non-zero, cPer is countSize × 100 /
         * 27104 clamped to 1..100; 13552 gives 50, and 100 gives 0, which is shown as 1.
         */
        private void compProgress()
        {
            int countSize = ResourceManager.getResourceSize();
            
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("Resource CountSize is: " + countSize);
            }
            
            if (countSize == 0)
            {
                cIndex++;
                if (cIndex == 20)
                {
                    cPer++;
                    cIndex = 0;
                    
                }
                cPer = cPer >= 20 ? 20 : cPer;
                
            }
            else
            {
                cPer = countSize * 100 / resouceCount;
                cPer = cPer == 0 ? 1 : cPer;
                cPer = cPer > 100 ? 100 : cPer;
            }
            // Reaching the full count forces 100, which ends the loop in run.
            cPer = countSize >= resouceCount ? 100 : cPer;
            loadingPane.setProgress(cPer);
            if (LOGGER.isInfoEnabled())
            {
                LOGGER.info("Load progress:" + cPer);
            }
        }
    }
    
    /**
     * Builds a DeviceContext from the login pane's user, password and scope plus the -ip, -useSSL
     * and -devicetype properties, runs discovery, and on success shows a DevicePane for the first
     * context that LauncherManager holds.
     */
    private class LoginingListener implements Runnable
    {
        private DeviceApplet jApplet;
        
        public LoginingListener(DeviceApplet jApplet)
        {
            this.jApplet = jApplet;
        }
        
        @Override
        public void run()
        {
            String ip = Framework.getInstance().getStrProperty("-ip");
            ip = DeviceApplet.checkInputIp(ip);
            String useSSL = Framework.getInstance().getStrProperty("-useSSL");
            // A missing -useSSL property defaults to the string "1".
            if (null == useSSL)
            {
                useSSL = String.valueOf(1);
            }
            String deviceName = Framework.getInstance().getStrProperty("-devicetype");
            // valueOf needs -devicetype to match a DeviceType constant name exactly; a null or
            // unknown name throws.
            DeviceType deviceType = DeviceType.valueOf(deviceName);
            DeviceContext context = new DeviceContext(loginPane.getUserName(),
                loginPane.getPassword(),
                new String[] {ip},
                loginPane.getUserScope());
            context.setDeviceType(deviceType);
            context.setProtocalType(DeviceContext.ProtocalType.HTTP);
            context.setUseSSL(useSSL);
            BackgroundTask task = CommonUtil.createDiscoveryBGTask("0:" + context.getPreferedIP(),
                context.getPreferedIP());
            try
            {
                LauncherManager.getInstance().discovery(context, task);
                
            }
            catch (Exception e)
            {
                LOGGER.error("", e);
                // doException restores the login pane and reports the error; the return skips
                // adding the user to history and switching panes.
                doException(e);
                return;
            }
            
            // add login success
            loginPane.add2History(loginPane.getUserName());
            
            List<DeviceContext> contexts = LauncherManager.getInstance().getDeviceContexts();
            // Discovery that ends without any device context is reported as a server error through
            // doException(null).
            if (contexts.isEmpty())
            {
                doException(null);
                return;
            }
            // Device success
            context = contexts.get(0);
            EventManager.getInstance().addEventManagerListener(EventBuzzHandle.getInstance());
            DevicePane devicePane = new DevicePane(context, jApplet);
            // The LoginLoadingPane shown by startMainFrame is replaced by the device view.
            jApplet.getContentPane().removeAll();
            jApplet.add(devicePane, BorderLayout.CENTER);
            jApplet.validate();
            jApplet.repaint();
            
        }
        
        /**
         * Undoes startMainFrame's pane swap by restoring the kept loginPane as the content and its
         * button as the default button. It then shows either the exception or, for null, the
         * SERVER_INNER_ERROR resource string, and finally clears LauncherManager's device info
         * before the next attempt.
         */
        private void doException(Exception e)
        {
            jApplet.getContentPane().removeAll();
            jApplet.add(loginPane, BorderLayout.CENTER);
            jApplet.getRootPane().setDefaultButton(loginPane.getLoginButton());
            jApplet.validate();
            jApplet.repaint();
            jApplet.requestFocus();
            
            Window parent = SwingUtilities.getWindowAncestor(jApplet);
            
            if (null == e)
            {
                DialogUtils.showErrorDialog(parent, ResourceManager.getString("SERVER_INNER_ERROR"));
            }
            else
            {
                DialogUtils.showErrorDialog(parent, e);
            }
            
            LauncherManager.getInstance().clearMapOfDeviceInfo();
        }
        
    }
    
    /**
     * Runs on the event dispatch thread from closeLaunchers. It releases devices only when
     * LauncherManager reports launchers, then hides and disposes the applet's window if that
     * window is showing; it never touches the browser page or alreadyClosedClient.
     */
    private static final class MyCustLanguageTask implements Runnable
    {
        private final Window parentWindow;
        
        private MyCustLanguageTask(final Window parentWindow)
        {
            this.parentWindow = parentWindow;
        }
        
        @Override
        public void run()
        {
            // release all launchers, then close the parent window
            int size = LauncherManager.getInstance().getAllLauncherSize();
            if (size != 0)
            {
                try
                {
                    LOGGER.error("deleteDeives start");
                    LauncherManager.getInstance().deleteDeives();
                    LOGGER.error("deleteDeives end");
                }
                catch (Exception e)
                {
                    // Failures are logged and do not stop the window from being closed.
                    LOGGER.error("delete devices error " + e);
                }
            }
            
            // A null window, or one that is not showing, is left alone.
            if (null != parentWindow && parentWindow.isShowing())
            {
                parentWindow.setVisible(false);
                parentWindow.dispose();
            }
        }
        
    }
    
    /**
     * Builds a fresh ErrorPane from ISM_ARGS and puts it where the loading pane was. It is called
     * by the loader on failure and by the observer on timeout, both from pool threads.
     */
    private void showErrorPane(JApplet jApplet)
    {
        errorPane = new ErrorPane(getParameter("ISM_ARGS"));
        jApplet.remove(resourceLoadingPane);
        jApplet.add(errorPane, BorderLayout.CENTER);
        jApplet.validate();
        jApplet.repaint();
        jApplet.requestFocus();
    }
    
    /**
     * Joins Java, OS and user-directory system properties into one line, passed through
     * StringUtils.getCleanMessage; the ism.home and ism.dir labels carry user.home and user.dir.
     * Any exception is logged and not rethrown, so init continues.
     */
    private void logEnvInfo()
    {
        try
        {
            StringBuffer bs = new StringBuffer();
            bs.append("#JAVA:java.version " + System.getProperty("java.version"));
            bs.append("/java.home " + System.getProperty("java.home"));
            bs.append("/java.vm.version " + System.getProperty("java.vm.version"));
            bs.append("#OS:os.name " + System.getProperty("os.name"));
            bs.append("/os.arch " + System.getProperty("os.arch"));
            bs.append("/os.version " + System.getProperty("os.version"));
            bs.append("#ISM:ism.home " + System.getProperty("user.home"));
            bs.append("/ism.dir " + System.getProperty("user.dir"));
            // logger message
            LOGGER.info(StringUtils.getCleanMessage(bs.toString()));
        }
        catch (Exception e)
        {
            LOGGER.error("get enviroment log infomation error " + e);
        }
    }
}
