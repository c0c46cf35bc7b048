/*
 * Plays a looping alarm sound while current fault events reach a configured severity threshold.
 * One shared instance loads the audio clip and reads the enable flag and threshold level from
 * custom resource properties when it is built. Every event-manager callback except plain event
 * additions re-checks all current faults against the threshold. The check then either starts a
 * repeating timer task that replays the clip every five seconds or cancels that task. The enable
 * flag, level and playing flag are guarded by the instance monitor, and the check runs under the
 * same lock.
 */
package com.huawei.ism.ui.module.event;

import com.huawei.ism.common.TimerTaskManager;
import com.huawei.ism.common.bean.Event;
import com.huawei.ism.common.resourcemanager.CustomResourceManager;
import com.huawei.ism.thread.AsyncExcutor;
import com.huawei.ism.tool.framework.pubservice.exception.EncapsulatedRuntimeException;
import com.huawei.ism.util.CommonUtil;

import java.applet.Applet;
import java.applet.AudioClip;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventBuzzHandle implements EventManagerListener
{
    private static final Logger LOGGER = LoggerFactory.getLogger(EventBuzzHandle.class);

    /**
     * Created eagerly, so the audio clip is loaded and the properties are read once, when the
     * class is initialised.
     */
    private static EventBuzzHandle instance = new EventBuzzHandle();
    
    /**
     * Threshold value that disables buzzing; shouldBuzz returns false for it without reading any
     * faults.
     */
    private static final int LEVEL_NONE = -1;
    
    /**
     * Stays null when loading fails; loopPlayback and stopPlayback then only log an error.
     */
    private AudioClip audioClip;
    /**
     * Threshold code: 3 matches warning and above, 5 matches major and above, 6 matches critical
     * only. Any other value, including the default 0, matches no event.
     */
    private int eventLevel = 0;
    private boolean buzzerEnable = false;
    /**
     * True while the repeating task is scheduled; start and stop both test it so the task is
     * scheduled at most once.
     */
    private boolean playing = false;

    // 告警音频播放任务
    private Runnable audioRunnable = null;
    
    private EventBuzzHandle()
    {
        loadAudioClip();
        initBuzzerStatusFromNative();
    }
    
    /**
     * 循环播放
     */
    private final class LoopAudioClip implements Runnable{

        /**
         * Each run plays the clip once; the repetition comes from the five-second period set in
         * loopPlayback.
         */
        @Override
        public void run() {
        	 audioClip.play();
        }

    }
    
    @Override
    public void fireSourceRemoved(String... deviceIDs)
    {
        updateBuzzStatus();
    }

    @Override
    public void fireSourceAdded(String... sourceIDs)
    {
        updateBuzzStatus();
    }

    /**
     * Plain event additions leave the buzzer alone; only fault and source changes trigger a
     * re-check.
     */
    @Override
    public void fireEventsAdded(List<Event> events)
    {      
    }
    @Override
    public void fireFaultEventsAdded(Collection<Event> events)
    {
        updateBuzzStatus();
    }

    @Override
    public void fireFaultEventRemoved(Collection<Event> events)
    {
        updateBuzzStatus();
    }

    @Override
    public void fireFaultEventUpdated(Collection<Event> events)
    {
        updateBuzzStatus();
    }

    @Override
    public void fireFaultCleared(Collection<Event> events, Map<Event.Identifier, Long> failedMap)
    {
        updateBuzzStatus();
    }

    public static EventBuzzHandle getInstance()
    {
        return instance;
    }

    /**
     * 蜂鸣器是否响
     * @return 是否响
     */
    public synchronized boolean isBuzzerEnable()
    {
        return buzzerEnable;
    }

    /**
     * On the Swing event dispatch thread the check is submitted to AsyncExcutor rather than run
     * there; on any other thread it runs inline.
     */
    public synchronized void updateBuzzStatus()
    {
        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                updateBuzzStatusTask();
            }
        };
        if (SwingUtilities.isEventDispatchThread())
        {
            AsyncExcutor.submit(task);
        }
        else
        {
            task.run();
        }
    }
    
    public synchronized void closeBuzz()
    {
        if (playing)
        {
            // stopPlayback returns early when playing is false, so the flag must be cleared only
            // after it. Clearing it first would leave the timer task scheduled.
            stopPlayback();
            playing = false;
        }
    }
    
    /**
     * Does nothing in V2-integrated mode or while disabled. Otherwise it starts the sound when
     * some fault matches and nothing is playing, or stops it when no fault matches.
     */
    private synchronized void updateBuzzStatusTask()
    {
        if(CommonUtil.isV2Integrated())
        {
            return;
        }
        
        if (!buzzerEnable)
        {
            return;
        }

        if (shouldBuzz())
        {
            // 播放声音
            if (!playing)
            {
                // loopPlayback refuses to schedule while playing is true, so the flag is set after
                // the call.
                loopPlayback();
                playing = true;
            }
        }
        else
        {
            // 关闭蜂鸣
            closeBuzz();
        }
    }
    
    public synchronized boolean isBuzzEnable()
    {
        return buzzerEnable;
    }
    
    /**
     * Enabling re-checks faults at once and may start the sound; disabling stops any sound that is
     * playing.
     */
    public synchronized void setBuzzEnable(boolean enable)
    {
        this.buzzerEnable = enable;
        
        if (buzzerEnable)
        {
            updateBuzzStatus();
        }
        else
        {
            closeBuzz();
        }
    }

    public synchronized int getLevel()
    {
        return eventLevel;
    }

    public synchronized void setLevel(int level)
    {
        // Only a changed level triggers a re-check, so setting the same value again costs nothing.
        if(eventLevel != level)
        {
            this.eventLevel = level;
            updateBuzzStatus();
        }
    }

    /**
     * Returns true at the first matching fault; an empty fault list gives false.
     */
    private boolean shouldBuzz()
    {
        if (getLevel() == LEVEL_NONE)
            return false;

        // 获取产生当前告警的所有事件
        List<Event> events = EventManager.getInstance().getAllFaults();

        for (Event event : events)
            if (shouldBuzzEvent(event))
                return true;

        return false;
    }

    private boolean shouldBuzzEvent(Event event)
    {
        Event.Level level = event.getLevel();

        // Example: with level 5, a WARNING fault gives false and a MAJOR fault gives true.
        switch (getLevel())
        {
            case 3:
                if (level == Event.Level.CRITICAL || level == Event.Level.MAJOR || level == Event.Level.WARNING)
                    return true;
                break;

            case 5:

                if (level == Event.Level.CRITICAL || level == Event.Level.MAJOR)
                    return true;
                break;

            case 6:
                if (level == Event.Level.CRITICAL)
                    return true;
                break;
            default:
                break;
        }

        return false;
    }
    
    /**
     * 初始化蜂鸣器响的状态从Native层这面取值
     */
    private synchronized void initBuzzerStatusFromNative()
    {
        CustomResourceManager crManager = CustomResourceManager.getInstance();
        
        // A missing property gives level 0, which matches no event, and the buzzer enabled.
        eventLevel = crManager.getIntProperty("custom.ClientSoundSwitchAlarmLevel", 0);
        buzzerEnable = crManager.getBoolProperty("custom.ClientSoundSwitchStatus", true);
    }
   
    /**
     * 加载音频文件
     */
    private String loadAudioFile()
    {
        // The ALARM_BUZZER_FILE entry holds the class-path-relative path of the sound file.
        ResourceBundle bundle = ResourceBundle.getBundle("config.framework.configuration.configuration");
        return bundle.getString("ALARM_BUZZER_FILE");
    }
    
    /** 循环播放 */
    private void loopPlayback() {
        if (playing || null == audioClip) {
            LOGGER.error("isPlaying or the audio file loaded is null!");
            return;
        }
        // Schedules the cached task with no initial delay and a five-second period.
        TimerTaskManager.getInstance().scheduleCommonTask(getAudioRunnable(), 0, 5, TimeUnit.SECONDS);
    }
    
    /** 停止播放 */
    private void stopPlayback() {
        if(!playing) {
            return;
        }
        
        if (null == audioClip) {
            LOGGER.error("the audio file loaded is null!");
            return;
        }

        // Cancels by the same Runnable instance that was scheduled, which is why getAudioRunnable
        // caches it.
        TimerTaskManager.getInstance().cancel(getAudioRunnable());   
    }

    /**
     * 加载音频文件
     */
    private void loadAudioClip() {
        // Loads the clip through a file URI when the resource resolves to a local file, and
        // otherwise straight from the resource URL. On any failure audioClip stays null.
        try {
            // 加载音频文件
            String fileRelativePath = loadAudioFile();

            // 获取资源文件加载对象
            ClassLoader classLoader = getClass().getClassLoader();

            if (classLoader == null) {
                throw new EncapsulatedRuntimeException("classloader is null .");
            }

            URL audioURL = classLoader.getResource(fileRelativePath);
            if (audioURL == null) {
                throw new EncapsulatedRuntimeException("audioURL is null .");
            }
            String codeBasePath = audioURL.getPath();

            // A resource inside an archive has a URL path that is not an existing file, so it
            // takes the else branch.
            File file = new File(codeBasePath);
            if (file.exists() && file.isFile()) {
                URL url = file.toURI().toURL();
                audioClip = Applet.newAudioClip(url);
                LOGGER.info("Load audio file succeed!");
            } else {

                // 路径不是本地文件时直接使用资源URL
                audioURL = classLoader.getResource(fileRelativePath);
                if (null != audioURL) {

                    audioClip = Applet.newAudioClip(audioURL);
                    LOGGER.error("Load audio file succeed!");
                } else {
                    LOGGER.error("Cann't find audio file :" + fileRelativePath);
                }

            }

        }

        catch (MalformedURLException e) {
            LOGGER.error("Load audio file error!");
        }

    }

	public synchronized void setBuzzerStatus(boolean buzzerStatus)
	{
        // Only V2-integrated mode changes anything: there it forces the buzzer flag off. In every
        // other mode the call has no effect.
        if(CommonUtil.isV2Integrated())
        {
            this.buzzerEnable = false;
        }
	}  
	
    /** 获取音频播放任务 */
    private Runnable getAudioRunnable() {
        // Created lazily and kept, so scheduling and cancelling refer to one instance.
        if (null == audioRunnable) {
            audioRunnable = new LoopAudioClip();
        }
        return audioRunnable;
    }
}
