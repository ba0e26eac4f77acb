/*
 * Wraps an org.json JSONObject with named accessors that either throw JSONException (get*) or
 * return a default (opt*), in the same way EasyJSONArray does. Nested objects and arrays come back
 * wrapped as EasyJSONObject and EasyJSONArray. originJSON hands out the underlying object for
 * callers that need the raw API.
 */
package jupiter.android.json;

import java.net.URL;
import java.util.Iterator;

import jupiter.jvm.text.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EasyJSONObject
{
    public static EasyJSONObject wrap(JSONObject json)
    {
        return new EasyJSONObject(json);
    }

    public static EasyJSONObject parse(String source) throws JSONException
    {
        return new EasyJSONObject(new JSONObject(source));
    }


    private EasyJSONObject(JSONObject object)
    {
        this.object = object;
    }

    /**
     * Assigned only by the private constructor, which is reached only through wrap and parse.
     */
    private final JSONObject object;

    public boolean has(String name)
    {
        return object.has(name);
    }

    public Iterator<String> keys()
    {
        return object.keys();
    }

    public String getNonEmptyString(String name) throws JSONException
    {
        String res = object.getString(name);
        // getString throws for a missing name; this check adds a failure for an empty value, e.g.
        // {"name": ""} throws "empty string value for name".
        if (StringUtils.isNullOrEmpty(res))
        {
            throw new JSONException(
                    String.format(
                            "empty string value for %s",
                            name
                    )
            );
        }
        return res;
    }

    public URL getURL(String name) throws JSONException
    {
        // The non-empty check runs first, so an empty value is reported as empty rather than as an
        // invalid URL.
        String str = this.getNonEmptyString(name);
        try
        {
            return new URL(str);
        }
        catch (Throwable e)
        {
            throw new JSONException(
                    StringUtils.format(
                            "invalid url: %s, for name: %s",
                            str,
                            name
                    )
            );
        }
    }

    public String optString(String name, String defVal)
    {
        return object.optString(name, defVal);
    }

    /**
     * Uses the same delegation as optString, so the result can be null when defVal is null and the
     * name is absent.
     */
    public String optNonNullString(String name, String defVal)
    {
        return object.optString(name, defVal);
    }

    public String getString(String name) throws JSONException
    {
        return object.getString(name);
    }

    public long getLong(String name) throws JSONException
    {
        return object.getLong(name);
    }

    public EasyJSONObject optJSONObject(String name)
    {
        JSONObject obj = object.optJSONObject(name);
        // An absent or non-object value gives null rather than a wrapper around null.
        return obj == null ? null : wrap(obj);
    }

    public EasyJSONObject getJSONObject(String name) throws JSONException
    {
        return wrap(object.getJSONObject(name));
    }

    public EasyJSONArray getJSONArray(String name) throws JSONException
    {
        return EasyJSONArray.wrap(object.getJSONArray(name));
    }

    public EasyJSONArray optJSONArray(String name)
    {
        JSONArray arr = object.optJSONArray(name);
        // Follows the same null rule as optJSONObject, applied to arrays.
        return arr == null ? null : EasyJSONArray.wrap(arr);
    }

    public int optInt(String name, int defVal)
    {
        return object.optInt(name, defVal);
    }

    public int getInt(String name) throws JSONException
    {
        return object.getInt(name);
    }

    public double getDouble(String name) throws JSONException
    {
        return object.getDouble(name);
    }

    public double optDouble(String name, double defVal)
    {
        return object.optDouble(name, defVal);
    }

    public long optLong(String name, long defVal)
    {
        return object.optLong(name, defVal);
    }

    public boolean getBoolean(String name) throws JSONException
    {
        return object.getBoolean(name);
    }

    public boolean optBoolean(String name, boolean defVal)
    {
        return object.optBoolean(name, defVal);
    }

    @Override
    public String toString()
    {
        return object.toString();
    }

    public JSONObject originJSON()
    {
        // Returns the wrapped instance itself, so changes made through it are visible through this
        // wrapper too.
        return this.object;
    }

    public int length()
    {
        return object.length();
    }
}
