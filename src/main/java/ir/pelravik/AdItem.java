/*
 * Parses the server's JSON array of ads into AdItem objects, keeping the array's order.
 */
package ir.pelravik;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

final class AdItem {
    int id;
    /**
     * Empty strings, not null, so fields the JSON lacks can be used without null checks.
     */
    String title = "", description = "", url = "", extra = "", image = "";
    long expireTime;
    float rating;
    boolean survey;
    /**
     * parse leaves this list empty.
     */
    ArrayList<SurveyQuestion> questions = new ArrayList<>();

    static ArrayList<AdItem> parse(JSONArray json) throws JSONException {
        ArrayList<AdItem> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject o = json.getJSONObject(i);
            AdItem item = new AdItem();
            // id is the only required key: a missing or non-integer id throws JSONException and
            // fails the whole batch.
            item.id = o.getInt("id");
            item.title = o.optString("title");
            item.description = o.optString("description");
            item.url = o.optString("url");
            item.extra = o.optString("extra");
            item.image = o.optString("image");
            // A missing expire gives 0.
            item.expireTime = o.optLong("expire");
            // A missing rating gives 0, narrowed to float for RatingBar.
            item.rating = (float) o.optDouble("rating", 0);
            item.survey = o.optBoolean("survey");
            list.add(item);
        }
        return list;
    }
}
