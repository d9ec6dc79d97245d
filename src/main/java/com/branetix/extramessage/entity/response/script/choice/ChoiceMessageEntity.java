/*
 * Holds a choice message, where the text lives in a list of options and each option has its own
 * localized text and next node id. Callers pick an option by index. The parent's single-text and
 * single-next-id accessors are disabled here: the one-argument content getter returns a notice
 * string, the content setter does nothing, and the next-id getter throws.
 */
package com.branetix.extramessage.entity.response.script.choice;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.branetix.extramessage.entity.response.script.Language;
import com.branetix.extramessage.entity.response.script.MessageType;

import io.galvafen.utils.util.Collections;

import java.util.ArrayList;
import java.util.List;

/**
 * 本类中对content进行了改造：生成对话选项的时候，选项数量由 choiceList#size()决定，而每个对话选项的内容由OptionEntity#getContents()提供
 */

public class ChoiceMessageEntity extends BaseChoiceMessageEntity {
    @SerializedName("content_type")
    private MessageType                contentType;
    @SerializedName("choices_list")
    private List<OptionEntity> choiceList;

    /**
     * Starts with an empty option list and fixes the message type to CHOICE_TEXT.
     */
    public ChoiceMessageEntity() {
        if (choiceList == null) {
            this.choiceList = new ArrayList<>();
        }
        super.setType(MessageType.CHOICE_TEXT);
    }

    /**
     * 检查选项列表不为空且下标有效
     */
    private boolean checkArrayAndIndexValid(int checkedIndex) {
        // True only for a non-empty list with 0 <= index < size. For example, with 3 options,
        // index 2 passes while 3 or -1 fails.
        return !Collections.isEmpty(choiceList) && checkedIndex >= 0 && checkedIndex < choiceList.size();
    }

    public List<OptionEntity> getChoiceList() {
        return choiceList;
    }

    /**
     * Returns -1 rather than 0 when the list is null, so an absent list can be told apart from an
     * empty one.
     */
    public int getChoicesCount() {
        if (null != choiceList) {
            return choiceList.size();
        } else {
            return -1;
        }

    }

    /**
     * 选择对话模式强制要求需要传递选择选项的index
     */
    public String getContent(int checkedIndex, Language language) {
        // An empty list or a bad index yields the empty string instead of throwing. A valid index
        // delegates to the option's lookup, which may fall back to ZH_CN text.
        String result = "";
        if (checkArrayAndIndexValid(checkedIndex)) {
            OptionEntity optionItemEntity = choiceList.get(checkedIndex);
            result = optionItemEntity.getContent(language);
        }
        return result;
    }

    @Override
    @Deprecated
    public String getContent(Language language) {
        // Returns a fixed notice rather than option text, so any caller using this form gets that
        // notice as content.
        return "use ScriptChoiceMessageEntity#getContent(int index,Language language)";
    }

    public MessageType getContentType() {
        return contentType;
    }

    /**
     * 选择对话模型的nextId,有其内部管理,所以该方法不实现.如果调用到说明逻辑有错
     */
    @Override
    public String getNextMessageNodeId() {
        throw new IllegalStateException("should not get NextMessageNodeId via this function. pls get it from choiceList");
    }

    public void setChoiceList(List<OptionEntity> choiceList) {
        this.choiceList = choiceList;
    }

    @Override
    public void setContent(Language language, @NonNull String content) {
        //选择对话模式强制要求需要传递选择选项的index
    }

    public void setContentType(MessageType contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        return "ChoiceMessageEntity{" +
                "choiceList=" + choiceList +
                '}';
    }
}
