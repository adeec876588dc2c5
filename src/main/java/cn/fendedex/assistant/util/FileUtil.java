package cn.fendedex.assistant.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.fendedex.assistant.util.log.Logger;

public final class FileUtil {

	public static void delete(final String strFileName) {
		if (strFileName != null) {
			File file = new File(strFileName);
			if (file.exists()) {
				if (file.isDirectory()) {
					File[] array = file.listFiles();
					for (int i = 0; i < array.length; i++) {
						FileUtil.delete(array[i].toString());
					}
				}
				file.delete();
			}
		}
	}
	
	/**
     * 重命名文件
     * 
     * @param oldPath
     * @param newPath
     * @return 文件存在则返回重命名结果，否则返回false
     */
    public static boolean rename(String oldPath, String newPath) {  
		boolean ret = false;
		if (oldPath != null && newPath != null) {
			File oldFile = new File(oldPath);
			if (oldFile.exists()) {
				ret = oldFile.renameTo(new File(newPath));
			}
		}
		return ret;
    }
	
	
	
	 /**
	  * Method Description: Write the input stream into the file<br>
	  * Both the input stream and the file stream are closed afterwards.
     * 不覆盖返回null
	  * 
	  * @param inputStream
	  * @param outFilePath
     * @param forceOverwrite 强制覆盖目标文件
	  * @throws IOException
	  */
     public static File writeStreamToFile(final InputStream inputStream,
			final String outFilePath , boolean forceOverwrite)
					throws IOException {
         File returnFile = null ;
		 // do not forget the outFilePath can not be empty
		 if (inputStream == null || outFilePath == null){
             return returnFile;
         }
		
		// get the file path
		File outputFile = new File(outFilePath);
		if(!forceOverwrite && outputFile.exists()){
            return returnFile;
		}
		if(!outputFile.exists()){
            if (!outputFile.createNewFile()) {
                return returnFile;
            }
		}

		byte[]buffer = new byte[1024*8];
 	    int pointer = 0;
 	    OutputStream outputStream = new FileOutputStream(outputFile);
		while ((pointer = (inputStream.read(buffer))) > 0) {
             outputStream.write(buffer, 0, pointer);
         }
     
         inputStream.close();
         outputStream.close(); // close the stream
 	    returnFile = outputFile ;
		return returnFile ;
	}



     public static boolean writeBytesToFile(final byte[] bytes, final String outFilePath) {
        boolean bret = false;

        // do not forget the outFilePath can not be empty
        if (bytes == null || outFilePath == null) {
            return false;
        }

        try {
            // get the file path
            File outputFile = new File(outFilePath);

            if (!outputFile.exists()) {
                if (!outputFile.createNewFile()){
                    return false;
                }
            }

            OutputStream fout = new FileOutputStream(outFilePath);
            fout.write(bytes);

            fout.close();

            bret = true;

        } catch (Exception e) {
            Logger.error("FileUtil", "copyFile", "copyFile3 error, uses permission WRITE_EXTERNAL_STORAGE", e);
        }

        return bret;
    }



    public static String readFileToString(File f) throws IOException {
        InputStream is = new FileInputStream(f);
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        return new String(buffer);
    }
}
