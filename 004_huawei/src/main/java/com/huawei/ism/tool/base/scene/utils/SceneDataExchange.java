/*
 * Keeps a shared key/value store in a text file under the user directory's temp/exchange folder,
 * guarded by an exclusive lock on a sibling lock file. A lazily created singleton sets up the
 * paths. loadKV and saveKV each take the lock and parse every record with loadAllKv, and saveKV
 * then rewrites the whole file through getStorStr. Writes made before setup succeeds are held in
 * memory and replayed once initDataExchange completes. The methods that touch the files or the
 * cache are synchronized, so threads of one JVM take turns, while the file lock coordinates with
 * other holders of the lock file.
 */
package com.huawei.ism.tool.base.scene.utils;

import com.huawei.ism.tool.base.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.SystemEnvUtil;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.framework.pubservice.sceneimpl.SceneEnvironmentImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.Charset;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.python.google.common.io.Files;
import org.slf4j.Logger;

/**
 * 现场数据文件交换
 *
 */
public class SceneDataExchange {
    /**
     * Parsing splits each line at the first occurrence of this character, so "startKey:a:b" yields
     * the key "a:b".
     */
    public static final char ATTR_SEP = ':';

    /**
     * A stored record is these five tagged lines in this order; the end line repeats the key so
     * the parser knows where multi-line data stops.
     */
    public static final String START_KEY = "startKey:";
    public static final String SOURCE = "source:";
    public static final String DESTINATION = "destination:";
    public static final String DATA = "data:";
    public static final String END_KEY = "endKey:";

    private static final String TEMP_PATH = SystemEnvUtil.getDefaultUserDir() + File.separator + "temp";

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(SceneEnvironmentImpl.class);

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile SceneDataExchange instance;

    private boolean isInited = false;

    private File reportFile;

    private File filePath;

    private File filePathLock;

    /**
     * Holds saveKV writes made while setup keeps failing, with the latest value per key; the next
     * successful initDataExchange flushes and clears it.
     */
    private Map<String, String> cacheMap = new HashMap<>();

    /**
     * getInstance
     *
     * @return SceneDataExchange
     */
    public static SceneDataExchange getInstance() {
        if (instance == null) {
            synchronized (SceneDataExchange.class) {
                if (instance == null) {
                    instance = new SceneDataExchange();
                }
            }
        }
        return instance;
    }

    private SceneDataExchange() {
        initDataExchange();
    }

