/*
 * Shared constants: an 8 KB I/O buffer size plus the size limit and path segments used for image
 * caching.
 */
package com.company.mokoo.utils;

public interface CacheConfig {

	public int IO_BUFFER_SIZE = 8 * 1024;
	
	public interface Image {
		public int MEMORY_SHRINK_FACTOR = 8;
		/**
		 * Equals 41,943,040 bytes.
		 */
		public int DISK_CACHE_MAX_SIZE = 40 * 1024 * 1024; 		// 40 MB
		public String DISK_FILE_NAME = "/files";
		public String DISK_CACHE_NAME = "/images";
		public String DISK_CACHE_NAME_2 ="/imagess";
	}
}
