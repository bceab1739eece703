/*
 * Writes a zip holding an empty directory entry, a top-level file and a nested file whose parent
 * folders have no entries. It unpacks the zip with UPZipUtils.unZipFile into a folder that does
 * not exist yet, then checks the contents, the size and the directory. TemporaryFolder gives each
 * run a new root, which JUnit deletes afterwards.
 */
package com.elverex.freetrip.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UPZipUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The bundled theme/country zips unpack into a cache folder that may not exist yet, with nested paths. */
	@Test
	public void unZipFileRecreatesTreeInMissingFolder() throws Exception {
		File zip = tmp.newFile("theme_res_1001.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("icons/"));
		out.closeEntry();
		out.putNextEntry(new ZipEntry("fg_1.png"));
		out.write("front".getBytes(StandardCharsets.UTF_8));
		out.closeEntry();
		// no directory entry for "bg/a/" in the archive
		out.putNextEntry(new ZipEntry("bg/a/bg_1.png"));
		// 20000 zero bytes are checked only by length, so a copy cut short anywhere fails.
		out.write(new byte[20000]);
		out.closeEntry();
		out.close();

		// Nothing creates cache/theme beforehand, so unZipFile must make the whole destination
		// path itself.
		File dst = new File(tmp.getRoot(), "cache/theme");
		UPZipUtils.unZipFile(zip, dst.getAbsolutePath());

		assertEquals("front", new String(Files.readAllBytes(new File(dst, "fg_1.png").toPath()), StandardCharsets.UTF_8));
		assertEquals(20000, new File(dst, "bg/a/bg_1.png").length());
		// The icons/ entry has no files under it, yet it must still become a directory.
		assertTrue(new File(dst, "icons").isDirectory());
	}
}
