/*
 * Groups images under a bucket name; count is kept separately from imageList's size.
 */
package cn.fendedex.assistant.entity;

import java.util.List;

public class ImageBucket {
	public int count = 0;  
    public String bucketName;  
    public List<ImageItem> imageList; 
}
