/*
 * Unpacks a gzip-compressed tar of log files into outputDir, sorting each file into a debug, info
 * or error subdirectory and prefixing its name with the archive's node name. The input streams are
 * chained file, buffer, gzip, tar, and all of them are closed together at the end. A directory
 * entry, or an entry whose target resolves outside outputDir, aborts the run with a runtime
 * exception. I/O failures are only logged, and the method then returns normally.
 */
package com.huawei.tool.common;

import com.huawei.tool.exception.ServiceRunTimeExecption;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Logger;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

/**
 * 解压.tar.gz
 */
public class Gzip {
	private static final Logger LOGGER = Logger.getLogger(Gzip.class);

	public static void unTarGz(String filename, String outputDir) {
		LOGGER.info("enter method unTarGz");
		
		// nodeName is the file's base name up to its first dot; a base name with no dot
		// makes substring fail.
		String nodePath = filename.replace("..", "");
		// For example, "/logs/node1.tar.gz" gives start just after the last separator and end at
		// the following dot, so nodeName is "node1".
		int start = nodePath.lastIndexOf(File.separator) + 1;
		int end = nodePath.indexOf(".", start);
		String nodeName = nodePath.substring(start, end);

		TarInputStream tarIn = null;
		FileInputStream fis = null;
		GZIPInputStream gzin = null;
		BufferedInputStream br = null;
		try {
			fis = new FileInputStream(filename);
			br = new BufferedInputStream(fis);
			gzin = new GZIPInputStream(br);
			tarIn = new TarInputStream(gzin, 2048);

			createDirectory(outputDir);

			TarEntry entry;
			while ((entry = tarIn.getNextEntry()) != null) {
				// Every "./" in the entry name is removed, not only a leading one.
				String name = entry.getName().replace("./", "");
				if (entry.isDirectory()) {
					// This runtime exception is not an IOException, so the catch below does not
					// take it; the finally block still closes the streams and the exception
					// propagates to the caller.
					throw new ServiceRunTimeExecption("this is an old version of openstack's log!");
				} else {

					// Null when the entry name holds none of debug, info or error;
					// such entries are skipped.
					File tmpFile = getFile(outputDir, nodeName, name);
					if (tmpFile == null) {
						continue;
					}

					OutputStream out = null;
					try {
						out = new FileOutputStream(tmpFile);
						int length = 0;
						byte[] b = new byte[2048];
						// TarInputStream.read returns -1 at the end of the current entry, so this
						// loop copies exactly one entry's bytes.
						while ((length = tarIn.read(b)) != -1) {
							out.write(b, 0, length);
						}
					} catch (IOException ex) {
						LOGGER.error(LogUtil.logForging("write file " + nodeName + "." + name + " error!"));
					} finally {
						FileUtil.closeCloseableStream(out);
					}
				}

			}

		} catch (IOException ex) {
			LOGGER.error("untarz file error!");
		} finally {
			FileUtil.closeCloseableStream(tarIn, fis, br, gzin);
		}

		LOGGER.info("out method unTarGz");
	}

	/**
	 * The checks run in sequence and a later match replaces an earlier one, so a name containing
	 * both "info" and "error" goes under error.
	 */
	private static File getFile(String outputDir, String nodeName, String name) {
		File tmpFile = null;
		if (name.contains("debug")) {
			tmpFile = new File(outputDir + File.separator + "debug" + File.separator + nodeName + "." + name);
		}
		if (name.contains("info")) {

			tmpFile = new File(outputDir + File.separator + "info" + File.separator + nodeName + "." + name);
		}
		if (name.contains("error")) {
			tmpFile = new File(outputDir + File.separator + "error" + File.separator + nodeName + "." + name);
		}

		if (tmpFile != null) {
			// Resolving ".." segments and symbolic links keeps the target under outputDir; any
			// entry that resolves elsewhere stops the whole extraction.
			if (!isInsideDirectory(outputDir, tmpFile)) {
				throw new ServiceRunTimeExecption("invalid entry name in log package!");
			}
			createDirectory(tmpFile.getParent() + File.separator);
		}
		return tmpFile;
	}

	private static boolean isInsideDirectory(String baseDir, File file) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			// The trailing separator stops a sibling such as "/out2/x" from passing as inside
			// "/out".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return file.getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			LOGGER.error("get canonical path fail!");
			return false;
		}
	}

	/**
	 * An existing directory counts as success. A failed mkdirs is only logged, so the
	 * FileOutputStream that follows fails and is logged as a write error.
	 */
	private static void createDirectory(String filepath) {
		boolean status = true;
		File file = new File(filepath + File.separator);
		if (!file.exists()) {
			status = file.mkdirs();
		}

		if (!status) {
			LOGGER.error("make dirs fail!");
		}
	}
	

	

}
