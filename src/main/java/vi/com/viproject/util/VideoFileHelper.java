/*
 * Downloads video files into the app's video directory and tracks which ones finished.
 * downloadVideo fetches on a new thread into a file named after the URL's last segment, then
 * renames it with the SUCCESS_ prefix. isFileCached checks for that prefixed name, so it reports
 * true only after a full write. Each run that throws no exception posts VIDEO_CACH, whatever the
 * response code.
 */
package vi.com.viproject.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import vi.com.viproject.app.AppConstants;
import vi.com.viproject.model.bean.EventEnum;

public class VideoFileHelper {

    /**
     * Marks completed downloads; downloadVideo and isFileCached must use the same prefix.
     */
    public static String filePrefix = "SUCCESS_";

    public static File getOrCreateFile(String fileName){
        File file = new File(AppConstants.INSTANCE.getVideoDir() + fileName);
        if(!file.exists()){
            // mkdir creates only the last directory level, and an IOException from createNewFile
            // is printed rather than thrown, so the returned File may not exist.
            file.getParentFile().mkdir();
            try{
                file.createNewFile();
            }
            catch (IOException ex){
                ex.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 检查文件是否已经下载到缓存目录
     * @param fileName 文件名
     * @return 已缓存返回true
     */
    public static boolean isFileCached(String fileName){
        // fileName must be the bare name from getFileName, since the prefix is prepended here.
        String cacheFileDir = AppConstants.INSTANCE.getVideoDir() +
                filePrefix + fileName;
        File cacheFile = new File(cacheFileDir);

        return cacheFile.exists();
    }

    /**
     * 下载到本地
     *
     * @param url 文件URL
     */
    public static void downloadVideo(final String url) {
        Logger.instance.error("Vii", "开始下载");
        // The name is computed before the thread starts, so the URL's last segment names both the
        // working file and the finished file.
        final String fileName = getFileName(url);

        Logger.instance.error("Vii", "FileName=" + fileName);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL infoUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) infoUrl.openConnection();
                    // Both timeouts are 5 seconds; a non-200 response writes nothing.
                    conn.setReadTimeout(5000);
                    conn.setConnectTimeout(5000);
                    //设置编码方式
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestMethod("GET");
                    int responseCode = conn.getResponseCode();
                    if (responseCode == 200) {

                        File videoFile = null;
                        FileOutputStream outputStream = null;


                        InputStream inputStream = conn.getInputStream();
                        if (inputStream != null) {
                            videoFile = getOrCreateFile(fileName);
                            outputStream = new FileOutputStream(videoFile);
                            byte[] buffer = new byte[1024];
                            int len;
                            try {
                                // Data is copied in chunks of up to 1024 bytes until read returns
                                // -1 at end of stream.
                                while ((len = inputStream.read(buffer)) != -1) {
                                    Logger.instance.error("Vii", "正在下载");
                                    outputStream.write(buffer, 0, len);
                                }
                            } finally {
                                outputStream.close();
                                inputStream.close();
                                conn.disconnect();
                            }
                        }

                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }

                        if(videoFile != null){
                            String tempFilePath = AppConstants.INSTANCE.getVideoDir()
                                    + VideoFileHelper.filePrefix + fileName;
                            // Renaming after the copy means the prefixed name appears only for a
                            // fully written file.
                            videoFile.renameTo(new File(tempFilePath));
                        }

                    }
                    Logger.instance.error("Vii", "下载结束");
                    AppUtil.INSTANCE.postEvent(EventEnum.VIDEO_CACH);

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Logger.instance.error("Vii", "下载出错"+ex);

                }
            }
        }).start();
    }

    /**
     * 从url中获取文件名
     *
     * @param strUrl 文件URL
     * @return 文件名
     */
    public static String getFileName(String strUrl) {
        if (!TextUtils.isEmpty(strUrl)) {
            // Everything after the last slash is kept, so ".../media/clip.mp4" gives "clip.mp4";
            // with no slash, lastIndexOf is -1 and the whole string is returned.
            int fileSplitPosition = strUrl.lastIndexOf("/");
            return strUrl.substring(fileSplitPosition + 1);
        }else {
            // Null or empty input gives an empty name.
            return "";
        }
    }
}
