/*
 * Creates DAO instances, chosen either by a Class token or by class name.
 */
package com.quanolix.ibv.dao;

public interface IDaoFactory {
    <T> T createDao(Class<T> daoClass);

    <T> T createDao(String className);
}
