package com.huawei.tool.dao.impl;

import java.io.File;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionFactoryBean;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.sqlite.SQLiteDataSource;

/**
 * Test helper: a fresh SQLite file under target/ with db/schema.sql run on it, and MyBatis mappers
 * built from mybatis-config.xml and all com/huawei/dao/*.xml, committed per call as Spring's
 * SqlSessionTemplate does in the program.
 */
public final class DaoTestSupport {
    private final SqlSessionTemplate template;

    private final JdbcTemplate jdbc;

    /**
     * Creates the database target/dao-test/NAME.db, dropping any earlier file of that name.
     *
     * @param name file name, e.g. the test class's simple name
     */
    public DaoTestSupport(String name) {
        try {
            File file = new File("target/dao-test/" + name + ".db");
            file.getParentFile().mkdirs();
            if (file.exists() && !file.delete()) {
                throw new IllegalStateException("cannot delete " + file);
            }
            SQLiteDataSource dataSource = new SQLiteDataSource();
            dataSource.setUrl("jdbc:sqlite:" + file.getPath());
            new ResourceDatabasePopulator(new ClassPathResource("db/schema.sql")).execute(dataSource);
            SqlSessionFactoryBean factoryBean = new SqlSessionFactoryBean();
            factoryBean.setDataSource(dataSource);
            factoryBean.setConfigLocation(new ClassPathResource("mybatis-config.xml"));
            factoryBean.setMapperLocations(
                new PathMatchingResourcePatternResolver().getResources("classpath*:com/huawei/dao/*.xml"));
            SqlSessionFactory factory = factoryBean.getObject();
            template = new SqlSessionTemplate(factory);
            jdbc = new JdbcTemplate(dataSource);
        } catch (Exception e) {
            throw new IllegalStateException("cannot set up test database " + name, e);
        }
    }

    /**
     * @param type DAO interface
     * @param <T> interface type
     * @return mapper proxy whose every call runs and commits on its own
     */
    public <T> T mapper(Class<T> type) {
        return template.getMapper(type);
    }

    /**
     * @return plain JDBC access to the same database, for checks the DAOs do not offer
     */
    public JdbcTemplate jdbc() {
        return jdbc;
    }
}
