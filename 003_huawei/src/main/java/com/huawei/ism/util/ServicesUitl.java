package com.huawei.ism.util;

import com.huawei.ism.tool.base.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base on service providers, this class provide a simple service-provider loading facility that
 * implements the specified service by interface is load.
 * The service iterate over the class names provided in files 
 * whose name are "META-INF/services/" + the interface class name.
 * Users can also add or remove service providers using 
 * local configure file in directory "META-INF/services/".
 */
public final class ServicesUitl {
	private final static Logger LOGGER = LoggerFactory.getLogger(ServicesUitl.class);
	
	/**
     * Declare prefix
     */
    private static final String SERVICEPREFIX = "META-INF/services/";

    /**
     * Throw error with serviceClass info
     * @param serviceClass the class of type to be loaded
     * @param msg error message
     * @param cause source error that cause 
     */
    private static void fail(Class serviceClass, String msg, Throwable cause)
        throws ServiceUtilConfigError {
        ServiceUtilConfigError sce 
            = new ServiceUtilConfigError(serviceClass.getName() + ": " + msg);
        // The message constructor leaves the cause unset, so initCause may be called once here.
        sce.initCause( cause );
        throw sce;
    }

    /**
     * Throw error with serviceClass info
     * @param serviceClass the class of type to be loaded
     * @param msg error message
     */
    private static void servicefail(Class serviceClass, String msg)
        throws ServiceUtilConfigError {
        // Always throws; callers still end with a return where their own return type needs one.
        throw new ServiceUtilConfigError(serviceClass.getName() + ": " + msg);
    }

    /**
     * Throw error with serviceClass info
     * @param serviceClass the class of type to be loaded
     * @param u Problem file
     * @param lineNumber line number that occur problem
     * @param msg error message
     */
    private static void servicefail(Class serviceClass, URL u, int lineNumber,
                               String msg)
        throws ServiceUtilConfigError {
        servicefail(serviceClass, u + ":" + lineNumber + ": " + msg);
    }
    
    /**
     * Parse a single line from the given configuration file, adding the name
     * on the line to the names list.
     */
    private static int parseLine(Class serviceClass, URL u, BufferedReader r, int lineNumber,
                                 List names, Set seen)
        throws IOException, ServiceUtilConfigError
    {
        // Returns -1 at end of input, which stops the loop in servicesparse.
        String lineStr = r.readLine();
        if (lineStr == null)
            return -1;
        // A '#' starts a comment running to the end of the line.
        int idBeginIndex = lineStr.indexOf('#');
        if (idBeginIndex >= 0)
            lineStr = lineStr.substring(0, idBeginIndex);
        lineStr = lineStr.trim();
        int len = lineStr.length();
        if (len != 0) {
            // After trimming, any space or tab left inside the name is a syntax error.
            if ((lineStr.indexOf(' ') >= 0) || (lineStr.indexOf('\t') >= 0))
                servicefail(serviceClass, u, lineNumber,
                      "Illegal configuration-file syntax");
            int cp = lineStr.codePointAt(0);
            if (!Character.isJavaIdentifierStart(cp))
                servicefail(serviceClass, u, lineNumber,
                      "Illegal provider-class name: " + lineStr);
            // Walks by code point, so a supplementary character advances two chars; dots are
            // allowed as well.
            for (int i = Character.charCount(cp); i < len; i += Character.charCount(cp)) {
                cp = lineStr.codePointAt(i);
                if (!Character.isJavaIdentifierPart(cp) && (cp != '.'))
                    servicefail(serviceClass, u, lineNumber,
                          "Illegal provider-class name: " + lineStr);
            }
            // seen is shared across every file read by one iterator, so a name listed twice, or in
            // several files, is returned once.
            if (!seen.contains(lineStr)) {
                names.add(lineStr);
                seen.add(lineStr);
            }
        }
        return lineNumber + 1;
    }

    /**
     * Parse the content of the given URL as a provider-configuration file.
     */
    private static Iterator servicesparse(Class serviceClass, URL u, Set returned)
        throws ServiceUtilConfigError {
        InputStream in = null;
        BufferedReader r = null;
        ArrayList names = new ArrayList();
        try {
            in = u.openStream();
            r = new BufferedReader(new InputStreamReader(in, "utf-8"));
            int lineNumber = 1;
            while ((lineNumber = parseLine(serviceClass, u, r, lineNumber, names, returned)) >= 0);
        } catch (IOException x) {
            servicefail(serviceClass, ": " + x);
        } finally {
            StreamUtils.closeResource(null,r);
            StreamUtils.closeStream(null,in);
        }
        // Names come back only after the whole file is read, so one bad line fails the file before
        // any of its providers are made.
        return names.iterator();
    }

