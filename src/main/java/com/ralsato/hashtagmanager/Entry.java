/*
 * Holds one hashtag group: a name, a category and an ordered list of tag words kept without the
 * '#'. It is Serializable so it can be passed as an Intent extra. toJSON and fromJSON map it to an
 * object with the keys "name", "category" and "hashtags". equals and hashCode use all three
 * fields, so lists find entries by value.
 */
package com.ralsato.hashtagmanager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Entry implements Serializable {

    private String name;
    private List<String> hashtags;
    private String category;

    public Entry(List<String> tags, String category, String name) {
        this.name = name;
        // The list is copied so that later changes to the caller's list do not alter this entry.
        this.hashtags = new ArrayList<>(tags);
        this.category = category;
    }

    /**
     * Returns the internal list itself, so changes made through it change this entry.
     */
    public List<String> getHashtagList() {
        return hashtags;
    }

    public void setHashtags(List<String> hashtags) {
        this.hashtags = new ArrayList<>(hashtags);
    }

    /**
     * Each tag gets a '#' in front and a space after. For example, [a, b] gives "#a #b " with a
     * trailing space.
     */
    public String getHashtags() {
        StringBuilder result = new StringBuilder();
        int tagsSize = hashtags.size();
        for (int i = 0; i < tagsSize; i++) {
            result.append( "#" + hashtags.get(i) + " ");
        }
        return result.toString();
    }

    /**
     * The shuffle reorders the stored list in place, so the new order stays for later calls and
     * for equals.
     */
    public String getHashtags(boolean isShuffled) {
        if (isShuffled) {
            Collections.shuffle(hashtags);
        }
        return getHashtags();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getHashTagsCount(){
        return getHashtagList().size();
    }


    /**
     * On a JSONException the trace is printed and whatever was already put is returned.
     */
    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        try {
            result.put("name", name)
                  .put("category", category)
                  .put("hashtags", new JSONArray(hashtags));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The tags are parsed into a local list first, and hashtags is replaced only if name and
     * category were read without an exception.
     */
    public void fromJSON(String json) {
        try {
            JSONObject entryObject = new JSONObject(json);
            JSONArray hashTags = entryObject.getJSONArray("hashtags");
            List<String> tags = new ArrayList<>();
            for (int i = 0; i < hashTags.length(); i++) {
                tags.add(hashTags.getString(i));
            }
            name = entryObject.getString("name");
            category = entryObject.getString("category");
            hashtags = tags;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        int tagsSize = hashtags.size();
        for (int i = 0; i < tagsSize - 1; i++){
            result.append( hashtags.get(i) + ", ");
        }
        result.append(hashtags.get(tagsSize - 1));
        return result.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Entry entry = (Entry) o;

        if (!name.equals(entry.name)) return false;
        // Tag order matters here, because List.equals is order-sensitive.
        if (!hashtags.equals(entry.hashtags)) return false;
        return category.equals(entry.category);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal entries get equal hash
        // codes.
        int result = 31 + name.hashCode();
        result = 31 * result + hashtags.hashCode();
        result = 31 * result + category.hashCode();
        return result;
    }
}
