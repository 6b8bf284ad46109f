// Stand-in for the Weibo SDK demo helper User: the user fields of a users/show answer.
package com.WBLogin;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public String id;
    public String idstr;
    public String screen_name;
    public String name;
    public String profile_image_url;

    /** The user in the JSON text, or null when it is not a user object. */
    public static User parse(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            User user = new User();
            user.id = json.optString("id", "");
            user.idstr = json.optString("idstr", "");
            user.screen_name = json.optString("screen_name", "");
            user.name = json.optString("name", "");
            user.profile_image_url = json.optString("profile_image_url", "");
            return user;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
