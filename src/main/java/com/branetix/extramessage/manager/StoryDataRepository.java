package com.branetix.extramessage.manager;

import com.branetix.extramessage.base.StreamTextReader;
import com.branetix.extramessage.model.system.dictionary.DictionaryData;
import com.branetix.extramessage.newmodel.IMessage;
import com.branetix.extramessage.newmodel.StoryData;
import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;
import com.branetix.extramessage.util.FileUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stories loaded in this run, by story id, and their dictionaries. A story is read once from
 * its asset "story_&lt;storyid&gt;" (a StoryData in JSON); each message there is built as the class
 * its "type" names (IMessage.MessageType.MESSAGE_CLASS).
 */
public enum StoryDataRepository {
    INSTANCE;

    private static final Gson READER = new GsonBuilder()
            .registerTypeAdapter(BaseChatMessage.class, new JsonDeserializer<BaseChatMessage>() {
                @Override
                public BaseChatMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                        throws JsonParseException {
                    String type = json.getAsJsonObject().get("type").getAsString();
                    return context.deserialize(json, IMessage.MessageType.valueOf(type).MESSAGE_CLASS);
                }
            })
            .create();

    private final Map<String, List<DictionaryData>> storyDataMap = new HashMap<>();

    private final Map<String, StoryData> stories = new HashMap<>();

    public static Map<String, List<DictionaryData>> getStoryDataMap() {
        return INSTANCE.storyDataMap;
    }

    /**
     * The story, or null when it has no asset.
     */
    public synchronized StoryData getStory(String storyid) {
        StoryData story = stories.get(storyid);
        if (story == null) {
            String json = StreamTextReader.readString(FileUtil.getAssetsInputStream("story_" + storyid));
            if (json == null) {
                return null;
            }
            story = READER.fromJson(json, StoryData.class);
            stories.put(storyid, story);
            storyDataMap.put(storyid, story.getDds());
        }
        return story;
    }
}
