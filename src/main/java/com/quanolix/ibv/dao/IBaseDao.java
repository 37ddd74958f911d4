package com.quanolix.ibv.dao;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IBaseDao<M extends Serializable, PK extends Serializable> {

    int countAll();

    List<M> listAll();

    M get(PK id);

    void update(M entity);

    void merge(M entity);

    PK save(M entity);

    void saveOrUpdate(M entity);

    void delete(PK id);

    void deleteObject(M entity);

    void close();

    void flush();

    void clear();

    /**
     * Runs a query and returns its rows.
     * @param sql
     * @param args
     */
    List<Map<String, Object>> query(String sql, String[] args);

    /**
     * Runs an updating SQL statement.
     * @param sql
     * @param args
     */
    int executeUpdate(String sql, String[] args);

    /**
     * Exists with PK
     * @param pk
     */
    boolean exists(PK pk);
}
