/*
 * ORMLite-mapped row that stores, for one category id, the date that category's items were last
 * read; a new instance has a null date until one is set.
 */
package com.welrevan.news.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * When the items of one category were last read.
 * 
 */
@DatabaseTable
public class RssCategoryUpdateDate {
	@DatabaseField(generatedId = true)
	private Integer id;
	/**
	 * Named explicitly so queries can filter rows by this column name.
	 */
	@DatabaseField(columnName = "categoryId")
	private int categoryId;
	@DatabaseField
	private Date updateDate;

	// called by ORMLite
	public RssCategoryUpdateDate() {
	}

	public RssCategoryUpdateDate(int categoryId) {
		this.categoryId = categoryId;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
