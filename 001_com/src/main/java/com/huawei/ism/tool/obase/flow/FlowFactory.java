/*
 * Builds a Flow from two XML documents: a definition document that maps names to classes for
 * steps, branches, conditions and listeners, and a flow document with localized titles and the
 * ordered step tree. createFlow loads the class maps first, then walks the flow tree. It
 * instantiates classes reflectively and wires steps into the Flow through IStepContainer adapters.
 * Each parsed Document is cached and its stream closed, so getFlowTitle and createFlow share one
 * parse of the flow document.
 */
package com.huawei.ism.tool.obase.flow;

import com.huawei.ism.tool.obase.flow.ui.IFlowUI;
import com.huawei.ism.tool.obase.flow.ui.Title;
import com.huawei.ism.tool.obase.log.ToolLoggerFactory;
import com.huawei.ism.tool.obase.utils.StreamUtils;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.utils.XmlUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * <br>
 * 流程工厂类<br>
 */
public class FlowFactory {
    
    /**
     * 日志
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(FlowFactory.class);
    
    /**
     * Filled from the definition document per tag; a repeated name keeps the last class.
     */
    private Map<String, Class<?>> stepMap = new HashMap<String, Class<?>>();
    
    private Map<String, Class<?>> branchMap = new HashMap<String, Class<?>>();
    
    private Map<String, Class<?>> conditionMap = new HashMap<String, Class<?>>();
    
    private Map<String, Class<?>> listenerMap = new HashMap<String, Class<?>>();
    
    /**
     * Latest instance created per class; only listener lookups reuse it.
     */
    private Map<Class<?>, Object> instanceMap = new HashMap<Class<?>, Object>();
    
    /**
     * Titles from the flow document's resource element keyed by id, used for the flow and each
     * stage.
     */
    private Map<String, Title> titleMap = new HashMap<String, Title>();
    
    private ClassLoader clsLoader = null;
    
    private InputStream defStream = null;
    
    private Document defDoc = null;
    
    private InputStream flowStream = null;
    
    private Document flowDoc = null;
    
    /**
     * @param defStream 定义XML输入流
     * @param flowStream 流程XML输入流
     * @param clsLoader 获取资源的类加载器
     */
    public FlowFactory(InputStream defStream, InputStream flowStream, ClassLoader clsLoader) {
        this.flowStream = flowStream;
        this.defStream = defStream;
        this.clsLoader = clsLoader;
    }
    
    /**
     * @param defXmlPath 定义XML路径
     * @param flowXmlPath 流程XML路径
     * @param clsLoader 获取资源的类加载器
     */
    public FlowFactory(String defXmlPath, String flowXmlPath, ClassLoader clsLoader) {
        // getResourceAsStream returns null for a missing resource, which getDoc later reports as a
        // FlowException.
        this(clsLoader.getResourceAsStream(defXmlPath), clsLoader.getResourceAsStream(flowXmlPath), clsLoader);
    }
    
    /**
     * 取得流程标题
     * @return 流程的标题，失败则是null 
     */
    public Title getFlowTitle() {
        try {
            // Uses the cached document if createFlow already parsed it, since the stream is closed
            // after the first read.
            Document doc = getFlowDoc(flowStream);
            if (null == doc) {
                return null;
            }
            
            // A local map, so titleMap stays untouched by this call.
            Map<String, Title> map = new HashMap<String, Title>();
            Element root = doc.getDocumentElement();
            Element res = XmlUtils.getChild(root, "resource");
            buildTitleMap(res, map);
            Element flowEm = XmlUtils.getChild(root, "flow");
            // An unmatched title id yields null here, whereas parseFlow throws.
            return map.get(XmlUtils.getAttribute(flowEm, "title"));
        } catch (FlowException e) {
            LOGGER.error("Get flow title error.", e);
            return null;
        }
    }
    
    /**
     * 解析流程并创建流程
     * @param flowUI 流程用户界面
     * @return 创建结果
     * @throws FlowException 流程异常
     */
    public IFlow createFlow(IFlowUI flowUI) throws FlowException {
        Document defDocu = getDefDoc(defStream);
        if (null == defDocu) {
            throw new FlowException("Read define xml error.");
        }
        
        // Definitions must load before the flow document, because addStep resolves names through
        // these maps.
        parseDefToMaps(defDocu);
        
        Document flowDocu = getFlowDoc(flowStream);
        if (null == flowDocu) {
            throw new FlowException("Read flow xml error.");
        }
        
        Flow flow = parseFlow(flowDocu);
        flow.setFlowUI(flowUI);
        return flow;
    }

    private Document getDefDoc(InputStream stream) throws FlowException {
        // Once a document is cached, the stream argument is ignored.
        if (null == defDoc) {
            defDoc = getDoc(stream);
        }
        return defDoc;
    }

