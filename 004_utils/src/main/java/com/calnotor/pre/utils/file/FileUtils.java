/*
 * Instance helpers over java.io.File for making directories and files, deleting, checking paths
 * and opening buffered writers. createNewFile calls createFile, which calls makeDirs, so missing
 * parent folders are made first. Most failures are not thrown: methods return false or null after
 * logging or printing the stack trace, so callers must check results. The only shared state is a
 * static logger.
 */
package com.calnotor.pre.utils.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * 文件操作工具类
 */
public class FileUtils {

	private static Logger logger=Logger.getLogger(FileUtils.class);

	/**
	 * 以递归方式创建文件夹
	 *
	 * @param path 文件夹
	 */
	public boolean makeDirs(String path) {

		File file = new File(path);
		if (file.exists())
			return true;

		// mkdirs creates every missing ancestor and returns false if the directory could not be
		// created.
		return file.mkdirs();
	}

	/**
	 *
	 * 检查文件如果不存在的话创建新文件
	 *
	 * @param fileName 文件全路径
	 */
	public boolean createFile(String fileName) {

		boolean rtn = false;

		try {
			File file = new File(fileName);
			// An existing file is left untouched and the method returns false, not true.
			if (!file.exists()) {
				File p = file.getParentFile();
				if (p != null && !p.exists()) {
					// The makeDirs result is ignored; if it fails, createNewFile below throws and
					// the catch leaves the result false.
					makeDirs(p.getPath());
				}
				rtn = file.createNewFile();
			}
		} catch (Exception e) {
			logger.error(e);
		}

		return rtn;
	}

	/**
	 * 建立一个新文件 如果存在先删除
	 *
	 * @param fileName 文件全路径
	 * @return 成功或失败
	 */
	public boolean createNewFile(String fileName) {

		boolean rtn = false;

		try {
			File file = new File(fileName);
			if (file.exists()) {
				// The delete result is ignored; if deletion fails, createFile sees the file still
				// there and returns false.
				file.delete();
			}
			rtn = createFile(fileName);
		} catch (Exception e) {
			e.printStackTrace();
			rtn = false;
		}

		return rtn;
	}

	/**
	 * 删除文件
	 *
	 * @param filePath 路径
	 * @return 成功或者失败
	 */
	public boolean delete(String filePath) {

		File file = new File(filePath);
		boolean rtn = false;

		if (file.exists()) {
			rtn = file.delete();
		}

		file = null;
		return rtn;
	}

	/**
	 * 检查文件是否存在
	 *
	 * @param filePath 路径
	 * @return 成功或者失败
	 */
	public boolean exists(String filePath) {

		File file = new File(filePath);
		boolean rtn = false;

		if (file.exists()) {
			rtn = true;
		}

		file = null;
		return rtn;
	}

	/**
	 * 取得文件名称
	 *
	 * @param filePath 文件路径
	 */
	public String getName(String filePath) {

		File file = new File(filePath);
		String name = file.getName();

		file = null;
		return name;
	}

	/**
	 * 取得文件的扩展名
	 *
	 * @param file 文件全路径
	 * @return 返回文件的扩展名
	 */
	public String getExt(String file) {
		String name = getName(file);
		if (name == null || name.isEmpty()) {
			return "";
		}
		int pos = name.lastIndexOf(".");
		// Splits at the last dot: "a/b.tar.gz" yields "gz", ".bashrc" yields "bashrc", and "a." or
		// "README" yields an empty string.
		return (-1 == pos) ? "" : name.substring(pos + 1);
	}

	/**
	 * 在指定目录产生临时文件
	 *
	 * @param dir
	 * @param prefix
	 * @param suffix
	 * @return
	 */
	public File createTempFile(String dir, String prefix, String suffix) {
		File parent = new File(dir);
		if (parent.exists() == false) {
			makeDirs(dir);
		}
		File out = null;
		try {
			// Returns null if creation fails, including when makeDirs above could not create the
			// directory.
			out = File.createTempFile(prefix, suffix, parent);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out;
	}

	/**
	 * 以指定的方式（追加或覆盖）获取写文件操作器
	 *
	 * @param file
	 * @param append
	 * @return
	 */
	public BufferedWriter getBufferedWriter(File file, boolean append) {

		BufferedWriter out = null;
		try {
			// append=true writes after existing content, false truncates; the caller must close
			// the returned writer, which is null on IOException.
			FileWriter fstream = new FileWriter(file, append);
			out = new BufferedWriter(fstream);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return out;
	}

	/**
	 * 以文件追加的方式获取写文件操作器
	 *
	 * @param file
	 * @return
	 */
	public BufferedWriter getBufferedWriter(File file) {

		return getBufferedWriter(file, true);
	}

	/**
	 * 以指定的方式（追加或覆盖）获取写文件操作器
	 *
	 * @param file
	 * @param append
	 * @return
	 */
	public BufferedWriter getBufferedWriter(String file, boolean append) {

		BufferedWriter out = null;
		try {
			FileWriter fstream = new FileWriter(file, append);
			out = new BufferedWriter(fstream);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return out;
	}

	/**
	 * 以文件追加的方式获取写文件操作器
	 *
	 * @param file
	 * @return
	 */
	public BufferedWriter getBufferedWriter(String file) {

		return getBufferedWriter(file, true);
	}

}
