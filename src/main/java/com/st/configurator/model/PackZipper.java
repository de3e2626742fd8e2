package com.st.configurator.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Zips every file and directory under packDir into packFileName, with entry names relative to
 * packDir.
 */
public class PackZipper {
	static final Logger LOG = Logger.getLogger(PackZipper.class.getName());

	/** List of files to be zipped */
	List<File> filesListInDir = new ArrayList<File>();

	/* Generate zipped pack; a read or write error is thrown to the caller */
	void createPackFile(File packDir, String packFileName,
			boolean emptyMxProject) throws IOException {

		/* Open ZIP file */
		try (FileOutputStream fos = new FileOutputStream(packFileName);
				ZipOutputStream zos = new ZipOutputStream(fos);) {

			/* Prepare files list */
			populateFilesList(packDir, emptyMxProject);

			LOG.info("Zip Pack - START");

			/* Fill-in ZIP file */
			for (File file : filesListInDir) {
				LOG.debug("Zipping " + file.getAbsolutePath());
				// The entry name drops packDir and one separator. For example, packDir "/a/pack"
				// (7 chars) and file "/a/pack/x.h" give "x.h".
				if (file.isFile()) {
					/* File */
					ZipEntry entry = new ZipEntry(file.getAbsolutePath()
							.substring(packDir.getAbsolutePath().length() + 1,
									file.getAbsolutePath().length()));
					zos.putNextEntry(entry);

					try (FileInputStream fis = new FileInputStream(
							file.getAbsolutePath())) {
						byte[] buffer = new byte[1024];
						int len;
						// read returns -1 at end of stream, which ends the copy loop.
						while ((len = fis.read(buffer)) > 0) {
							zos.write(buffer, 0, len);
						}
						zos.closeEntry();
					}
				} else if (file.isDirectory()) {
					/* Directory */
					ZipEntry entry = new ZipEntry(file.getAbsolutePath()
							.substring(packDir.getAbsolutePath().length() + 1,
									file.getAbsolutePath().length())
							+ "/");
					// The trailing "/" marks a directory entry, so empty folders are kept.
					zos.putNextEntry(entry);
					zos.closeEntry();
				}
			}
			LOG.info("Zip Pack - END");

		}
	}

	/* Populate list of files of the pack */
	private void populateFilesList(File dir, boolean emptyMxProject)
			throws IOException {
		File[] files = dir.listFiles();
		for (File file : files) {
			if (file.isFile()) {
				filesListInDir.add(file);
			} else {
				// Directories whose path ends in "CubeMX" are skipped along with their contents.
				// Recursive calls pass true, so below the top level they are always skipped.
				if ((emptyMxProject) && (file.getPath().endsWith("CubeMX"))) {
					/* Don't include main Pack files in empty Mx Project */
					/* Do nothing */
				} else {
					// The directory is listed before its contents, so its entry comes first in the
					// ZIP.
					filesListInDir.add(file);
					populateFilesList(file, true);
				}
			}
		}
	}

}
