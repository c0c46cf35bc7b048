package com.huawei.ism.tool.framework.pubservice.scenedata;

import com.huawei.ism.tool.base.utils.VerifyUtil;
import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class SecureObjectInputStream extends ObjectInputStream {
    private List<String> trustlist = new ArrayList<String>();

    private static final Logger LOGGER = ToolLoggerFactory.getLogger(SecureObjectInputStream.class);

    /**
     * The caller's list is copied, so later changes to it do not affect this stream. A null list
     * leaves the filter off.
     */
    public SecureObjectInputStream(FileInputStream in, List<String> list) throws IOException, SecurityException {
        super(in);
        if (!VerifyUtil.isEmpty(list)) {
            trustlist.addAll(list);
        }
    }

    /**
     * this method checks whether loaded class is in trusted class list or
     * not by checking trusted class list.
     * 
     * @param desc ObjectStreamClass object
     * @throws IOException,ClassNotFoundException
     * @return Class class instance
     */
    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        // An empty or null trust list turns the filter off, so every class in the stream is
        // resolved. Only a non-empty list restricts which classes may be read.
        if (!VerifyUtil.isEmpty(trustlist)) {
            // Names are compared ignoring case against the fully qualified name of each class in
            // the stream, including nested field types and array descriptors.
            if (trustlist.stream().anyMatch(name -> name.equalsIgnoreCase(desc.getName()))) {
                // look up the class
                return super.resolveClass(desc);
            }
            // throw exception if class is not find
            throw new ClassNotFoundException(desc.getName() + " not find");
        } else {
            return super.resolveClass(desc);
        }
    }
}
