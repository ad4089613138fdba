package com.dalvanix.superc.util;

import java.io.File;
import java.util.Comparator;

/**
 * 文件夹在前，文件在后，再按名称排序
 */
public class FileNameSort implements Comparator<File> {

	@Override
	public int compare(File a, File b) {
		if (a.isDirectory() != b.isDirectory()) {
			return a.isDirectory() ? -1 : 1;
		}
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
