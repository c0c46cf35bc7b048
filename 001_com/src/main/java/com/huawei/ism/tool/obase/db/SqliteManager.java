/*
 * Opens JDBC connections to existing SQLite database files and runs SQL on them: plain and
 * parameterized updates, multi-row updates inside one transaction, inserts that return generated
 * keys, and queries. Query results come back as lists of column-name maps or as lists of values.
 * Every operation takes a connection from the caller and closes only the statements and result
 * sets it creates itself, so the caller must later release the connection through close or
 * closeConnectionSafely. SQL errors are logged and turned into false, empty lists or null rather
 * than thrown. Parameters are bound through setParam by their Java type, and rows are read through
 * getResult.
 */
package com.huawei.ism.tool.obase.db;

import com.huawei.ism.tool.framework.platform.log.ToolLoggerFactory;
import com.huawei.ism.tool.base.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;

/**
 * 数据库管理类
 */

public class SqliteManager {
    /**
     * Shared by all instances. Messages from the catch blocks are fixed strings, so most SQL
     * failures log without their exception detail.
     */
    private static final Logger LOGGER = ToolLoggerFactory.getLogger(SqliteManager.class);

    /**
     * jdbc 前缀
     */
    private final static String JDBC_URI = "jdbc:sqlite:";

    /**
     * jdbc classname sqlite
     */
    private final static String JDBC_CLASS_NAME = "org.sqlite.JDBC";

    /**
     * 获取对应路径的数据库连接
     * @param dbAbsolutePath String
     * @return Connection
     */
    public Connection getConnection(String dbAbsolutePath) {
        // The path must pass StringUtils.isNULLStr and point at a file that already exists. A
        // missing file yields null instead of a new, empty database.
        if (StringUtils.isNULLStr(dbAbsolutePath) || !checkFileExist(dbAbsolutePath)) {
            return null;
        }

        try {
            // Loading the class can fail with ClassNotFoundException when the driver is not on the
            // classpath. That case is logged below and ends in null, like a connection failure.
            Class.forName(JDBC_CLASS_NAME);
            return DriverManager.getConnection(JDBC_URI + dbAbsolutePath);
        } catch (ClassNotFoundException e) {
            LOGGER.error(String.format(Locale.ENGLISH, "class load error %s", e));
        } catch (SQLException e) {
            LOGGER.error(String.format(Locale.ENGLISH, "get jdbc conn exception. "));
        }

        return null;
    }

    /**
     * 执行更新带参数的操作，包括（insert、update、delete、replace）
     *
     * @param conn Connection
     * @param sql String
     * @param params Object...
     * @return boolean
     */
    public boolean updateWithParams(Connection conn, String sql, Object... params) {
        // The result becomes true only once executeUpdate returns without an SQLException. The
        // affected-row count is discarded, so an update that matches no rows still reports
        // success.
        boolean res = false;

        PreparedStatement pres = null;
        try {
            if (null == conn) {
                LOGGER.error("excute SQL with param get connection error");
                return false;
            }
            pres = conn.prepareStatement(sql);
            if (null != params) {
                for (int i = 0; i < params.length; i++) {
                    // JDBC parameter positions start at 1, so array element i goes to placeholder
                    // i + 1. A null element is skipped by setParam and no value is set for that
                    // placeholder.
                    setParam(pres, params[i], i + 1);
                }
            }
            pres.executeUpdate();
            res = true;
        } catch (SQLException e) {
            LOGGER.error(String.format(Locale.ENGLISH, "excute update with param error ."));
        } finally {
            // Only the statement is closed here; the connection stays open and remains owned by
            // the caller.
            close(null, null, pres);
        }

        return res;
    }

    /**
     * 不带参数执行更新的操作，包括（insert、update、delete、replace）
     *
     * @param conn Connection
     * @param sql String
     * @return boolean
     */
    public boolean update(Connection conn, String sql) {
        // Same flow as updateWithParams without binding. Suited to SQL that has no placeholders.
        PreparedStatement pres = null;
        try {
            if (null == conn) {
                LOGGER.error("excute SQL get connection error.");
                return false;
            }
            pres = conn.prepareStatement(sql);
            pres.executeUpdate();
        } catch (SQLException e) {
            LOGGER.error(String.format(Locale.ENGLISH, "excute update sql error ."));
            return false;
        } finally {
            close(null, null, pres);
        }

        return true;
    }


