package com.qualador.image.wmf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A Windows metafile being recorded: its drawing records and the table of the objects (pens,
 * brushes, fonts) they create. writePlaceableWMF writes it as a placeable metafile.
 */
public class WMF {
	static final int SELECTOBJECT = 0x012D;
	static final int DELETEOBJECT = 0x01F0;
	static final int SETWINDOWORG = 0x020B;
	static final int SETWINDOWEXT = 0x020C;

	private ByteArrayOutputStream records = new ByteArrayOutputStream();
	private int recordWords;
	private int maxRecord = 3;
	// - which object handles are in use
	private List handles = new ArrayList();

	/**
	 * Adds a record: its size in words, its function and its parameter words.
	 */
	void record(int function, int[] params) {
		int size = 3 + params.length;
		writeDWord(records, size);
		writeWord(records, function);
		for (int i = 0; i < params.length; i++)
			writeWord(records, params[i]);
		recordWords += size;
		maxRecord = Math.max(maxRecord, size);
	}

	/**
	 * Records the creation of an object in the lowest free handle, and returns that handle.
	 */
	int createObject(int function, int[] params) {
		int handle = handles.indexOf(Boolean.FALSE);
		if (handle < 0) {
			handle = handles.size();
			handles.add(Boolean.TRUE);
		} else
			handles.set(handle, Boolean.TRUE);
		record(function, params);
		return handle;
	}

	void selectObject(int handle) {
		record(SELECTOBJECT, new int[] { handle });
	}

	void deleteObject(int handle) {
		record(DELETEOBJECT, new int[] { handle });
		handles.set(handle, Boolean.FALSE);
	}

	/**
	 * Writes the placeable header (the picture's bounds in pixels and the pixels per inch), the
	 * metafile header, the window of the picture, the records and the end record.
	 */
	public void writePlaceableWMF(OutputStream out, int x, int y, int width, int height, int dpi) throws IOException {
		int[] header = { 0xCDD7, 0x9AC6, 0, x, y, x + width, y + height, dpi, 0, 0 };
		int checksum = 0;
		for (int i = 0; i < header.length; i++)
			checksum ^= header[i] & 0xFFFF;
		ByteArrayOutputStream file = new ByteArrayOutputStream();
		for (int i = 0; i < header.length; i++)
			writeWord(file, header[i]);
		writeWord(file, checksum);

		WMF window = new WMF();
		window.record(SETWINDOWORG, new int[] { y, x });
		window.record(SETWINDOWEXT, new int[] { height, width });
		int size = 9 + window.recordWords + recordWords + 3;
		writeWord(file, 1);
		writeWord(file, 9);
		writeWord(file, 0x0300);
		writeDWord(file, size);
		writeWord(file, handles.size());
		writeDWord(file, maxRecord);
		writeWord(file, 0);
		window.records.writeTo(file);
		records.writeTo(file);
		writeDWord(file, 3);
		writeWord(file, 0);
		file.writeTo(out);
	}

	static void writeWord(ByteArrayOutputStream out, int word) {
		out.write(word & 0xFF);
		out.write((word >> 8) & 0xFF);
	}

	static void writeDWord(ByteArrayOutputStream out, int dword) {
		writeWord(out, dword);
		writeWord(out, dword >>> 16);
	}
}
