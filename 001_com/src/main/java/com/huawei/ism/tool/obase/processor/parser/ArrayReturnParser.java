/*
 * Turns a command's text output into a list of TSonData records made of KeyValue pairs.
 * parseReturnData drops null, very short or "Error "-prefixed output, splits the rest into lines
 * and lets fixParamaters read a banner title and find where content starts. Output containing "|"
 * becomes one key | value record; otherwise each table row becomes a record keyed by header names.
 */
package com.huawei.ism.tool.obase.processor.parser;

import com.huawei.ism.tool.obase.entity.KeyValue;
import com.huawei.ism.tool.obase.entity.TSonData;

import java.util.ArrayList;
import java.util.List;

/**
 * Data return parser
 */
public class ArrayReturnParser extends AbstractReturnParser {

	/**
	 * Set by fixParamaters only when the first line holds a run of = signs; read back through
	 * getTitle.
	 */
	private String title;

	/**
	 * Data parsing
	 *
	 * @param cmdResult The string returned
	 * @return Returns the processed string
	 */
	@Override
	protected List<TSonData> parseReturnData(String cmdResult) {


		if (checkCondition(cmdResult)) {
			return new ArrayList<TSonData>(0);
		}

		int contentBegin = 0;

		String[] lines = cmdResult.split("\n");

		// The banner check reads at least the first two lines.
		if (lines.length >= 2) {

			contentBegin = fixParamaters(contentBegin, lines);
		}

		List<TSonData> datas = new ArrayList<TSonData>();
		fullfillListDatas(cmdResult, contentBegin, lines, datas);

		return datas;
	}

	private void fullfillListDatas(String cmdResult, int contentBegin, String[] lines, List<TSonData> datas) {

		// Output containing "|" is a key | value box, otherwise it is a table
		if (cmdResult.indexOf("|") > -1) {
			TSonData data = parseBoxResult(lines, contentBegin);
			datas.add(data);
		} else {

			List<TSonData> rows = parseTableResult(lines, contentBegin);
			if (!rows.isEmpty()) {
				datas.addAll(rows);
			}
		}
	}

	/**
	 * Example: "======", "Disk", "Name  Size" gives title "Disk" and content at 2; if the second
	 * line also holds "===", the third line is the title and content starts at 3.
	 */
	private int fixParamaters(int contentBegin, String[] lines) {

		// 保证第一行一定是 ===============
		if (lines[0].indexOf("======") > -1) {

			// 若第二行仍然是=============================
			if (lines[1].indexOf("===") > -1) {
				this.title = lines[2].trim();
				contentBegin = 3;
			} else {
				this.title = lines[1].trim();
				contentBegin = 2;
			}
		}
		return contentBegin;
	}

	private boolean checkCondition(String cmdResult) {

		return (null == cmdResult || cmdResult.length() < 3 || cmdResult.startsWith("Error "));
	}

	public String getTitle() {

		return this.title;
	}

	protected TSonData parseBoxResult(String[] lines, int contentBegin) {


		TSonData data = new TSonData();
		for (int i = contentBegin; i < lines.length; i++) {
			String line = lines[i];
			line = line.replaceAll("\r", "").trim();
			// 去掉一些线和空行
			if (line.indexOf("------") > -1 || line.indexOf("======") > -1 || !line.contains(" | ")) {
				continue;
			}
			// The split needs spaces around the pipe, and only lines giving exactly two parts are
			// kept, so "a | b | c" is dropped.
			String[] keyvalue = line.split(" \\| ");
			if (keyvalue.length == 2) {
				KeyValue keyValue = new KeyValue(keyvalue[0], keyvalue[1]);
				data.addData(keyValue);
			}
		}
		return data;
	}

	protected List<TSonData> parseTableResult(String[] lines, int contentBegin) {


		// 确定表头部分
		List<String> tableHeadRows = new ArrayList<String>();
		boolean readHead = false;
		int tableContentBegin = contentBegin;
		for (int i = contentBegin; i < lines.length; i++) {
			String line = lines[i];
			// Counts every consumed line, including the dash line closing the header, so data
			// starts right after it. Example: from 2, with "----" at 2, header at 3 and "----" at
			// 4, data starts at 5.
			tableContentBegin++;
			// 必须是多个----------，才是一条真实的分割线
			if (line.indexOf("------") > -1) {
				if (!readHead) {
					continue;
				}
				break;
			}
			else
			{
				tableHeadRows.add(line);
				readHead = true;
			}
		}

		StringBuffer headStrBuffer = new StringBuffer("");
		for (String string : tableHeadRows) {
			headStrBuffer.append(string);
		}
		String headLine = headStrBuffer.toString();
		headLine = headLine.replaceAll("\r", "").trim();
		// Splitting on two or more whitespace characters keeps single-spaced names whole: "Disk
		// Name   Size" gives "Disk Name" and "Size".
		String[] headSegs = headLine.split("\\s(\\s)+");
		List<String> head = new ArrayList<String>();
		for (String str : headSegs) {
			head.add(str);
		}

		List<TSonData> datas = new ArrayList<TSonData>();

		for (int i = tableContentBegin; i < lines.length; i++) {
			// 替换掉可能会影响统计的字符
			String[] segs = lines[i].replaceAll("\r", "").trim().split("\\s(\\s)+");

			// Lines with fewer than two cells, such as blank lines, produce no record.
			if (segs.length >= 2) {
				TSonData rowData = new TSonData();
				for (int j = 0; j < segs.length; j++) {
					KeyValue keyValue = new KeyValue(head.get(j), segs[j]);
					rowData.addData(keyValue);
				}
				datas.add(rowData);
			}
		}
		return datas;
	}
}