    /**
     * 在一个事务中按多组参数批量执行更新操作，包括（insert、update、delete、replace）
     *
     * @param conn Connection
     * @param sql String
     * @param params List<List<Object>>
     * @return boolean
     */
    public boolean updateBatch(Connection conn, String sql, List<List<Object>> params) {
        PreparedStatement preStatement = null;

        // Checked before the try block because the finally clause calls conn.setAutoCommit and
        // would otherwise fail on a null connection.
        if (conn == null) {
            LOGGER.error("sql connection error.");
            return false;
        }

        try {
            // Turning off auto-commit groups every row's executeUpdate into one transaction that
            // is committed once after the loop. An empty params list commits nothing and returns
            // true. A null list throws NullPointerException, which this method does not catch.
            conn.setAutoCommit(false);

            for (List<Object> param : params) {
                // Closes the statement from the previous row before preparing a new one; on the
                // first pass it is null and close ignores it.
                close(null, null, preStatement);
                preStatement = conn.prepareStatement(sql);
                for (int index = 0; index < param.size(); index++) {
                    // Binding errors are logged inside setParam and do not reach the catch below,
                    // so they do not trigger a rollback.
                    setParam(preStatement, param.get(index), index + 1);
                }
                preStatement.executeUpdate();
            }
            conn.commit();
        } catch (SQLException e) {
            LOGGER.error(String.format(Locale.ENGLISH, "execute update sql error ."));
            // On failure the uncommitted rows are rolled back so none of them are persisted.
            try {
                conn.rollback();
            } catch (SQLException ex) {
                LOGGER.error("rollback failed");
            }
            return false;
        } finally {
            try {
                // Runs on both success and failure, so the connection is always left in
                // auto-commit mode afterwards, whatever mode it had before the call.
                conn.setAutoCommit(true);
            } catch (SQLException ex) {
                LOGGER.error("set auto commit failed");
            }
            close(null, null, preStatement);
        }
        
        return true;
    }

    /**
     * 不带参数执行查询的操作
     *
     * @param conn Connection
     * @param sql String
     * @return List<Map<String,Object>>
     */
    public List<Map<String, Object>> query(Connection conn, String sql) {
        PreparedStatement pres = null;
        ResultSet rs = null;
        // An empty list is returned for a null connection or an SQL error. Callers therefore
        // cannot tell a failure from a query that matched no rows.
        List<Map<String, Object>> list = new LinkedList<Map<String, Object>>();
        try {
            if (null == conn) {
                LOGGER.error("excute SQL get connection error.");
                return list;
            }

            pres = conn.prepareStatement(sql);
            rs = pres.executeQuery();
            // Replaces the empty list with the rows read by getResult: one map per row, in
            // result-set order.
            list = getResult(rs);
        } catch (SQLException e) {
            LOGGER.error(String.format(Locale.ENGLISH, "excute statement error ."));
        } finally {
            close(null, rs, pres);
        }
        return list;
    }

    /**
     * 执行更新操作并向数据库申请ID，前提是表结构定义有自增的ID,例如：
     *  [key integer PRIMARY KEY ASC AUTOINCREMENT]
     * @param conn Connection
     * @param sql String
     * @return List<Long>
     */
    public List<Long> updateAndGetIds(Connection conn, String sql) {
        PreparedStatement pres = null;
        ResultSet rs = null;
        List<Long> list = new LinkedList<Long>();
        try {
            if (null == conn) {
                LOGGER.error("excute SQL get connection error.");
                return list;
            }

            // RETURN_GENERATED_KEYS asks the driver to expose keys created by this statement
            // through getGeneratedKeys.
            pres = conn.prepareStatement(sql,Statement.RETURN_GENERATED_KEYS);
            pres.executeUpdate();

            rs = pres.getGeneratedKeys();
            while (rs != null && rs.next()) {
                // Column 1 of each generated-key row is read as a long. An insert of one row into
                // a table with an autoincrement key yields a one-element list, for example [42].
                list.add(rs.getLong(1));
            }
        } catch (SQLException e) {
            LOGGER.error(String.format(Locale.ENGLISH, "excute statement error ."));
        } finally {
            close(null, rs, pres);
        }
        return list;
    }

