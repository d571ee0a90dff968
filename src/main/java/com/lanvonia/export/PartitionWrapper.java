package com.lanvonia.export;

/**
 * A partition's id and whether it is included in an import or an export.
 */
public class PartitionWrapper {

	private Long id;
	private Boolean included;

	public PartitionWrapper(Long id, boolean included) {
		this.id = id;
		this.included = included;
	}

	public Long getId() {
		return id;
	}

	public Boolean getIncluded() {
		return included;
	}

	public void setIncluded(Boolean included) {
		this.included = included;
	}
}
