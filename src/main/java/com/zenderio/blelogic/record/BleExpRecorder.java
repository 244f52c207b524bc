/*
 * Stores BLE exception records in one text file in the app's private files directory. Each record
 * is written as a JSON object followed by '|'. recordException appends a record,
 * getRecordExceptionList reads the whole file back and splits and parses it, and clearRecord
 * truncates the file. I/O errors are printed instead of thrown, so callers get no failure signal;
 * a missing or empty file gives an empty list.
 */
package com.zenderio.blelogic.record;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenderio.blelogic.utils.BleLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录异常，以便上传并报告
 *
 */
public class BleExpRecorder {

    private static final String TAG = "BleExpRecorder";
    private String recordPath = null;

    public BleExpRecorder(Context context) {
        // The path is fixed, so every instance reads and writes the same file.
        recordPath = context.getFilesDir() + File.separator + "bleException.txt";
    }

    public void clearRecord() {
        try {
            File file = new File(recordPath);
            // Opening without append truncates the file to zero length, creating it if absent.
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads in 1024-byte chunks but decodes the gathered bytes as UTF-8 only once at the end,
        // so a multi-byte character split across chunks still decodes correctly.
        byte[] data = new byte[1024];
        int count = -1;
        while ((count = in.read(data, 0, 1024)) != -1) {
            bos.write(data, 0, count);
        }
        String res = bos.toString("UTF-8");
        bos.flush();
        bos.close();
        return res;
    }

    /**
     * 记录jsonString
     */
    public void recordException(BleExceptionEntity entity) {
        try {
            File file = new File(recordPath);
            FileWriter fileWriter = new FileWriter(file, true);
            // Appends with '|' as the terminator; two calls leave {...}|{...}| in the file.
            fileWriter.write(JSON.toJSONString(entity) + "|");
            fileWriter.flush();
            fileWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 获取记录异常列表
     */
    public List<BleExceptionEntity> getRecordExceptionList() {
        FileInputStream fileInputStream = null;
        File file = new File(recordPath);
        List<BleExceptionEntity> eList = new ArrayList<BleExceptionEntity>();
        if (file.exists()) {
            try {
                fileInputStream = new FileInputStream(file);
                // Used as the emptiness test, so an empty file skips reading and returns the empty
                // list.
                if (fileInputStream.available() > 0) {
                    String content = inputStream2String(fileInputStream);
                    // The pipe is escaped because split takes a regex. Trailing empty strings are
                    // dropped, so "{a}|{b}|" splits into two records.
                    String[] records = content.split("\\|");
                    for (int i = 0; i < records.length; i++) {
                        // Catches the empty piece left between consecutive separators, as in "||".
                        if (records[i].isEmpty()) {//跳过空记录
                            continue;
                        }
                        // A record cut short, e.g. by the app being killed mid-append, is skipped.
                        try {
                            eList.add(JSONObject.parseObject(records[i], BleExceptionEntity.class));
                        } catch (JSONException e) {
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                BleLogUtil.d(TAG, e.toString());
            } finally {
                // Runs on both the success and the error path, so the stream is always closed once
                // opened.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return eList;
    }
}
