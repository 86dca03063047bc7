/*
 * Writes a string to a file and reads a short string back from one. saveFile is static, while
 * ReadFile needs the lazily created instance from getInstance.
 */
package com.selvevik.game.api.util;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class SaveFileUtil {

	private static SaveFileUtil instance;
    public static SaveFileUtil getInstance(){
        if(instance == null){
            instance = new SaveFileUtil();
        }
        return instance;
    }
    
	public static void saveFile(String fileInfo, String filePath,
			String fileName) throws IOException {
		// Path and name are joined without a separator, so filePath must end with one, e.g.
		// "/data/" plus "a.txt".
		File file = new File(filePath + fileName);
		file.createNewFile();
		// FileWriter replaces any existing content of the file.
		FileWriter fw = new FileWriter(file);
		fw.write(fileInfo);
		fw.flush();
		fw.close();
	}

	public  String ReadFile(String fileName, String filePath)
			throws IOException {
		String str = "";
		if (fileName.length() == 0 || filePath.length() == 0) {
			str = "";
		} else {
			// Returns "" for an empty name or path; otherwise reads at most 50 chars.
			FileReader fr = new FileReader(filePath.concat(fileName));
			char[] ch = new char[50];
			int len = fr.read(ch);
			// An empty file reads -1 and gives "".
			if (len > 0) {
				str = new String(ch, 0, len);
				fr.close();
			} else {
				str = "";
				fr.close();
			}
		}
		return str;

	}

}