    /**
     * 获取sql返回的第一条数据的值
     *
     * @param conn Connection
     * @param sql String
     * @return List<Object>
     */
    public List<Object> fetchOneForValues(Connection conn, String sql) {
        PreparedStatement pres = null;
        ResultSet rs = null;
        List<Object> list = new LinkedList<Object>();
        try {
            if (null == conn) {
                LOGGER.error("excute SQL get connection error.");
                return list;
            }

            pres = conn.prepareStatement(sql);
            rs = pres.executeQuery();
            if (null == rs) {
                return list;
            }
            ResultSetMetaData md = rs.getMetaData();
            if (md == null) {
                return list;
            }

            int columnCount = md.getColumnCount();

            // The returned list holds at most one element, and that element is itself a list of
            // the first row's values. A first row (1, "a") gives [[1, "a"]], and no rows give [].
            return parsesObjects(rs, list, md, columnCount);

        } catch (SQLException e) {
            LOGGER.error(String.format(Locale.ENGLISH, "excute statement error ."));
        } finally {
            close(null, rs, pres);
        }
        return list;
    }

    /**
     * 读取结果集的第一行，将其各列的值作为一个列表加入list
     *
     * @param rs ResultSet
     * @param list List<Object>
     * @param md ResultSetMetaData
     * @param columnCount int
     * @return List<Object> list
     * @exception SQLException
     */
    private List<Object> parsesObjects(ResultSet rs, List<Object> list, ResultSetMetaData md, int columnCount)
            throws SQLException {
        // Only the first row is consumed; any further rows are left unread and are released when
        // the caller closes the result set.
        if (rs.next()) {
            List<Object> rowData = new LinkedList<Object>();
            // Column indexes are 1-based up to columnCount, so values keep the select-list order.
            for (int i = 1; i <= columnCount; i++) {
                if ("BLOB".equals(String.valueOf(md.getColumnType(i)))) {
                    rowData.add(rs.getByte(i));
                } else {
                    rowData.add(rs.getObject(i));
                }
            }
            list.add(rowData);

        }
        return list;
    }

