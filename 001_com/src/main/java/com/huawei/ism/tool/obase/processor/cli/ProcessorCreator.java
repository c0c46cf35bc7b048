package com.huawei.ism.tool.obase.processor.cli;

import com.huawei.ism.tool.obase.connection.ICliConnection;
import com.huawei.ism.tool.obase.entity.DeviceType;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.processor.parser.ArrayReturnParser;
import com.huawei.ism.tool.obase.processor.parser.ICmdReturnParser;
import com.huawei.ism.tool.obase.processor.parser.XmlReturnParser;
import com.huawei.ism.tool.base.utils.StringUtils;
import com.huawei.ism.tool.obase.xml.cli.CliCmdNode;
import com.huawei.ism.tool.obase.xml.cli.ResultNode;

import java.util.List;
import java.util.Locale;

/**
 * ProcessorCreator is used to create CLIProcessor.Differentiate between xml based and non-xml based.
 */
public final class ProcessorCreator {

	/**
	 * Private Constructor
	 */
	private ProcessorCreator() {

	}

	/**
	 * Create a command processor
	 *
	 * @param xmlNode    command node
	 * @param deviceType device type
	 * @param connection the connection object
	 * @return CLI processor
	 * @throws ToolException the exception when abnormal
	 */
	public static CliProcessor createCLIProcessor(CliCmdNode xmlNode, DeviceType deviceType, ICliConnection connection)
			throws ToolException {

		// The checker is chosen from the device type before the connection is attached, so a
		// processor can also be built without one.
		CliProcessor processor = createCLIProcessor(xmlNode, deviceType);

		processor.setConnection(connection);
		return processor;
	}

	/**
	 * Create a command processor
	 *
	 * @param xmlNode    command node
	 * @param deviceType device type
	 * @return the command's processor
	 * @throws ToolException the exception when abnormal
	 */
	public static CliProcessor createCLIProcessor(CliCmdNode xmlNode, DeviceType deviceType) throws ToolException {

		CliProcessor processor = createProcessorByXml(xmlNode);

		List<ResultNode> checkNodes = xmlNode.getResultNodes();

		// Exactly one result node is required; zero or several is a configuration error and is
		// raised as IllegalArgumentException, not ToolException.
		if (1 != checkNodes.size()) {
			throw new IllegalArgumentException("The clicmd node config error,the number of checknode must be 1,the clicmd is \"" + xmlNode + "\"");
		}

		ResultNode checkNode = checkNodes.get(0);

		// The device type decides the parser: N8000 gets an XML parser bound to this result node,
		// every other type gets the array parser.
		ICmdReturnParser checker = getReturnChecker(deviceType, checkNode);

		processor.setChecker(checker);
		return processor;

	}

	/**
	 * Create a processor from the XML node: the class named in the node is instantiated, otherwise the default
	 * CliProcessor is used.
	 *
	 * @param xmlNode xml node
	 * @return processors
	 * @throws ToolException the exception when abnormal
	 */
	public static CliProcessor createProcessorByXml(CliCmdNode xmlNode) throws ToolException {

		CliProcessor processor = null;

		String processorClassName = xmlNode.getPocessor();

		// With no class name configured, the default CliProcessor is used.
		if (StringUtils.isNULLStr(processorClassName)) {
			processor = new CliProcessor();/* 默认的处理器 */
		} else {
			try {
				// The named class must have a public no-argument constructor and extend
				// CliProcessor; a class of another type fails the cast and is wrapped by the
				// catch-all below.
				@SuppressWarnings("rawtypes")
                Class processorClass = Class.forName(processorClassName);
				processor = (CliProcessor) processorClass.newInstance();
			} catch (ClassNotFoundException e) {
				// Every reflection failure becomes the same ToolException, with the cause kept.
				throw new ToolException("New instance error",e);
			} catch (InstantiationException e) {
				throw new ToolException("New instance error",e);
			} catch (IllegalAccessException e) {
				throw new ToolException("New instance error",e);
			} catch (Exception e) {
				throw new ToolException("New instance error",e);
			}
		}
		// These fields are set after construction, so a custom subclass gets the same model,
		// command, description and id as the default one.
		processor.setCmdModel(xmlNode.getModel());
		processor.setCommand(xmlNode.getCommand());
		// The description is taken in the JVM's default locale at creation time.
		processor.setDescription(xmlNode.getName(Locale.getDefault()));
		processor.setID(xmlNode.getID());
		return processor;
	}

	/**
	 * get the result parser in terms of the type of the equipment and the result of the node
	 *
	 * @param deviceType device type
	 * @param checkNode  Node inspection
	 * @return Returns the result processor
	 */
	public static ICmdReturnParser getReturnChecker(DeviceType deviceType, com.huawei.ism.tool.obase.xml.cli.ResultNode checkNode) {

		// Only the XML parser is given the result node; ArrayReturnParser keeps a null node, so
		// its results skip check and query handling.
		if (DeviceType.N8000.equals(deviceType)) {
			XmlReturnParser checker = new XmlReturnParser();

			checker.setXmlCheckNode(checkNode);
			return checker;
		} else {
			return new ArrayReturnParser();
		}

	}
}