    private Document getFlowDoc(InputStream stream) throws FlowException {
        if (null == flowDoc) {
            flowDoc = getDoc(stream);
        }           
        return flowDoc;
    }
    
    private void parseDefToMaps(Document defDocu) throws FlowException {
        Element root = defDocu.getDocumentElement();
        
        try {
            // Any implClazz the loader cannot find aborts the parse with a FlowException.
            buildClazzMap(root, "step", stepMap);           
            buildClazzMap(root, "branch", branchMap);     
            buildClazzMap(root, "condition", conditionMap);
            buildClazzMap(root, "listener", listenerMap);
        } catch (ClassNotFoundException e) {
            LOGGER.error("Parse define xml error.", e);
            throw new FlowException("Parse define xml error.", e);
        }
    }
    
    private Flow parseFlow(Document flowDocu) throws FlowException {
        Element root = flowDocu.getDocumentElement(); 
        
        Element res = XmlUtils.getChild(root, "resource");
        buildTitleMap(res, titleMap);         
        
        Element flowElement = XmlUtils.getChild(root, "flow");
        // The title attribute must name an id from the resource element.
        Title title = titleMap.get(XmlUtils.getAttribute(flowElement, "title"));
        if (null == title) {
            LOGGER.error("No attribute title in tag " + flowElement.getTagName());
            throw new FlowException("No attribute title in tag " + flowElement.getTagName());
        }    
        Flow flow = new Flow(title);
        flow.setHelp(XmlUtils.getAttribute(flowElement, "help"));  
        buildFlowSteps(flow, flowElement);
        buildFlowListeners(flow, flowElement);
        
        return flow;
    }
    
    private void buildFlowListeners(Flow flow, Element flowElement) throws FlowException {
        String listenersStr = XmlUtils.getAttribute(flowElement, "listeners");
        if (StringUtils.isNULLStr(listenersStr)) {
            return;
        }
        
        // No trimming: spaces around commas become part of each listener name.
        for (String name : listenersStr.split(",")) {
            // Passing true reuses an already created instance of the same class.
            IFlowListener listener = (IFlowListener) getClazzInstance(listenerMap, name, true);
            flow.addListener(listener);
        }
    }

    private void buildFlowSteps(Flow flow, Element flowElement) throws FlowException {
        IStepContainer stepContainer = new StepContainer(flow);      
        int i = 0;
        for (Element em : XmlUtils.getChildren(flowElement)) {
            // Each direct child of the flow element is one stage numbered from 0 in document
            // order, so stages reach Flow.addStage ascending. For children step, branch and
            // sub-flow, every step nested in the sub-flow gets stage 2.
            int stage = i++;
            addStage(em, flow, stage);
            addStep(em, stepContainer, stage);       
        }          
    }

    /**
     * Top-level container; steps go straight into the Flow's ordered list.
     */
    private static class StepContainer implements IStepContainer {
        private Flow flow;
        
        public StepContainer(Flow flow) {
            this.flow = flow;
        }

        @Override
        public void addStep(Step step) {
            flow.addStep(step);
        }
    }
    
    private void addStage(Element em, Flow flow, int stageIndex) throws FlowException {
        // Every stage child, sub-flow included, needs a title matching a resource id.
        Title title = titleMap.get(XmlUtils.getAttribute(em, "title"));
        if (null == title) {
            LOGGER.error("No attribute title in tag " + em.getTagName());
            throw new FlowException("No attribute title in tag " + em.getTagName());
        } 
        flow.addStage(stageIndex, title);
    }

    private void addStep(Element stepEm, IStepContainer container, int stageIndex) throws FlowException {
        Step step = null;
        String tag = stepEm.getTagName();
        String name = XmlUtils.getAttribute(stepEm, "name");             

        if ("step".equals(tag)) {
            // 实现单一的普通步骤
            step = (Step) getClazzInstance(stepMap, name);
            buildStep(stepEm, step, stageIndex);    
            container.addStep(step);
        } else if ("branch".equals(tag)) {
            // 实现分支步骤
            Branch branch = (Branch) getClazzInstance(branchMap, name);
            // A branch's children go into the branch under their flag attributes, never into the
            // flow's list; sub-flows inside a branch are flattened into it the same way.
            addSteps(stepEm, toStepContainer(branch), stageIndex);
            // The branch is configured after its children, then added as one step to the enclosing
            // container.
            buildStep(stepEm, branch, stageIndex);
            container.addStep(branch);
        } else if ("sub-flow".equals(tag)) {
            // 实现子流程步骤
            addSteps(stepEm, container, stageIndex);
        } else {
            // Any other tag aborts the whole build.
            LOGGER.error("Parse flow error, wrong tag:" + tag);
            throw new FlowException("Parse flow error, wrong tag:" + tag);
        }
    }

