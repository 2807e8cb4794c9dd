/*
 * Downloads one offline data item over HTTP on a background thread, resuming from the byte count
 * stored in the item, and records progress and status in DownloadDB while reporting events to an
 * OfflineDataListener. Callers must set the context, item and listener before execute, passing the
 * URL and an update flag ("1" marks an update) as the two parameters. Bytes go to a .mb temp file
 * that replaces the target file once the stream ends, and zip items are then unpacked. pause() and
 * remove() set flags that the read loop checks between chunks, and onPostExecute drops the task
 * from Constant.mapTask.
 */
package com.talrirex.minemap.offline;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class Async extends AsyncTask<String, Integer, String> {
    private Context context;
    private DBDataItem item = null;
    private boolean paused = false;
    private boolean remove = false;
    private boolean finish = false;
    private long curSize = 0l;
    private long startPosition = 0;
    private int isUpdate;
    private String strUrl;
    private DownloadDB db;
    private File outFile;
    private OfflineDataListener listener;

    public Async() {
        super();
    }

    @Override
    protected String doInBackground(String... params) {
        db = DownloadDB.getInstance(context);
        strUrl = params[0];
        // Any value other than 1 is treated as a fresh download; a non-numeric string throws
        // NumberFormatException.
        isUpdate = Integer.parseInt(params[1]);
        startPosition = item.getDown_size();
        if (isUpdate == 1) {
            item.setDown_status(5);
            db.updateDownloadStatus(item.getDataid(), 5);
            mNormalHandler.sendEmptyMessage(2);
        } else {
            item.setDown_status(1);    //下载状态已开始
            db.updateDownloadStatus(item.getDataid(), 1);
            mNormalHandler.sendEmptyMessage(1);
        }
        String fileDir = Constant.APPPATH + "cn";
        // The name keeps its leading slash: a URL ending in /a/b.zip gives /b.zip, so the target
        // is APPPATH + "cn/b.zip".
        String fileName = strUrl.substring(strUrl.lastIndexOf('/'));
        File file = new File(fileDir + fileName);
        File tmpFile = new File(Constant.APPPATH + "/tmp/" + item.getDir() + ".mb");
        File oldfile = new File(fileDir + fileName + ".old");
        // Rejects a dir or URL name that resolves outside the tmp or cn folder, for example one
        // containing .., marking the item as error 3 before any network work.
        if (!isWithin(new File(Constant.APPPATH + "/tmp"), tmpFile) || !isWithin(new File(fileDir), file)) {
            item.setDown_status(3);
            db.updateDownloadStatus(item.getDataid(), 3);
            mErrorHandler.sendEmptyMessage(5);
            return item.getDataid();
        }
        if (oldfile.exists()) {
            oldfile.delete();
        }
        new File(fileDir).mkdirs();
        new File(Constant.APPPATH + "/tmp/cn").mkdirs();
        HttpURLConnection connection = null;
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            URL url = new URL(strUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setAllowUserInteraction(true);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "NetFox");
            // Asks the server for the rest of the file; with 2048 bytes already saved this sends
            // bytes=2048- and the seek below writes from offset 2048.
            String sProperty = "bytes=" + startPosition + "-";
            connection.setRequestProperty("Range", sProperty);
            in = connection.getInputStream();
            outFile = tmpFile;
            out = new RandomAccessFile(outFile, "rw");
            out.seek(startPosition);
            byte[] buffer = new byte[100 * 1024];
            int offset;
            curSize = startPosition;
            // Stops on end of stream, which sets finish, or once pause or remove is flagged after
            // the current chunk.
            while (!paused && !remove) {
                offset = in.read(buffer);
                if (offset == -1) {
                    finish = true;
                    Log.d("Async", "reading");
                    break;
                }
                out.write(buffer, 0, offset);
                curSize = curSize + offset;
                // Size is persisted after every chunk so a later run resumes from the last written
                // byte.
                db.updateDownloadSize(item.getDataid(), curSize);
                item.setDown_size(curSize);
                mNormalHandler.sendEmptyMessage(10);
            }
            in.close();
            out.close();
            connection.disconnect();
            if (finish) {
                boolean isZip = true;
                if (oldfile.exists()) {
                    oldfile.delete();
                }
                // The current file is moved aside as .old before the temp file takes its name, and
                // the backup is deleted at the end whatever the unzip result.
                if (file.exists()) {
                    file.renameTo(oldfile);
                }
                tmpFile.renameTo(file);
                outFile = file;
                DBDataItemAttr[] itemAttrs = db.queryDataItemAttrByDataId(item.getDataid());
                // Only items whose dir ends in .zip are unpacked; for others isZip stays true and
                // the download counts as successful.
                if (item.getDir().toLowerCase().endsWith(".zip")) { //是zip数据
                    isZip = Tools.upZipFile(outFile, Constant.APPPATH, item, itemAttrs);  //解压zip文件
                }
                item.setDown_size(curSize);
                db.updateDownloadSize(item.getDataid(), curSize);
                // Both branches end with message 11 or 12, so the listener gets a closing event
                // even when unpacking failed, preceded then by error 3.
                if (isZip) {
                    mNormalHandler.sendEmptyMessage(10);
                    if (isUpdate == 1) {
                        item.setIs_update(0);
                        item.setDown_status(6);
                        db.updateDownloadStatusAndIsUpdate(item.getDataid(), 6, 0);
                        mNormalHandler.sendEmptyMessage(12);//更新完成回调
                    } else {
                        item.setDown_status(4);  //下载状态完成
                        db.updateDownloadStatus(item.getDataid(), 4);
                        mNormalHandler.sendEmptyMessage(11);  //成功回调，下载完成回调
                    }
                } else {
                    item.setDown_status(3);//下载状态错误
                    db.updateDownloadStatus(item.getDataid(), 3);
                    mErrorHandler.sendEmptyMessage(3);       //文件损坏回调
                    if (isUpdate == 1) {
                        mNormalHandler.sendEmptyMessage(12); //更新失败回调
                    } else {
                        mNormalHandler.sendEmptyMessage(11); //下载失败回调
                    }
                }
                if (oldfile.exists()) {
                    oldfile.delete();
                }
            }
            if (paused) {
                db.updateDownloadStatus(item.getDataid(), 2);  //下载状态为暂停
                item.setDown_status(2);
            }
            // Removal resets size and status to 0 in the database, so the next run requests the
            // file from byte 0.
            if (remove) {
                DBDataItemAttr[] itemAttrs = db.queryDataItemAttrByDataId(item.getDataid());
                Tools.removeFile(item, itemAttrs);
                db.updateDownloadAllSizeAndStatus(item.getDataid(), 0l, 0);  //删除状态
                item.setDown_size(0);
                item.setDown_status(0);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            item.setDown_status(3);
            db.updateDownloadStatus(item.getDataid(), 3);
            mErrorHandler.sendEmptyMessage(5);
        } catch (IOException e) {
            e.printStackTrace();
            item.setDown_status(3);
            db.updateDownloadStatus(item.getDataid(), 3);
            mErrorHandler.sendEmptyMessage(1);
        } finally {
            // On an exception after the stream opened, this is where the stream, file and
            // connection get closed; after normal completion the calls repeat on already closed
            // objects.
            try {
                if (in != null) {
                    in.close();
                    if (out != null) {
                        out.close();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return item.getDataid();
    }

    /**
     * Compares canonical paths, so .. segments are resolved first; the appended separator keeps a
     * sibling such as tmp2 from matching tmp, and the base folder itself does not count as within
     * it. A path that cannot be resolved gives false.
     */
    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Only sets the flag; the loop notices after its current read returns, and doInBackground then
     * writes status 2.
     */
    public void pause() {
        paused = true;
    }

    /**
     * Clears both flags but starts no transfer; an AsyncTask instance runs only once.
     */
    public void continued() {
        paused = false;
        remove = false;
    }

    /**
     * Deletes the item's files right away on the calling thread as well as flagging the loop; db
     * is assigned in doInBackground, so this depends on the task having started.
     */
    public void remove() {
        remove = true;
        DBDataItemAttr[] itemAttrs = db.queryDataItemAttrByDataId(item.getDataid());
        if (null != itemAttrs) {
            Tools.removeFile(item, itemAttrs);
        }
    }

    @Override
    protected void onCancelled() {
        // Cancellation makes AsyncTask call this instead of onPostExecute, so the Constant.mapTask
        // entry is not removed on this path.
        paused = true;
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            // Tasks are registered in Constant.mapTask under the item's data id; removing it here
            // frees that slot once the run ends.
            if (Constant.mapTask.containsKey(item.getDataid())) {
                Constant.mapTask.remove(item.getDataid());
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setContext(Context con) {
        context = con;
    }

    public Context getContext() {
        return context;
    }

    public DBDataItem getItem() {
        return item;
    }

    public void setItem(DBDataItem item) {
        this.item = item;
    }

    public OfflineDataListener getListener() {
        return listener;
    }

    public void setListener(OfflineDataListener listener) {
        this.listener = listener;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    /**
     * Created on the thread that constructs the task, so listener calls run on that thread's
     * looper; each handler reads item.getInfo() when the message is handled, not when it was sent.
     */
    private Handler mNormalHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    listener.onOfflineDataEvent(1, 0, item.getInfo());
                    break;
                case 2:
                    listener.onOfflineDataEvent(2, 0, item.getInfo());
                    break;
                case 3:
                    listener.onOfflineDataEvent(3, 0, item.getInfo());
                    break;
                case 4:
                    listener.onOfflineDataEvent(4, 0, item.getInfo());
                    break;
                case 10:
                    // Progress that arrives after a pause or removal is dropped so the listener
                    // does not see it following the state change.
                    if (!paused && !remove) {
                        listener.onOfflineDataEvent(10, 0, item.getInfo());
                    }
                    break;
                case 11:
                    listener.onOfflineDataEvent(11, 0, item.getInfo());
                    break;
                case 12:
                    listener.onOfflineDataEvent(12, 0, item.getInfo());
                    break;
            }
        }
    };
    /**
     * Forwards failures as listener event 10 with the error code in the second argument: 1 for
     * I/O, 3 for a failed unpack, 5 for a bad path or URL.
     */
    private Handler mErrorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    listener.onOfflineDataEvent(10, 1, item.getInfo());
                    break;
                case 3:
                    listener.onOfflineDataEvent(10, 3, item.getInfo());
                    break;
                case 5:
                    listener.onOfflineDataEvent(10, 5, item.getInfo());
                    break;
            }
        }
    };

}
