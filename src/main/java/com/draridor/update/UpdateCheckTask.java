/*
 * Fetches an XML file over HTTP in the background, parses it into an UpdateInfo and reports a
 * result code with that info to the callback on the UI thread. checkForUpdate fills the updateInfo
 * and resultCode fields, and onPostExecute passes them on. The code is 0 when no info was read or
 * the version names match, 1 when they differ, and 2 when the request throws.
 */
package com.draridor.update;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class UpdateCheckTask extends AsyncTask<Object, Object, Object> {
    private String currentVersion;
    private UpdateInfo updateInfo = null;
    private int resultCode = 0;
    private UpdateCallback callback;

    public UpdateCheckTask(String currentVersion, UpdateCallback callback) {
        this.callback = callback;
        this.currentVersion = currentVersion;
    }

    /**
     * 解析服务端XML文件，获取更新信息
     *
     * @param inputStream 输入流
     * @return 返回UpdateInfo对象
     */
    private static UpdateInfo parseUpdateInfo(InputStream inputStream) {

        XmlPullParser parser;
        UpdateInfo updateInfo;
        try {
            // 获取xml解析器
            parser = Xml.newPullParser();
            // 设置解析xml文件的编码格式
            parser.setInput(inputStream, "utf-8");
            // 开始标记
            int eventType = parser.getEventType();
            // 创建更新类
            updateInfo = new UpdateInfo();

            // Only start tags matter. The four known names store their text and are matched
            // exactly, so the apk tag must be the lower-case apkname. A repeated tag overwrites
            // the earlier value, and a missing one leaves its field null.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // 解析各个事件
                        if ("versionName".equals(parser.getName())) { // 解析版本
                            updateInfo.setVersionName(parser.nextText());
                        } else if ("url".equals(parser.getName())) { // 解析文件路径
                            updateInfo.setUrl(parser.nextText());
                        } else if ("msg".equals(parser.getName())) { // 解析更新信息
                            updateInfo.setMsg(parser.nextText());

                        } else if ("apkname".equals(parser.getName())) {
                            updateInfo.setApkName(parser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                // 下一事件文档
                eventType = parser.next();
            }
            return updateInfo;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null on malformed XML or a read error; checkForUpdate then reports code 0, the same as
        // no update.
        return null;
    }


    @Override
    protected final Object doInBackground(Object... params) {
        // The cast holds when execute receives a String[] directly, as UpdateChecker does, because
        // the varargs array is then that String[].
        return checkForUpdate((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        callback.onUpdateResult(resultCode, updateInfo);
    }

    private Integer checkForUpdate(String... params) {

        HttpClient httpClient = new DefaultHttpClient();

        // HttpGet连接对象
        HttpGet httpGet = new HttpGet(params[0]);

        try {
            // 取得HttpResponse
            HttpResponse httpResponse = httpClient.execute(httpGet);
            // 判断请求是否成功
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // 取得返回的数据
                updateInfo = parseUpdateInfo(httpResponse.getEntity().getContent());
            }
            // A non-200 status leaves updateInfo null, so it also reads as code 0.
            if (updateInfo == null) {
                resultCode = 0;
            } else {
                // This is plain inequality, not ordering: server 4.4.2 against installed 4.4.1
                // gives 1, and so would 4.4.0. TextUtils.equals treats two nulls as equal.
                if (TextUtils.equals(updateInfo.getVersionName(), currentVersion)) {
                    resultCode = 0;
                } else {
                    resultCode = 1;
                }
            }
        } catch (ClientProtocolException e) {
            resultCode = 2;
        } catch (IOException e) {
            resultCode = 2;
        } finally {
            // Runs on success and after both exceptions, releasing the client's connections.
            httpClient.getConnectionManager().shutdown();
        }
        return resultCode;
    }

}
