/*
 * Turns URL query parameters for filtering, sorting and paging into one query condition object.
 * The map constructor hands the filter, sortby and range entries to their parsers and throws
 * IllegalArgumentException when a parser rejects its text. The parsers fill filterJson,
 * sortField/asc and start/end, which the has and get methods then read. getParam and getParamMap
 * need the map constructor, since the no-argument one leaves parameterMap null.
 */
package com.huawei.ism.model;

import com.huawei.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryCondition implements Cloneable {
	private static final Logger LOGGER = LoggerFactory.getLogger(QueryCondition.class);
	public static final String SORT_KEY = "sortby";
	public static final String FILTER_KEY = "filter";
	public static final String RANGE_KEY = "range";

	private Map<String, String> parameterMap;

	/**
	 * One JSON object per " or " alternative, holding the key/value terms joined by " and " in
	 * that alternative.
	 */
	private List<JSONObject> filterJson = new ArrayList<>();

	private String sortField = null;
	private boolean asc = false;

	/**
	 * -1 in either bound means no range; hasRange needs both bounds set.
	 */
	private int start = -1;
	private int end = -1;

	public QueryCondition() {
	}

	public QueryCondition(Map<String, String> paramMap) {
		parameterMap = paramMap;
		String filter = parameterMap.get(FILTER_KEY);
		if (null != filter) {
			if (!setFiter(filter)) {
				throw new IllegalArgumentException("The query param of url error:");
			}
		}
		String sortor = parameterMap.get(SORT_KEY);
		if (null != sortor) {
			if (!setSort(sortor)) {
				throw new IllegalArgumentException("The query conditon of url error:");
			}
		}
		String range = parameterMap.get(RANGE_KEY);
		if (null != range) {
			if (!setRange(range)) {
				throw new IllegalArgumentException("The query conditon of url error:");
			}
		}
	}

	public List<JSONObject> getFilterJson() {
		return filterJson;
	}

	/**
	 * Example: "a:x and b::y or c:(1,2)" yields [{a:"Like x", b:"y"}, {c:"(1,2)"}]. The first bad
	 * term returns false, leaving earlier objects in filterJson.
	 */
	private boolean setFiter(String filterExpression) {
		String[] exps = filterExpression.split(" or ");
		for (String express : exps) {
			JSONObject jonExp = new JSONObject();
			if (express.contains(" and ")) {
				String[] subExps = express.split(" and ");
				for (String subExp : subExps) {
					if (!addConditon(jonExp, subExp)) {
						return false;
					}
				}
			} else {
				if (!addConditon(jonExp, express)) {
					return false;
				}
			}
			filterJson.add(jonExp);
		}
		return true;
	}

	// "key::value" is stored as is; "key:value" becomes a "Like" match unless the value is a range or list
	private boolean addConditon(JSONObject json, String exp) {
		try {
			if (exp.contains("::")) {
				String[] strExps = exp.split("::");
				if (2 != strExps.length) {
					return false;
				}
				json.put(strExps[0], strExps[1]);
				return true;
			} else {
				// A value containing another colon, such as "t:1:2", splits into three parts and
				// is rejected.
				String[] strs = exp.split(":");
				if (2 != strs.length) {
					return false;
				}
				if (!strs[1].contains("(") && !strs[1].contains("[")) {
					json.put(strs[0], "Like " + strs[1]);
				} else {
					json.put(strs[0], strs[1]);
				}
				return true;
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			return false;
		}
	}

	/**
	 * "name, D" gives sortField "name" and asc false. sortField is assigned before the direction
	 * is checked, so it stays set even when false is returned.
	 */
	private boolean setSort(String sort) {
		String[] strs = sort.split(",");
		if (2 != strs.length) {
			return false;
		}
		sortField = strs[0].trim();
		String aOrD = strs[1].trim();
		if ("a".equalsIgnoreCase(aOrD)) {
			asc = true;
		} else if ("d".equalsIgnoreCase(aOrD)) {
			asc = false;
		} else {
			return false;
		}
		return true;
	}

	public boolean hasSort() {
		return null != sortField;
	}

	public boolean hasFilter() {
		return null != filterJson && filterJson.size() > 0;
	}

	public String getSortField() {
		return sortField;
	}

	public boolean isAsc() {
		return asc;
	}

	@Override
	public QueryCondition clone() throws CloneNotSupportedException {
		return (QueryCondition) super.clone();
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public boolean hasRange() {
		return start != -1 && end != -1;
	}

	/**
	 * "[10-20]" gives 10 and 20; "-5" gives MIN_VALUE and 5; "[3-]" gives 3 and MAX_VALUE. A bound
	 * that is not a number throws NumberFormatException instead of returning false.
	 */
	public boolean setRange(String range) {
		String[] strs = range.split("-");
		if (strs.length != 2) {
			return false;
		}
		String startStr = strs[0];
		// The isEmpty guard covers an open start such as "-5", which splits to an empty first
		// part.
		if (!startStr.isEmpty() && '[' == startStr.charAt(0)) {
			startStr = startStr.substring(1);
		}

		if (startStr.trim().length() == 0) {
			start = Integer.MIN_VALUE;
		} else {
			start = Integer.valueOf(startStr);
		}

		String endStr = strs[1];
		// split drops trailing empty parts, so "5-" fails the length check and endStr is never
		// empty here; an open end needs a bracket, as in "[5-]".
		if (']' == endStr.charAt(endStr.length() - 1)) {
			endStr = endStr.substring(0, endStr.length() - 1);
		}
		if (endStr.trim().length() == 0) {
			end = Integer.MAX_VALUE;
		} else {
			end = Integer.valueOf(endStr);
		}
		return true;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public String getSort() {
		return getParam(SORT_KEY);
	}

	public String getFilter() {
		return getParam(FILTER_KEY);
	}

	public Map<String, String> getParamMap() {
		// Returns a copy, so changes made by callers do not reach the stored map.
		return new HashMap<String, String>(parameterMap);
	}

	public String getParam(String paramKey) {
		return parameterMap.get(paramKey);
	}
}
