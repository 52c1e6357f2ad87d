package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.midlet.MIDlet;

/**
 * A record store kept as one file in the app's private storage. Records are numbered from 1;
 * closeRecordStore writes them back.
 */
public class RecordStore {

	private final File file;
	private final List<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	/**
	 * Opens the store of that name; gives null when it does not exist and create is false.
	 */
	public static RecordStore openRecordStore(String name, boolean create) {
		// One file per store, named "rms_" plus the name unchanged, in the app's files directory.
		RecordStore store = new RecordStore(new File(MIDlet.getCurrent().getFilesDir(), "rms_" + name));
		try {
			if (store.file.exists()) {
				DataInputStream in = new DataInputStream(new FileInputStream(store.file));
				try {
					// The file holds an int count, then for each record an int length and its
					// bytes, big-endian. One 3-byte record makes an 11-byte file.
					int count = in.readInt();
					for (int i = 0; i < count; i++) {
						byte[] record = new byte[in.readInt()];
						// A short file makes readFully throw EOFException, which is reported below
						// as IllegalStateException.
						in.readFully(record);
						store.records.add(record);
					}
				} finally {
					in.close();
				}
			} else if (create) {
				// Writes an empty store (4 bytes, count 0) at once, so a later open without create
				// finds it.
				store.save();
			} else {
				return null;
			}
		} catch (IOException e) {
			throw new IllegalStateException("record store " + name + " unreadable", e);
		}
		return store;
	}

	/** Adds a record and gives its id. */
	public int addRecord(byte[] data, int offset, int numBytes) {
		// A copy, so later changes to data do not reach the store. Ids are list position + 1, so
		// the first record is 1.
		records.add(Arrays.copyOfRange(data, offset, offset + numBytes));
		return records.size();
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes) {
		// An id outside 1..size throws IndexOutOfBoundsException.
		records.set(recordId - 1, Arrays.copyOfRange(newData, offset, offset + numBytes));
	}

	public byte[] getRecord(int recordId) {
		// A copy, so the caller cannot change the stored record.
		return records.get(recordId - 1).clone();
	}

	/**
	 * addRecord and setRecord only change memory; this is the only place a store is written back.
	 */
	public void closeRecordStore() {
		try {
			save();
		} catch (IOException e) {
			throw new IllegalStateException("record store " + file.getName() + " not saved", e);
		}
	}

	private void save() throws IOException {
		// Overwrites the file from its start.
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		try {
			out.writeInt(records.size());
			for (byte[] record : records) {
				out.writeInt(record.length);
				out.write(record);
			}
		} finally {
			out.close();
		}
	}
}
