package cyrenor.module.M0038_CarNetMap.utils;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class GsonUtil {
    /**
     * A JSON array as a list of the array type's elements, e.g. ElecFenceEntity[].class.
     */
    public static <T> List<T> parseJsonArrayWithGson(String json, Class<T[]> type) {
        return Arrays.asList(new Gson().fromJson(json, type));
    }
}
