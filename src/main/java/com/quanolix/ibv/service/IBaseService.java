/*
 * Declares generic persistence operations over a serializable entity type M, keyed by a
 * serializable primary key PK.
 */
package com.quanolix.ibv.service;

import java.io.Serializable;
import java.util.List;

public interface IBaseService<M extends Serializable, PK  extends Serializable> {
	abstract void deleteObject(M m);

	abstract void delete(PK id);

	abstract M get(PK id);

	abstract PK save(M m);

	abstract void update(M m);

	abstract void saveOrUpdate(M m);

	abstract List<M> listAll();

	abstract int countAll();

}
