/*
 * Loads or creates one XML document in memory, lets callers set an element's text or an attribute
 * at a slash-separated path such as "//root/parent[0]/child[1]", and rewrites the whole file after
 * each change. searchNode turns the path into tag names and zero-based indexes, creating any
 * missing elements on the way, and each write method then serializes the tree back to xmlFile. All
 * instances share one lazily built DocumentBuilder, created under LOCK and used inside blocks
 * synchronized on itself. Two static helpers create an empty document and write any document to a
 * given file.
 */
package com.huawei.ism.util.parser;

import com.huawei.ism.exception.IsmException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * xml writer
 */
public class XmlWriter {

    private static final Logger LOGGER = LoggerFactory.getLogger(XmlWriter.class);

    /**
     * This builder is shared by every instance and lazily created once; DocumentBuilder is not
     * thread-safe, so parse and newDocument calls on it are synchronized on the builder.
     */
    private static volatile DocumentBuilder documentBuilder = null;

    /**
     * Set once in the constructor; both write methods modify this tree and then serialize all of
     * it.
     */
    private Document document = null;

    /**
     * Guards only the creation of the shared builder in getDocumentBuilder, not its later use.
     */
    private static final Lock LOCK = new ReentrantLock();

    /**
     * Kept even when the file does not exist yet, so the first write creates it.
     */
    private File xmlFile = null;

    /**
     * constructor
     * 
     * @param filePath xml path
     * @param createIfNotExist true if create when createIfNotExist
     * @throws IsmException Exception
     */
    public XmlWriter(String filePath, boolean createIfNotExist) throws IsmException {
        // The builder is fetched before any directory is made, so a builder setup failure raises
        // IsmException before anything on disk changes.
        DocumentBuilder documentBuilderTemp = getDocumentBuilder();
        try {
            File file = new File(filePath);
            xmlFile = file;
            // An existing file is always parsed, even with createIfNotExist set; a missing file
            // with createIfNotExist false goes to parse, whose IOException becomes an
            // IsmException.
            if (createIfNotExist && !file.exists()) {
                File parent = file.getParentFile();
                // A bare file name with no directory part has no parent to create; a false return
                // only means nothing was created.
                if (null != parent && parent.mkdirs()) {
                    LOGGER.info("mkdirs finished.");
                }
                synchronized (documentBuilderTemp) {
                    document = documentBuilderTemp.newDocument();
                }
                // The new document has no root yet; searchNode creates it from the path's first
                // name on the first write.
                document.setXmlVersion("1.0");
            } else {
                synchronized (documentBuilderTemp) {
                    document = documentBuilderTemp.parse(file);
                }
            }
        } catch (SAXException e) {
            throw new IsmException("Can't create document", e);
        } catch (IOException e) {
            throw new IsmException("Can't create document", e);
        }
    }

    /**
     * @param nodePath node path //root/parent[0]/child[1]
     * @param nodeValue new node value
     * @throws IsmException Exception
     */
    public void write(String nodePath, String nodeValue) throws IsmException {
        // Passing true makes missing path elements be created, so null comes back only for a path
        // with no names, such as "" or "/".
        Element element = searchNode(nodePath, true);
        if (null != element) {
            element.setTextContent(nodeValue);
            writeDomToXmlFile();
        }
    }

    /**
     * @param nodePath node Path //root/parent[0]/child[1]
     * @param attributeName attribute name
     * @param attributeValue attribute value
     * @throws IsmException Exception
     */
    public void write(String nodePath, String attributeName, String attributeValue)
            throws IsmException {
        Element element = searchNode(nodePath, true);
        if (null != element) {
            // setAttribute replaces any existing value under the same name.
            element.setAttribute(attributeName, attributeValue);
            writeDomToXmlFile();
        }
    }

