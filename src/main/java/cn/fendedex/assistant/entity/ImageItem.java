/*
 * Describes one selectable image by id, full path and thumbnail path; isSelected starts false.
 */
package cn.fendedex.assistant.entity;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String thumbnailPath;
	public String imagePath;
	public String imageId;
	public boolean isSelected = false;
}
