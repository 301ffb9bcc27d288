/*
 * Downloads a URL into a local file on OkHttp's background thread and reports progress and outcome
 * to the Handler given at construction. Both methods enqueue one GET request and copy the body in
 * 2048-byte chunks, sending a message with what 0 after each chunk, arg1 the bytes written so far
 * and arg2 the reported length. A failed request, an error status or any exception while writing
 * sends what 2. On completion downloadFile sends what 1, while downloadSaveFile sends what 3 with
 * the path in obj, so the Handler must tell these codes apart.
 */
package com.example.oralshow.network;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadFile {
    /**
     * Receives every status message from both methods and runs them on its own looper thread, not
     * the network thread that sends them.
     */
    private Handler mHandler ;

    public DownloadFile(Handler handler){
        mHandler = handler ;
    }

    public void downloadFile(String url , final String localPath){
        final long startTime = System.currentTimeMillis();
        Log.i("DOWNLOAD","startTime="+startTime);
        // Only the parent directory is created here; FileOutputStream creates or truncates the
        // file itself once the response arrives.
        File file = new File(localPath);
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        // enqueue returns at once and the callbacks run later on an OkHttp worker thread, so the
        // caller learns the outcome only through the Handler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.i("DOWNLOAD","download failed");
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    is = response.body().byteStream();
                    // An error status carries an error page, not the file.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // contentLength is -1 when the server sends no length, so arg2 can be -1 and
                    // no percentage can be derived from it.
                    long total = response.body().contentLength();
                    File file = new File(localPath);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        Message msg = new Message();
                        msg.what = 0 ;
                        // Both counts are narrowed from long to int, so they are exact only below
                        // 2^31 bytes. Example: a 5000-byte body read as chunks of 2048, 2048 and
                        // 904 gives arg1 values 2048, 4096 and 5000, each with arg2 5000.
                        msg.arg1 = (int) sum ;
                        msg.arg2 =(int) total ;
                        mHandler.sendMessage(msg);
                    }
                    fos.flush();
                    // Sent only after the read returns -1 and the data is flushed, so what 1 comes
                    // after every progress message.
                    mHandler.sendEmptyMessage(1);
                    Log.i("DOWNLOAD","download success");
                    Log.i("DOWNLOAD","totalTime="+ (System.currentTimeMillis() - startTime));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("DOWNLOAD","download failed");
                    mHandler.sendEmptyMessage(2);
                } finally {
                    // Both streams are closed on success and on failure; a close error is ignored
                    // because the outcome message has already been sent.
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }

            }

        });
    }


    /**
     * Same download as downloadFile, but it creates no parent directories, so the folder of
     * localPath must already exist, otherwise FileOutputStream throws and what 2 is sent.
     */
    public void downloadSaveFile(String url , final String localPath){
        final long startTime = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.i("DOWNLOAD","download failed");
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    is = response.body().byteStream();
                    // An error status carries an error page, not the file.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    long total = response.body().contentLength();
                    File file = new File(localPath);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        Message msg = new Message();
                        msg.what = 0 ;
                        msg.arg1 = (int) sum ;
                        msg.arg2 =(int) total ;
                        mHandler.sendMessage(msg);
                    }
                    fos.flush();
                    // Completion is what 3 rather than 1, with localPath in obj so the Handler can
                    // find the saved file.
                    Message msg = Message.obtain() ;
                    msg.what = 3 ;
                    msg.obj =localPath ;
                    mHandler.sendMessage(msg);
                    Log.i("DOWNLOAD","download success");
                    Log.i("DOWNLOAD","totalTime="+ (System.currentTimeMillis() - startTime));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("DOWNLOAD","download failed");
                    mHandler.sendEmptyMessage(2);
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }

            }

        });
    }
}
