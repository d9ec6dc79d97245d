/*
 * Writes a CSV named "chapter" plus the story id under the storage root, with one row per chapter
 * of that story. Each row pairs the story's label plus the chapter id with a readable chapter name
 * plus the id, separated by a comma and ended by CRLF.
 */
package com.branetix.extramessage.util;

import android.text.TextUtils;

import com.branetix.extramessage.manager.ChapterLabelFormatter;
import com.branetix.extramessage.manager.ChapterRepository;
import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.model.Chapter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * 负责生成 将友盟游戏内统计所需要的csv
 */
public class GenerateUmengGameStatisticsUtil {

    public static void generateCSV(String subtitle) {
        List<Chapter> list = ChapterRepository.INSTANCE.getChapters(subtitle);

        FileWriter outfile = null;
        try {
            outfile = new FileWriter(new File(EXmsgApp.getInstance().getStorageRootPath() + "chapter" + subtitle + ".csv"));
            for (int i = 0; i < list.size(); i++) {
                String id = list.get(i).getId();
                String chapter;
                // Main chapters are named for story ids "1" and "2" and the extra stories for
                // "1.1" and "2.1"; any other id leaves the prefix null.
                if (TextUtils.equals(subtitle, "1")) {
                    chapter = "第一章 - ";
                } else if (TextUtils.equals(subtitle, "2")) {
                    chapter = "第二章 - ";
                } else if (TextUtils.equals(subtitle, "1.1")){
                    chapter = "番外1 - ";
                } else if (TextUtils.equals(subtitle, "2.1")){
                    chapter = "番外2 - ";
                } else {
                   chapter = null;
                }

                // The label depends only on subtitle, so every row carries the same one. For
                // subtitle "1" and chapter id "12", the row ends with ",第一章 - 12" and a CRLF.
                String label = ChapterLabelFormatter.INSTANCE.getLabel(subtitle);
                String lineContent = label + id + "," + chapter + id + "\r\n";
                outfile.write(lineContent);
            }
            outfile.flush();
            outfile.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closes the writer when an exception skipped the close inside the try.
                if (outfile != null) outfile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
