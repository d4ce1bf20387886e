/*
 * Entity for a circle label, stored by CircleCategoryLableBeanDao in a table with no primary key.
 * cate_id is a String here while CircleCategoryBean and CircleCategoryCollectBean hold circle ids
 * as Long, so matching across them needs a conversion.
 */
package com.callatra.bean;

/**
 * A topic label of a circle. Label ids are looked up together with cate_id, so id is no key.
 */
public class CircleCategoryLableBean {

	private Long id;
	private String name;
	private String cate_id;
	private String parent_cate;
	/**
	 * Primitive boolean, stored in a NOT NULL column as 1 or 0, so it is never null.
	 */
	private boolean isDefault;

	public CircleCategoryLableBean(Long id, String name, String cate_id, String parent_cate, boolean isDefault) {
		this.id = id;
		this.name = name;
		this.cate_id = cate_id;
		this.parent_cate = parent_cate;
		this.isDefault = isDefault;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCate_id() {
		return cate_id;
	}

	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}

	public String getParent_cate() {
		return parent_cate;
	}

	public void setParent_cate(String parent_cate) {
		this.parent_cate = parent_cate;
	}

	/**
	 * Named getIsDefault, the exact name the DAO calls when binding.
	 */
	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