    /**
     * initDataExchange
     */
    public synchronized void initDataExchange() {
        try {
            File tmpFile = new File(TEMP_PATH);
            // Only the last path segment is created; if the user directory is missing, the
            // createNewFile calls below throw and isInited stays false, so later calls retry
            // setup.
            if (!tmpFile.exists() && !tmpFile.mkdir()) {
                LOGGER.error("Make dir error:" + tmpFile.toString());
            }
            String exchangeDir = File.separator + "exchange" + File.separator;
            // Data lives in exchange.data while the lock is taken on the separate exchange.lock,
            // so truncating and rewriting the data file never touches the locked file.
            this.filePath = new File(tmpFile.getCanonicalPath() + exchangeDir + "exchange.data");
            this.filePathLock = new File(tmpFile.getCanonicalPath() + exchangeDir + "exchange.lock");
            boolean dirResult = filePathLock.getParentFile().mkdir();
            // createNewFile returns false for an existing file, so rerunning setup keeps stored
            // records; the results are only logged.
            boolean result = filePathLock.createNewFile();
            boolean dataResult = filePath.createNewFile();
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("data file: " + filePath + " lock file: " + filePathLock + " create result:" + result
                    + " dir result:" + dirResult + " dataResultL" + dataResult);
            }
            // Set before the replay loop so saveKV treats the store as ready and writes to disk
            // instead of re-entering setup or re-caching.
            this.isInited = true;
            for (Map.Entry<String, String> entry : cacheMap.entrySet()) {
                saveKV(entry.getKey(), entry.getValue());
            }
            cacheMap.clear();
        } catch (Exception e) {
            LOGGER.error("init scene error", e);
        }
    }

    /**
     * loadKV
     *
     * @param keyStr keyStr
     * @return String
     */
    public synchronized String loadKV(String keyStr) {
        if (!isInited) {
            initDataExchange();
            if (!isInited) {
                LOGGER.error("loadKV cur is not initialized properply.");
                return null;
            }
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("start to load KV key:" + keyStr);
        }
        // Lookup uses a key with null source and destination; keys match by key name alone.
        SceneKey key = new SceneKey(keyStr, null, null);
        try (RandomAccessFile raf = new RandomAccessFile(filePathLock, "rw");
             BufferedReader br = new BufferedReader(
                     new InputStreamReader(new FileInputStream(filePath), Charset.defaultCharset()))) {

            FileChannel channel = raf.getChannel();
            // Blocks until the exclusive lock is free; closing raf at the end of the try also
            // closes its channel and drops the lock.
            channel.lock();
            final Map<SceneKey, SceneValue> exMap = loadAllKv(br);
            final SceneValue val = exMap.get(key);
            // A missing key and a failed read both come back as null, so callers cannot tell them
            // apart.
            return (val == null || val.getData() == null) ? null : exMap.get(key).getData().toString();
        } catch (RuntimeException e) {
            LOGGER.error("load kv error RuntimeException", e);
            return null;
        } catch (Exception e) {
            LOGGER.error("load kv error", e);
            return null;
        }
    }

    /**
     * Rebuilds every record in file order. A startKey line opens a record; source, destination and
     * data lines fill it; later lines join the data with a line separator until a trimmed line
     * equals "endKey:" plus the key. Example: startKey:k, data:a, b, endKey:k gives k with data
     * "a", separator, "b". Stray lines are logged, and a record without its end line is dropped.
     */
    private Map<SceneKey, SceneValue> loadAllKv(BufferedReader br) throws IOException {
        final Map<SceneKey, SceneValue> result = new LinkedHashMap<>();
        boolean isStartMatch = false;
        boolean isDataMatch = false;
        SceneKey key = new SceneKey();
        SceneValue value = new SceneValue(null);
        StringBuilder data = new StringBuilder();
        String line;

        while ((line = br.readLine()) != null) {
            // NFKC folds compatibility characters such as full-width letters into standard forms,
            // so loaded text can differ from what was saved.
            line = Normalizer.normalize(line, Normalizer.Form.NFKC);
            if (line.startsWith(START_KEY)) {
                key = new SceneKey();
                value = new SceneValue(null);
                data = new StringBuilder();
                isStartMatch = true;
                key.setKey(line.substring(line.indexOf(ATTR_SEP) + 1));
                continue;
            }

            if (isStartMatch && line.startsWith(SOURCE)) {
                key.setSource(line.substring(line.indexOf(ATTR_SEP) + 1));
                continue;
            }

            if (isStartMatch && line.startsWith(DESTINATION)) {
                key.setDestination(line.substring(line.indexOf(ATTR_SEP) + 1));
                continue;
            }

            if (isStartMatch && line.startsWith(DATA)) {
                data.append(line.substring(line.indexOf(ATTR_SEP) + 1));
                isDataMatch = true;
                continue;
            }

            // A record closes only after a data line was seen; if a later key compares equal, put
            // replaces the value but keeps the first position.
            if (isStartMatch && isDataMatch && line.trim().equals(END_KEY + key.getKey())) {
                isStartMatch = false;
                isDataMatch = false;
                value.setData(data.toString());
                result.put(key, value);

                key = null;
                value = null;
            } else {
                if (isDataMatch) {
                    data.append(System.lineSeparator()).append(line);
                } else {
                    if (LOGGER.isInfoEnabled()) {
                        LOGGER.info("exception data:" + line);
                    }
                }
            }
        }
        return result;
    }

    /**
     * saveKV
     *
     * @param keyStr keyStr
     * @param value  value
     */
    public synchronized void saveKV(String keyStr, String value) {
        if (!isInited) {
            initDataExchange();
            if (!isInited) {
                // While setup still fails the value waits in cacheMap and nothing reaches disk.
                cacheMap.put(keyStr, value);
                LOGGER.error("saveKV cur is not initialized properply.");
                return;
            }
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("start to save KV,key :" + keyStr + " value:" + value);
        }
        SceneKey key = new SceneKey(keyStr, null, null);
        FileLock fl = null;
        FileOutputStream os = null;
        try (RandomAccessFile raf = new RandomAccessFile(filePathLock, "rw");
             BufferedReader br = new BufferedReader(
                     new InputStreamReader(new FileInputStream(filePath), Charset.defaultCharset()));
             FileChannel channel = raf.getChannel()) {

            fl = channel.lock();
            // Every record must be read before the next line opens the output stream, because
            // opening a FileOutputStream truncates the file and would lose them all.
            final Map<SceneKey, SceneValue> exMap = loadAllKv(br);
            os = new FileOutputStream(filePath);
            exMap.put(key, new SceneValue(value));
            for (Map.Entry<SceneKey, SceneValue> entry : exMap.entrySet()) {
                os.write(getStorStr(entry.getKey(), entry.getValue()).getBytes(Charset.defaultCharset()));
            }
        } catch (RuntimeException e) {
            LOGGER.error("saveKV error RuntimeException!!!", e);
        } catch (Exception e) {
            LOGGER.error("saveKV error!!!", e);
        } finally {
            StreamUtils.closeResource(os, os);
            releaseLock(fl);
        }
    }

    /**
     * getStorStr
     *
     * @param key   key
     * @param value value
     * @return String
     */
    public String getStorStr(SceneKey key, SceneValue value) {
        // Each line ends with the platform separator; data with line breaks spans several lines,
        // which loadAllKv joins again up to the endKey line.
        return new StringBuilder(START_KEY).append(key.getKey()).append(System.lineSeparator()).append(SOURCE)
            .append(key.getSource()).append(System.lineSeparator()).append(DESTINATION).append(key.getDestination())
            .append(System.lineSeparator()).append(DATA).append(value.getData()).append(System.lineSeparator())
            .append("endKey:" + key.getKey()).append(System.lineSeparator()).toString();
    }

    private void releaseLock(FileLock fl) {
        // Release failures are logged, not thrown, so the finally block in saveKV still completes.
        if (fl != null && fl.isValid()) {
            try {
                fl.release();
            } catch (Exception e) {
                LOGGER.error("error release lock.", e);
            }
        }
    }

    /**
     * copyDataFileToPath
     *
     * @param toPath toPath
     */
    public synchronized void copyDataFileToPath(String toPath) {
        try {
            File file = new File(toPath).getParentFile();
            if (!file.exists()) {
                boolean isMade = file.mkdirs();
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("mkdir result :" + isMade);
                }
            }
            Files.copy(this.filePath, new File(toPath));
        } catch (Exception e) {
            LOGGER.error("copy error", e);
        }
    }

    /**
     * setExchangeDataPath
     *
     * @param reportFile reportFile
     */
    public synchronized void setExchangeDataPath(File reportFile) {
        this.reportFile = reportFile;
    }
}