    /**
     * @param nodePath nodepath
     * @param creatIfNotExist create node when node path does not exist
     * @return if not exist create it
     */
    private Element searchNode(String nodePath, boolean creatIfNotExist) {
        // "//root/parent[0]/child[1]" splits into "", "", "root", "parent[0]", "child[1]";
        // deleteBlank then drops the empty pieces.
        String[] nodeName = nodePath.split("/");
        List<String> tagNames = deleteBlank(nodeName);
        if (tagNames.size() < 1) {
            return null;
        }
        // The first path name is used only when the document has no root yet; an existing root is
        // taken as is and its tag is not compared with the path.
        Element rootNode = document.getDocumentElement();
        if (null == rootNode) {
            String rootNodeName = tagNames.get(0);
            rootNode = document.createElement(parseChildName(rootNodeName));
            rootNode.appendChild(document.createTextNode("\n"));
            document.appendChild(rootNode);
        }
        Element parentNode = rootNode;
        String tagName = null;
        String childNodeName = null;
        int childNodeIndex = 0;
        Element child = null;
        Node enter = null;
        int n = tagNames.size();
        // Starts at 1 because index 0 named the root.
        for (int i = 1; i < n; i++) {
            tagName = tagNames.get(i);
            childNodeName = parseChildName(tagName);
            // A name without a trailing bracket gets index 0, meaning the first same-named
            // element.
            childNodeIndex = parseChildIndex(tagName);
            child = searchChild(parentNode, childNodeName, childNodeIndex);
            if (null == child) {
                if (creatIfNotExist) {
                    // Missing children are appended at the end until one sits at the requested
                    // index, so "a[3]" with no "a" siblings creates four "a" elements and a later
                    // lookup of a[3] finds the last of them.
                    do {
                        child = document.createElement(childNodeName);
                        enter = document.createTextNode("\n");
                        child.appendChild(enter);
                        parentNode.appendChild(child);
                        parentNode.appendChild(enter);
                    } while (childNodeIndex > 0
                            && null == searchChild(parentNode, childNodeName, childNodeIndex));
                } else {
                    // Both write methods pass true, so this branch is not reached from them.
                    return null;
                }
            }
            // The found or created child becomes the parent searched for the next path name.
            parentNode = child;
        }
        return parentNode;
    }

    /**
     * @param strings String[]
     * @return List<String>
     */
    private List<String> deleteBlank(String[] strings) {
        // An empty list comes back when every piece is blank, which makes searchNode return null.
        List<String> stringList = new ArrayList<String>(0);
        for (String string : strings) {
            if (!"".equals(string)) {
                stringList.add(string);
            }
        }
        return stringList;
    }

    /**
     * @param childNodeName child name
     * @return index of node
     */
    private int parseChildIndex(String childNodeName) {
        // For "child[12]", '[' is at 5 and ']' at 8, so the substring is "12" and the result 12;
        // text that is not a number throws NumberFormatException, which no caller here catches.
        int childIndex = 0;
        if (childNodeName.endsWith("]")) {
            int begin = childNodeName.indexOf("[");
            int end = childNodeName.indexOf("]");
            String sIndex = childNodeName.substring(begin + 1, end);
            childIndex = Integer.valueOf(sIndex);
            return childIndex;
        }
        return childIndex;
    }

    /**
     * @param nodeName node Name
     * @return node name
     */
    private String parseChildName(String nodeName) {
        // "parent[0]" has '[' at 6, giving "parent".
        int index = nodeName.indexOf("[");
        if (-1 == index) {
            return nodeName;
        }

        return nodeName.substring(0, index);
    }

