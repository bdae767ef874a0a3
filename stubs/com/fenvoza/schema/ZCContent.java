package com.fenvoza.schema;

import com.fenvoza.framework.orm.DAO;

/**
 * Stand-in for the platform's ZCContent: a row of the 2.2 content table, with the accessors that
 * the upgrade calls.
 */
public class ZCContent extends DAO {
	public ZCContent() {
		super("ZCContent", "ID", "CatalogID", "CatalogInnerCode", "BranchInnerCode", "ContentTypeID", "Title", "Summary",
				"Author", "Priority", "RelativeContent", "LinkFlag", "RedirectURL", "TemplateFlag", "PublishFlag", "Prop4");
	}

	public void setID(long id) {
		setV("ID", id);
	}

	public long getCatalogID() {
		return ((Number) getV("CatalogID")).longValue();
	}

	public void setCatalogInnerCode(String catalogInnerCode) {
		setV("CatalogInnerCode", catalogInnerCode);
	}

	public String getBranchInnerCode() {
		return (String) getV("BranchInnerCode");
	}

	public void setBranchInnerCode(String branchInnerCode) {
		setV("BranchInnerCode", branchInnerCode);
	}

	public void setContentTypeID(String contentTypeID) {
		setV("ContentTypeID", contentTypeID);
	}

	public String getAuthor() {
		return (String) getV("Author");
	}

	public void setAuthor(String author) {
		setV("Author", author);
	}

	public String getPriority() {
		return (String) getV("Priority");
	}

	public void setPriority(String priority) {
		setV("Priority", priority);
	}

	public void setLinkFlag(String linkFlag) {
		setV("LinkFlag", linkFlag);
	}

	public void setTemplateFlag(String templateFlag) {
		setV("TemplateFlag", templateFlag);
	}

	public void setPublishFlag(String publishFlag) {
		setV("PublishFlag", publishFlag);
	}

	public void setProp4(String prop4) {
		setV("Prop4", prop4);
	}
}
