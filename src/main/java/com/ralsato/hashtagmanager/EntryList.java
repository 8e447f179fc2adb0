/*
 * Keeps the ordered list of hashtag groups and answers lookups by position, name and category. It
 * reads and writes a JSON object whose "entries" array holds each Entry's JSON. Removal, contains
 * and indexOf rely on Entry.equals, so they match by value rather than by identity. The sorted
 * category and name sets are rebuilt from the entries on every call.
 */
package com.ralsato.hashtagmanager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryList implements Iterable<Entry>{

    /**
     * The order here is the order the groups are shown in, and reorder changes it.
     */
    private List<Entry> entries = new ArrayList<>();

    public EntryList(){
    }

    public void add(Entry entry) {
        entries.add(entry);
    }

    /**
     * Removes the first entry equal by value; if none matches, nothing happens.
     */
    public void remove(Entry entry) {
        entries.remove(entry);
    }

    /**
     * Finds the first entry with this name in any category; if none exists, get returns null and
     * nothing is removed.
     */
    public void remove(String entryName) {
        this.remove(this.get(entryName));
    }

    public void removeAll(List<Entry> entries) {
        for (Entry entry : entries) {
            this.remove(entry);
        }
    }

    /**
     * The matching entries are gathered into a separate list first, so the underlying list is not
     * changed while it is being scanned.
     */
    public void removeCategory(String category) {
        this.removeAll(getEntries(category));
    }


    /**
     * Adds each entry that has no equal entry here. Because equality covers name, category and
     * tags, a group with the same name but different tags is added as a second entry.
     */
    public void merge(EntryList entryList) {
        for (Entry entry : entryList) {
            System.out.println(entry.getName());
            if (this.contains(entry)) {
                continue;
                //if the entry previously existed, there is nothing to do here
            } else {
                this.add(entry);
            }
        }
    }

    // reorder entries list
    public void reorder(int fromPos, int toPos){
        // Removes the entry and then inserts it, so toPos is an index into the shortened list. For
        // example, [A,B,C] with reorder(0,2) becomes [B,C] and then [B,C,A].
        Entry entry = entries.get(fromPos);
        entries.remove(fromPos);
        entries.add(toPos, entry);
    }

    public void set(int position, Entry entry){
        entries.set(position, entry);
    }

    /**
     * Changes the Entry objects in place, so the change shows wherever those objects are held.
     */
    public void changeCategory(String oldCategory, String newCategory){
        for (Entry entry: getEntries(oldCategory)) {
            entry.setCategory(newCategory);
        }
    }

    public List<Entry> getEntries() {
        // Returns the live list, not a copy.
        return entries;
    }

    public List<Entry> getEntries(String category) {
        List<Entry> entriesToReturn = new ArrayList<>();
        for (Entry entry : getEntries()) {
            if (entry.getCategory().equals(category)) {
                entriesToReturn.add(entry);
            }
        }
        return entriesToReturn;
    }

    /**
     * Names are compared only inside the given category, so the same name in another category does
     * not count.
     */
    public boolean contains(String name, String category) {
        for (Entry entry: this.getEntries(category)) {
            if (entry.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    public boolean contains(Entry entry) {
        return entries.contains(entry);
    }

    public Entry get(Integer position) { return this.entries.get(position); }

    /**
     * Returns the first entry with this name, whatever its category, or null if there is none.
     */
    public Entry get(String name){
        for (Entry entry : entries) {
            if (entry.getName().equals(name)) return entry;
        }
        return null;
    }

    public int indexOf(Entry entry){
        return getEntries().indexOf(entry);
    }

    public Set<String> getCategories() {
        // The TreeSet removes duplicates and keeps the names sorted.
        Set<String> categories = new TreeSet<String>();
        for (Entry entry : getEntries()) {
            categories.add(entry.getCategory());
        }
        return categories;
    }

    public Set<String> getNames() {
        Set<String> names = new TreeSet<String>();
        for (Entry entry : getEntries()) {
            names.add(entry.getName());
        }
        return names;
    }

    public Integer size(){
        return getEntries().size();
    }

    public Integer size(String category){
        return getEntries(category).size();
    }

    public Boolean hasEntries(){
        return size() > 0;
    }

    public Boolean hasEntries(String category){
        return size(category) > 0;
    }

    /**
     * Produces an object of the form {"entries":[...]}, with one object per entry in list order.
     */
    public String toJSON() {
        JSONObject result = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (Entry entry: getEntries()) {
                jsonArray.put(entry.toJSON());
            }
            result.put("entries", jsonArray);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();

    }

    /**
     * Appends to the current entries rather than replacing them. A JSONException stops the loop,
     * and the entries added before it are kept.
     */
    public void loadEntries(String jsonString) {
        JSONObject entrieslistJSON = null;

        try {
            entrieslistJSON = new JSONObject(jsonString);
            JSONArray jsonEntries = entrieslistJSON.getJSONArray("entries");
            for (int i = 0; i < jsonEntries.length(); i++) {
                JSONObject entryObject = jsonEntries.getJSONObject(i);
                JSONArray hashtagsArray = entryObject.getJSONArray("hashtags");
                List<String> hashtags = new ArrayList<>();
                for (int j = 0; j < hashtagsArray.length(); j++) {
                    hashtags.add(hashtagsArray.getString(j));
                }
                Entry entry = new Entry(hashtags, entryObject.getString("category"), entryObject.getString("name"));
                this.add(entry);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Walks the live list by index, and next returns null once the end is reached.
     */
    public class EntryListIterator implements Iterator<Entry> {

        int index = 0;

        @Override
        public boolean hasNext() {
            return index < entries.size();
        }

        @Override
        public Entry next() {
            if (hasNext())
                return get(index++);
            return null;
        }
    }

    @Override
    public EntryListIterator iterator() {
        return new EntryListIterator();
    }

}
