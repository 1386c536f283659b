package utils;

import java.util.Collection;
import java.util.Map;

import org.json.JSONObject;

public abstract class MiscUtils
{
    public static void ignoreJson(JSONObject json)
    {
    }

    /**
     * Integers are used directly and numeric strings are parsed; null, unparsable strings and any
     * other type all give ttl.
     */
    public static int toIntOrDefault(Object storedTtl, int ttl)
    {
        int intTtl = ttl;
        if (storedTtl == null)
        {
            return ttl;
        }
        if (storedTtl instanceof Integer)
        {
            intTtl = (Integer) storedTtl;
        }
        else if (storedTtl instanceof String)
        {
            try
            {
                intTtl = Integer.parseInt(String.valueOf(storedTtl));
            }
            catch (Throwable te)
            {
                intTtl = ttl;
            }
        }
        return intTtl;
    }

    public static Float sumFloats(Map map)
    {
        float totalResult = 0.0F;
        // Values must be Float or null; nulls are skipped and an empty map sums to 0.
        for (Float nameProcCount : (Collection<Float>) map.values())
        {
            if (nameProcCount != null)
            {
                totalResult += nameProcCount;
            }
        }

        return totalResult;
    }

    /**
     * Index 0 to 5 maps to 1 << (i + 2), so 0 gives 4 and 5 gives 128; anything else gives 0.
     */
    public static int flagFromIndex(int i)
    {
        switch (i)
        {
            case 0:
                return 4;
            case 1:
                return 8;
            case 2:
                return 16;
            case 3:
                return 32;
            case 4:
                return 64;
            case 5:
                return 128;
            default:
                return 0;
        }
    }

    /**
     * Stores and returns currentValue plus any Long already at key, e.g. 5 stored and 3 given
     * yields 8; a null key or map yields -1 with no change.
     */
    public static Long accumulateLong(Map map, String key, Long currentValue)
    {
        if (key == null || map == null)
        {
            return -1L;
        }

        Long oldValue = (Long) map.get(key);
        if (oldValue != null)
        {
            currentValue = currentValue + oldValue;
        }
        map.put(key, currentValue);
        return currentValue;
    }

    public static boolean isDisabled(int disableFlag)
    {
        return false;
    }

}