    /**
     * 
     * @param parent parent element
     * @param childNodeName node name
     * @param index child node index.
     * @return child node
     */
    private Element searchChild(Element parent, String childNodeName, int index) {
        // The child list includes text nodes such as line breaks; only Elements with a matching
        // tag count toward the index.
        NodeList nodeList = parent.getChildNodes();
        if (null == nodeList) {
            return null;
        }
        int childIndex = 0;
        int n = nodeList.getLength();
        // For children a, b, a and index 1, the first a moves childIndex to 1 and the second a is
        // returned.
        for (int i = 0; i < n; i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element childNode = (Element) node;
                if (childNode.getTagName().equals(childNodeName)) {
                    if (childIndex == index) {
                        return childNode;
                    } else {
                        childIndex++;
                    }
                }
            }
        }
        // Reached when fewer than index + 1 matching elements exist.
        return null;
    }

    /**
     * put the document to file
     * 
     * @throws IsmException exception
     */
    private void writeDomToXmlFile() throws IsmException {
        // 将docment写入文件
        FileOutputStream fileOutputStream = null;
        try {
            // Output settings such as indentation come from this helper's transformer.
            Transformer transformer = com.huawei.ism.tool.base.utils.XmlUtils.newTransformer();
            DOMSource source = new DOMSource(document);
            // Opening the stream truncates the existing file before the transform runs.
            fileOutputStream = new FileOutputStream(xmlFile);
            StreamResult result = new StreamResult(fileOutputStream);
            transformer.transform(source, result);
        } catch (TransformerConfigurationException e) {
            throw new IsmException("Wirte to xml file \"" + xmlFile.getName() + "\" erro:", e);
        } catch (TransformerFactoryConfigurationError e) {
            throw new IsmException("Wirte to xml file \"" + xmlFile.getName() + "\" erro:", e);
        } catch (FileNotFoundException e) {
            // The cause is logged here but not attached to the thrown exception.
            LOGGER.error("File not found:" + xmlFile.getName());
            throw new IsmException("Wirte to xml file \"" + xmlFile.getName() + "\"");
        } catch (TransformerException e) {
            throw new IsmException("Wirte to xml file \"" + xmlFile.getName() + "\" erro:", e);
        } finally {
            // Runs whether or not the transform succeeded; a failed close is only logged.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LOGGER.error("", e);
                }
            }
        }
    }

    /**
     * @return DocumentBuilder
     * @throws IsmException Exception
     */
    private static DocumentBuilder getDocumentBuilder() throws IsmException {
        // The volatile field is read without the lock first so later calls skip locking; the
        // second check under the lock keeps racing threads from building two builders.
        if (null == documentBuilder) {
            try {
                LOCK.lock();
                if (null == documentBuilder) {
                    documentBuilder =
                            com.huawei.ism.tool.base.utils.XmlUtils.getIgnoreWhitespaceDocBuilderFactory()
                                    .newDocumentBuilder();
                } else {
                    // Returning inside the try still runs the finally block, so the lock is
                    // released.
                    return documentBuilder;
                }
            } catch (ParserConfigurationException e) {
                throw new IsmException("Can't create DocumentBuilder", e);
            } finally {
                LOCK.unlock();
            }
        }
        return documentBuilder;
    }

    /**
     * @param filePath path
     * @return new document
     * @throws IsmException Exception
     */
    public static Document getNewDocument(String filePath) throws IsmException {
        // filePath is used only to create parent directories; no file is created or written, so
        // the caller writes the document later with writeDomToXmlFile(doc, file).
        Document doc = null;

        DocumentBuilder documentBuilderTemp = getDocumentBuilder();
        File file = new File(filePath);

        File parent = file.getParentFile();
        if (null != parent && parent.mkdirs()) {
            LOGGER.info("mkdirs finished.");
        }
        // Synchronizing on the same builder as the constructor keeps this call from overlapping a
        // parse in another thread.
        synchronized (documentBuilderTemp) {
            doc = documentBuilderTemp.newDocument();
        }
        doc.setXmlVersion("1.0");

        return doc;
    }

    /**
     * put the document to file
     * 
     * @param doc document to write
     * @param xmlFile target file
     * @throws IsmException exception
     */
    public static void writeDomToXmlFile(Document doc, File xmlFile) throws IsmException {
        // 将docment写入文件
        FileOutputStream fileOutputStream = null;
        // Same steps as the instance version, but the error messages leave out the file name.
        try {
            Transformer transformer = com.huawei.ism.tool.base.utils.XmlUtils.newTransformer();
            DOMSource source = new DOMSource(doc);
            fileOutputStream = new FileOutputStream(xmlFile);
            StreamResult result = new StreamResult(fileOutputStream);
            transformer.transform(source, result);
        } catch (TransformerConfigurationException e) {
            throw new IsmException("Wirte to xml file \"" + "" + "\" erro:", e);
        } catch (TransformerFactoryConfigurationError e) {
            throw new IsmException("Wirte to xml file \"" + "" + "\" erro:", e);
        } catch (FileNotFoundException e) {
            LOGGER.error("File not found:" + xmlFile.getName());
            throw new IsmException("Wirte to xml file \"" + "" + "\"");
        } catch (TransformerException e) {
            throw new IsmException("Wirte to xml file \"" + "" + "\" erro:", e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LOGGER.error("", e);
                }
            }
        }
    }

}
