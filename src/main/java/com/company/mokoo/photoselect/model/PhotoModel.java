package com.company.mokoo.photoselect.model;

import java.io.Serializable;

/**
 * One photo of the selector: its file path and whether it is checked. Two models with the same
 * path are equal, so a list can drop or find a photo by path.
 */
public class PhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String originalPath;
	public boolean isChecked;

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Equality uses only the path and ignores isChecked, so a checked model and an unchecked model
	 * of the same file are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PhotoModel))
			return false;
		String p = ((PhotoModel) o).originalPath;
		return originalPath == null ? p == null : originalPath.equals(p);
	}

	@Override
	public int hashCode() {
		// A null path hashes to 0, which matches equals treating two null paths as equal.
		return originalPath == null ? 0 : originalPath.hashCode();
	}
}
