/*
 * Deletes single files and whole directory trees, either given directly, given as a path appended
 * to the SD card root, or chosen by name patterns that use '*'. Pattern matching looks at one
 * directory level at a time and returns the matching entries. Slash-separated patterns are walked
 * one segment per level, and only the matches of the last segment are deleted.
 */
package com.bravoza.library.service.methods;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteFiles {

	/**
	 * 删除SD卡路径的位图
	 * @param folder 删除的文件夹
	 * @param name 删除的位图名称
	 */
	public void deleteBitmap(String name,String folder){
		// Matches name as a find pattern inside folder and deletes every match,
		// directories included.
		if(new MethodsService().getSDCardPath()==null){
			return;
		}
		File file = new File(new MethodsService().getSDCardPath()+folder);

		if(file==null){
			return ;
		}

		// The name acts as a find pattern, so "*.png" deletes every entry in the folder ending in
		// ".png". A null result means the folder could not be listed.
		List<File> list = find(file, name);
		if(list==null){
			return;
		}
		for (File file2 : list) {
			deletes(file2);
		}
	}

	/**
	 * 删除SD卡路径的位图
	 * @param file 位图的文件夹
	 */
	public void deleteFile(String file) {
		if(new MethodsService().getSDCardPath()==null){
			return;
		}
		// The SD card root and the given path are joined by plain string concatenation.
		File file2 = new File(new MethodsService().getSDCardPath()+file);

		if(file2 == null ){
			return;
		}
		deletes(file2);

	}

	/**
	 * 删除指定以"*"标识的文件
	 * <li>删除当前文件,如 shared_prefs
	 * <li>删除当前文件夹下所有文件,如 shared_prefs/*
	 * <li>删除当前文件夹下第一位是s文件,如 shared_prefs/s*
	 * <li>删除当前文件夹下最后一位是s文件,如 shared_prefs/*s
	 * <li>删除当前文件夹下第一位是s，最后一位是s的文件,如 shared_prefs/s*s
	 * <li>删除当前文件夹下一级深度的 mm 文件夹下第一位是s,最后一位是s的文件,如 shared_prefs/mm/s*s
	 * @param dir 起始文件夹
	 * @param path 文件配置的路径
	 */
	public void deleteSigns(File dir,String path){
		List<File> list = new ArrayList<File>();
		// Splits at the first slash; for example, "shared_prefs/mm/s*s" gives segment
		// "shared_prefs" and remainder "mm/s*s". Only directory matches are descended into, and
		// the recursion ends when no slash is left.
		int index = path.indexOf("/");
		if(index>-1){
			String path2 = path.substring(0, index);
			String path3 = path.substring(index+1);
			list = find(dir, path2);
			if(list==null){
				return;
			}
			for (File file : list) {
				if(file.isDirectory()){
					deleteSigns(file, path3);
				}
			}
		}else{
			list = find(dir, path);
			if(list==null){
				return;
			}
			for (File file : list) {
				deletes(file);
			}
		}
	}

	/**
	 * 删除文件或整个文件夹
	 * @param filepath 文件
	 */
	public void deletes(File filepath) {

		if (filepath == null || !filepath.exists()
				) {
			return;
		}

		// A directory's contents are deleted first because File.delete does not remove a non-empty
		// directory. A null listFiles result skips the loop, and every delete result is ignored.
		if(filepath.isFile()){
			filepath.delete();
		}else if(filepath.isDirectory()){
			File[] dicFiles = filepath.listFiles();
			for (int i = 0; dicFiles != null && i < dicFiles.length; i++) {
				deletes(dicFiles[i]);
			}
			filepath.delete();
		}
	}

	/**
	 * 文件查找
	 * @param dir 文件夹
	 * @param pathParam 查找的配置参数以"*"标识,
	 * <li>如 shared_prefs 查找 shared_prefs 文件
	 * <li>如 * 查找文件夹下所有文件
	 * <li>如 s* 查找文件夹下第一位是s的文件
	 * <li>如 *s 查找文件夹下最后一位是s的文件
	 * <li>如 s*s 查找文件夹下第一位是s，最后一位是s的文件
	 * @return 文件夹无法读取时返回null
	 */
	public List find(File dir,String pathParam){
		// listFiles returns null when dir is not a directory or cannot be read, and null is then
		// returned to the caller.
		File[] lists = dir.listFiles();
		if(lists==null){
			return null;
		}
		List fileList = new ArrayList();
		int length = pathParam.length();
		int indexOf = pathParam.indexOf("*");// 查找 *号 的起始位置
		int lastIndexStar = pathParam.lastIndexOf("*");// 查找 *号 的结束
		// String.split drops trailing empty parts but keeps a leading one: "*s" gives ["", "s"],
		// "s*" gives ["s"], and "*" gives an empty array.
		String[] split = pathParam.split("[*]");// 分割文件名称

		// 获取“*”标识的总个数
		int starCount = 0;
		for(int i=0;i<length;i++){
			if('*' == pathParam.charAt(i)){
				starCount++;
			}
		}

		// 根据 starCount 值的不同来进行区别处理
		switch(starCount){
			case 0 :
				// With no star, the one File for that name is returned without checking that it
				// exists; deletes ignores it if it is absent.
				fileList.add(new File(dir,pathParam));
				break;
			case 1 :
				// 以 *s,则判断文件的末尾段
				if(indexOf==0){
					for (File file : lists) {
						// A lone "*" splits to an empty array, so the length check makes every
						// entry match.
						if(split.length < 2 || file.getName().endsWith(split[1])){
							fileList.add(file);
						}
					}
					break;
				}
				// 以 s*,则判断文件的开头段
				if(length-1 == indexOf){
					for (File file : lists) {
						if(file.getName().startsWith(split[0])){
							fileList.add(file);
						}
					}
					break;
				}
				// 以 s*s,则判断文件的 首段与末尾段
				for (File file : lists) {
					if(file.getName().startsWith(split[0]) && file.getName().endsWith(split[1])){
						fileList.add(file);
					}
				}
				break;
			default :
				// *s*s* ,获取文件名称并判断该文件是否符合command要求
				if(indexOf == 0 && length - 1 == lastIndexStar){
					for (File file : lists) {
						String name = file.getName();
						boolean is = false;
						for (String string : split) {
							int aa = name.indexOf(string);
							if(aa > -1){
								name = name.substring(aa+string.length());
								is = true;
							}else{
								is=false;
								break;
							}
						}
						if(is){
							fileList.add(file);
						}
					}
					break;
				}
				// *s*s
				if(indexOf ==0  && length -1 != lastIndexStar){
					for (File file : lists) {
						String name = file.getName();
						// With no trailing star, the last part must also end the name.
						if(name.endsWith(split[split.length - 1])){
							boolean is = false;
							for (String string : split) {
								int aa = name.indexOf(string);
								if(aa > -1){
									name = name.substring(aa+string.length());
									is = true;
								}else{
									is=false;
									break;
								}
							}
							if(is){
								fileList.add(file);
							}
						}
					}
					break;
				}
				// s*s*
				if(indexOf != 0 && length -1 == lastIndexStar){
					for (File file : lists) {
						String name = file.getName();
						// With no leading star, the first part must also begin the name.
						if(name.startsWith(split[0])){
							boolean is = false;
							for (String string : split) {
								int aa = name.indexOf(string);
								if(aa > -1){
									name = name.substring(aa+string.length());
									is = true;
								}else{
									is=false;
									break;
								}
							}
							if(is){
								fileList.add(file);
							}
						}
					}
					break;
				}
				// s*s*s
				for (File file : lists) {
					String name = file.getName();
					boolean is = false;
					// Stars only inside the pattern: the name must start with the first part and
					// end with the last one before the in-order check runs.
					if(name.startsWith(split[0]) && name.endsWith(split[split.length - 1])){
						for (String string : split) {
							int aa = name.indexOf(string);
							if(aa > -1){
								name = name.substring(aa+string.length());
								is = true;
							}else{
								is=false;
								break;
							}
						}
					}
					if(is){
						fileList.add(file);
					}
				}
				break;
		}
		return fileList;
	}
}
