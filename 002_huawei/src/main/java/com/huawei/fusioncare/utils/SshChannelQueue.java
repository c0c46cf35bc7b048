/*
 * Pools SSH shell channels for one node and limits how many may exist. Callers ask for a channel
 * through getQueue or getQueueByStatus. While capacity is below maxSize, both return null and
 * count one more slot instead of handing out a pooled channel. getQueue removes the channel from
 * the list, while getQueueByStatus leaves it there and marks it busy for the calling thread, which
 * must later call modifyQueueStatus from that same thread to free it. Every method synchronizes on
 * the instance, so wait and notify share one monitor.
 */
package com.huawei.fusioncare.utils;

import com.huawei.tool.entities.healthcheck.HcNodeInfo;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SshChannelQueue
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SshChannelQueue.class);

    /**
     * Pooled channels in arrival order; getQueue takes from the head and findIdleChannel scans
     * from the head.
     */
    private List<SshChannelInfo> queue = new LinkedList<SshChannelInfo>();

    /**
     * Count of channel slots handed out so far. Only getQueue and getQueueByStatus raise it, and
     * only clear or setCapacity set it back. Removing a channel from the list does not lower it.
     */
    private int capacity; // 记录当前连接大小

    public SshChannelQueue(HcNodeInfo node)
    {
        LOGGER.info("new SshChannelQueue 4 node:{}.", node.getNodeIp());
    }

    public synchronized int getCapacity()
    {
        return capacity;
    }

    public synchronized void setCapacity(int capacity)
    {
        this.capacity = capacity;
    }

    /**
     * 把连接对象加入队列，并唤醒一个等待的线程
     */
    public synchronized void addQueue(SshChannelInfo sshChannelInfo)
    {
        if (queue != null)
        {
            queue.add(sshChannelInfo);
            // Wakes one thread waiting in getQueue or getQueueByStatus; any other waiters keep
            // sleeping until later adds or releases.
            notify();
        }
    }

    /**
     * 从队列取出连接；连接数未达上限时返回null并增加连接数，
     * 否则在队列为空时最多等待timeOut秒
     * 
     * @param maxSize 最大连接数
     * @param timeOut 等待秒数
     * @return 取出的连接，没有时为null
     * @throws InterruptedException
     */
    public synchronized SshChannelInfo getQueue(int maxSize, int timeOut)
        throws InterruptedException
    {
        if (queue.isEmpty())
        {
            //查询队列连接数
            if (capacity < maxSize)
            {
                capacity++;
                return null;
            }
            else
            {
                LOGGER.warn("get channel from Queue, but queue is empty, need wait {} seconds.", timeOut);
                // 如果队列为空，需要让出锁
                this.wait(timeOut * 1000);
            }
        }
        LOGGER.info("getQueue:ChannelShell Queue size is:{}, capacity:{}.", queue.size(), capacity);
        // Also reached after the wait ends by timeout or notify. If another thread took the
        // channel first, null is returned here too and capacity does not change.
        return (queue.isEmpty()) ? null : queue.remove(0);
    }

    /**
     * 关闭队列中所有连接并清空队列
     * 
     * @throws IOException
     * @throws JSchException
     */
    public synchronized void clear()
        throws IOException, JSchException
    {
        // If any close or disconnect throws, the loop stops and the list and capacity stay as they
        // were.
        for (SshChannelInfo shellInfo : queue)
        {
            ChannelShell channel = shellInfo.getChannel();
            if (null != channel)
            {
                // 释放Shell连接
                OutputStream output = channel.getOutputStream();
                if (null != output)
                {
                    output.close();
                }
                
                InputStream input = channel.getInputStream();
                if (null != input)
                {
                    input.close();
                }
                channel.disconnect();
                
                Session session = channel.getSession();
                if (null != session)
                {
                    session.disconnect();
                }
            }
        }

        queue.clear();
        // 连接数清零
        setCapacity(0);
    }

    /**
     * 按空闲状态获取通道
     * 
     * @param maxSize 最大连接数
     * @return 空闲的通道，没有时为null
     * @throws InterruptedException
     */
    public synchronized SshChannelInfo getQueueByStatus(int maxSize)
        throws InterruptedException
    {
        //查询队列连接数
        if (capacity < maxSize)
        {
            LOGGER.info("getQueueByStatus capacity < maxSize ChannelShell Queue size is:{}, capacity:{}, maxSize:{}.",
                new Object[] {queue.size(), capacity, maxSize});
            capacity++;
            return null;
        }
        else
        {
            LOGGER.info("getQueueByStatus ChannelShell Queue size is:{}, capacity:{}, maxSize:{}.",
                new Object[] {queue.size(), capacity, maxSize});
            // When the limit is reached but fewer channels than maxSize are in the list, null is
            // returned without counting a slot.
            if (queue.size() < maxSize)
            {
                return null;
            }
            // The list can only be empty here when maxSize is 0 or less.
            if (queue.isEmpty())
            {
                LOGGER.warn("queue size is empty, return null.");
                return null;
            }
            
            SshChannelInfo sci = findIdleChannel();
            if (sci == null)
            {
                LOGGER.warn("find Idle Channel is null, enter to wait.");
                // Waits with no timeout until addQueue or modifyQueueStatus calls notify, then
                // scans once more; that scan can still find nothing and return null.
                wait();
                return findIdleChannel();
            }
            else
            {
                return sci;
            }
        }
    }

    private synchronized SshChannelInfo findIdleChannel()
    {
        Iterator<SshChannelInfo> iter = queue.iterator();
        // 对队列进行遍历，找到空闲的通道并标记为当前线程占用
        while (iter.hasNext())
        {
            SshChannelInfo temp = iter.next();
            if (!temp.isPorcess())
            {
                // Marks the channel busy and stores the thread id as a string, which
                // modifyQueueStatus matches to free it.
                temp.setPorcess(true);
                long threadId = Thread.currentThread().getId();
                LOGGER.info("findIdleChannel threadId:{}", threadId);
                temp.setId(String.valueOf(threadId));
                return temp;
            }
        }
        return null;
    }

    public synchronized void modifyQueueStatus()
    {
        if (queue.isEmpty())
        {
            return;
        }
        
        LOGGER.info("modifyQueueStatus:ChannelShell Queue size is:{}, capacity:{}.", queue.size(), capacity);
        // 通过迭代器对链表进行遍历，通过线程id和标志位找到该通道
        long curThreadId = Thread.currentThread().getId();
        Iterator<SshChannelInfo> iter = queue.iterator();
        while (iter.hasNext())
        {
            SshChannelInfo temp = iter.next();
            String curThreadIdStr = String.valueOf(curThreadId);
            // Each call frees only the first channel this thread holds, and wakes one waiter for
            // it.
            if (curThreadIdStr.equals(temp.getId()) && temp.isPorcess())
            {
                temp.setPorcess(false);
                notify();
                break;
            }
        }
    }

    /**
     * 只为队列添加连接，不唤醒等待的线程
     * 
     * @param sshChannelInfo
     */
    public synchronized void addQueueOnly(SshChannelInfo sshChannelInfo)
    {
        if (queue != null)
        {
            LOGGER.info("addQueueOnly...");
            // There is no notify here, so threads already waiting are not woken by this channel.
            queue.add(sshChannelInfo);
        }
    }

    /**
     * 只从队列删除该连接，不修改连接数
     * 
     * @param sshChannelInfo
     */
    public synchronized void deleteQueueOnly(SshChannelInfo sshChannelInfo)
    {
        if (queue != null)
        {
            LOGGER.info("before deleteQueueOnly..., queue size:{}.", queue.size());
            // Removes the first element equal to the argument, if any; capacity keeps its value.
            queue.remove(sshChannelInfo);
            LOGGER.info("after deleteQueueOnly..., queue size:{}.", queue.size());
        }
    }
}
