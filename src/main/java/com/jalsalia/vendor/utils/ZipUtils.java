/*
 * Extracts every entry of a zip archive under an output folder, creating folders as needed and
 * copying file data in 1024-byte chunks. Each entry name passes through resolveEntry, which throws
 * IOException when the entry's canonical path lies outside the output folder. That stops
 * extraction partway, and files already written remain.
 */
package com.jalsalia.vendor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
	/**
	 * 解压缩功能. 将zipFile文件解压到folderPath目录下.
	 * @throws IOException 
	 */
	
    public static void unzip(String zipFileName, String outpath) throws IOException{
    	ZipInputStream inZip;
    	
    		inZip = new ZipInputStream(new FileInputStream(zipFileName));
    		try {
    		ZipEntry zipEntry;
    		String szName = "";
    		while ((zipEntry = inZip.getNextEntry()) != null) {
    			szName = zipEntry.getName();
    			
    			if (zipEntry.isDirectory()) {
    				// strip the trailing separator of the directory name
    				szName = szName.substring(0, szName.length() - 1);
    				File folder = resolveEntry(outpath, szName);
    				folder.mkdirs();
    			} else {
    				File file = resolveEntry(outpath, szName);
    				// Parent folders are created here too, since an archive need not list a
    				// directory entry before the files inside it.
    				file.getParentFile().mkdirs();
    				file.createNewFile();
    				// get the output stream of the file
    				FileOutputStream out = new FileOutputStream(file);
    				try {
    				int len;
    				byte[] buffer = new byte[1024];
    				// read (len) bytes into buffer
    				while ((len = inZip.read(buffer)) != -1) {
    					// write (len) byte from buffer at the position 0
    					
    						
    						out.write(buffer, 0, len);
    						out.flush();

    				}
    				} finally {
    				out.close();
    				}
    			}
    		}
    		} finally {
    		inZip.close();
    		}
    	
    }

    private static File resolveEntry(String outpath, String name) throws IOException {
    	File target = new File(outpath + File.separator + name);
    	String basePath = new File(outpath + File.separator).getCanonicalPath();
    	String targetPath = target.getCanonicalPath();
    	String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    	// For outpath "/data/out", the name "../x" resolves to "/data/x", which lacks the
    	// "/data/out/" prefix and is rejected; the prefix check also stops "/data/outside" from
    	// matching.
    	if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
    		throw new IOException("Entry is outside of the target dir: " + name);
    	}
    	return target;
    }
}