    /**
     * 带参数的执行查询的操作
     *
     * @param conn Connection
     * @param sql String
     * @param params Object[]
     * @return List<Map<String,Object>>
     */
    public List<Map<String, Object>> queryWithParams(Connection conn, String sql, Object... params) {
        PreparedStatement pres = null;
        ResultSet rs = null;
        // Starts as an ArrayList for the early-return path, but a successful query replaces it
        // with the LinkedList built by getResult.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        try {
            if (null == conn) {
                LOGGER.error("excute querySQL with param get connection error.");
                return list;
            }

            pres = conn.prepareStatement(sql);
            if (null != params) {
                for (int i = 0; i < params.length; i++) {
                    setParam(pres, params[i], i + 1);
                }
            }
            rs = pres.executeQuery();
            list = getResult(rs);
        } catch (SQLException e1) {
            LOGGER.error(String.format(Locale.ENGLISH, "excute query with param error ."));
        } catch (Exception e) {
            LOGGER.error(String.format(Locale.ENGLISH, "query unknow error: %s", e));
        } finally {
            close(null, rs, pres);
        }
        return list;
    }

    /**
     * 关闭连接释放相关资源
     *
     * @param conn Connection
     * @param resultSet ResultSet
     * @param pres PreparedStatement
     */
    public void close(Connection conn, ResultSet resultSet, PreparedStatement pres) {
        // The result set, then the statement, then the connection are closed, so each dependent
        // object is released before its owner. Each close has its own try, so one failure does not
        // skip the rest. Null arguments are ignored, which lets callers pass null for objects they
        // did not create.
        if (null != resultSet) {
            try {
                resultSet.close();
            } catch (SQLException e) {
                LOGGER.error(String.format(Locale.ENGLISH, "close ResultSet error "));
            }
        }
        if (null != pres) {
            try {
                pres.close();
            } catch (SQLException e) {
                LOGGER.error(String.format(Locale.ENGLISH, "close prepareStatement error "));
            }
        }
        if (null != conn) {
            try {
                conn.close();
            } catch (SQLException e) {
                LOGGER.error(String.format(Locale.ENGLISH, "close connection error"));
            }
        }
    }

    /**
     * 设置SQl的参数
     *
     * @param pres PreparedStatement
     * @param param Object
     * @param index int
     * @return PreparedStatement
     */
    private PreparedStatement setParam(PreparedStatement pres, Object param, int index) {
        // A null value leaves the placeholder without any setter call, so no explicit SQL NULL is
        // bound.
        if (null == param) {
            return pres;
        }
        try {
            if (param instanceof String) {
                pres.setString(index, String.valueOf(param));
            } else if (param instanceof Integer) {
                pres.setInt(index, Integer.valueOf(param.toString()));
            } else if (param instanceof Double) {
                pres.setDouble(index, Double.valueOf(param.toString()));
            } else if (param instanceof Long) {
                pres.setLong(index, Long.valueOf(param.toString()));
            } else if (param instanceof Date) {
                // The java.util.Date is converted through its epoch milliseconds. A java.sql.Date
                // argument, being a java.util.Date subclass, also takes this branch.
                pres.setDate(index, new java.sql.Date(((Date) param).getTime()));
            } else if (param instanceof byte[]) {
                pres.setBytes(index, (byte[])param);
            } else if (param instanceof Boolean) {
                pres.setBoolean(index, Boolean.valueOf(param.toString()));
            } else if (param instanceof Array) {
                pres.setArray(index, (java.sql.Array)param);

            } else {
                // Any type not matched above is bound as its toString() text, and an error is
                // logged so the unexpected type can be spotted.
                LOGGER.error(String.format(Locale.ENGLISH, "can't find type,set String %s", param));
                pres.setString(index, param.toString());
            }

        } catch (SQLException e) {
            // A setter failure is logged with the placeholder position and swallowed. The same
            // statement is returned and execution continues with that placeholder unset.
            LOGGER.error(String.format(Locale.ENGLISH, "set SQL param errror.index :%s ", index));
        }
        return pres;
    }

    /**
     * 获取SQL的执行结果
     *
     * @param rs ResultSet
     * @return List<Map<String,Object>>
     */
    private List<Map<String, Object>> getResult(ResultSet rs) {
        List<Map<String, Object>> list = new LinkedList<Map<String, Object>>();
        ResultSetMetaData md = null;
        try {
            if (null == rs) {
                return list;
            }
            md = rs.getMetaData();
            if (md == null) {
                return list;
            }
            int columnCount = md.getColumnCount();
            Map<String, Object> rowData = null;
            while (rs.next()) {
                // A new map is created for each row and sized to the column count. Keys are column
                // names, so when two columns share a name, the later column's value overwrites the
                // earlier one in that row's map.
                rowData = new HashMap<String, Object>(columnCount);
                for (int i = 1; i <= columnCount; i++) {
                    if ("BLOB".equals(String.valueOf(md.getColumnType(i)))) {
                        // Rows are added as they are read. For example, SELECT id, name returning
                        // two rows gives [{id=1, name=a}, {id=2, name=b}].
                        rowData.put(md.getColumnName(i), rs.getByte(i));
                    } else {
                        rowData.put(md.getColumnName(i), rs.getObject(i));
                    }
                }
                list.add(rowData);
            }

        } catch (Exception e) {
            // Any exception while reading stops the loop, and the rows collected so far are
            // returned, so the result may be partial.
            LOGGER.error(String.format(Locale.ENGLISH, "get result error %s", e));
        }
        return list;
    }

    /**
     * 关闭连接
     *
     * @param conn Connection
     */
    public void closeConnectionSafely(Connection conn) {
        // A null connection is ignored, and a close failure is logged rather than thrown, so this
        // can be called from finally blocks.
        if (null != conn) {
            try {
                conn.close();
            } catch (SQLException e) {
                LOGGER.error("close connection error!");
            }
        }
    }

    /**
     * 检查文件是否存在
     *
     * @param filePath String
     * @return boolean
     */
    public boolean checkFileExist(String filePath) {
        try {
            // A null path makes the File constructor throw NullPointerException. It is caught
            // below, so the method then returns false.
            File file = new File(filePath);
            return file.exists();
        } catch (Exception e) {
            LOGGER.error(String.format(Locale.ENGLISH, "check file exist error %s", e));
        }
        return false;
    }
}