    /**
     * Use the given classloader to load and instantiate the providers of
     * a given service. Failure is decided to configuration:
     * <ul><li>The format of provider-configuration file violates UTF-8 
     * coding specifications.</li>
     * <li>If an I/O error is encountered while reading from a file.</li>
     * <li>If the named provider cannot be found or instantiated.</li></ul>
     * 
     * A provider name that appears in several provider-configuration files
     * is returned only once.
     * 
     * @param serviceClass The service's abstract service class
     * @param loader The class loader used to locate, load, and instantiate
     * @return An Iterator that yields provider objects for the given
     *         service, in some arbitrary order. The iterator will
     *         throw a ServiceUtilConfigError if a provider-configuration file
     *         violates the specified format, or if a provider class cannot be found
     *         and instantiated.
     * @throws ServiceUtilConfigError in case of Failure 
     */
    public static Iterator servicesproviders(Class serviceClass, ClassLoader loader)
        throws ServiceUtilConfigError
    {
        return new ServicesIterator(serviceClass, loader);
    }

    // Private inner class implementing fully-lazy provider lookup
    private static class ServicesIterator implements Iterator {
        private Class serviceClass;
        private ClassLoader loaderForClass;
        private Enumeration configsEnumer = null;
        private Iterator pendingIterator = null;
        /**
         * Holds every name handed out so far across all configuration files.
         */
        private Set returnedSet = new TreeSet();
        private String nextNameStr = null;

        private ServicesIterator(Class s, ClassLoader classLoader) {
            serviceClass = s;
            this.loaderForClass = classLoader;
        }

        public boolean hasNext() throws ServiceUtilConfigError {
            // A name already fetched is kept until next takes it, so repeated hasNext calls do not
            // skip entries.
            if (nextNameStr != null) {
                return true;
            }
            // Resource lookup is deferred to the first hasNext call.
            if (configsEnumer == null) {
                try {
                    String cf = SERVICEPREFIX + serviceClass.getName();
                    // A null loader searches through the system class loader.
                    if (loaderForClass == null)
                        configsEnumer = ClassLoader.getSystemResources(cf);
                    else
                        configsEnumer = loaderForClass.getResources(cf);
                } catch (IOException x) {
                    servicefail(serviceClass, ": " + x);
                }
            }
            // Files that yield no new names are skipped until one does or none remain.
            while ((pendingIterator == null) || !pendingIterator.hasNext()) {
                if (null == configsEnumer) {
                    LOGGER.error("The configsEnumer parameter is null.");
                    return false;
                }
                if (!configsEnumer.hasMoreElements())
                    return false;
                pendingIterator =
                    servicesparse(serviceClass,
                                  (URL)configsEnumer.nextElement(),
                                  returnedSet);
            }
            nextNameStr = (String)pendingIterator.next();
            return true;
        }

        public Object next() throws ServiceUtilConfigError {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            String values = nextNameStr;
            nextNameStr = null;
            try {
                // initialize is true, so static initializers run here; the provider needs an
                // accessible no-argument constructor.
                return Class.forName(values, true, loaderForClass)
                    .newInstance();
            } catch (ClassNotFoundException e) {
                servicefail(serviceClass, "Provider " + values + " not found");
                // Not reached because servicefail always throws; the return satisfies the method's
                // return type.
                return null;
            } catch (Exception x) {
                fail(serviceClass, "Provider " + values + " could not be instantiated: " + x, x);
                return null;
            }
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Load and instantiate the providers for a given service using the
     * topmost ancestor of the system class loader.
     * Calling this method is equivalent to:
     * <pre>
     *   servicesproviders(service, topmost parent of ClassLoader.getSystemClassLoader())
     * </pre>
     * and returns an Iterator.<br>
     * The context class loader is not used to locate providers.
     * @param serviceClass The service's abstract class
     * @return <code>serviceClass</code> Iterator of the classes that are instances of service
     */
    public static Iterator installedProviders(Class serviceClass) throws ServiceUtilConfigError{
        // Walks up to the last non-null parent; the search then uses that ancestor rather than the
        // system loader itself.
        ClassLoader serviceClassLoader = ClassLoader.getSystemClassLoader();
        ClassLoader cl = null;
        while (serviceClassLoader != null) {
            cl = serviceClassLoader;
            serviceClassLoader = serviceClassLoader.getParent();
        }
        return ServicesUitl.servicesproviders(serviceClass, cl);
    }

    /**
     * Load and instantiate the providers using 
     * the context class loader for a given service. The providers are loaded 
     * using the context class loader. Calling 
     * this method is equivalent to:
     * <pre>
     *   servicesproviders(service,Thread.currentThread().getContextClassLoader())
     * </pre>
     * and returns an Iterator
     * @param serviceClass The service's abstract class
     * @return <code>serviceClass</code> Iterator of the classes that are instances of service
     */
    public static Iterator servicesproviders(Class serviceClass)
        throws ServiceUtilConfigError
    {
        // The context loader may be null; resources then come from the system loader and classes
        // from the bootstrap loader.
        ClassLoader serviceClassLoader = Thread.currentThread().getContextClassLoader();
        return ServicesUitl.servicesproviders(serviceClass, serviceClassLoader);
    }
}