    private void addSteps(Element parentEm, IStepContainer container, int stageIndex) throws FlowException {
        for (Element element : XmlUtils.getChildren(parentEm)) {
            addStep(element, container, stageIndex);
        }
    }

    private void buildTitleMap(Element resEm, Map<String, Title> map) throws FlowException {
        // Titles hold exactly two languages, Chinese and English.
        String zh = Locale.CHINESE.getLanguage();
        String en = Locale.ENGLISH.getLanguage();
        for (Element em : XmlUtils.getChildren(resEm, "title")) {
            // A repeated id overwrites the earlier title.
            String id = em.getAttribute("id");
            
            Title t = new Title();
            t.addName(zh, XmlUtils.getTextContentOfChild(em, "nameZh"));
            t.addName(en, XmlUtils.getTextContentOfChild(em, "nameEn"));
            t.addDesc(zh, XmlUtils.getTextContentOfChild(em, "descZh"));
            t.addDesc(en, XmlUtils.getTextContentOfChild(em, "descEn"));
            
            map.put(id, t);
        }
    }
    
    private void buildClazzMap(Element root, String tag, Map<String, Class<?>> clazzMap) throws ClassNotFoundException {
        for (Element step : XmlUtils.getChildren(root, tag)) {
            String name = step.getAttribute("name");
            // loadClass only loads; instances are made when the flow document names them.
            Class<?> implClazz = clsLoader.loadClass(step.getAttribute("implClazz"));
            clazzMap.put(name, implClazz);
        }        
    }    
    
    private void buildStep(Element stepEm, Step step, int stageIndex) throws FlowException {
        // parseBoolean is true only for "true" ignoring case, so a missing isAuto means a
        // non-automatic step.
        String isAuto = XmlUtils.getAttribute(stepEm, "isAuto");
        step.setAuto(Boolean.parseBoolean(isAuto));
        
        // Used as the key inside a parent branch; set before container.addStep so
        // AdaptorStepContainer can read it.
        String flag = XmlUtils.getAttribute(stepEm, "flag");
        step.setSelectFlag(flag);
        
        String cond = XmlUtils.getAttribute(stepEm, "condition");
        if (!StringUtils.isNULLStr(cond)) {
            // Each step gets its own new condition instance.
            step.setCondition((ICondition) getClazzInstance(conditionMap, cond));
        }
        
        step.setStageIndex(stageIndex);
    }
    
    private Object getClazzInstance(Map<String, Class<?>> map, String key) throws FlowException {
        return getClazzInstance(map, key, false);
    }    
    
    private Object getClazzInstance(Map<String, Class<?>> clazzMap, String instanceName, 
        boolean useExistInst) throws FlowException {
        Class<?> cls = clazzMap.get(instanceName);
        if (null == cls) {
            LOGGER.error("No define for " + instanceName);
            throw new FlowException("No define for " + instanceName);
        }
        
        try {
            // 有一些对象被定义为单例对象，需要从已经创建的对象进行查找
            Object instance = instanceMap.get(cls);
            if (useExistInst && null != instance) {
                return instance;
            }
            
            // Class.newInstance needs an accessible no-argument constructor; exceptions the
            // constructor throws pass through uncaught.
            instance = cls.newInstance();
            instanceMap.put(cls, instance);
            return instance;
        } catch (InstantiationException e) {
            LOGGER.error("Instantiate class " + cls + " err", e);
            throw new FlowException("Instantiate class " + cls + " err", e);
        } catch (IllegalAccessException e) {
            LOGGER.error("Constructor of class " + cls + " access error", e);
            throw new FlowException("Constructor of class " + cls + " access error", e);
        }
    }
    
    private Document getDoc(InputStream inputStream) throws FlowException {
        // Reached when the path constructor found no resource.
        if (null == inputStream) {
            throw new FlowException("Flow/Define xml InputStream is null.");
        }
        Document doc = null;
        try {
            doc = XmlUtils.parseDocument(inputStream);
        } finally {
            // Closed even when parsing fails, so each stream allows one parse attempt.
            StreamUtils.closeStream(null, inputStream);
        }         
        return doc;
    }
    
    private IStepContainer toStepContainer(Branch branch) {
        return new AdaptorStepContainer(branch);
    }    
    
    static class AdaptorStepContainer implements IStepContainer {

        private Branch br = null;
        
        public AdaptorStepContainer(Branch branch) {
            br = branch;
        }
        
        @Override
        public void addStep(Step step) throws FlowException {
            // Keyed by the flag that Branch.start later matches against selectStepFlag.
            br.addOptionalStep(step.getSelectFlag(), step);            
        }
    }
}
