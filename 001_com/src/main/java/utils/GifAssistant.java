/*
 * Drives a looping loading animation. Every 200 ms a single-thread executor loads the next frame
 * image, stores it in processingImage and calls the observer's refreshLoadingPic. stopGifLoading
 * shuts that executor down, and a later start creates a fresh one. One eager instance is shared
 * through getInstance.
 */
package utils;

import com.huawei.ism.tool.obase.utils.ResourceUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;

import org.slf4j.LoggerFactory;

/**
 * Gif辅助类，加载处理中动画
 *
 */
public final class GifAssistant {

    private static GifAssistant assistant = new GifAssistant();
    private static final String ENDSTR = ".png";

    private static final String HEADSTR = "loading";

    /**
     * Volatile, so isStart sees the latest value without taking the lock.
     */
    private volatile boolean isStarted = false;

    /**
     * gif线程200毫秒执行一次下一帧
     */
    private static final int DURATION_TIME = 200;
    /**
     * 动画播放循环变量
     */
    private int startNumber = 1;

    /**
     * 处理中图片
     */
    private ImageIcon processingImage = ResourceUtil.getImage("loading1.png");

    /**
     * gif timmer pool
     */
    private ScheduledExecutorService gifTimmerPool;

    private final Object lock = new Object();

    public IGifUiObserver getObserver() {
        return observer;
    }

    public void setObserver(IGifUiObserver observer) {
        this.observer = observer;
    }

    private IGifUiObserver observer;
    public ImageIcon getProcessingImage() {
        return processingImage;
    }

    public void setProcessingImage(ImageIcon processingImage) {
        this.processingImage = processingImage;
    }
    private GifAssistant(IGifUiObserver observer) {
        this.observer = observer;
    }
    private GifAssistant() {
    }

    /**
     * 开始播放
     */
    public void start() {
        // The lock and flag make repeated start calls create only one executor until
        // stopGifLoading clears the flag.
        synchronized (lock) {
            if (isStarted) {
                return;
            }
            // 启动计时循环线程
            gifTimmerPool = Executors.newSingleThreadScheduledExecutor();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    StringBuffer hearBuffer = new StringBuffer(HEADSTR);
                    // Frame names run loading1.png up to loading7.png, then loading0.png, and
                    // repeat.
                    String finalName = hearBuffer.append(getNextCircleNumber()).append(ENDSTR).toString();
                    setProcessingImage(ResourceUtil.getImage(finalName));
                    // The observer is read on each tick on the executor's thread, not the Swing
                    // event thread. A newly set observer therefore takes effect on the next frame.
                    if (observer != null) {
                        observer.refreshLoadingPic();
                    }
                }
            });
            // 最高优先级
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.setUncaughtExceptionHandler(
                    new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread t, Throwable throwable) {
                            LoggerFactory.getLogger(GifAssistant.class).error("gif run error {}", throwable);
                        }
                    });
            // The first frame appears after 200 ms, then one follows every 200 ms.
            gifTimmerPool.scheduleAtFixedRate(thread, DURATION_TIME, DURATION_TIME, TimeUnit.MILLISECONDS);
            isStarted = true;
        }
    }

    /**
     * 停止播放
     */
    public void stopGifLoading() {
        synchronized (lock) {
            isStarted = false;
            if (null != gifTimmerPool) {
                // shutdown lets a tick already running finish but schedules no more.
                gifTimmerPool.shutdown();
            }
        }
    }

    public boolean isStart() {
        return isStarted;
    }

    /**
     * 取出下一个数值，循环往复
     *
     * @return 下一个数值，在0到7之间循环
     */
    private int getNextCircleNumber() {
        // Masking with 7 keeps the low three bits, so the result stays in 0 to 7 even after
        // overflow: Integer.MAX_VALUE gives 7 and the wrapped Integer.MIN_VALUE gives 0.
        return startNumber++ & 7;
    }

    /**
     * 获取单实例对象
     *
     * @return 单实例对象
     */
    public static GifAssistant getInstance() {
        return assistant;
    }

    public interface IGifUiObserver {
        void refreshLoadingPic();
    }
}
