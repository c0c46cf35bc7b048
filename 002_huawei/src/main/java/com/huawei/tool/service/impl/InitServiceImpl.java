/*
 * Holds one process-wide instance that owns the thread pools for inspection sub-tasks, plus a few
 * shared flags and two task queues. The private constructor runs only through getInstance and
 * builds the default, agent and pre-check pools and the collection pool. getHces routes each
 * sub-task either to one of these pools or to a per-task pool that it creates and caches under the
 * task id and the mapped node type. releaseHces shuts down and forgets the pools of one task, and
 * shutDownHces does this for every task. Access to the per-task map is done while holding the lock
 * on that map.
 */
package com.huawei.tool.service.impl;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.tool.common.CommonUtil;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.TaskQueue;
import com.huawei.tool.common.meta.NodeQueryTypeEnum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitServiceImpl
{
    private static final Logger LOGGER = LoggerFactory.getLogger(InitServiceImpl.class);

    // 健康检查使用节点的实际节点映射表
    private static final long[] NODE_TYPE_MAP = {0, 1, 2, 3, 4, 4, 6, 6, 3, 3, 3, 11, 12, 3, 14};

    // 默认同时执行最大任务数
    private static final String DEFAULT_SIMU = "20";

    // 安全分析部署agent数量
    private static final String AGENT_SUM = "1";

    // 最大任务队列长度,默认3000
    private static final int MAX_QUEUE_NUMBER = Integer.parseInt(PropertiesUtil.getInstance().getProperties().getProperty("hcMaxThreadQueueSize", "3000"));

    // 实例
    private static InitServiceImpl instance = null;

    // 最大并发线程数
    private int hcmaxNum = 10;

    // 最小并发线程数
    private int hcminNum = 10;

    // 存放任务的队列长度
    private int queneNum = 500;
    
    private int errorPwdFlag = 0;
    
    /**
     * Changing the maximum affects only pools built afterwards, such as by a later
     * initHostGetEcutor call; lces was already built in the constructor with the value current
     * then. A value below hcminNum makes the ThreadPoolExecutor constructor throw
     * IllegalArgumentException.
     */
    public int getHcmaxNum()
    {
        return hcmaxNum;
    }
    
    public void setHcmaxNum(int hcmaxNum)
    {
        this.hcmaxNum = hcmaxNum;
    }

    /**
     * Both queues are created with the instance and never reassigned, so the synchronized getters
     * below always return the same objects.
     */
    private TaskQueue hctaskQueue = new TaskQueue();
    
    private TaskQueue lcTaskQueue = new TaskQueue();
    
    private boolean dsware_flag = false;
    
    private boolean usedFtpHomeExceed = false;
    
    private String ftpHomePath = "";

    public void setDswareFlag(boolean dsware_flag)
    {
        this.dsware_flag = dsware_flag;
    }

    // 巡检任务使用的线程池
    private final Map<Long, Map<Long, ThreadPoolExecutor>> hcTaskThreadPool = new HashMap<Long, Map<Long, ThreadPoolExecutor>>();

    // 默认驱动线程池
    private ThreadPoolExecutor hcDefaultPoolExecutor;
    
    //巡检前预检查默认线程池
    private ThreadPoolExecutor preupgradeDefaultPoolExecutor;
    
    //安全分析部署agent及执行线程池
    private ThreadPoolExecutor agentPoolExecutor;

    //实时巡检结果收集和分析驱动线程池
    private ThreadPoolExecutor lces;
    
    // 采集分析驱动线程池
    private ThreadPoolExecutor hostGetEcutor;

    /**
     * fastjson serializes this getter under the key dsware_flag instead of the name derived from
     * the method.
     */
    @JSONField(name = "dsware_flag")
    public boolean getDswareFlag()
    {
        return this.dsware_flag;
    }
    
    public void setUsedFtpHomeExceed(boolean usedFtpHomeExceed)
    {
    	this.usedFtpHomeExceed = usedFtpHomeExceed;
    }
    
    /**
     * <获取使用FTPHOME路径是否超限>
     * 
     * @return
     */
    public boolean getUsedFtpHomeExceed()
    {
        return this.usedFtpHomeExceed;
    }
    
    public void setFtpHomePath(String ftpHomePath)
    {
    	this.ftpHomePath = ftpHomePath;
    }
    
    /**
     * <获取使用FTPHOME路径>
     * 
     * @return
     */
    public String getFtpHomePath()
    {
        return this.ftpHomePath;
    }
    public int getErrorPwdFlag() {
		return errorPwdFlag;
	}

	public void setErrorPwdFlag(int errorPwdFlag) {
		this.errorPwdFlag = errorPwdFlag;
	}

	/**
     * 拼装使用的线程池的key值(任务ID,节点类型ID)
     * 
     * @param hcSonTask 子任务
     * @return 线程池
     */
    public ThreadPoolExecutor getHces(HcSonTask hcSonTask)
    {
        Long taskId = hcSonTask.getTaskId();
        Long nodeTypeId = hcSonTask.getHcNodeInfo().getNodeTypeId();
        String version = hcSonTask.getHcNodeInfo().getNodeVersion();
        // Node type ids below the table length are mapped through NODE_TYPE_MAP so that several
        // ids share one pool key: id 8 maps to 3 and id 5 to 4. Ids of 15 or more are used
        // unchanged.
        long innerNodeTypeId = nodeTypeId;
        if (nodeTypeId < NODE_TYPE_MAP.length)
        {
            innerNodeTypeId = NODE_TYPE_MAP[nodeTypeId.intValue()];
        }

        /* 如果为云服务安全分析巡检use agent mode,则返回安全服务巡检agent线程池*/
        if (hcSonTask.getHcTaskMode() == 2 && 
        		hcSonTask.getHcNodeInfo().getQueryType() != null &&
        			hcSonTask.getHcNodeInfo().getQueryType() == NodeQueryTypeEnum.CMDB.getType()) {
            // This test runs before the pre-check scene test and the per-task cache. A mode-2
            // sub-task whose node query type is CMDB therefore always gets the shared agent pool,
            // sized by agetexcutionsum (default 1).
            LOGGER.error("get agent pool and core is{} max is {}", agentPoolExecutor.getCorePoolSize(), agentPoolExecutor.getMaximumPoolSize());
        	return agentPoolExecutor;
        }
        /*巡检前预检查需要的线程池*/
        if("preupgrade_check".equals(hcSonTask.getSceneId())){
        	// Pre-upgrade checks share one pool sized like the default pool, and it is never
        	// cached per task.
        	return preupgradeDefaultPoolExecutor;
        }
        // The check-then-create below runs under this lock, so two sub-tasks of the same task and
        // type cannot each create a pool; later callers reuse the first pool until releaseHces.
        synchronized (hcTaskThreadPool)
        {
            if (hcTaskThreadPool.containsKey(taskId) && hcTaskThreadPool.get(taskId).containsKey(innerNodeTypeId))
            {
                return hcTaskThreadPool.get(taskId).get(innerNodeTypeId);
            }
            // MOS基础设施
            else if (innerNodeTypeId == 3 && CommonUtil.isFunctionSupported("DswareRest", version))
            {
                // Type 3 gets its own pool only when the node version supports DswareRest;
                // otherwise it falls through to the default pool. The size comes from dswareSimu1
                // (default 40), and a non-numeric value throws NumberFormatException.
                int dswareSimultaneous = Integer.parseInt(PropertiesUtil.getInstance().getProperties().getProperty("dswareSimu1", "40"));
                // Core and max are equal, so the pool keeps that many threads. Once
                // MAX_QUEUE_NUMBER tasks are waiting, the default abort policy rejects further
                // submissions.
                ThreadPoolExecutor tp = new ThreadPoolExecutor(dswareSimultaneous, dswareSimultaneous, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(MAX_QUEUE_NUMBER));
                if (!hcTaskThreadPool.containsKey(taskId))
                {
                    hcTaskThreadPool.put(taskId, new HashMap<Long, ThreadPoolExecutor>());
                }
                hcTaskThreadPool.get(taskId).put(innerNodeTypeId, tp);
                return tp;
            }
            // FSP
            else if (innerNodeTypeId == 12)
            {
                // Same pattern as type 3, sized by fspSimu1 (default 30) and with no version
                // condition.
                int fspSimultaneous = Integer.parseInt(PropertiesUtil.getInstance().getProperties().getProperty("fspSimu1", "30"));
                ThreadPoolExecutor tp = new ThreadPoolExecutor(fspSimultaneous, fspSimultaneous, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(MAX_QUEUE_NUMBER));
                if (!hcTaskThreadPool.containsKey(taskId))
                {
                    hcTaskThreadPool.put(taskId, new HashMap<Long, ThreadPoolExecutor>());
                }
                hcTaskThreadPool.get(taskId).put(innerNodeTypeId, tp);
                return tp;
            }
            // 默认
            else
            {
                // Every other type shares the single default pool, which releaseHces never shuts
                // down.
                return hcDefaultPoolExecutor;
            }

        }

    }

    /**
     * 根据任务ID清空线程池
     * 
     * @param taskId 任务ID
     */
    public void releaseHces(Long taskId)
    {
        synchronized (hcTaskThreadPool)
        {
            if (hcTaskThreadPool.containsKey(taskId))
            {
                // shutdownNow interrupts running tasks and drops queued ones for each pool of this
                // task. The emptied inner map stays under the task id, so a later getHces for the
                // same task builds fresh pools.
                Map<Long, ThreadPoolExecutor> nodeThreadPool = hcTaskThreadPool.get(taskId);
                Iterator<Map.Entry<Long, ThreadPoolExecutor>> it = nodeThreadPool.entrySet().iterator();
                while (it.hasNext())
                {
                    Map.Entry<Long, ThreadPoolExecutor> entry = it.next();

                    // 删除线程池
                    entry.getValue().shutdownNow();
                }
                nodeThreadPool.clear();
            }
        }
    }

    /**
     * 销毁线程池
     */
    public void shutDownHces()
    {
        synchronized (hcTaskThreadPool)
        {
            Iterator<Map.Entry<Long, Map<Long, ThreadPoolExecutor>>> it = hcTaskThreadPool.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<Long, Map<Long, ThreadPoolExecutor>> entry = it.next();

                // releaseHces re-enters the same monitor, which Java allows, and changes only the
                // inner map, so this iterator stays valid. The entry is removed through
                // it.remove() to avoid ConcurrentModificationException.
                releaseHces(entry.getKey());
                it.remove();
            }
            hcTaskThreadPool.clear();
        }
    }

    
    public ThreadPoolExecutor getLces()
    {
        return lces;
    }
    
    public ThreadPoolExecutor getHostGetEcutor()
    {
        return hostGetEcutor;
    }

    public void setHostGetEcutor(ThreadPoolExecutor hostGetEcutor)
    {
        this.hostGetEcutor = hostGetEcutor;
    }

    /**
     * 构造方法初始化
     */
    private InitServiceImpl()
    {
        // Both sets of pools exist before getInstance returns, so getHces and getLces never see
        // them as null.
        initHcThreadPool();
        initLcThreadPool();
    }

    /**
     * 获取实例
     * 
     * @return
     */
    public synchronized static InitServiceImpl getInstance()
    {
        // The method-level lock makes the null check and the construction atomic, so only one
        // instance is built.
        if (instance == null)
        {
            instance = new InitServiceImpl();
        }
        return instance;
    }

    /**
     * 初始化任务巡检线程池
     */
    private void initHcThreadPool()
    {
        // Property values are parsed during construction. A non-numeric value throws
        // NumberFormatException, and the instance is then not created.
        int defaultSimultaneous = Integer.parseInt(PropertiesUtil.getInstance().getProperties().getProperty("defaultSimu", DEFAULT_SIMU));
        int agetexcutionsum = Integer.parseInt(PropertiesUtil.getInstance().getProperties().getProperty("agetexcutionsum", AGENT_SUM));
        hcDefaultPoolExecutor = new ThreadPoolExecutor(defaultSimultaneous, defaultSimultaneous, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(MAX_QUEUE_NUMBER));
        agentPoolExecutor = new ThreadPoolExecutor(agetexcutionsum, agetexcutionsum, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(MAX_QUEUE_NUMBER));
        preupgradeDefaultPoolExecutor = new ThreadPoolExecutor(defaultSimultaneous, defaultSimultaneous, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>(MAX_QUEUE_NUMBER));
    }

    /**
     * 初始化线程池
     */
    private void initLcThreadPool()
    {
    	// The null guard builds the pool only once, and hcminNum, hcmaxNum and queneNum are read
    	// at that moment.
    	if(lces == null){
    		lces = new ThreadPoolExecutor(hcminNum, hcmaxNum, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(queneNum));
    		// When all threads are busy and the 500-slot queue is full, the submitting thread runs
    		// the task itself instead of getting an exception.
    		lces.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
    	}
    }
    
    public void initHostGetEcutor()
    {
        // Each call builds a new pool from the current thread and queue settings and replaces
        // whatever the field held.
        hostGetEcutor = new ThreadPoolExecutor(hcminNum, hcmaxNum, 0L, TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<Runnable>(queneNum));
        hostGetEcutor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
    }

    /**
     * The lock covers only returning the reference; it does not guard operations on the queue.
     */
    protected synchronized TaskQueue getHcTaskQueue()
    {
        return hctaskQueue;
    }

    protected synchronized TaskQueue getLcTaskQueue()
    {
        return lcTaskQueue;
    }
}
