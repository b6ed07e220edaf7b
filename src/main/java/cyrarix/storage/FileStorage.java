/*
 * Each operation is wrapped in a FileTask that runs its work and turns any thrown exception into a
 * callback failure. The namespace directory is built once, created with mkdirs and cached. upload
 * deletes any old file, creates a new one and writes the bytes. download reads the whole file into
 * memory, and clear deletes each entry in the directory. Success is reported from inside the work,
 * so an exception thrown by a success callback also reaches onFailure.
 */
package cyrarix.storage;

import android.content.Context;

import app.log.NamedThreadFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stores each key as a file under cacheDir/cyrarix/<namespace>. Operations run in submission
 * order on one background thread, and callbacks are invoked on that thread.
 */
public final class FileStorage implements StorageApi {
	public final Context          context;
	public final Executor         executor;
	public final String           namespace;
	/**
	 * Holds the directory after the first getDirectory call; it is also the lock that call uses.
	 */
	public final AtomicReference<File> cachedDir = new AtomicReference<File>();

	public FileStorage(Context context, String namespace) {
		this.context = context;
		this.namespace = namespace;

		// The name carries the prefix that NamedThreadFactory requires, and its daemon thread does
		// not keep the process alive.
		ThreadFactory threadFactory = new NamedThreadFactory("cyrarix.cache");
		this.executor = Executors.newSingleThreadExecutor(threadFactory);
	}

	@Override
	public void download(String key, final StorageCallback<byte[]> callback) {
		executor.execute(new FileTask<byte[]>(getFile(key), callback) {
			@Override
			public void doWork() throws StorageException {
				// The file's last name component is looked up again under the namespace directory
				// by readBytes.
				callback.onSuccess(readBytes(file.getName()));
			}
		});
	}


	@Override
	public void clear(final StorageCallback<Void> callback) {
		executor.execute(new FileTask<Void>(getDirectory(), callback) {
			@Override
			public void doWork() throws StorageException {
				// Only the entries in the namespace directory are deleted, and the directory
				// itself is kept; the first failed delete stops the loop and reports a failure.
				for (String name : file.list()) {
					File file = getFile(name);
					deleteExisting(file);
				}
				callback.onSuccess(null);
			}
		});
	}

	@Override
	public void upload(String key, final byte[] data, final StorageCallback<String> callback) {
		executor.execute(new FileTask<String>(getFile(key), callback) {
			@Override
			public void doWork() throws StorageException, IOException {
				// A failed delete of an old file aborts the upload with a StorageException before
				// anything is written.
				deleteExisting(file);
				if (!file.createNewFile()) {
					throw new StorageException("Couldn't create a file " + file);
				}
				FileOutputStream os = null;
				try {
					os = new FileOutputStream(file);
					os.write(data);
					// Reports the file's name, which download accepts as its key.
					callback.onSuccess(file.getName());
				} finally {
					if (os != null) {
						os.close();
					}
				}
			}
		});
	}

	public final File getFile(String key) {
		File dir = getDirectory();
		return new File(dir, key);
	}

	public final File getDirectory() {
		// The lock makes concurrent first calls build and cache one directory; if mkdirs cannot
		// create it, later file operations fail and report through their callbacks.
		synchronized (cachedDir) {
			File file = cachedDir.get();
			if (file == null) {
				file = new File(new File(context.getCacheDir(), "cyrarix"), namespace);
				file.mkdirs();

				cachedDir.set(file);
			}

			return file;
		}
	}

	public static void deleteExisting(File file) throws StorageException {
		// A file that does not exist is not an error; only a failed delete throws.
		if (file.exists() && !file.delete()) {
			throw new StorageException("Couldn't delete existing file " + file);
		}
	}

	public byte[] readBytes(String name) throws StorageException {
		File file = getFile(name);
		if (!file.exists()) {
			throw new StorageException("File " + file + " doesn't exist");
		}

		ByteArrayOutputStream os = new ByteArrayOutputStream();
		FileInputStream is = null;
		try {
			is = new FileInputStream(file);
			// Reads in 4 KB chunks until read returns -1, so the whole file ends up in memory.
			byte[] buffer = new byte[4096];
			int bytesRead;

			while (-1 != (bytesRead = is.read(buffer))) {
				os.write(buffer, 0, bytesRead);
			}

			return os.toByteArray();
		} catch (IOException e) {
			throw new StorageException(e);
		} finally {
			try {
				// Closing a ByteArrayOutputStream has no effect; only closing the input stream can
				// throw here.
				os.close();
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				throw new StorageException(e);
			}
		}
	}

	public static abstract class FileTask<T> implements Runnable {
		public final File file;
		public final StorageCallback<T> callback;

		public FileTask(File file, StorageCallback<T> callback) {
			this.file = file;
			this.callback = callback;
		}

		public abstract void doWork() throws StorageException, IOException;

		@Override
		public final void run() {
			// A StorageException is passed on as is, and any other exception is wrapped in one, so
			// callbacks only ever receive StorageException.
			try {
				doWork();
			} catch (StorageException e) {
				callback.onFailure(e);
			} catch (Exception e) {
				callback.onFailure(new StorageException(e));
			}
		}
	}

}
