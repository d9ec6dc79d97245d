/*
 * Models a message that offers several choices, each a ChoiceTextModel with its own localized text
 * and nextid. Text is read per choice by index, and a choice can be found again from its ZH_CN
 * text. The single-language getContents from IMessage returns null.
 */
package com.branetix.extramessage.newmodel.chatmessage.choice;

import android.text.TextUtils;

import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoiceTextMessage extends ChoiceBaseMessage {

    private List<ChoiceTextModel> choicesList;

    public ChoiceTextMessage() {
        if (null == choicesList) {
            choicesList = new ArrayList<>();
        }
        setType(MessageType.CHOICE_TEXT);

    }

    public int getChoicesCount(){
        // Returns -1 rather than 0 when setChoicesList has stored null.
        return choicesList != null ? choicesList.size() : -1;
    }


    private boolean checkArrayValided(int index){
        return !ToolUtil.isListEmpty(choicesList) && index >= 0 && index < choicesList.size();
    }

    @Override
    public String getContents(Language language) {
        return null;
    }

    public String getContents(int index, Language language) {
        // When checkArrayValided fails, the result is "" instead of an exception; for example,
        // index 3 with three choices gives "".
        return checkArrayValided(index) ?  choicesList.get(index).getContents(language) : "" ;
    }

    public int getChoiceIndexByString(String content){
        int index = -1;
        if(!TextUtils.isEmpty(content) && !ToolUtil.isListEmpty(choicesList)) {
            // The loop has no break, so with duplicate texts the last matching index wins; only
            // the ZH_CN text is compared.
            for (int i = 0; i < choicesList.size(); i++) {
                if (TextUtils.equals(choicesList.get(i).getContents(Language.ZH_CN), content)) {
                    index = i;
                }
            }
            Logger.getInstance().info("==w", "  >>>>>  " + index);

        }
        return index;
    }

    @Override
    public void setContents(Language language, String content) {

    }

    public List<ChoiceTextModel> getChoicesList() {
        return choicesList;
    }

    public void setChoicesList(List<ChoiceTextModel> list) {
        choicesList = list;
    }
}
