package com.branetix.extramessage.manager;

/**
 * 章节的标签，即该故事消息id的前缀：正篇 "S" + 故事号 + "_"，番外 "E" + 主章节号 + "_"
 * （"1" 为 "S1_"，"2.1" 为 "E2_"），与开发者工具跳转时拼出的消息id相同
 */
public enum ChapterLabelFormatter {
    INSTANCE;

    public String getLabel(String subtitle) {
        int dot = subtitle.indexOf('.');
        if (dot >= 0) {
            return "E" + subtitle.substring(0, dot) + "_";
        }
        return "S" + subtitle + "_";
    }
}
