/*
 * Tests the file and HTTP helpers under Robolectric. DataFileAccess writes, appends, renames,
 * sizes and deletes files in the app's files folder and under an SD-card path. It also writes a
 * protobuf through a temporary file and clears leftover temp files. FileDownloadUtils POSTs and
 * GETs against a LocalServer, and HttpRequest builds encoded query strings.
 */
package com.lorbebex.common.android.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.protobuf.StringValue;
import com.lorbebex.common.LocalServer;
import com.lorbebex.common.android.utils.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FilesAndHttpTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final DataFileAccess files = new DataFileAccess(context, null);

	private void write(String name, String text, boolean append) throws Exception {
		// append false replaces any old contents; true adds to the end.
		try (FileOutputStream out = files.openForWriting(name, append)) {
			out.write(text.getBytes("UTF-8"));
		}
	}

	private String read(String name) throws Exception {
		try (FileInputStream in = files.openForReading(name)) {
			return FileDownloadUtils.readStreamToString(in);
		}
	}

	@Test
	public void filesAreWrittenReadRenamedAndDeleted() throws Exception {
		write("log.txt", "turkey", false);
		write("log.txt", " gravy", true);
		assertEquals("turkey gravy", read("log.txt"));
		// "turkey gravy" is 12 UTF-8 bytes, so the size is in bytes, after the append.
		assertEquals(12, files.getFileSize("log.txt"));

		assertTrue(FileAccess.renameFile(context, context.getFileStreamPath("log.txt"), "moved.txt"));
		assertEquals("turkey gravy", read("moved.txt"));
		assertTrue(files.deleteFile("moved.txt"));
		// A missing file gives size -1 and a null stream rather than an exception.
		assertEquals(-1, files.getFileSize("moved.txt"));
		assertNull(files.openForReading("moved.txt"));

		// The base path ends in a slash and the file name is added to it, as the File check at the
		// end of this test confirms.
		DataFileAccess onSdCard = new DataFileAccess(context, FileAccess.SD_CARD_PATH + "/turkey/");
		try (FileOutputStream out = onSdCard.openForWriting("notes.txt", false)) {
			out.write("cranberry".getBytes("UTF-8"));
		}
		try (FileInputStream in = onSdCard.openForReading("notes.txt")) {
			assertEquals("cranberry", FileDownloadUtils.readStreamToString(in));
		}
		assertTrue(new File(FileAccess.SD_CARD_PATH + "/turkey/notes.txt").exists());
	}

	@Test
	public void protobufIsWrittenSafelyAndTempFilesAreDeleted() throws Exception {
		assertTrue(files.writeProtoBufferToFileSafely(StringValue.of("stuffing"), "message.pb"));
		try (FileInputStream in = files.openForReading("message.pb")) {
			assertEquals("stuffing", StringValue.parseFrom(in).getValue());
		}
		// The write goes through a ".tmp" companion file, which must be gone afterwards.
		assertFalse(new File(files.getDataFilesDir(), "message.pb.tmp").exists());

		write("left.tmp", "x", false);
		write("kept.txt", "x", false);
		// Only names ending in ".tmp" are removed; other files, including the protobuf just
		// written, stay.
		files.deleteTempFiles();
		assertFalse(new File(files.getDataFilesDir(), "left.tmp").exists());
		assertTrue(new File(files.getDataFilesDir(), "kept.txt").exists());
		assertTrue(new File(files.getDataFilesDir(), "message.pb").exists());
	}

	@Test
	public void requestsPostFormsReadGzipAndRefuseErrors() throws Exception {
		try (LocalServer server = new LocalServer()) {
			server.answer = request -> "pie";
			// The JSON is sent as the jsonRequest form field of a POST, with gzip advertised in
			// Accept-Encoding.
			assertEquals("pie", FileDownloadUtils.executeJsonRequest(server.url("/api"), "{\"dish\":\"turkey\"}"));
			LocalServer.Request posted = server.takeRequest();
			assertEquals("POST", posted.method);
			assertEquals("{\"dish\":\"turkey\"}", posted.param("jsonRequest"));
			assertEquals("gzip", posted.acceptEncoding);

			server.gzip = true;
			// The server gzips the body and sets Content-Encoding, and the reader must return it
			// decompressed.
			assertEquals("pie", FileDownloadUtils.readContentFromUrlViaGet(server.url("/zipped")));
			assertEquals("GET", server.takeRequest().method);

			server.status = 302;
			// A 302 response gives null instead of the body.
			assertNull(FileDownloadUtils.readContentFromUrlViaGet(server.url("/moved")));
		}
	}

	@Test
	public void httpRequestBuildsQueries() {
		HttpRequest request = new HttpRequest("http://example.com/a");
		// Parameters are added in call order. Values are form-encoded: '&' becomes %26, '='
		// becomes %3D and a space becomes '+'.
		request.addParam("a", 1);
		request.addParam("b", 2);
		request.addParam("q", "a&b=c d");
		assertEquals("http://example.com/a?a=1&b=2&q=a%26b%3Dc+d", request.toString());
		HttpRequest withQuery = new HttpRequest("http://example.com/a?x=0");
		withQuery.addParam("a", 1);
		// When the URL already has a query, new parameters are joined with '&' instead of a second
		// '?'.
		assertEquals("http://example.com/a?x=0&a=1", withQuery.toString());
	}
}
