/*
 * Deletes a file named by a prefix plus ".dat" inside a directory path built by PathHelper.
 */
package app.util;

import storage.PathHelper;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

public class DataFileManager {
   public final ArrayList fileList = new ArrayList();

   public final void deleteDataFile(String fileDir, String filePrefix) {
      // An empty directory does nothing; the delete result is ignored, so a failed delete goes
      // unreported.
      if (!TextUtils.isEmpty(fileDir)) {
         StringBuilder sb = PathHelper.getDirBuilder(fileDir).append(File.separator).append(filePrefix).append(".dat");
         File file = new File(sb.toString());
         if (file.exists()) {
            file.delete();
         }

      }
   }
}
