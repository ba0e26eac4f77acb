/*
 * Wraps an org.json JSONArray with typed accessors that throw JSONException for missing, empty or
 * malformed elements, plus converters that turn the whole array into lists. Element accessors
 * delegate to the wrapped array, and getURL builds on getNonEmptyString. The list converters read
 * every index in order, so one bad element aborts the whole conversion. Object elements come back
 * as EasyJSONObject wrappers.
 */
package jupiter.android.json;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import jupiter.jvm.text.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EasyJSONArray
{
    private final JSONArray array;

    private EasyJSONArray(JSONArray array)
    {
        this.array = array;
    }

    public static EasyJSONArray wrap(JSONArray json)
    {
        return new EasyJSONArray(json);
    }

    public static EasyJSONArray parse(String source) throws JSONException
    {
        return wrap(new JSONArray(source));
    }

    public int length()
    {
        return array.length();
    }

    public String optString(int index, String defaultVal)
    {
        return array.optString(index, defaultVal);
    }

    public String getString(int index) throws JSONException
    {
        return array.getString(index);
    }

    public URL getURL(int index) throws JSONException
    {
        String str = this.getNonEmptyString(index);
        try
        {
            // Any failure from the URL constructor, such as a string with no protocol, is rethrown
            // as JSONException naming the value and the index.
            return new URL(str);
        }
        catch (Throwable e)
        {
            throw new JSONException(
                    StringUtils.format(
                            "invalid url: %s, at %d",
                            str,
                            index
                    )
            );
        }
    }


    public String getNonEmptyString(int index) throws JSONException
    {
        String str = getString(index);
        // getString already throws for an absent index, so this check adds rejection of an empty
        // value.
        if (StringUtils.isNullOrEmpty(str))
        {
            throw new JSONException(
                    StringUtils.format(
                            "empty str at %d",
                            index
                    )
            );
        }
        return str;
    }

    public int getInt(int index) throws JSONException
    {
        return array.getInt(index);
    }

    public EasyJSONObject getJSONObject(int index) throws JSONException
    {
        return EasyJSONObject.wrap(array.getJSONObject(index));
    }

    public EasyJSONObject optJSONObject(int index)
    {
        JSONObject obj = array.optJSONObject(index);
        // An out-of-range index or a non-object element gives null rather than a wrapper around
        // null.
        if (obj == null)
        {
            return null;
        }
        else
        {
            return EasyJSONObject.wrap(obj);
        }
    }

    public List<Integer> toIntList() throws JSONException
    {
        List<Integer> list = new ArrayList<>(length());
        for (int i = 0; i < length(); i++)
        {
            list.add(getInt(i));
        }
        return list;
    }

    public List<String> toStringList() throws JSONException
    {
        List<String> list = new ArrayList<>(length());
        for (int i = 0; i < length(); i++)
        {
            list.add(getString(i));
        }
        return list;
    }

    public List<URL> toURLList() throws JSONException
    {
        List<URL> list = new ArrayList<>(length());
        for (int i = 0; i < length(); i++)
        {
            list.add(getURL(i));
        }
        return list;
    }

    public interface ObjectTransformer<T>
    {
        T transform(EasyJSONObject obj) throws JSONException;
    }

    /**
     * The transformer produces each result from the element at the same index. A non-object
     * element makes getJSONObject throw before the transformer is called.
     */
    public <T> List<T> toList(Class<T> clz, ObjectTransformer<T> transformer) throws JSONException
    {
        List<T> list = new ArrayList<>(length());
        for (int i = 0; i < length(); i++)
        {
            T t = transformer.transform(getJSONObject(i));
            list.add(t);
        }
        return list;
    }

    /**
     * clz needs a public constructor that takes a single EasyJSONObject; it is invoked
     * reflectively once per element.
     */
    public <T> List<T> toList(Class<T> clz) throws JSONException
    {
        List<T> list = new ArrayList<>(length());
        try
        {
            Constructor<T> constructor = clz.getConstructor(EasyJSONObject.class);
            for (int i = 0; i < length(); i++)
            {
                list.add(constructor.newInstance(getJSONObject(i)));
            }
            return list;
        }
        catch (Throwable e)
        {
            // Reflection wraps a constructor's exception in InvocationTargetException, so the
            // cause is unwrapped to report the real error, such as a JSONException thrown inside
            // the constructor. Exceptions without a cause, such as NoSuchMethodException, are
            // reported as they are.
            if (e.getCause() != null)
            {
                e = e.getCause();
            }
            throw new JSONException(e.toString());
        }
    }
}
