/*
 * Stores one Java object in a single file named sceneSettingData.txt, resolved by SceneUtils, and
 * reads it back. The path is fixed at class load and shared by every instance whatever its type
 * argument, so each serialize replaces the last write. I/O failures are logged and reported
 * through return values, never thrown.
 */
package com.huawei.ism.tool.framework.pubservice.scenedata;

import com.huawei.ism.tool.base.utils.SceneUtils;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class SceneDataSerialize<T>
{
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(SceneXmlData.class);

    private static final String TXT_PATH = SceneUtils.getSceneFilePath("sceneSettingData.txt");

    private static File file = new File(TXT_PATH);

    /**
     * Class names passed with the file stream to SecureObjectInputStream when reading, filled once
     * in the static block.
     */
    private static final List<String> TRUST_CLASS_LIST = new ArrayList<String>();

    static {
        TRUST_CLASS_LIST.add("java.util.HashMap");
        TRUST_CLASS_LIST.add(UpgradeSceneData.class.getName());
    }

    /**
     * Returns false when opening or writing fails, including for a non-serializable object. The
     * file is truncated on open, so a failed write can leave it empty or partial. A close failure
     * is only logged, and true is still returned.
     */
    public boolean serialize( T t ) {
        ObjectOutputStream oo = null;
        try {
            oo = new ObjectOutputStream(new FileOutputStream(file));
            oo.writeObject(t);
            return true;
        }
        catch (IOException e) {
            LOGGER.error("serialize exception", e);
            return false;
        }
        finally {
            if (null != oo) {
                try {
                    oo.close();
                }
                catch (IOException e) {
                    LOGGER.error("close exception", e);
                }
            }
        }
    }

    /**
     * Returns null for a missing file, read error or unknown class, which callers cannot tell from
     * a stored null. The cast is unchecked, so a wrong type shows up only where the result is
     * used.
     */
    public T deserialize() {
        T t = null;
        ObjectInputStream ois = null;
        try {
            ois = new SecureObjectInputStream(new FileInputStream(file), TRUST_CLASS_LIST);
            t = (T) ois.readObject();
            return t;
        }
        catch (FileNotFoundException e) {
            LOGGER.error("deserialize FileNotFoundException {}.", file.getName());
            return null;
        }
        catch (IOException e) {
            LOGGER.error("deserialize IOException", e);
            return null;
        }
        catch (ClassNotFoundException e) {
            LOGGER.error("deserialize ClassNotFoundException", e);
            return null;
        }
        finally {
            if (null != ois) {
                try {
                    ois.close();
                }
                catch (IOException e) {
                    LOGGER.error("close exception", e);
                }
            }
        }
    }
}
