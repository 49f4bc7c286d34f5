/*
 * ORMLite-mapped RSS item that also carries the pager's transient error code. Equality and hashing
 * use only the link, so collections match items across fetches by link and ignore every other
 * field.
 */
package com.welrevan.news.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * RSS item class.
 * 
 */
@DatabaseTable
public class RssItem {
	@DatabaseField(generatedId = true)
	private Integer id;
	@DatabaseField
	private String title;
	@DatabaseField
	private String link;
	@DatabaseField
	private String content;
	@DatabaseField
	private String imageUrl;
	@DatabaseField
	private Date creationDate;
	@DatabaseField(columnName = "categoryId")
	private int categoryId;
	/**
	 * Set when the article is opened; the list then shows the row in the visited text colour.
	 */
	@DatabaseField
	private boolean visited;
	/**
	 * Error mark of the pager, not stored: -1 network error, -2 no content.
	 */
	private int code;

	// called by ORMLite
	public RssItem() {
	}

	public RssItem(String title, String link, Date creationDate, int categoryId) {
		this.title = title;
		this.link = link;
		this.creationDate = creationDate;
		this.categoryId = categoryId;
	}

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public boolean isVisited() {
		return visited;
	}

	public void setVisited(boolean visited) {
		this.visited = visited;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * Items are the same story when their links are equal; fetched items have no id yet.
	 */
	@Override
	public boolean equals(Object o) {
		// String.valueOf turns a null link into "null", so two items that both lack a link compare
		// equal to each other.
		return o instanceof RssItem && String.valueOf(link).equals(String.valueOf(((RssItem) o).link));
	}

	@Override
	public int hashCode() {
		// Uses the same String.valueOf form as equals, so equal items share a hash code, null
		// links included.
		return String.valueOf(link).hashCode();
	}
}
