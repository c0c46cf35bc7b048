/*
 * Runs an already started external process to completion while capturing its stdout and stderr
 * text on a worker thread. executePassword first drains output without waiting for exit, with a 60
 * s cap. If that output contains "password", it writes the password to the process's stdin and
 * closes it, then drains again, this time waiting for exit, with a 120 s cap. getProcessResult
 * does only the waiting drain, with a 3600 s cap. Both methods shut down their thread pool and end
 * the process if it is still alive, and ProcessStreamClearCall does all the reading into its own
 * buffer.
 */
package com.huawei.ism.tool.obase.utils.in;

import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.obase.constant.ToolConstants;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonMethod
{
    /** LOGGER **/
    private static final Logger LOGGER = LoggerFactory.getLogger(CommonMethod.class);

    private static final int SLEEP_60 = 60;

    private static final int SLEEP_120 = 120;

    private static final int SLEEP_300 = 300;

    private static final int END_SLEEP_300 = 300;

    /**
     * <ToolUtils使用密码连接时填写密码>
     * <p>
     *     填写密码后，等待进入CLI界面
     * </p>
     * @param pro 连接进程
     * @param password 连接密码
     * @return String
     */
    public static String executePassword(Process pro, String password)
    {
        String result = "";
        ExecutorService es = null;
        OutputStream outs = null;
        try
        {
            ProcessStreamClearCall streamClear = new ProcessStreamClearCall(pro);
            es = Executors.newCachedThreadPool();
            Future<String> future = es.submit(streamClear);

            // On timeout, future.get throws TimeoutException, which is caught below, so result
            // stays "" and the password is never sent.
            result = future.get(SLEEP_60, TimeUnit.SECONDS);// 等待60s

            // The match is case-sensitive, so a prompt spelled "Password" does not trigger the
            // write.
            if (-1 != result.indexOf("password"))
            {// 首次启动
                outs = pro.getOutputStream();
                // The bytes are exactly the password in the platform default charset, with no line
                // terminator added; closing the stream right after gives the process end of input.
                outs.write(password.getBytes(Charset.defaultCharset()));
                outs.close();
            }
            // A fresh callable starts with an empty buffer, so result is replaced by the second
            // drain's text and the first prompt text is dropped.
            future = es.submit(new ProcessStreamClearCall(pro, true));
            result = future.get(SLEEP_120, TimeUnit.SECONDS);

        }
        catch (Exception e1)
        {
            LOGGER.error("Clear ins error :", e1);
        }
        finally
        {
            if (es != null)
            {
                // shutdownNow interrupts a worker that may still be sleeping in a drain or exit
                // poll after a timeout.
                es.shutdownNow();
            }
            StreamUtils.closeStream(outs, null);
            destroyProcess(pro);
        }
        return result;
    }

    /**
     * exitValue throws IllegalThreadStateException while the process is running, and that
     * exception is how a live process is detected here and destroyed.
     */
    private static void destroyProcess(Process process)
    {
        try
        {
            process.exitValue();
            LOGGER.info("the process is finished.");
        }
        catch (Exception e)
        {
            LOGGER.error("the process is not finish,destroy it! process:" + process, e);
            process.destroy();
        }
    }

    /**
     * 
     * 获取进程的输出结果
     * @param pro 进程句柄
     * @return 进程执行过程输出
     */
    public static String getProcessResult(Process pro)
    {
        ProcessStreamClearCall streamClear = new ProcessStreamClearCall(pro, true);

        ExecutorService es = null;
        try
        {
            es = Executors.newCachedThreadPool();
            Future<String> future = es.submit(streamClear);
            // Caps the wait at one hour; on timeout or any other failure the catch falls through
            // to return "", and partial output is not returned.
            return future.get(3600L, TimeUnit.SECONDS);

        }
        catch (Exception ee)
        {
            LOGGER.error("Exeception :", ee);

        }
        finally
        {
            if (es != null)
            {
                es.shutdownNow();
            }
            destroyProcess(pro);
        }

        return "";
    }

    /**
     * 实现进程ERROR流与输出流的清空（防止进程出现2次交互需要输出debug的情况）
     *
     */
    public static class ProcessStreamClearCall implements Callable<String>
    {
        private Process pro = null;

        private boolean isWaitfor = false;

        /**
         * Each instance keeps its own buffer, and every drain, including the repeated ones during
         * exit polling, appends to it in order.
         */
        private StringBuffer sb = new StringBuffer();

        public ProcessStreamClearCall(Process pro)
        {
            this(pro, false);
        }

        public ProcessStreamClearCall(Process process, boolean isWaitfor)
        {
            pro = process;
            this.isWaitfor = isWaitfor;
        }

        /**
         * Drains stdout fully before stderr and appends a marker line after each. In waiting mode
         * it then polls for exit and, once exit is seen, pauses 300 ms and drains both streams
         * once more.
         */
        @Override
        public String call()
        {
            try
            {
                refleshOutput(pro.getInputStream());
                sb.append(ToolConstants.ENTER + "stdout over---------------------------------------------------"
                        + ToolConstants.ENTER);
                refleshOutput(pro.getErrorStream());
                sb.append(ToolConstants.ENTER + "stderr over---------------------------------------------------"
                        + ToolConstants.ENTER);
            }
            catch (InterruptedException e)
            {
                LOGGER.error("Read ins error :", e);
            }
            catch (IOException e)
            {
                LOGGER.error("Read ins error :", e);
            }

            // Non-waiting mode returns as soon as both streams go quiet, which lets a prompt be
            // read while the process is still blocked on input.
            if (!isWaitfor)
            {
                return sb.toString();
            }

            try
            {
                readResult();

            }
            finally
            {

                try
                {
                    Thread.sleep(SLEEP_300);
                    refleshOutput(pro.getInputStream());
                    refleshOutput(pro.getErrorStream());
                    if (LOGGER.isInfoEnabled())
                    {
                        LOGGER.info("Last time input buff!!!:" + sb);
                    }

                }
                catch (Exception e)
                {
                    LOGGER.error("Last time output error", e);
                }
            }

            return sb.toString();
        }

        private void readResult()
        {
            // Leaves only when exitValue returns or the sleep is interrupted. While the process
            // runs, exitValue throws a RuntimeException, and each such pass drains output and
            // tries again after another 300 ms.
            while (true)
            {
                try
                {
                    Thread.sleep(SLEEP_300);
                    pro.exitValue();
                    break;
                }
                catch (RuntimeException e)
                {
                    // Draining on every pass keeps the pipe buffers from filling, since a full
                    // pipe can block the process from writing and so from exiting.
                    logException(e);
                    continue;

                }
                catch (InterruptedException ee)
                {
                    LOGGER.info("this process thread has been interrupted", ee);
                    break;
                }
                catch (Exception eee)
                {
                    LOGGER.info("this process thread has been interrupted", eee);
                    break;
                }
            }
        }

        private void logException(RuntimeException exception)
        {
            try
            {
                LOGGER.info("exception", exception);
                // process未结束,打印日志
                LOGGER.info("the process is not over");
                refleshOutput(pro.getInputStream());
                refleshOutput(pro.getErrorStream());
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info("input buff!!!:" + sb);
                }

            }
            catch (InterruptedException e)
            {
                LOGGER.error("the second output error", e);
            }
            catch (IOException e)
            {
                LOGGER.error("the second output error", e);
            }
            catch (Exception e1)
            {
                LOGGER.error("the second output error", e1);
            }
        }

        /**
         * Sleeps 300 ms, then reads whatever available() reports, and stops at the first check
         * that finds nothing. Output arriving after a quiet gap longer than 300 ms is left for a
         * later drain; for example, a second burst one second later is not read in this call.
         */
        private void refleshOutput(InputStream is) throws InterruptedException, IOException
        {
            if (is == null)
            {
                return;
            }
            while (true)
            {
                Thread.sleep(SLEEP_300);
                int len = is.available();
                if (len <= 0)
                {
                    break;
                }

                byte[] bs = new byte[len];
                // read may return fewer bytes than available() reported, so only bSize bytes are
                // decoded.
                int bSize = is.read(bs);
                sb.append(new String(bs, 0, bSize, Charset.defaultCharset()));
            }
        }
    }

    /**
     * 获取当前时间字符串(yyyyMMddHHmmss)
     * @return String
     */
    public static String getCurrentDateStrLine()
    {
        String dateStr = StringUtils.formatDate(Calendar.getInstance(), "yyyyMMddHHmmss");
        // trim strips any surrounding whitespace from the formatted yyyyMMddHHmmss string.
        return dateStr.trim();
    }
}
