package com.huawei.ism.tool.obase.processor.parser;

import com.huawei.ism.tool.obase.entity.TSonData;
import com.huawei.ism.tool.obase.exception.ToolException;
import com.huawei.ism.tool.obase.utils.BooleanUtils;
import com.huawei.ism.tool.obase.xml.cli.CaseNode;
import com.huawei.ism.tool.obase.xml.cli.CheckNode;
import com.huawei.ism.tool.obase.xml.cli.QueryNode;
import com.huawei.ism.tool.obase.xml.cli.ResultNode;

import java.util.List;

/**
 * According to the command execution results and XML detection node, to choose the appropriate resolution
 */
public abstract class AbstractReturnParser implements ICmdReturnParser {


	/**
	 * Stays null unless setXmlCheckNode is called; a null or other node type leaves parsed data
	 * untouched.
	 */
	private com.huawei.ism.tool.obase.xml.cli.ResultNode resultNode = null;

	/**
	 * Analyze Returns
	 *
	 * @param cmdResult The string returned
	 * @return Returns the processed string
	 * @throws ToolException the exception when abnormal
	 */
	@Override
	public List<TSonData> parser(String cmdResult) throws ToolException {

		// The subclass parses first; check or query handling then updates those same TSonData
		// objects in place.
		List<TSonData> resultDatas = parseReturnData(cmdResult);
		// check的特殊处理
		if (this.resultNode instanceof CheckNode) {
			CheckNode check = (CheckNode) this.resultNode;
			matchCheckNode(resultDatas, check);
		}
		// query 的特殊处理
		else if (this.resultNode instanceof QueryNode) {
			QueryNode query = (QueryNode) this.resultNode;
			parseQueryNode(resultDatas, query);
		}

		return resultDatas;
	}

	public void setXmlCheckNode(com.huawei.ism.tool.obase.xml.cli.ResultNode node) {

		this.resultNode = node;
	}

	/**
	 * Different implementation The return result processing process of the equipment.
	 *
	 * @param cmdResult The string returned
	 * @return Returns the processed string
	 * @throws ToolException Parsing returns data, abnormal case
	 */
	protected abstract List<TSonData> parseReturnData(String cmdResult) throws ToolException;

	protected void matchCheckNode(List<TSonData> datas, CheckNode node) throws ToolException {


		// Called before the empty check, so a null datas list still needs a CheckNode with a case
		// list.
		List<CaseNode> caseNodes = node.getCaseNodes();


		if (null == datas || datas.isEmpty()) {
			return;
		}

		// Each row is tagged with the check key even when no case matches.
		for (TSonData jSonData : datas) {
			/* 得到分支节点的判断的key对应的value */
			String value = jSonData.getValue(node.getCheckKey());
			jSonData.setXmlCmdKey(node.getCheckKey());
			/* 以下为根据值进行匹配，查找对应的case分支 */
			for (int i = 0; i < caseNodes.size(); i++) {
				CaseNode caseNode = caseNodes.get(i);
				boolean matchCaseNode = matchCaseNode(value, caseNode);

				if (matchCaseNode) {
					/* 匹配成功后，设置结果 */
					parseCaseNode(jSonData, caseNode);
					break;
				}
			}
		}
	}

	protected void parseQueryNode(List<TSonData> datas, QueryNode node) {


		for (TSonData tsonData : datas) {
			tsonData.setXmlCmdKey(node.getCmdKey());
		}
	}

	private void parseCaseNode(TSonData jSonData, CaseNode node) {

		jSonData.setSuggestion(node.getSuggest());

		// The case comment replaces the check key set earlier as the row's cmd key.
		jSonData.setXmlCmdKey(node.getComment());
		jSonData.setXmlValue(node.getValue());
		jSonData.setPassCofnig(node.isPassedNode());
	}

	protected boolean matchCaseNode(String value, CaseNode caseNode) throws ToolException {

		boolean result = false;

		// 若是default节点，则不用匹配，直接就是true
		if (!caseNode.isDefaultNode()) {
			// 若表达式中没有占位符，则直接进行比较，若有，则进行逻辑判断。
			String expression = caseNode.getValue();
			// An expression containing "$" is evaluated with the row value in place of the
			// placeholder; otherwise it must equal the value exactly, which a null value never
			// does.
			if (expression.contains("$")) {
				result = BooleanUtils.eval(expression, value);
			} else {
				result = expression.equals(value);
			}
		} else {
			result = true;
		}

		return result;
	}
}
