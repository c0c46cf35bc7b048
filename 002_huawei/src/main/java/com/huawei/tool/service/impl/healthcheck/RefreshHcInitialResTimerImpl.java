/*
 * Timer task that, on each run, fetches one page of pending health-check initial results older
 * than five seconds, drops those whose task detail id is already marked as submitted, and submits
 * the rest to a shared fixed-size pool as result tasks. The static lock serialises runs, so the
 * shared page cursor and the submitted-id list are read and updated by one run at a time. Pages
 * are visited in rotation, one per run. The submitted-id list is passed to each task it feeds.
 */
package com.huawei.tool.service.impl.healthcheck;

import com.google.common.collect.Lists;
import com.huawei.fusioncare.CompatibleAdapter;
import com.huawei.tool.common.PropertiesUtil;
import com.huawei.tool.common.SpringHelper;
import com.huawei.tool.entities.healthcheck.HcInitialResult;
import com.huawei.tool.service.impl.HcInitialResultServiceImpl;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** @desc：获取巡检结果定时任务实现类 */
public class RefreshHcInitialResTimerImpl extends TimerTask {
  private static final Logger LOGGER =
      LoggerFactory.getLogger(RefreshHcInitialResTimerImpl.class);
  /**
   * Read once when the class is loaded, defaulting to 500. A non-numeric value makes class
   * initialisation fail.
   */
  private static final int PAGE_SIZE =
      Integer.parseInt(
          PropertiesUtil.getInstance()
              .getProperties()
              .getProperty("ToExecInitialTaskPageSize", "500"));
  private static final int EXECUTE_RESULT_THREAD_SIZE =
      Integer.parseInt(
          PropertiesUtil.getInstance()
              .getProperties()
            .getProperty("executeResultThreadSize", "2"));
  /**
   * Core and maximum sizes are equal and the queue is unbounded, so the pool never grows past the
   * configured size and extra tasks wait in the queue.
   */
  private static final ExecutorService EXECUTORS =
      new ThreadPoolExecutor(
          EXECUTE_RESULT_THREAD_SIZE,
          EXECUTE_RESULT_THREAD_SIZE,
          1L,
          TimeUnit.MINUTES,
          new LinkedBlockingQueue<>());
  /**
   * Holds task detail ids handed to the pool. A copy-on-write list lets worker threads read and
   * change it while a run filters against it.
   */
  private static final CopyOnWriteArrayList<Long> HASSUBMITTASKID = new CopyOnWriteArrayList<>();
  /**
   * Static page cursor shared by every instance and guarded by the lock.
   */
  private static Long currentPage = 0L;
  private static final Lock lock = new ReentrantLock();
  private HcInitialResultServiceImpl hcInitialResultService =
      (HcInitialResultServiceImpl) SpringHelper.getBean("hcInitialResultService");

  @Override
  public void run() {
    try {
      lock.lock();
      long totalCount = hcInitialResultService.getToExecInitialTaskCount();
      // Ceiling division: 1201 rows with a page size of 500 gives 2 + 1 = 3 pages.
      long totalPage = totalCount / PAGE_SIZE + (totalCount % PAGE_SIZE == 0 ? 0 : 1);
      if (totalPage == 0) {
        LOGGER.debug("getToExecInitialTaskCount is 0 when run of RefreshHcInitialResTimerImpl.");
        return;
      }

      // make current time offset minus 5 second, in order to deal specified data
      Calendar current = Calendar.getInstance();
      current.add(Calendar.SECOND, -5);

      List<HcInitialResult> initialResults =
              Optional.ofNullable(hcInitialResultService
                      .getToExecInitialTask(PAGE_SIZE, currentPage * PAGE_SIZE, current.getTimeInMillis()))
                 .orElse(Lists.newArrayList())
              .stream()
              .filter((initialResult) -> !HASSUBMITTASKID.contains(initialResult.getTaskDetailId()))
              .collect(Collectors.toList());
      // Advances the cursor modulo the current page count, so with 3 pages it goes 0, 1, 2, 0. If
      // the count shrinks, the cursor wraps back into range.
      currentPage = (currentPage + 1) % totalPage;
      try {
        // In batch mode all results sharing a task detail id form one task, otherwise each result
        // becomes its own task.
        if (CompatibleAdapter.isBatch()) {
          Map<Long, List<HcInitialResult>> intialResults =
              initialResults.stream().collect(Collectors.groupingBy
                  (HcInitialResult::getTaskDetailId));
          intialResults.forEach(
              (key, value) -> {
                HcInitialResTask resTask = new HcInitialResTask(value, HASSUBMITTASKID);
                // Ids are added before submit, so the task's removal when done always follows
                // the add and never leaves them marked.
                HASSUBMITTASKID.addAll(
                    value.stream()
                        .map(HcInitialResult::getTaskDetailId)
                        .collect(Collectors.toList()));
                EXECUTORS.submit(resTask);
              });
        } else {
          initialResults.forEach(
              initialResult -> {
                HcInitialResTask resTask =
                    new HcInitialResTask(Collections.singletonList(initialResult), HASSUBMITTASKID);
                HASSUBMITTASKID.add(initialResult.getTaskDetailId());
                EXECUTORS.submit(resTask);
              });
        }
      } catch (Throwable e) {
        LOGGER.error("refresh HcInitialResult error", e);
      }
    } catch (Exception ex) {
      LOGGER.error("get InitialResults error!");
    } finally {
      // Released on every path, including the early return when there is nothing to process.
      lock.unlock();
    }
  }
}
