/*
 * Pairs one option id with an ordered list of entries, each an id plus a message type. Callers
 * append entries with add in the order they should be shown. The list starts empty and is exposed
 * and replaced by reference through its getter and setter.
 */
package com.branetix.extramessage.newmodel.idmap;

import com.branetix.extramessage.newmodel.IMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IDMapEntry implements Serializable {

    /**
     * 对应的选项id
     */
    private String optionId;

    /**
     * 选项点击后依次显示的剧情
     */
    private List<InnerType> entryLists;

    /**
     * Appends to the end, so the order of calls sets the entry order. This needs a non-null list:
     * after setEntryLists(null) it throws a NullPointerException.
     */
    public void add(InnerType type) {
        entryLists.add(type);
    }

    public IDMapEntry() {
        if (entryLists == null) {
            entryLists = new ArrayList<>();
        }
    }

    public List<InnerType> getEntryLists() {
        return entryLists;
    }

    /**
     * Keeps the caller's list itself, so later add calls also change that list.
     */
    public void setEntryLists(List<InnerType> entryLists) {
        this.entryLists = entryLists;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    /**
     * One entry, holding a string id and the message type it refers to. The fields are
     * package-private, so code in the same package can read them without the getters.
     */
    public static class InnerType {
        String id;

        IMessage.MessageType type;

        public InnerType(String id, IMessage.MessageType type) {
            this.id = id;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public IMessage.MessageType getType() {
            return type;
        }

        public void setType(IMessage.MessageType type) {
            this.type = type;
        }
    }
}
