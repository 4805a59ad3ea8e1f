/*
 * Keeps downloaded entry data as single-entry zip files in a .entrydata folder under the storage
 * path. write compresses a stream into an entry named "content". openEntry returns a stream over
 * the first entry of the matching file, and fileFor exposes the same path. Names are Uri-encoded,
 * so any url maps to one flat file name.
 */
package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.net.Uri;

import com.fentalix.controler.tools.storage.StorageFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

final class FileEntryCache implements FilenameFilter {
	
	private String dir;
	
	public FileEntryCache(Context context) {
		dir = new StorageFolder().getPath(context) + "/.entrydata/";
		File file = new File(dir);
		// Creates the cache folder up front so that later writes have a directory to land in.
		file.mkdirs();
	}
	
	// for cache
	private String pathFor(String filename){
		return dir + Uri.encode(filename);
	}
	
	public final InputStream openEntry(String filename) {
		File file = new File(pathFor(filename));
		if (file.isFile()) {
			ZipFile zipfile;
			try {
				zipfile = new ZipFile(file);
				Enumeration<? extends ZipEntry> e = zipfile.entries();
				// Gives null when there is no such file, when the zip is empty, or when opening
				// fails. The ZipFile stays open while the returned stream is read.
				if (e.hasMoreElements())
					return zipfile.getInputStream(e.nextElement());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;

	}
	
	protected final void clear(){
		File dirfile = new File(dir);
		// Only plain files are deleted; subfolders are kept.
		for(File file : dirfile.listFiles()){
			if(file.isFile())
				file.delete();
		}
	}

	public final void write(String filename, InputStream stream) {
		FileOutputStream fos = null;
		File outfile = new File(pathFor(filename));
		ZipOutputStream zos = null; // zip output stream.
		try {
			fos = new FileOutputStream(outfile);
			zos = new ZipOutputStream(fos);
			ZipEntry tempEntry = new ZipEntry("content");
			zos.putNextEntry(tempEntry);
			byte[] buffer = new byte[1024];
			int read = -1;
			while ((read = stream.read(buffer)) != -1) {
				zos.write(buffer, 0, read);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Removes the partial file so that openEntry never sees a truncated zip.
			outfile.delete();
		} finally {
			// The zip stream is closed before the file stream so that the entry and zip directory
			// are written first. The caller's input stream is closed here too.
			if (null != fos && null != zos) {
				try {
					zos.flush();
					zos.close();
					fos.flush();
					fos.close();
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public final boolean accept(File dir, String filename) {
		return new File(dir, filename).isFile();
	}
	
	protected final File fileFor(String filename) {
		return new File(pathFor(filename));
	}

}
