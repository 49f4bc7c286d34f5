package com.j256.ormlite.dao;

import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

/**
 * Generic class used to manipulate the persistent version of entities of class {@link T}. Using this interface, you can
 * create, update, delete, or query the persistent version of the objects.
 * 
 */
public interface Dao<T, ID> extends CloseableIterable<T> {

	/**
	 * Creates a new entry in the database from an object.
	 */
	public int create(T data) throws SQLException;

	/**
	 * Delete an object from the database.
	 */
	public int delete(T data) throws SQLException;

	/**
	 * Return the class associated with this Dao instance.
	 */
	public Class<T> getDataClass();

	/**
	 * Runs the given prepared query and returns every matching row as a list, so the whole result
	 * is held in memory at once.
	 */
	public List<T> query(PreparedQuery<T> preparedQuery) throws SQLException;

	/**
	 * Return a QueryBuilder associated with this DAO. This allows you to build your own queries in the system without
	 * having to use a raw query. This also allows the user to use a number of special DAO queries that are more
	 * complicated such as {@link QueryBuilder#join(QueryBuilder)}, {@link QueryBuilder#groupBy(String)}, and so on.
	 */
	public QueryBuilder<T, ID> queryBuilder();

	/**
	 * This is a special method just for the iterator method to call so we need to pass it the prepared-query and the
	 * flags.
	 */
	public CloseableIterator<T> iterator(PreparedQuery<T> preparedQuery, int resultFlags) throws SQLException;

	/**
	 * Updates an entry in the database from an object and returns the number of rows that were updated.
	 */
	public int update(T data) throws SQLException;
}
