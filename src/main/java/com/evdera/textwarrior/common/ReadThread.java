/*
 * Reads a whole file into memory on its own thread and reports to a Handler: MSG_READ_OK carrying
 * the contents as a String, or MSG_READ_FAIL with no payload. Reading begins only once start() is
 * called; with a null handler the result is dropped.
 */
package com.evdera.textwarrior.common;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class ReadThread extends Thread {

	private String path;
	private Handler handler;

	/**
	 * Sent as the Message what value so the handler can tell success from failure.
	 */
	public static final int MSG_READ_OK = 0x101;
	public static final int MSG_READ_FAIL = 0x102;

	public ReadThread(String path, Handler handler) {
		super();
		this.path = path;
		this.handler = handler;

	}

	@Override
	public void run() {
		readFile(path);
	}

	private void readFile(String path) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		boolean isReadSuc = false;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = fis.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			isReadSuc = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (isReadSuc) {
			if (handler != null) {
				// toString decodes the collected bytes with the platform default charset.
				handler.sendMessage(Message.obtain(handler, MSG_READ_OK, bytes.toString()));
			}
		} else {
			if (handler != null) {
				handler.sendMessage(Message.obtain(handler, MSG_READ_FAIL));
			}
		}

	}

}
