/*
 * Connection subclass that, before its first exchange, runs a test TLV server's main method
 * in-process through reflection with an SSL argument, then hands every exchange to the parent
 * implementation.
 */
package com.huawei.ism.connection;

import com.huawei.ism.FrameworkCommon;
import com.huawei.ism.exception.IsmException;
import com.huawei.ism.tlv.bean.DataPackage;

import java.lang.reflect.Method;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang3.StringUtils;

/**
 * 演示连接，首次收发数据时启动模拟的TLV服务端
 */
public class DemoConnectionImpl extends TLVConnectionImpl
{
    /**
     * Static, so it is shared by every instance; once set, later calls skip the server start.
     */
    private static boolean isStarted = false;

    private final Lock lock = new ReentrantLock();

    @Override
    public DataPackage sendAndReceive(DataPackage sendData, int timeout)
    {
        if(!isStarted)
        {
            try
            {
                lock.lock();
                String useSSL = FrameworkCommon.getInstance().getStrProperty("-useSSL");
                String sslAgs = "RSI_ARGS:USE_SSL=";
                // Example: with no "-useSSL" property the argument is "RSI_ARGS:USE_SSL=1"; with
                // "-useSSL" set to "0" it is "RSI_ARGS:USE_SSL=0".
                String rsiStartArgs = StringUtils.isEmpty(useSSL) ? sslAgs + "1" : sslAgs + useSSL;

                String[] args = new String[]{rsiStartArgs};

                String mainClass = "com.huawei.ismtest.sbi.server.TLVServerMain";
                Class<?> clazz = Class.forName(mainClass);

                Method method = clazz.getDeclaredMethod("main", String[].class);

                // A null receiver calls the static main; wrapping args in an Object[] passes the
                // String[] as one argument rather than spreading it as varargs.
                method.invoke(null, new Object[]{args});
            }
            catch (RuntimeException e)
            {
                // Both branches wrap the cause in an IsmException with the same code, and an
                // exception thrown inside main arrives here as an InvocationTargetException.
                throw new IsmException(16805896L, e);
            }
            catch (Exception e)
            {
                throw new IsmException(16805896L, e);
            }
            finally
            {
                lock.unlock();
            }

            // Set only after main returns normally, so a failed start is tried again on the next
            // call.
            updateIsStarted();
        }
        return super.sendAndReceive(sendData, timeout);

    }

    private static void updateIsStarted()
    {
        isStarted = true;
    }
}
